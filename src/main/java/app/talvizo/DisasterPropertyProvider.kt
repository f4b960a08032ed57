/*
 * Builds list items for disasters. loadProperties runs the base loading, then picks a factory by
 * type and appends that factory's items to properties. Only "DISASTER" has a factory, which wraps
 * a DisasterSummary from the parameter map in one TalviZoItem bound to the tap callback. That
 * callback is also stored as actionFunc.
 */
package app.talvizo

import android.content.Context
import disaster.TalviZoItem
import app.model.DisasterSummary
import app.screen.list.PropertyItem
import app.screen.list.PropertyManager

class DisasterPropertyProvider constructor(mTappedFunc: ((String, Map<String, Any?>) -> Unit)): PropertyManager() {

    private val tappedFunc: (String, Map<String, Any?>) -> Unit = mTappedFunc

    init {
        this.actionFunc = mTappedFunc
    }

    private var propertyFactories: Map<String, (Map<String, Any?>) -> List<PropertyItem>>? = mapOf(
        "DISASTER" to ::createDisasterProperty,
    )

    override fun loadProperties(context: Context, type: String, param: Map<String, Any?>) {
        super.loadProperties(context, type, param)

        if(this.propertyFactories == null) return
        val factory = this.propertyFactories!![type] ?: return
        // Items are appended rather than replaced, so callers clear properties before reloading to
        // avoid duplicates.
        this.properties = (this.properties + factory(param)).toMutableList()
    }

    private fun createDisasterProperty(param: Map<String, Any?>): List<PropertyItem> {
        val properties = mutableListOf<PropertyItem>()

        // A missing or wrongly typed entry yields an empty list, so nothing is added.
        val disaster = param["DISASTER"] as? DisasterSummary ?: return listOf()

        val data = mapOf("DISASTER" to disaster)

        properties.add(TalviZoItem.create(data, this.tappedFunc))

        return properties
    }

    companion object Factory {
        fun create(tappedFunc: (String, Map<String, Any?>) -> Unit) : DisasterPropertyProvider {
            return DisasterPropertyProvider(tappedFunc)
        }
    }

}
