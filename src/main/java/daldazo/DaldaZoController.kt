/*
 * Backs the DaldaZo list screen. The factory hands the tap callback, which takes an item string
 * and a cookie map, to the base class at construction. loadProperties lets the base class load
 * first, then appends the items a per-type handler returns.
 */
package daldazo

import android.content.Context
import app.screen.list.PropertyItem
import app.screen.list.PropertyManager

class DaldaZoController(
    private val mTappedFunc: ((item: String, cookie: Map<String, Any?>) -> Unit)?
) : PropertyManager() {

    init {
        setTappedFunc(mTappedFunc)
    }

    private var handlers: Map<String, (Map<String, Any>) -> List<PropertyItem>>? = mapOf(

    )

    override fun loadProperties(
        context: Context,
        type: String,
        param: Map<String, Any>
    ) {
        super.loadProperties(context, type, param)
        // handlers is empty, so every type returns here and properties keeps only what the base
        // class loaded.
        val items = handlers?.get(type)?.invoke(param) ?: return
        properties = (properties + items).toMutableList()
    }

    companion object Factory {
        fun create(
            tappedFunc: ((item: String, cookie: Map<String, Any?>) -> Unit)?
        ) = DaldaZoController(tappedFunc)
    }
}
