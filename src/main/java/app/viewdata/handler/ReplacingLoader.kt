/*
 * Rebuilds the view data's weirdo alerts from scratch on both LOAD and UPDATE messages. An update
 * is therefore a full replacement rather than a merge.
 */
package app.viewdata.handler

import app.data.Keys
import app.model.WeirdoHistory
import app.bridge3.WeatherCache as ViewData
import app.util.JsonParser

class ReplacingLoader: BaseDataHandler() {

    private val handlers = mapOf<String, (ViewData, Map<String, Any?>, String, String) -> Unit>(
        Keys.Operation.LOAD.value to ::modifyDataForLoad,
        Keys.Operation.UPDATE.value to ::modifyDataForLoad
    )

    override fun handleData(viewData: ViewData, json: Map<String, Any?>, dataType: String, dataString: String) {
        handlers[dataType]?.invoke(viewData, json, dataType, dataString)
    }

    private fun modifyDataForLoad(viewData: ViewData, json: Map<String, Any?>, dataType: String, dataString: String) {
        // The alerts are cleared first. If the payload is not a string list, they stay empty and
        // the sort is skipped.
        viewData.clearWeirdoAlerts()
        val alerts = JsonParser.parseStringList(dataString) ?: return
        alerts.forEach { alert ->
            val histData = JsonParser.parseMap(alert) ?: return@forEach
            viewData.addWeirdoAlert(weirdoHistory = WeirdoHistory(histData))
        }
        viewData.sortWeirdoAlerts()
    }
}
