/*
 * Builds message rows for a weirdo history list: loadProperties runs the base step, then picks a
 * builder by type, WEIRDO or NO_WEIRDO, and appends its rows to the inherited properties list.
 * Both builders hand actionFunc, set from the constructor callback, to the messages they create.
 */
package app.purchase.weirdo

import android.content.Context
import app.message.extra.ExtraMessage
import app.message.extra.WeirdoMessage
import app.model.WeirdoHistory
import app.screen.list.PropertyItem
import app.screen.list.PropertyManager

class WeirdoPropertyProvider(
    private val mTappedFunc: Function2<String, Map<String, Any?>, Unit>
) : PropertyManager() {

    companion object {
        fun create(tappedFunc: Function2<String, Map<String, Any?>, Unit>): WeirdoPropertyProvider {
            return WeirdoPropertyProvider(tappedFunc)
        }
    }

    init {
        actionFunc = mTappedFunc as ((String, Map<String, Any?>) -> Unit)?
    }

    // Builders for each property type, looked up by the type passed to loadProperties
    private val propertyCreators: Map<String, (Map<String, Any?>) -> List<PropertyItem>> = mapOf(
        "WEIRDO" to { param -> createWeirdoProperty(param) },
        "NO_WEIRDO" to { param -> createNoWeirdoProperty(param) }
    )

    /**
     * Unknown types add nothing after the base step.
     */
    override fun loadProperties(context: Context, type: String, param: Map<String, Any?>) {
        super.loadProperties(context, type, param)
        val creator = propertyCreators[type] ?: return
        properties = (properties + creator(param)).toMutableList()
    }

    /**
     * param is ignored; the message always gets an empty map.
     */
    fun createNoWeirdoProperty(param: Map<String, Any?>): List<PropertyItem> {
        return listOf(ExtraMessage.create(emptyMap<String, Any>(), actionFunc))
    }

    fun createWeirdoProperty(param: Map<String, Any?>): List<PropertyItem> {
        val result = ArrayList<PropertyItem>()
        // A missing entry, or one that is not a WeirdoHistory, yields an empty list, so
        // loadProperties appends no row.
        val weirdoHistory = param["WEIRDO"] as? WeirdoHistory ?: return emptyList<PropertyItem>()
        val messageParam = mapOf("WEIRDO" to weirdoHistory)
        result.add(WeirdoMessage.create(messageParam, actionFunc))
        return result
    }

}
