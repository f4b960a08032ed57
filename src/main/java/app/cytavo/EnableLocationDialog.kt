/*
 * Wires the OK and cancel buttons of a given layout so each click sends the listener a one-entry
 * map, the enable-location dialog id and the caller's tag. Nothing is bound until setup is called
 * after create.
 */
package app.cytavo

import android.content.Context
import android.view.View
import android.widget.TextView
import app.event3.DialogShowEvent
import app.resource.ViewIds

class EnableLocationDialog(private val mContext: Context, private val mCustomView: View, private val mTag: String, private val mInterface: ListDialogActionListener) {

    companion object EnableLocationDialogFactory {
        fun create(context: Context, view: View, tag: String, actionInterface: ListDialogActionListener): EnableLocationDialog {
            return EnableLocationDialog(context, view, tag, actionInterface)
        }
    }

    fun setup() {
        bindClickListeners()
    }

    /**
     * Both views are used without null checks, so the layout must contain both ids.
     */
    fun bindClickListeners() {
        val ok = mCustomView.findViewById<TextView>(ViewIds.dialog_enable_location_ok_button)
        val cancel = mCustomView.findViewById<TextView>(ViewIds.dialog_enable_location_cancel_button)
        ok.setOnClickListener { v -> onOkClick(this, v) }
        cancel.setOnClickListener { v -> onCancelClick(this, v) }
    }

    private fun onOkClick(dialog: EnableLocationDialog, view: View) {
        // The listener tells OK from cancel only by this value; the type id and tag are the same
        // for both.
        val values = mutableMapOf("KEY_EVENT_TYPE" to "EVENT_TYPE_OK")
        dialog.mInterface.onDialogAction(values, DialogShowEvent.SHOW_ENABLE_LOCATION.id, dialog.mTag)
    }

    private fun onCancelClick(dialog: EnableLocationDialog, view: View) {
        val values = mutableMapOf("KEY_EVENT_TYPE" to "DIALOG_EVENT_TYPE_CANCEL")
        dialog.mInterface.onDialogAction(values, DialogShowEvent.SHOW_ENABLE_LOCATION.id, dialog.mTag)
    }
}
