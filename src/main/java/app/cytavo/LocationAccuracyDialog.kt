/*
 * Fills a location-accuracy permission dialog's custom view with styled explanatory text and wires
 * its two buttons to the listener. show sets the text first and then binds the buttons. Each click
 * passes a one-entry map under KEY_EVENT_TYPE, the SHOW_PERMIT_USE_LOCATION_ACCURACY dialog id and
 * this instance's tag. The listener can tell the two buttons apart only by the value in that map.
 */
package app.cytavo

import analytics.StyledText
import android.content.Context
import android.view.View
import android.widget.TextView
import app.data.ScaleFactors
import app.event3.DialogShowEvent
import app.resource.ColorRes
import app.resource.StringResourceIds
import app.resource.ViewIds

class LocationAccuracyDialog constructor(
    private val context: Context,
    private val customView: View,
    private val tag: String,
    private val listener: ListDialogActionListener
) {
    companion object Factory{
         fun create(
            context: Context,
            customView: View,
            tag: String,
            listener: ListDialogActionListener
        ): LocationAccuracyDialog {
            return LocationAccuracyDialog(context,customView,tag,listener)
        }
    }

    fun show(){
        //テキストの生成
        this.showProcessText()

        //選択ボタンへのアクションをセット
        this.bindButtons()
    }

    fun bindButtons(){
        val ok = customView.findViewById<TextView>(ViewIds.dialog_permit_use_location_accuracy_ok_button)
        val cancel = customView.findViewById<TextView>(ViewIds.dialog_permit_use_location_accuracy_cancel_button)


        // OK sends "EVENT_TYPE_OK" while cancel sends "DIALOG_EVENT_TYPE_CANCEL", so a listener
        // must compare against these exact strings.
        ok.setOnClickListener{
            val map = mapOf(
                "KEY_EVENT_TYPE" to "EVENT_TYPE_OK"
            )
            this.listener.onDialogAction(map,DialogShowEvent.SHOW_PERMIT_USE_LOCATION_ACCURACY.id,tag)
        }

        cancel.setOnClickListener {
            val map = mapOf(
                "KEY_EVENT_TYPE" to "DIALOG_EVENT_TYPE_CANCEL",
            )
            this.listener.onDialogAction(map,DialogShowEvent.SHOW_PERMIT_USE_LOCATION_ACCURACY.id,tag)
        }
    }

    fun showProcessText() {
        val description= customView.findViewById<TextView>(ViewIds.dialog_permit_use_location_accuracy_process)

        val default = context.getString(StringResourceIds.permit_location_accuracy_default)

        val deco = context.getString(StringResourceIds.dialog_permit_use_location_accuracy_deco)

        // StyledText receives the default string, the decoration string as its only list entry,
        // and style parameters built from 0, ScaleFactors.scaleOne and the safety color. The built
        // spannable becomes the description text.
        val style = StyledText
            .create(default, listOf(deco), StyledText.modStyleParams(0, ScaleFactors.scaleOne, ColorRes.safety, context))

        description.text = style
            .buildSpannable()
    }
}
