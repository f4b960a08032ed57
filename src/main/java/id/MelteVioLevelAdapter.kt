/*
 * Builds the rows of a property list from parameter maps. A type key picks a builder, and each
 * builder wraps the map in one radio item wired to the inherited actionFunc, which init copies
 * from the constructor callback. loadProperties appends the built rows after the superclass load,
 * and reloadProperties swaps them into the range first..end. Any type other than LOCATION or
 * DESCRIPTION stops right after the superclass call.
 */
package id

import android.content.Context
import app.screen.list.PropertyItem
import app.screen.list.PropertyManager
import app.tap.radio.RadioEvent
import app.tap.radio.RadioStateEvent

class MelteVioLevelAdapter(private val tappedFunc: (String, Map<String, Any>?) -> Unit) : PropertyManager() {

    /**
     * Throws if actionFunc is null, so it relies on init having set it.
     */
    fun createLocationSet(param: Map<String, Any>) : List<PropertyItem> {
        return listOf(
            RadioStateEvent.create(param, actionFunc!!)
        )
    }

    fun createDescriptionSet(param: Map<String, Any>) : List<PropertyItem> {
        return listOf(
            RadioEvent.create(param, actionFunc!!)
        )
    }

    /**
     * The builders read actionFunc only when called, so they work even though this map is set up
     * before init runs.
     */
    private val itemBuilders = mapOf<String, (Map<String, Any>) -> List<PropertyItem>>(
        "LOCATION" to this::createLocationSet,
        "DESCRIPTION" to this::createDescriptionSet
    )


    override fun loadProperties(context: Context, type: String, param: Map<String, Any?>) {

        super.loadProperties(context, type, param)

        val builder = itemBuilders[type] ?: return

        val other = builder(param as Map<String, Any>)

        // The new rows go after the existing ones, so the order of loadProperties calls sets the
        // row order.
        properties = (properties + other).toMutableList()

    }

    override fun reloadProperties(context: Context, type: String, param: Map<String, Any?>, first: Int, end: Int) {

        super.reloadProperties(context, type, param, first, end)

        val builder = itemBuilders[type] ?: return

        val other = builder(param as Map<String, Any>)

        // Replaces rows first through end with the rebuilt rows, so the positions must already
        // hold rows of this type.
        super.replaceRange(other, first, end)

    }

    companion object {

        fun create(tappedFunc: (String, Map<String, Any>?) -> Unit) : MelteVioLevelAdapter {
            return MelteVioLevelAdapter(tappedFunc)
        }

    }

    init {
        // Casts the callback to the manager's parameter type so that the created items can call it
        // with tap parameters.
        actionFunc = tappedFunc as ((String, Map<String, Any?>) -> Unit)?
    }

}
