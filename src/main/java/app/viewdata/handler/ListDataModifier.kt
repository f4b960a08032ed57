/*
 * Rebuilds the heavy rain list of a WeatherCache from a JSON array. handleData looks up the
 * operation in handlers, and both load and update run the same replace-then-sort routine. Any
 * other operation is ignored.
 */
package app.viewdata.handler

import app.bridge3.WeatherCache as ViewData
import app.data.Keys
import app.model.HeavyRainRecord
import app.util.JsonParser

/** Replaces and re-sorts the heavy rain records of the view data on load and update. */
class ListDataModifier : BaseDataHandler() {
    val handlers: Map<String, (ViewData, Map<String, Any?>, String, String) -> Unit> =
        mapOf(
            Keys.Operation.LOAD.value to this::modifyDataForLoad,
            Keys.Operation.UPDATE.value to this::modifyDataForLoad,
        )

    private fun modifyDataForLoad(
        vd: ViewData,
        json: Map<String, Any?>,
        dataType: String,
        dataString: String,
    ) {
        // Clearing comes before parsing, so a string that fails to parse leaves the list empty
        // rather than stale.
        vd.clearHeavyRain()
        val arr = JsonParser.parseJsonArray(dataString) ?: return
        for (item in arr) {
            vd.addHeavyRain(HeavyRainRecord(item))
        }
        vd.sortHeavyRainModels()
    }

    override fun handleData(
        vd: ViewData,
        json: Map<String, Any?>,
        dataType: String,
        dataString: String,
    ) {
        val h = handlers[dataType] ?: return
        h(vd, json, dataType, dataString)
    }
}
