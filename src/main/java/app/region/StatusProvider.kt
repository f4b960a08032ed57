/*
 * A PropertyManager for region status rows. loadProperties picks a builder by type among
 * NOT_LOCATION, NOT_WARN and REGION_STATE. Each builder returns one item from its params factory
 * with the tap callback attached, and appended items build up across calls.
 */
package app.region

import android.content.Context
import app.region.params.RegionCodeParams
import app.region.params.RegionParams
import app.region.params.RegionStateParams
import app.screen.list.PropertyItem
import app.screen.list.PropertyManager

class StatusProvider(private val tappedFunc: (String, Map<String, Any>) -> Unit
):PropertyManager(){

    private var propertyProviders: Map<String, (Context, Map<String, Any>) -> List<PropertyItem>>? = mapOf<String, (Context, Map<String, Any>) -> List<PropertyItem>>(
            "NOT_LOCATION" to ::createNotLocationProperty,
            "NOT_WARN" to ::createNotWarnProperty,
            "REGION_STATE" to ::createRegionStateProperty
                                                                                         )
    
    private fun createNotLocationProperty(context: Context, param: Map<String, Any>): List<PropertyItem>{
        // NOT_LOCATION ignores param and always builds from an empty map.
        return listOf(RegionParams.FACTORY.create(mapOf(), (tappedFunc as (String, Map<String, Any?>) -> Unit)))
    }

    private fun createNotWarnProperty(context: Context, param: Map<String, Any>): List<PropertyItem>{
        return listOf(RegionCodeParams.FACTORY.create(param, (tappedFunc as (String, Map<String, Any?>) -> Unit)))
    }

    private fun createRegionStateProperty(context: Context, param: Map<String, Any>): List<PropertyItem>{
        return listOf(RegionStateParams.FACTORY.create(param,(tappedFunc as (String, Map<String, Any?>) -> Unit)))
    }
    
    companion object{
        fun create(tappedFunc: (String, Map<String, Any>) -> Unit):StatusProvider{
            return StatusProvider(tappedFunc)
        }
    }
    
    init {
        // The callback is stored as the base class's actionFunc, cast to the map type with
        // nullable values that the field and the factories take.
        actionFunc = tappedFunc as ((String, Map<String, Any?>) -> Unit)?
    }

    override fun loadProperties(context: Context, type: String, param: Map<String, Any?>) {
        super.loadProperties(context, type, param)
        // An unknown type returns after super without adding items. param is cast to non-null
        // values because the builders take Map<String, Any>.
        val p = propertyProviders?.get(type) ?: return
        properties = properties.plus(p(context, param as Map<String, Any>)).toMutableList()
    }
}
