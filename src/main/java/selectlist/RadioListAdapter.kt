/*
 * A PropertyManager for radio rows that forwards every action to the callback given at creation.
 * Property loading and reloading first run the base-class steps. Items from a per-type provider
 * are then appended or spliced in; while the provider map stays empty, both overrides stop after
 * the base call.
 */
package selectlist

import android.content.Context
import app.screen.list.PropertyItem
import app.screen.list.PropertyManager

class RadioListAdapter(private val onTapped: (String, Map<String, Any>?) -> Unit): PropertyManager() {
    companion object {
        fun create(tappedFunc: (String, Map<String, Any>?) -> Unit): RadioListAdapter {
            return RadioListAdapter(tappedFunc)
        }
    }

    init {
        // The cast is unchecked, so the callback receives whatever parameter object the base class
        // passes.
        @Suppress("UNCHECKED_CAST")
        actionFunc = { code, param -> onTapped(code, param as Map<String, Any>) }
    }

    private var itemProviders: Map<String, (Map<String, Any?>) -> List<PropertyItem>>? = emptyMap()

    override fun loadProperties(context: Context, type: String, param: Map<String, Any?>) {
        super.loadProperties(context, type, param)

        val itemProvider = itemProviders?.get(type) ?: return
        val items = itemProvider(param)
        // Provider items are appended after the existing properties, never inserted before them.
        properties = (properties + items).toMutableList()
    }

    override fun reloadProperties(context: Context, type: String, param: Map<String, Any?>, start: Int, end: Int) {
        super.reloadProperties(context, type, param, start, end)

        val itemProvider = itemProviders?.get(type) ?: return
        val items = itemProvider(param)
        // The provider items replace the properties from start to end, using the same range passed
        // to the base call.
        replaceRange(items, start, end)
    }
}
