/*
 * Declares confirmation dialogs that run a caller-supplied action when the positive button is
 * pressed, either with default button labels or with caller-chosen ones.
 */
package com.velnorix.utils.dialog

import android.content.Context

interface DefaultDialog {

    fun createConfirmationDialog(
        context: Context,
        message: String,
        positiveAction: () -> Unit
    )

    fun createConfirmationDialog(context: Context,
                                 message: String,
                                 positiveText: String,
                                 negativeText: String,
                                 positiveAction: () -> Unit)

}
