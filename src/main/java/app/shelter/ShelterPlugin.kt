/*
 * Builds shelter list items for a property manager: loadProperties first runs the base load, then
 * uses the type string to pick a factory, with "SHELTER" the only one registered, and appends what
 * it returns to the inherited properties. The tap callback is stored as the inherited actionFunc
 * and also handed to each item made from the parameters.
 */
package app.shelter

import android.content.Context
import app.screen.list.PropertyItem
import app.screen.list.PropertyManager
import app.screen3.ScreenParams

class ShelterPlugin(private val mTappedFunc: ((String, Map<String, Any?>) -> Unit)?): PropertyManager() {

    companion object {
        fun create(tappedFunc: ((String, Map<String, Any?>) -> Unit)?) : ShelterPlugin{
            return ShelterPlugin(tappedFunc)
        }
    }

    private var shelterFactories: Map<String, (Context, Map<String, Any?>) -> List<PropertyItem>>? = null

    init{
        actionFunc = mTappedFunc as ((String, Map<String, Any?>) -> Unit)?
        shelterFactories = mapOf(
            "SHELTER" to ::createShelter,
        )
    }

    // Appends the items built for this type to the current properties
    override fun loadProperties(context: Context, type: String, param: Map<String, Any?>) {
        super.loadProperties(context, type, param)
        val actFunc = shelterFactories
        // Any type without a factory returns here, leaving properties as the base load set them.
        if(actFunc == null) return
        val func = actFunc.get(type)
        if(func == null) return
        val items = func.invoke(context, param)
        // A new list is built from old plus new items, so earlier entries stay in front.
        properties = (properties + items).toMutableList()
    }

    private fun createShelter(context: Context, param: Map<String, Any?>): List<PropertyItem>{
        val items = ScreenParams.create(param, mTappedFunc)
        return listOf(items)
    }
}
