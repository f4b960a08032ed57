/*
 * Fills the point progress list of a WeatherCache from a JSON list of EvraBexProgressModel
 * objects. handleData acts only on the load operation and drops all others.
 */
package app.viewdata.handler

import app.bridge3.WeatherCache as ViewData
import app.data.Keys
import app.evrabex.EvraBexProgressModel
import app.model.JsonConverter

/** Replaces the point progress models of the view data on load. */
class ListLoadModifier : BaseDataHandler() {
    val handlers: Map<String, (ViewData, Map<String, Any?>, String, String) -> Unit> =
        mapOf(
            Keys.Operation.LOAD.value to this::modifyDataForLoad,
        )

    private fun modifyDataForLoad(
        vd: ViewData,
        json: Map<String, Any?>,
        dataType: String,
        dataString: String,
    ) {
        // Clearing comes first, so input that cannot be converted leaves an empty list. Unlike the
        // heavy rain list, entries keep the order the converter returns and are not sorted
        // afterwards.
        vd.clearDPointProgresses()
        val list: List<EvraBexProgressModel> =
            JsonConverter.fromJsonList(dataString, EvraBexProgressModel::class.java)
                ?: return
        for (model in list) {
            vd.addDPointProgress(model)
        }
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
