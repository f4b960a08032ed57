/*
 * Binds a notification toggle row. bind shows the row only when the item's type, text,
 * explanation, receive state and enabled flag are all non-null. It then sets the texts, the
 * switch, an optional detail button and the content alpha. A switch tap reports
 * "SETTING_NOTIFICATION_TAPPED_SWITCH" with the type, the checked state and any detail field. A
 * detail button tap reports "SETTING_NOTIFICATION_TAPPED_BUTTON" with the type. For a disabled
 * item, the controls are disabled, their click listeners are removed, and the content view gets a
 * different alpha. The public helpers use !! on those fields, so they depend on bind's checks
 * having passed.
 */
package jp.pririvel.consumer.android.screen.view.screen.setting_notification.list.view_holder

import android.content.Context
import android.view.View
import android.widget.ImageButton
import android.widget.Switch
import android.widget.TextView
import app.data.ScaleFactors
import app.listitem.NotificationItem
import app.resource.ViewIds
import app.screen.list.PropertyItem
import app.screen.list.PropertyViewHolder

class _SN_Switch(val view: View, val context: Context) : PropertyViewHolder(view, context) {

    var property: NotificationItem? = null
    var listener: ((String, Map<String, Any?>?) -> Unit)? = null

    private fun bindText() {
        val textView_text = view.findViewById<TextView>(ViewIds.setting_notification_switch_text)
        textView_text.setText(property!!.textResId!!)
    }

    fun bindExplanation() {
        val textView_explanation = view.findViewById<TextView>(ViewIds.setting_notification_switch_explanation)
        textView_explanation.setText(property!!.explanationResId!!)
    }

    private fun bindSwitch() {
        val switch_switch = mView.findViewById<Switch>(ViewIds.setting_notification_switch_switch)
        switch_switch.isChecked = property!!.receiveEnabled ?: false
        switch_switch.setOnClickListener { v -> onSwitchClicked(v) }
        // The listener is attached and then removed for disabled items, so no click path reaches
        // onSwitchClicked.
        if (!property!!.enabled!!) switch_switch.setOnClickListener(null)
        switch_switch.isEnabled = property!!.enabled!!
    }

    fun bindContentAlpha() {
        val view_content = mView.findViewById<View>(ViewIds.setting_notification_switch_content)
        if (!property!!.enabled!!) {
            // Both branches set the alpha, so a reused holder never keeps the previous row's
            // enabled look.
            view_content.alpha = ScaleFactors.scaleHalf
        } else {
            view_content.alpha = ScaleFactors.scaleOneAlt
        }
    }

    fun bindButton() {
        val button_button = mView.findViewById<View>(ViewIds.setting_notification_switch_button) as ImageButton
        // Without a detailField the button is hidden and returns early, so its listener and
        // enabled state stay as a previous row left them.
        if (property!!.detailField == null) {
            button_button.visibility = View.GONE
            return
        }
        button_button.visibility = View.VISIBLE

        button_button.setOnClickListener { v -> onButtonClicked(v) }
        if (!property!!.enabled!!) button_button.setOnClickListener(null)
        button_button.isEnabled = property!!.enabled!!
    }

    fun onButtonClicked(view: View?) {
        if (listener == null) return
        if (property?.notificationType == null) return
        val notificationType = property!!.notificationType!!
        listener!!("SETTING_NOTIFICATION_TAPPED_BUTTON", mapOf("NOTIFICATION_TYPE" to notificationType))
    }

    fun onSwitchClicked(view: View?) {
        if (listener == null) return
        if (property?.notificationType == null) return
        // A Switch toggles before running its click listener, so isChecked is already the new
        // state. Example: turning the switch on sends "IS_ON" to true.
        val switch = view as? Switch ?: return
        val notificationType = property!!.notificationType!!
        val params = mutableMapOf<String, Any>("NOTIFICATION_TYPE" to notificationType, "IS_ON" to switch.isChecked)
        // DETAIL_FIELD is added only when present, so the map carries two or three entries.
        if (property!!.detailField != null) {
            params["DETAIL_FIELD"] = property!!.detailField!!
        }
        listener!!("SETTING_NOTIFICATION_TAPPED_SWITCH", params)
    }

    override fun bind(property: PropertyItem) {
        val notificationItem = property as? NotificationItem ?: return
        this.property = notificationItem
        this.listener = this.property!!.tappedFunc as ((String, Map<String, Any?>?) -> Unit)?
        // Every field is required before anything is shown
        if (this.property!!.notificationType == null) return
        if (this.property!!.textResId == null) return
        if (this.property!!.explanationResId == null) return
        if (this.property!!.receiveEnabled == null) return
        if (this.property!!.enabled == null) return
        // Reached only after every required field is non-null. An item that fails a check leaves
        // the views as an earlier row bound them.
        bindText()
        bindExplanation()
        bindSwitch()
        bindButton()
        bindContentAlpha()
    }
}
