/*
 * Parses one HeavyRainLatest from the payload and stores it on a WeatherCache for both load and
 * update. The handlers lookup ignores every other operation.
 */
package app.viewdata.handler

import app.bridge3.WeatherCache as ViewData
import app.data.Keys
import app.model.HeavyRainLatest
import app.util.JsonParser

/** Sets a single parsed model on the view data on load and update. */
class SingleDataModifier : BaseDataHandler() {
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
        // On a parse failure the previous model stays in place, because nothing is cleared
        // beforehand.
        val model = JsonParser.parseAs(dataString, HeavyRainLatest::class.java) ?: return
        vd.setHeavyRainLatestModel(model)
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
