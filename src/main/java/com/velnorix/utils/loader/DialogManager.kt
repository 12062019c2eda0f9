/*
 * Owns one CustomLoader, created eagerly, and shows or hides it with message text that comes
 * either from the caller or from string resources.
 */
package com.velnorix.utils.loader

import android.content.Context
import com.velnorix.Base.PetCareApplication
import com.velnorix.R

class DialogManager(context: Context) {

    lateinit var customLoader: CustomLoader
    init {
        customLoader = CustomLoader(context)
        // create() runs onCreate now, so tvMessage is already assigned before the first setMessage
        // call.
        customLoader.create()
    }

    fun cancelPopup() {
        if (!customLoader.isShowing)
            return
        customLoader.cancel()
    }

    fun dismissPopup() {
        if (!customLoader.isShowing)
            return
        customLoader.dismiss()
    }

    fun showDeleteLoader() {
        val message = PetCareApplication.getGlobalContext().resources.getString(R.string.loader_msg_delete_in_progress)
        showDeleteLoader(message)
    }

    fun showDeleteSuccessPopup() {
        // Dismissing first lets the success message replace a visible in-progress loader, because
        // showDeleteLoader returns early while the loader is showing and keeps its current text.
        dismissPopup()
        val message = PetCareApplication.getGlobalContext().resources.getString(R.string.loader_msg_delete_success)
        showDeleteLoader(message)
    }

    fun showDeleteLoader(message: String) {
        if (customLoader.isShowing)
            return
        customLoader.setMessage(message)
        customLoader.show()
    }
}
