/*
 * Builds the property items for chat list rows by item type, using one tap callback. The callback
 * is passed to the base class as actionFunc and also kept for the item builders. loadProperties
 * lets the base class fill properties first, then looks up the type string in renderers and
 * appends that builder's items. A type with no builder leaves properties as the base class left
 * it.
 */
package chat.list

import android.content.Context
import app.chat.item.ChatItem
import app.chat.item.ChatLeaderItem
import app.chat.item.ChatMemberItem
import app.chat.item.ChatMessageItem
import app.chat.item.CursorIndexItem
import app.chat.item.TimeItem
import app.screen.list.PropertyItem
import app.screen.list.PropertyManager

class ChatPropertyRenderer(mTappedFunc: (String, Map<String, Any?>) -> Unit) : PropertyManager() {
    
    private val onTapped = mTappedFunc

    /**
     * Initializers run in declaration order, so the base class gets the callback before renderers
     * is built.
     */
    init {
        actionFunc = mTappedFunc
    }
    
    companion object {
        /**
         * Same as calling the constructor; it adds no other setup.
         */
        fun create(tappedFunc: (String, Map<String, Any?>) -> Unit): ChatPropertyRenderer {
            return ChatPropertyRenderer(tappedFunc)
        }
    }

    // Item type -> builder of its property items
    private var renderers: Map<String, (Map<String, Any?>) -> List<PropertyItem>>? = mapOf(
        "ME" to ::createMeProperty,
        "ME_LOCATION" to ::createMeLocationProperty,

        "OTHER" to ::createOtherProperty,
        "OTHER_LOCATION" to ::createOtherLocationProperty,

        "RELOAD" to ::createReloadProperty,
        "TIME" to ::createTimeProperty,
    )

    /**
     * Each builder wraps a single item created from the same param map and callback, so every
     * listed type adds exactly one PropertyItem.
     */
    private fun createMeLocationProperty(param: Map<String, Any?>): List<PropertyItem> {
        return listOf(ChatItem.create(param, onTapped))
    }

    private fun createMeProperty(param: Map<String, Any?>): List<PropertyItem> {
        return listOf(ChatMessageItem.create(param, onTapped))
    }

    private fun createOtherLocationProperty(param: Map<String, Any?>): List<PropertyItem> {
        return listOf(ChatMemberItem.create(param, onTapped))
    }

    private fun createOtherProperty(param: Map<String, Any?>): List<PropertyItem> {
        return listOf(ChatLeaderItem.create(param, onTapped))
    }

    private fun createReloadProperty(param: Map<String, Any?>): List<PropertyItem> {
        return listOf(CursorIndexItem.create(param, onTapped))
    }

    private fun createTimeProperty(param: Map<String, Any?>): List<PropertyItem> {
        return listOf(TimeItem.create(param, onTapped))
    }


    /**
     * Example: if the base call leaves two items and type is "TIME", the result is three items
     * with a TimeItem last; for an unlisted type, or while renderers is null, nothing is added.
     */
    override fun loadProperties(context: Context, type: String, param: Map<String, Any?>) {
        super.loadProperties(context, type, param)
        
        renderers?.get(type)?.let { render ->
            val mergedProperties = properties + render(param)
            // The + builds a new list, which is copied into a mutable list and replaces
            // properties, so items from the base call stay ahead of the new ones.
            properties = mergedProperties.toMutableList()
        }
    }
}
