/*
 * Builds list items for spots: loadProperties looks up a factory by type, here only "SPOT", and
 * appends the items it returns to the inherited properties list. The tap callback given to the
 * constructor is set as actionFunc and also handed to each SpotItem.
 */
package app.spot2

import android.content.Context
import app.screen.list.PropertyItem
import app.screen.list.PropertyManager
import spot.SpotItem

class SpotManager(private val mTappedFunc: (String, Map<String, Any>?) -> Unit): PropertyManager() {
    private var spotFactories: Map<String, (Context, Map<String, Any>) -> List<PropertyItem>>? = mapOf(
        "SPOT" to ::createSpot
    )

    init {
        actionFunc = mTappedFunc as ((String, Map<String, Any?>) -> Unit)?
    }

    override fun loadProperties(context: Context, type: String, param: Map<String, Any?>) {
        super.loadProperties(context, type, param)

        // An unknown type adds nothing beyond what the superclass call does.
        val factory = spotFactories?.get(type) ?: return

        val items = factory.invoke(context, param as Map<String, Any>)

        val propertyItems = properties
        // Items are appended to the existing list, so callers clear it first when rebuilding, as
        // SpotFragment.showSpots does.
        val nextProperties = (propertyItems + items).toMutableList()

        properties = nextProperties
    }

    fun createSpot(context: Context, param: Map<String, Any>): List<PropertyItem> = listOf(
        SpotItem.create(param, (mTappedFunc as (String, Map<String, Any?>) -> Unit))
    )

    companion object Factory {
        fun create(tappedFunc: (String, Map<String, Any>?) -> Unit): SpotManager {
            return SpotManager(tappedFunc)
        }
    }
}
