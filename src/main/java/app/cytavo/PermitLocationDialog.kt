/*
 * Shows a location-permission prompt whose caller-supplied process text gets one decorated phrase,
 * and wires OK and cancel to report a one-entry event map under the permit-use-location id and the
 * caller's tag. setup styles the text before binding the buttons, and both steps assume their
 * views exist.
 */
package app.cytavo

import android.content.Context
import android.view.View
import android.widget.TextView
import analytics.StyledText
import app.data.ScaleFactors
import app.event3.DialogShowEvent
import app.resource.ColorRes
import app.resource.StringResourceIds
import app.resource.ViewIds

class PermitLocationDialog(private val mContext: Context, private val mCustomView: View, private val mProcess: String, private val mTag:String, private val mInterface: ListDialogActionListener) {

    companion object PermitLocationDialogFactory {
        fun create(context: Context, view: View, process: String, tag: String, actionInterface: ListDialogActionListener): PermitLocationDialog {
            return PermitLocationDialog(context, view, process, tag, actionInterface)
        }
    }

    fun setup() {
        bindProcess()
        bindButtons()
    }

    fun bindButtons() {
        val ok = mCustomView.findViewById<TextView>(ViewIds.dialog_permit_use_location_ok_button)
        val cancel = mCustomView.findViewById<TextView>(ViewIds.dialog_permit_use_location_cancel_button)
        // OK and cancel differ only in the KEY_EVENT_TYPE value; the type id and tag are
        // identical.
        ok.setOnClickListener { v -> onOkClick(this, v) }
        cancel.setOnClickListener { v -> onCancelClick(this, v) }
    }

    private fun onOkClick(dialog: PermitLocationDialog, view: View) {
        val values = mutableMapOf("KEY_EVENT_TYPE" to "EVENT_TYPE_OK")
        dialog.mInterface.onDialogAction(values, DialogShowEvent.SHOW_PERMIT_USE_LOCATION.id, dialog.mTag)
    }

    private fun onCancelClick(dialog: PermitLocationDialog, view: View) {
        val values = mutableMapOf("KEY_EVENT_TYPE" to "DIALOG_EVENT_TYPE_CANCEL")
        dialog.mInterface.onDialogAction(values, DialogShowEvent.SHOW_PERMIT_USE_LOCATION.id, dialog.mTag)
    }

    fun bindProcess() {
        // Here the styled source is the constructor's mProcess string, not a string resource; the
        // deco resource is the only marker.
        mCustomView.findViewById<TextView>(ViewIds.dialog_permit_use_location_process).run {
            val deco = mContext.getString(StringResourceIds.dialog_permit_use_location_deco)
            val marker1 = listOf(deco)

            // Decorated with 0, scaleOne and the safety color, where the battery dialog uses 1,
            // scaleOnePointOne and main_text.
            val decoration1 = StyledText.modStyleParams(
                    0,
                    ScaleFactors.scaleOne,
                    ColorRes.safety,
                    mContext
            )

            text = StyledText.create(
                    mProcess,
                    marker1,
                    decoration1
            ).buildSpannable()
        }
    }
}
