/*
 * Binds an ActionMessage menu row. bind stores the message and its mTappedFunc callback. Only when
 * both image and text are set does it fill the label, icon, button listener and badge. A tap sends
 * the action type's name with an empty map to the callback. The helpers read the stored menu with
 * !!, so they rely on bind having stored a message first.
 */
package jp.pririvel.consumer.android.screen.view.item.my_page.list.view_holder

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.screen.list.PropertyItem
import app.screen.list.PropertyViewHolder
import app.message.model.ActionMessage
import app.resource.ViewIds

class _MP_Menu(val view: View, val context: Context) : PropertyViewHolder(view, context) {

    var menu: ActionMessage? = null
    var onAction: ((actionType: String, data: Map<String, Any>) -> Unit)? = null

    override fun bind(property: PropertyItem) {
        menu = property as? ActionMessage ?: return
        onAction = menu?.mTappedFunc

        // A row missing image or text keeps whatever label, icon, listener and badge an earlier
        // bind left in the view.
        if (menu!!.image == null) return
        if (menu!!.text == null) return

        updateText()
        setupIcon()
        setupButton()
        updateBadge()
    }

    fun updateText() {
        val menuText = view.findViewById<TextView>(ViewIds.my_page_menu_text)
        menuText.setText(menu!!.text!!)
    }

    private fun setupIcon() {
        val icon = view.findViewById<ImageView>(ViewIds.my_page_menu_image)
        icon.setImageResource(menu!!.image!!)
    }
    
    private fun setupButton() {
        val button = view.findViewById<Button>(ViewIds.my_page_menu_button)
        button.setOnClickListener { onMenuClick(it) }
    }

    private fun onMenuClick(sender: View) {
        val menu = this.menu ?: return
        // A message without an action type makes the tap do nothing.
        val actionType = menu.actionType ?: return
        this.onAction!!.invoke(actionType.name, emptyMap())
    }

    fun updateBadge() {
        val badge = view.findViewById<TextView>(ViewIds.my_page_menu_badge)
        // The badge shows only when notify is true. False and null both set GONE, so the badge
        // takes no layout space.
        if (menu!!.notify != null) {
            badge.visibility = if (menu!!.notify == true) View.VISIBLE else View.GONE
        } else {
            badge.visibility = View.GONE
        }
    }
}
