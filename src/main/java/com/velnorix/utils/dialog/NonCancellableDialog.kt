/*
 * Declares two overloads that show a dialog with a positive action, one using built-in button
 * labels and one taking both labels from the caller.
 */
package com.velnorix.utils.dialog

import android.content.Context

interface NonCancellableDialog {

    fun createDialogNonCancellable(
        context: Context,
        message: String,
        positiveAction: () -> Unit
    )

    fun createDialogNonCancellable(context: Context,
                                   message: String,
                                   positiveText: String,
                                   negativeText: String,
                                   positiveAction: () -> Unit)
}
