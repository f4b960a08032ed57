/*
 * Handles LOAD messages by replacing the view data's DPoint list with models parsed from the data
 * string. Other operation types find no entry in the handler table and are ignored.
 */
package app.viewdata.handler

import app.data.Keys
import app.evrabex.EvraBexModel
import app.model.JsonConverter
import app.bridge3.WeatherCache as ViewData

class ItemLoader: BaseDataHandler() {

    private val handlers = mapOf<String, (ViewData, Map<String, Any?>, String, String) -> Unit>(
        Keys.Operation.LOAD.value to ::modifyDataForLoad,
    )

    override fun handleData(viewData: ViewData, json: Map<String, Any?>, dataType: String, dataString: String) {
        handlers[dataType]?.invoke(viewData, json, dataType, dataString)
    }

    private fun modifyDataForLoad(viewData: ViewData, json: Map<String, Any?>, dataType: String, dataString: String) {
        // The list is cleared before parsing, so a payload that fails to parse leaves it empty.
        viewData.clearDPoints()

        val newDPoints = JsonConverter.fromJsonList(json = dataString, clazz = EvraBexModel::class.java) ?: return
        newDPoints.forEach { model ->
            viewData.addDPoint(dPoint = model)
        }
    }
}
