/*
 * Wires the single next button of a location-use disclosure view so that a tap reports a close
 * event, under the SHOW_DISCLOSURE_USE_LOCATION id and the dialog's tag, to the listener.
 */
package app.cytavo

import android.content.Context
import android.view.View
import android.widget.Button
import app.event3.DialogShowEvent
import app.resource.ViewIds

class DisclosureDialog(
    val mContext: Context,
    val mCustomView: View,
    val mTag: String,
    val mInterface: ListDialogActionListener
) {
    fun bind() {
        setButtonListeners()
    }

    fun setButtonListeners() {
        val btnNext = mCustomView.findViewById<Button>(ViewIds.btn_next)
        btnNext.setOnClickListener { onCloseClicked(this, it) }
    }

    companion object Factory {

        /**
         * Even though the button is the next button, the tap is reported as
         * DIALOG_EVENT_TYPE_CLOSE.
         */
        private fun onCloseClicked(self: DisclosureDialog, it: View) {
            val data = mutableMapOf(
                Pair("KEY_EVENT_TYPE", "DIALOG_EVENT_TYPE_CLOSE")
            )
            self.mInterface.onDialogAction(data, DialogShowEvent.SHOW_DISCLOSURE_USE_LOCATION.id, self.mTag)
        }

        fun create(
            context: Context,
            view: View,
            tag: String,
            actionInterface: ListDialogActionListener
        ): DisclosureDialog {
            return DisclosureDialog(context, view, tag, actionInterface)
        }
    }
}
