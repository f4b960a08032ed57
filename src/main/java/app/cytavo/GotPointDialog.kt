/*
 * Shows a point count in a custom layout and reports the close button click to the listener under
 * the got-point dialog id with the caller's tag. setup fills the point text first, then binds the
 * button; each binder does nothing when its view is missing from the layout.
 */
package app.cytavo

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.event3.DialogShowEvent
import app.resource.ViewIds

class GotPointDialog(private val context: Context, private val customView: View, private val point: Int, private val tag:String, private val listener: ListDialogActionListener) {

    companion object GotPointDialogFactory {
        fun create(context: Context, view: View, point: Int, tag:String, listener: ListDialogActionListener): GotPointDialog {
            return GotPointDialog(context, view, point, tag, listener)
        }
    }

    fun setup() {
        bindPointValue()
        bindCloseButton()
    }

    fun bindCloseButton() {
        val close = customView.findViewById<Button>(ViewIds.dialog_gv_d_point_campaign_got_point_close_button) ?: return
        close.setOnClickListener{ v -> onCloseClick(this, v) }
    }

    private fun onCloseClick(dialog: GotPointDialog, view: View) {
        val values = mutableMapOf("KEY_EVENT_TYPE" to "DIALOG_EVENT_TYPE_CLOSE")
        dialog.listener.onDialogAction(values, DialogShowEvent.SHOW_GV_D_POINT_CAMPAIGN_GOT_POINT.id, tag)
    }

    fun bindPointValue() {
        val pointView = customView.findViewById<TextView>(ViewIds.dialog_gv_d_point_campaign_got_point_point_value) ?: return
        // The Int becomes its plain decimal string, so 1500 shows as 1500 with no grouping.
        pointView.text = "$point"
    }
}
