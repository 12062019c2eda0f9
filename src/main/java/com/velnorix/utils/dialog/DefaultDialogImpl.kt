/*
 * Builds and immediately shows a titled confirmation dialog from the base builder; the negative
 * button cancels it, and the positive button runs the caller's action and then dismisses it.
 */
package com.velnorix.utils.dialog

import android.content.Context
import com.velnorix.R

class DefaultDialogImpl : BaseDialogManager(), DefaultDialog {
    override fun createConfirmationDialog(
        context: Context,
        message: String,
        positiveAction: () -> Unit
    ) {

        // getDialog returns a new builder on each call, so no dialog state carries over between
        // calls.
        val dialog = getDialog(context, message)
        dialog.setTitle(context.resources.getString(R.string.confirmation))
            .setNegativeButton(context.resources.getString(R.string.mdtp_cancel)) { dialog, _ ->
                dialog.cancel()
            }.setPositiveButton(context.resources.getString(R.string.yes)) { dialog, _ ->
                positiveAction()
                dialog.dismiss()
            }
            .show()
    }

    /**
     * Works like the overload above, except that both button labels come from the caller; the
     * title still comes from the confirmation string resource.
     */
    override fun createConfirmationDialog(
        context: Context,
        message: String,
        positiveText: String,
        negativeText: String,
        positiveAction: () -> Unit
    ) {

        val dialog = getDialog(context, message)

        dialog.setTitle(context.resources.getString(R.string.confirmation))
            .setNegativeButton(negativeText) { dialog, _ ->
                dialog.cancel()
            }.setPositiveButton(positiveText) { dialog, _ ->
                positiveAction()
                dialog.dismiss()
            }
            .show()
    }

}
