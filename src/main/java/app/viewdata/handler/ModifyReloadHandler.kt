/*
 * Rebuilds the hourly weather list in the shared view data from a JSON array payload. Load and
 * update take the same route, and other operation types are ignored.
 */
package app.viewdata.handler

import app.bridge3.WeatherCache as ViewData
import app.data.Keys
import app.model.WeatherHourly
import app.util.JsonParser

class ModifyReloadHandler : BaseDataHandler() {

    /**
     * Both entries point to one method, so an update behaves exactly like a load.
     */
    val handlers = mapOf<String, (ViewData, Map<String, Any?>, String, String) -> Unit>(
        Keys.Operation.LOAD.value to { vd, j, t, d -> modifyDataForLoad(vd, j, t, d) },
        Keys.Operation.UPDATE.value to { vd, j, t, d -> modifyDataForLoad(vd, j, t, d) }
    )

    override fun handleData(
        viewData: ViewData,
        json: Map<String, Any?>,
        dataType: String,
        dataString: String
    ) {
        handlers[dataType]?.invoke(viewData, json, dataType, dataString)
    }

    private fun modifyDataForLoad(
        viewData: ViewData,
        json: Map<String, Any?>,
        dataType: String,
        dataString: String
    ) {

        // Clearing before parsing makes every call a full replacement, and an unparseable payload
        // leaves the list empty.
        viewData.clearHourlyWeathers()

        // JSON配列操作
        JsonParser.parseJsonArray(dataString)?.let { array ->
            array.forEach { map ->
                WeatherHourly(map).let {  viewData.addHourlyWeather(it) }
            }
        }
    }

}
