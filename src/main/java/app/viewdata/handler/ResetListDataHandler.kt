/*
 * Handles only the load operation, replacing all histories held in the view data with those parsed
 * from a list of JSON strings. Other data types are ignored.
 */
package app.viewdata.handler

import app.bridge3.WeatherCache as ViewData
import app.data.Keys.Operation
import app.model.WeirdoHistory
import app.util.JsonParser

internal class ResetListDataHandler : BaseDataHandler() {

    private val handlersByType: Map<String, HandleDataFunc> = mapOf(
        Operation.LOAD.value to this::modifyDataForLoad
    )

    override fun handleData(
        viewData: ViewData,
        json: Map<String, Any?>,
        dataType: String,
        dataString: String
    ) {
        val handler = handlersByType[dataType] ?: return
        handler(viewData, json, dataType, dataString)
    }

    private fun modifyDataForLoad(
        viewData: ViewData,
        json: Map<String, Any?>,
        dataType: String,
        dataString: String
    ) {
        // Because clearing comes first, a failed parse of the whole list leaves no histories. An
        // entry that fails to parse is skipped, and the rest are still added in order.
        viewData.clearWeirdoHistories()
        val dataList = JsonParser.parseStringList(dataString) ?: return
        dataList.forEach { dataString ->
            val responseMap = JsonParser.parseMap(dataString) ?: return@forEach
            val history = WeirdoHistory(responseMap)
            viewData.addWeirdoHistory(history)
        }
    }
}
