/*
 * Shows a RadioItem as a row with message text and a radio button, and reports radio taps through
 * the item's onTapped callback. bind stores data and actionCallback before binding, so the binders
 * and the later click handler read the current item. Properties of other types are ignored.
 */
package jp.pririvel.consumer.android.screen.view.screen.here_button.list.view_holder

import android.content.Context
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import app.listitem2.RadioItem
import app.resource.ViewIds
import app.screen.list.PropertyItem
import app.screen.list.PropertyViewHolder

class _HB_L_Message : PropertyViewHolder {
    var data: RadioItem? = null
    var actionCallback: ((String, Map<String, Any?>?) -> Unit)? = null
    val rootView: View
    val holderContext: Context

    constructor(view: View, context: Context) : super(view, context) {
        rootView = view
        holderContext = context
    }

    override fun bind(property: PropertyItem) {
        val item = property as? RadioItem ?: return
        data = item
        actionCallback = item.onTapped as ((String, Map<String, Any?>?) -> Unit)?
        bindMessageText()
        bindRadioButton()
    }

    private fun bindRadioButton() {
        val radio = rootView.findViewById<RadioButton>(ViewIds.here_button_view_holder_radio_button)
        // A null isOn shows the button unchecked. The listener is replaced on each bind and reads
        // data only when clicked.
        radio.isChecked = data!!.isOn ?: false
        radio.setOnClickListener { onRadioButtonClicked(it) }
    }

    private fun onRadioButtonClicked(view: View) {
        val callback = actionCallback ?: return
        val d = data ?: return
        val params = d.radioParameter ?: return
        val radio = view as? RadioButton ?: return
        // Any missing callback, radioParameter, String ACTION_TYPE or map ACTION_PARAM drops the
        // click. Clicking a RadioButton checks it but never unchecks it, so IS_ON is true here.
        val type = params["ACTION_TYPE"] as? String ?: return
        val actionParams = params["ACTION_PARAM"] as? Map<String, Any?> ?: return
        // Pass on a copy of the action parameters with the current check state added
        val copy = actionParams.toMutableMap()
        copy["IS_ON"] = radio.isChecked
        callback(type, copy.toMap())
    }

    fun bindMessageText() {
        if (data!!.text == null) return
        val messageText = rootView.findViewById<TextView>(ViewIds.here_button_view_holder_group_name)
        messageText.setText(data!!.text!!)
    }
}
