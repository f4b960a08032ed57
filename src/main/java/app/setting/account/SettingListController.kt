/*
 * Manages the property items of a setting list. At construction the tap callback becomes the base
 * actionFunc. Each load runs the base loader first, then appends any extra items produced by a
 * factory registered for that type.
 */
package app.setting.account

import android.content.Context
import app.screen.list.PropertyItem
import app.screen.list.PropertyManager

class SettingListController(onTapped: ((String, Map<String, Any?>) -> Unit)?) : PropertyManager()
{
    private val onTapped = onTapped

    // Extra items appended per template type after the base properties are loaded
    private var decoratorFactories: Map<String, (Context, Map<String, Any?>) -> List<PropertyItem>> = mapOf()

    init
    {
        actionFunc = onTapped
    }

    override fun loadProperties(context: Context, type: String, parameters: Map<String, Any?>)
    {
        super.loadProperties(context, type, parameters)
        val decorator = decoratorFactories[type] ?: return
        // Extra items go after the base items, and properties is replaced by a new mutable list
        // rather than changed in place.
        properties = (properties + decorator(context, parameters)).toMutableList()
    }

    companion object
    {
        fun create(onTapped: ((String, Map<String, Any?>) -> Unit)?): SettingListController =
            SettingListController(onTapped)
    }
}
