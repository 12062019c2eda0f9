/*
 * Shows custom-layout toasts through one shared Toast held in the toast field, so each call first
 * cancels whatever is currently showing. Every public method builds its toast inside a runnable
 * posted to the context's main looper, so the field is reassigned only when that runnable runs,
 * not when the call returns. msgLong places the toast relative to a given view using
 * getOffsetAboveButton and keeps re-showing it with a CountDownTimer. The other methods pick a
 * tablet or phone layout through AndroidUtility.isTablet and set a fixed gravity.
 */
package com.velnorix.utils

import android.content.Context
import android.graphics.Rect
import android.os.CountDownTimer
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import com.velnorix.R

object Toaster {
    private const val TOAST_DURATION_MILLS = 1000L
    private const val SHORT_TOAST_DURATION = 2000

    /**
     * Shared by all four methods; the newest posted runnable replaces it, and the timers in
     * msgLong compare against it to see whether they still own it.
     */
    var toast: Toast? = null

    fun msgLong(context: Context?, view: View, msg: String?) {
        if (context != null && msg != null) {
            if (toast != null)
                toast?.cancel()
            // The layout is inflated and filled on the calling thread here, before the post,
            // unlike the other methods, which inflate inside the posted runnable.
            val inflater = LayoutInflater.from(context)
            val contentView = inflater.inflate(R.layout.toast_layout, null)

            val contentViewTextview = contentView.findViewById<TextView>(R.id.tv_toast)
            contentViewTextview.text = msg

            Handler(context.mainLooper).post {
                toast = Toast(context)
                toast?.setDuration(Toast.LENGTH_LONG)
                val offset = getOffsetAboveButton(view)
                if (offset != null && offset.size == 2) {
                    toast!!.setGravity(Gravity.CENTER, offset[0], offset[1])
                } else {
                    toast!!.setGravity(Gravity.CENTER, 0, 200)
                }
                toast!!.setView(contentView)
                // With these constants this works out to 1000 - 2000 = -1000, which is raised to
                // 1000, so the timer runs for one second.
                val duration = Math.max(TOAST_DURATION_MILLS - SHORT_TOAST_DURATION, 1000L)
                // Re-show the toast every second so it stays visible for the whole duration
                val longToast = toast
                object : CountDownTimer(duration, 1000) {
                    override fun onTick(millisUntilFinished: Long) {
                        if (toast === longToast) longToast?.show()
                    }

                    override fun onFinish() {
                        if (toast === longToast) longToast?.show()
                    }

                }.start()
            }
        }
    }

    fun msgShort(context: Context?, msg: String?) {
        if (context != null && msg != null) {
            if (toast != null)
                toast?.cancel()
            Handler(context.mainLooper).post {
                val inflater = LayoutInflater.from(context)

                val contentView: View
                if (AndroidUtility.isTablet(context)) {
                    contentView = inflater.inflate(R.layout.toast_layout_tab, null)
                } else {
                    contentView = inflater.inflate(R.layout.toast_layout, null)
                }

                val contentViewTextview = contentView.findViewById<AppCompatTextView>(R.id.tv_toast)
                contentViewTextview.text = msg

                toast = Toast(context)
                toast!!.setView(contentView)
                toast!!.setGravity(Gravity.CENTER_VERTICAL, 0, 0)
                toast!!.duration = Toast.LENGTH_SHORT
                toast!!.show()
            }
        }
    }

    fun msgShortBottom(context: Context?, msg: String?) {
        if (context != null && msg != null) {
            if (toast != null)
                toast?.cancel()
            Handler(context.mainLooper).post {
                val inflater = LayoutInflater.from(context)

                var contentView: View? = null
                if (AndroidUtility.isTablet(context)) {
                    contentView = inflater.inflate(R.layout.toast_layout_tab, null)
                } else {
                    contentView = inflater.inflate(R.layout.toast_layout, null)
                }

                val contentViewTextview = contentView!!.findViewById<AppCompatTextView>(R.id.tv_toast)
                contentViewTextview.text = msg

                toast = Toast(context)
                toast!!.setView(contentView)
                toast!!.setGravity(Gravity.BOTTOM, 0, 200)
                toast!!.duration = Toast.LENGTH_SHORT
                toast!!.show()
            }
        }
    }

    fun msgLongBottom(context: Context?, msg: String?) {
        if (context != null && msg != null) {
            if (toast != null)
                toast?.cancel()
            Handler(context.mainLooper).post {
                val inflater = LayoutInflater.from(context)

                var contentView: View? = null
                if (AndroidUtility.isTablet(context)) {
                    contentView = inflater.inflate(R.layout.toast_layout_tab, null)
                } else {
                    contentView = inflater.inflate(R.layout.toast_layout, null)
                }

                val contentViewTextview = contentView!!.findViewById<AppCompatTextView>(R.id.tv_toast)
                contentViewTextview.text = msg

                toast = Toast(context)
                toast!!.setView(contentView)
                toast!!.setGravity(Gravity.BOTTOM, 0, 200)
                toast!!.duration = Toast.LENGTH_LONG
                toast!!.show()
            }
        }
    }

    /**
     * Returns x and y offsets from the root view's centre to the centre of v's visible rectangle,
     * with y also reduced by the height of v's parent. If v has no visible area, both offsets stay
     * 0. For example, with a 1080x1920 root, a view centred at (800, 1500) and a 100 px parent,
     * the result is (260, 440).
     */
    private fun getOffsetAboveButton(v: View): IntArray {
        val offset = IntArray(2)
        val r = Rect()
        // v's parent is cast to View, so this expects v to be attached inside a View parent.
        val container = v.parent as View
        val heightOfContainerLayout = container.height

        if (v.getGlobalVisibleRect(r)) {
            val root = v.rootView
            val halfwidth = root.right / 2
            val halfheight = root.bottom / 2

            val viewx = r.left + (r.right - r.left) / 2
            val viewy = r.top + (r.bottom - r.top) / 2

            //these are the offsets the layout to be inserted
            if (viewy <= halfheight) {
                // Both branches reduce to viewy - halfheight - heightOfContainerLayout. For
                // example, viewy 400 with halfheight 960 and a 100 px parent gives -660.
                offset[1] = -(halfheight - viewy) - heightOfContainerLayout
            } else {
                offset[1] = viewy - halfheight - heightOfContainerLayout
            }

            if (viewx < halfwidth) {
                offset[0] = -(halfwidth - viewx)
            } else {
                offset[0] = viewx - halfwidth
            }
        }
        return offset
    }
}
