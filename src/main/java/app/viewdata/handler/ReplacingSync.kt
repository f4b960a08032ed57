/*
 * Replaces the view data's weirdo records with those in the payload on both LOAD and UPDATE, then
 * sorts them. The payload is read as a JSON array of maps.
 */
package app.viewdata.handler

import app.data.Keys
import app.model.WeirdoHistory
import app.bridge3.WeatherCache as ViewData
import app.util.JsonParser

class ReplacingSync: BaseDataHandler() {

    private val handlers = mapOf<String, (ViewData, Map<String, Any?>, String, String) -> Unit>(
        Keys.Operation.LOAD.value to ::modifyDataForLoad,
        Keys.Operation.UPDATE.value to ::modifyDataForLoad
    )

    override fun handleData(viewData: ViewData, json: Map<String, Any?>, dataType: String, dataString: String) {
        handlers[dataType]?.invoke(viewData, json, dataType, dataString)
    }

    private fun modifyDataForLoad(viewData: ViewData, json: Map<String, Any?>, dataType: String, dataString: String) {
        // The records are cleared before parsing, so an unparsable payload leaves none and skips
        // the sort.
        viewData.clearWeirdoRecords()
        val dataList = JsonParser.parseJsonArray(json = dataString) ?: return
        dataList.forEach { data ->
            viewData.addWeirdoRecord(weirdoHistory = WeirdoHistory(data = data))
        }
        viewData.sortWeirdoRecords()
    }
}
