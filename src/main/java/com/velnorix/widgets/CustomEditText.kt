/*
 * An edit text that, when inflated with XML attributes, loads a typeface from the asset path given
 * in the ViewStyle styleable and applies it; the one-argument constructor skips this step.
 */
package com.velnorix.widgets

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import com.velnorix.R

class CustomEditText : AppCompatEditText {

    constructor(context: Context) : super(context) {

    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setCustomFont(context, attrs)
    }

    private fun setCustomFont(ctx: Context, attrs: AttributeSet) {
        val ta = ctx.obtainStyledAttributes(attrs, R.styleable.ViewStyle)
        // Index 0 reads the first attribute of the ViewStyle styleable.
        val customFont = ta.getString(0)
        setCustomFont(ctx, customFont)
        ta.recycle()
    }

    /**
     * Returns false and keeps the current typeface when the asset cannot be loaded; returns true
     * after applying it.
     */
    fun setCustomFont(ctx: Context, asset: String?): Boolean {
        val tf: Typeface
        try {
            tf = Typeface.createFromAsset(ctx.assets, asset)
        } catch (e: Exception) {
            return false
        }

        typeface = tf
        return true
    }
}
