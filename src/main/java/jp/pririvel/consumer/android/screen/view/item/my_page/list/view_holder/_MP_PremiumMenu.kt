/*
 * Binds a GroupActionMessage into the same view ids _MP_Menu uses, and also sets a premium text
 * colour. bind stores the message and its mTappedFunc. It fills the text, icon, button and badge
 * only when image and text are both set. A tap sends the action type's name with a GROUP_ID entry.
 * The tap is dropped if either the action type or the group id is missing.
 */
package jp.pririvel.consumer.android.screen.view.item.my_page.list.view_holder

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.screen.list.PropertyItem
import app.screen.list.PropertyViewHolder
import app.message.model.GroupActionMessage
import app.resource.ColorRes
import app.resource.ViewIds

class _MP_PremiumMenu(val view: View, val context: Context) : PropertyViewHolder(view, context) {

    var premiumMenu: GroupActionMessage? = null
    var onAction: ((actionType: String, data: Map<String, Any>) -> Unit)? = null

    override fun bind(property: PropertyItem) {
        premiumMenu = property as? GroupActionMessage ?: return
        onAction = premiumMenu?.mTappedFunc

        if (premiumMenu!!.image == null) return
        if (premiumMenu!!.text == null) return

        updateText()
        setupIcon()
        setupButton()
        updateBadge()
    }

    private fun updateText() {
        val menuText = view.findViewById<TextView>(ViewIds.my_page_menu_text)
        menuText.setText(premiumMenu!!.text!!)
        // The colour is resolved through ContextCompat from the holder's context on every bind
        // that gets past the image and text checks.
        menuText.setTextColor(ContextCompat.getColor(context, ColorRes.text_color_premium))
    }

    private fun setupIcon() {
        val icon = view.findViewById<ImageView>(ViewIds.my_page_menu_image)
        icon.setImageResource(premiumMenu!!.image!!)
    }

    private fun setupButton() {
        val button = view.findViewById<Button>(ViewIds.my_page_menu_button)
        button.setOnClickListener { onMenuClick(it) }
    }

    private fun onMenuClick(sender: View) {
        val menu = this.premiumMenu ?: return
        val actionType = menu.actionType ?: return
        // Without a group id the tap sends nothing, where _MP_Menu would still send an empty map.
        val groupId = menu.groupId ?: return
        // The receiver gets the group id under the "GROUP_ID" key.
        val data = mapOf("GROUP_ID" to groupId)
        this.onAction!!.invoke(actionType.name, data)
    }

    private fun updateBadge() {
        val badge = view.findViewById<TextView>(ViewIds.my_page_menu_badge)
        // The badge shows only when notify is true. False and null both hide it with GONE.
        if (premiumMenu!!.notify != null) {
            badge.visibility = if (premiumMenu!!.notify == true) View.VISIBLE else View.GONE
        } else {
            badge.visibility = View.GONE
        }
    }
}
