/*
 * Builds the list rows for the notification settings screen by mapping a type string to a builder
 * function. loadProperties lets the PropertyManager base handle the type first, then appends the
 * builder's items to the accumulated properties. Each builder wraps the param map into one item
 * (action, button or notification switch) wired to the same tap callback, which init also hands to
 * the base class as actionFunc.
 */
package app.notifysetting

import android.content.Context
import app.listitem.ActionItem
import app.listitem.ButtonItem
import app.listitem.NotificationItem
import app.screen.list.PropertyItem
import app.screen.list.PropertyManager

class NotificationItemBuilder(
    private val onTapped: ((String, Map<String, Any?>) -> Unit)?
) : PropertyManager() {
    companion object {
        fun create(tappedFunc: ((String, Map<String, Any?>) -> Unit)?): NotificationItemBuilder {
            return NotificationItemBuilder(tappedFunc)
        }
    }

    init {
        actionFunc = onTapped
    }

    override fun loadProperties(context: Context, type: String, param: Map<String, Any>) {
        super.loadProperties(context, type, param)
        // Types with no entry here, such as the SPACE type the fragment sends, stop after the base
        // call, so this class adds nothing for them.
        val itemBuilder = itemBuilders[type] ?: return
        val items = itemBuilder.invoke(param)
        // Items are appended, so rows keep call order: two switch calls then a FAQ call give
        // switch, switch, FAQ.
        val allItems = properties + items
        properties = allItems.toMutableList()
    }

    private val itemBuilders: Map<String, (Map<String, Any>) -> List<PropertyItem>> = mapOf(
        "NOTIFICATION_SETTING_BUTTON" to ::createNotificationSettingButton,
        "NOTIFICATION_SWITCH" to ::createNotificationSwitch,
        "NOTIFICATION_FAQ" to ::createNotificationFAQ,
    )

    private fun createNotificationFAQ(param: Map<String, Any>): List<PropertyItem> {
        return listOf(ActionItem.create(param, onTapped))
    }

    private fun createNotificationSettingButton(param: Map<String, Any>): List<PropertyItem> {
        return listOf(ButtonItem.create(param, onTapped))
    }

    private fun createNotificationSwitch(param: Map<String, Any>): List<PropertyItem> {
        return listOf(NotificationItem.create(param, onTapped))
    }
}
