/*
 * A plain dialog with no title that shows a message from its own layout; the message view is
 * assigned only in onCreate, so create() or show() must run before setMessage is called.
 */
package com.velnorix.utils.loader

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Window
import android.widget.TextView
import com.velnorix.R

class CustomLoader(context: Context) : Dialog(context) {

    private lateinit var tvMessage: TextView

    init {
        this.setCancelable(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.layout_custom_loader)
        tvMessage = findViewById(R.id.message)
    }

    fun setMessage(message: String) {
        tvMessage.text = message
    }

    override fun onStop() {
        super.onStop()
        // Because the text is cleared on stop, showing the dialog again without calling setMessage
        // displays an empty message.
        tvMessage.text = ""
    }
}
