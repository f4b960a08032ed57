/*
 * Binds a button row in the notification settings list. bind accepts a ButtonItem whose text is
 * non-null, keeps the item and its tappedFunc as the listener, sets the label, and wires the
 * click. On a click, the item's buttonParameter is unpacked into an action type and an optional
 * parameter map, and both are passed to the listener.
 */
package jp.pririvel.consumer.android.screen.view.screen.setting_notification.list.view_holder

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.data.ThemeResources
import app.listitem.ButtonItem
import app.resource.ViewIds
import app.screen.list.PropertyItem
import app.screen.list.PropertyViewHolder

class _SN_Button(val view: View, val context: Context) : PropertyViewHolder(view, context) {

    var property: ButtonItem? = null
    var listener: ((String, Map<String, Any?>?) -> Unit)? = null

    private fun setupButton() {
        val button = mView.findViewById<Button>(ViewIds.setting_notification_button_button)
        button.setOnClickListener { v -> onButtonClicked(v) }
        // The themed background drawable is fetched and set again on every bind.
        button.background = ContextCompat.getDrawable(mContext, ThemeResources.buttonActionDrawable)
    }

    private fun bindText() {
        val textView = mView.findViewById<TextView>(ViewIds.setting_notification_button_text)
        textView.setText(property!!.text!!)
    }

    private fun onButtonClicked(view: View?) {
        if (listener == null) return
        if (property == null) return
        val param = property!!.buttonParameter ?: return
        // Example: {"ACTION_TYPE" to "X", "ACTION_PARAM" to m} calls listener("X", m). A missing
        // or non-String type drops the click, and a non-map ACTION_PARAM is passed as null.
        val actionType = param["ACTION_TYPE"] as? String ?: return
        val actionParam = param["ACTION_PARAM"] as? Map<String, Any>
        listener!!(actionType, actionParam)
    }

    override fun bind(property: PropertyItem) {
        val buttonItem = property as? ButtonItem ?: return
        this.property = buttonItem
        this.listener = this.property!!.tappedFunc as ((String, Map<String, Any?>?) -> Unit)?
        // Nothing to show without a label
        if (this.property!!.text == null) return
        bindText()
        setupButton()
    }
}
