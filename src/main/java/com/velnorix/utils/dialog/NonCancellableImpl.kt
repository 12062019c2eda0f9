/*
 * Shows message dialogs with setCancelable(false), so back presses and outside taps do not close
 * them and only the two buttons do; unlike the confirmation variant, no title is set.
 */
package com.velnorix.utils.dialog

import android.content.Context
import com.velnorix.R

class NonCancellableImpl : BaseDialogManager(), NonCancellableDialog {

    override fun createDialogNonCancellable(
        context: Context,
        message: String,
        positiveAction: () -> Unit
    ) {
        val dialog = getDialog(context, message)
        // The negative button still calls cancel(), because setCancelable(false) blocks only the
        // back key and outside touches, not this explicit call.
        dialog.setCancelable(false)
            .setNegativeButton(context.resources.getString(R.string.mdtp_cancel)) { dialog, _ ->
                dialog.cancel()
            }.setPositiveButton(context.resources.getString(R.string.yes)) { dialog, _ ->
                positiveAction()
                dialog.dismiss()
            }
            .show()
    }

    /**
     * Same flow as above, but both button labels come from the caller.
     */
    override fun createDialogNonCancellable(
        context: Context,
        message: String,
        positiveText: String,
        negativeText: String,
        positiveAction: () -> Unit
    ) {

        val dialog = getDialog(context, message)
        dialog.setCancelable(false).setNegativeButton(negativeText) { dialog, _ ->
            dialog.cancel()
        }.setPositiveButton(positiveText) { dialog, _ ->
            positiveAction()
            dialog.dismiss()
        }
            .show()
    }
}
