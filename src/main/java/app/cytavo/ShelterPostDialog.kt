/*
 * Shows a shelter's name and address in a caller-supplied view and turns taps on its send and
 * cancel buttons into POST and CLOSE events for the listener. bind fills the name, then the
 * address, then attaches the listeners. Both events use the SHOW_POST_SHELTER_CHAT id and mTag, so
 * the listener works out which shelter is meant from the tag or its own state, because the map
 * holds only the event type.
 */
package app.cytavo

import android.content.Context
import android.view.View
import android.widget.TextView
import app.event3.DialogShowEvent
import app.model.Shelter
import app.resource.ViewIds

class ShelterPostDialog(
    val mContext: Context,
    val mCustomView: View,
    val mShelterModel: Shelter,
    val mTag: String,
    val mInterface: ListDialogActionListener
) {

    fun bind() {
        showName()
        showAddress()
        setButtonListeners()
    }

    fun setButtonListeners() {
        val btnSend = mCustomView.findViewById<TextView>(ViewIds.dialog_shelter_post_send_button)
        val btnCancel = mCustomView.findViewById<TextView>(ViewIds.dialog_shelter_post_cancel_button)
        btnSend.setOnClickListener { onSendClicked(this, it) }
        btnCancel.setOnClickListener { onCancelClicked(this, it) }
    }

    /**
     * Copies the shelter's name into the text view as it is, with no formatting.
     */
    fun showName() {
        val name = mCustomView.findViewById<TextView>(ViewIds.dialog_shelter_post_name)
        name.text = mShelterModel.name
    }

    fun showAddress() {
        val address = mCustomView.findViewById<TextView>(ViewIds.dialog_shelter_post_address)
        address.text = mShelterModel.address
    }

    companion object Factory {

        /**
         * The map carries only the event type, and the shelter itself is not sent.
         */
        private fun onSendClicked(self: ShelterPostDialog, it: View) {
            val data = mutableMapOf(
                Pair("KEY_EVENT_TYPE", "DIALOG_EVENT_TYPE_POST")
            )
            self.mInterface.onDialogAction(data, DialogShowEvent.SHOW_POST_SHELTER_CHAT.id, self.mTag)
        }

        private fun onCancelClicked(self: ShelterPostDialog, it: View) {
            val data = mutableMapOf(
                Pair("KEY_EVENT_TYPE", "DIALOG_EVENT_TYPE_CLOSE")
            )
            self.mInterface.onDialogAction(data, DialogShowEvent.SHOW_POST_SHELTER_CHAT.id, self.mTag)
        }

        /**
         * Only constructs the dialog, and the caller still has to call bind.
         */
        fun create(
            context: Context,
            view: View,
            shelterModel: Shelter,
            tag: String,
            actionInterface: ListDialogActionListener
        ): ShelterPostDialog {
            return ShelterPostDialog(context, view, shelterModel, tag, actionInterface)
        }
    }
}
