/*
 * Shows a user's location message in a caller-supplied view and turns taps on its send and cancel
 * buttons into POST and CLOSE events for the listener. bind fills the address first and then
 * attaches the listeners. Both events go out under the SHOW_POST_LOCATION_CHAT id with mTag, and
 * they differ only in the event-type string.
 */
package app.cytavo

import android.content.Context
import android.view.View
import android.widget.TextView
import app.data.Keys
import app.event3.DialogShowEvent
import app.model.UserLocation
import app.resource.ViewIds

class LocationPostDialog(
    val mContext: Context,
    val mCustomView: View,
    val mPositionModel: UserLocation,
    val mTag: String,
    val mInterface: ListDialogActionListener
) {

    fun bind() {
        showAddress()
        setButtonListeners()
    }

    fun setButtonListeners() {
        val btnSend = mCustomView.findViewById<TextView>(ViewIds.dialog_location_post_send_button)
        val btnCancel = mCustomView.findViewById<TextView>(ViewIds.dialog_location_post_cancel_button)
        btnSend.setOnClickListener { onSendClicked(this, it) }
        btnCancel.setOnClickListener { onCancelClicked(this, it) }
    }

    /**
     * The message is always built with the SAFE status and two true flags, whatever the user's
     * actual status.
     */
    fun showAddress() {
        val address = mCustomView.findViewById<TextView>(ViewIds.dialog_location_post_address)
        address.text = mPositionModel.getLocationMessage(
            mContext,
            Keys.SafetyStatus.SAFE,
            true,
            true
        )
    }

    companion object Factory {

        /**
         * The map carries only the event type, and none of the location data goes to the listener.
         */
        private fun onSendClicked(self: LocationPostDialog, it: View) {
            val data = mutableMapOf(
                Pair("KEY_EVENT_TYPE", "DIALOG_EVENT_TYPE_POST")
            )
            self.mInterface.onDialogAction(data, DialogShowEvent.SHOW_POST_LOCATION_CHAT.id, self.mTag)
        }

        private fun onCancelClicked(self: LocationPostDialog, it: View) {
            val data = mutableMapOf(
                Pair("KEY_EVENT_TYPE", "DIALOG_EVENT_TYPE_CLOSE")
            )
            self.mInterface.onDialogAction(data, DialogShowEvent.SHOW_POST_LOCATION_CHAT.id, self.mTag)
        }

        /**
         * Only constructs the dialog, and the caller still has to call bind.
         */
        fun create(
            context: Context,
            view: View,
            positionModel: UserLocation,
            tag: String,
            actionInterface: ListDialogActionListener
        ): LocationPostDialog {
            return LocationPostDialog(context, view, positionModel, tag, actionInterface)
        }
    }
}
