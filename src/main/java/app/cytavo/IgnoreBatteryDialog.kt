/*
 * Sets up a battery-optimization prompt: it renders a description with one decorated phrase, then
 * wires OK and cancel so each reports its event type and the checkbox's state to the listener.
 * setup styles the text before binding the buttons. Views are looked up without null checks, so
 * the layout must hold all four ids.
 */
package app.cytavo

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import analytics.StyledText
import app.data.ScaleFactors
import app.event3.DialogShowEvent
import app.resource.ColorRes
import app.resource.StringResourceIds
import app.resource.ViewIds

class IgnoreBatteryDialog(private val mContext: Context, private val mCustomView: View, private val mTag: String, private val mInterface: ListDialogActionListener) {

    companion object IgnoreBatteryDialogFactory {
        fun create(context: Context, view: View, tag:String, actionInterface: ListDialogActionListener): IgnoreBatteryDialog {
            return IgnoreBatteryDialog(context, view, tag, actionInterface)
        }
    }

    fun setup() {
        bindDescription()
        bindButtons()
    }

    fun bindButtons() {
        val ok = mCustomView.findViewById<TextView>(ViewIds.dialog_ignore_battery_optimize_ok_button)
        val cancel = mCustomView.findViewById<TextView>(ViewIds.dialog_ignore_battery_optimize_cancel_button)
        val checkbox = mCustomView.findViewById<CheckBox>(ViewIds.dialog_ignore_battery_optimize_checkbox)
        // The checkbox is captured once here, but isChecked is read inside each click handler, so
        // the value reflects the box when the button is pressed, not when bindButtons ran.
        ok.setOnClickListener { v -> onOkClick(checkbox, this, v) }
        cancel.setOnClickListener { v -> onCancelClick(checkbox, this, v) }
    }

    private fun onOkClick(box: CheckBox, dialog: IgnoreBatteryDialog, view: View) {
        val values = mapOf(
                "KEY_EVENT_TYPE" to "EVENT_TYPE_OK",
                "KEY_IS_CHECKED" to box.isChecked
        )
        dialog.mInterface.onDialogAction(values, DialogShowEvent.SHOW_IGNORE_BATTERY_OPTIMIZE.id, dialog.mTag)
    }

    private fun onCancelClick(box: CheckBox, dialog: IgnoreBatteryDialog, view: View) {
        val values = mapOf(
                "KEY_EVENT_TYPE" to "DIALOG_EVENT_TYPE_CANCEL",
                "KEY_IS_CHECKED" to box.isChecked
        )
        dialog.mInterface.onDialogAction(values, DialogShowEvent.SHOW_IGNORE_BATTERY_OPTIMIZE.id, dialog.mTag)
    }

    fun bindDescription() {
        // Inside run, text refers to the description TextView, not to the dialog.
        mCustomView.findViewById<TextView>(ViewIds.dialog_ignore_battery_optimize_description).run {
            val description = mContext.getString(StringResourceIds.dialog_ignore_battery_optimize_description)
            val deco = mContext.getString(StringResourceIds.dialog_ignore_battery_optimize_deco)
            val marker1 = listOf(deco)

            // The single deco marker and this one decoration, built from 1, scaleOnePointOne and
            // the main_text color, are passed to StyledText.create; the resulting spannable
            // replaces the whole text.
            val decoration1 = StyledText.modStyleParams(
                    1,
                    ScaleFactors.scaleOnePointOne,
                    ColorRes.main_text,
                    mContext
            )

            text = StyledText.create(
                    description,
                    marker1,
                    decoration1
            ).buildSpannable()
        }
    }
}
