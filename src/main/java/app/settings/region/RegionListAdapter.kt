/*
 * Adapts the region list by letting the base PropertyManager build rows, then adding rows from a
 * per-type handler when one exists. Taps go to the function given at construction, which the
 * fragment sets to its view holder event handler.
 */
package app.settings.region

import android.content.Context
import app.screen.list.PropertyItem
import app.screen.list.PropertyManager

class RegionListAdapter(
    val mTappedFunc: (String, Map<String, Any>?) -> Unit
): PropertyManager() {

    companion object Factory {
        fun create(tappedFunc: (String, Map<String, Any>?) -> Unit): RegionListAdapter {
            return RegionListAdapter(tappedFunc)
        }
    }

    init {
        super.setTappedFunc(mTappedFunc)
    }

    private var viewHolderHandlers: Map<String, (Map<String, Any>?) -> List<PropertyItem>>? = mapOf()

    override fun loadProperties(context: Context, type: String, param: Map<String, Any>) {
        super.loadProperties(context, type, param)
        viewHolderHandlers ?: return
        // A type with no handler keeps only what super.loadProperties built, while a handler's
        // rows are appended after the existing properties.
        val handler = viewHolderHandlers!![type] ?: return
        super.properties = super.properties.plus(
            handler(param)
        ).toMutableList()
    }

    override fun reloadProperties(
        context: Context,
        type: String,
        param: Map<String, Any>,
        first: Int,
        end: Int
    ) {
        super.reloadProperties(context, type, param, first, end)
        viewHolderHandlers ?: return
        val handler = viewHolderHandlers!![type] ?: return
        // The fragment passes one index as both first and end to target a single row.
        super.replaceRange(
            handler(param),
            first,
            end,
        )
    }

}
