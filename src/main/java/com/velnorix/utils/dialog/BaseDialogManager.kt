/*
 * Gives dialog subclasses a shared starting point: an AlertDialog builder that already holds the
 * message text.
 */
package com.velnorix.utils.dialog

import android.content.Context
import androidx.appcompat.app.AlertDialog

abstract class BaseDialogManager {

    protected fun getDialog(context: Context, message: String): AlertDialog.Builder {
        return AlertDialog.Builder(context)
            .setMessage(message)
    }

}
