/*
 * Builds rows for the spot list: loadProperties looks up a creator by type string, and the only
 * registered one, "SPOT", wraps the given property map in a single SpotContext row wired to the
 * tap callback.
 */
package spotlist

import android.content.Context
import app.screen.list.PropertyItem
import app.screen.list.PropertyManager
import app.spot.SpotContext

class SpotListAdapter(private val mTappedFunc: (String, Map<String, Any?>) -> Unit) : PropertyManager() {
    private var creators: Map<String, (Context, Map<String, Any?>) -> List<PropertyItem>>? = null

    init {
        // The same tap callback is given to the base class as actionFunc and to every row built by
        // createSpot.
        actionFunc = mTappedFunc as ((String, Map<String, Any?>) -> Unit)?

        creators = mapOf(
            "SPOT" to ::createSpot,
        )
    }

    private fun createSpot(context: Context, property: Map<String, Any?>): List<PropertyItem> {
        val ret = listOf(
            SpotContext.create(property, mTappedFunc),
        )
        return ret
    }

    override fun loadProperties(context: Context, type: String, param: Map<String, Any?>) {
        super.loadProperties(context, type, param)
        // Runs after the base call; a type with no creator returns here, so no rows are added.
        val creator = ((creators ?: return)[type] ?: return)
        val items = creator(context, param)
        // New rows are appended to the existing ones, so callers clear the rows first when they
        // want a fresh list.
        properties = (properties + items).toMutableList()
    }

    companion object {
        fun create(tappedFunc: (String, Map<String, Any?>) -> Unit): SpotListAdapter {
            return SpotListAdapter(tappedFunc)
        }
    }
}
