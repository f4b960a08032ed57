/*
 * Routes incoming region-state payloads by operation type into the shared view data. A load
 * replaces the whole region-state list from one JSON array, while create and update append entries
 * taken from nested batches. Operation types missing from the table fall through handleData with
 * no effect.
 */
package app.viewdata.handler

import app.bridge3.WeatherCache as ViewData
import app.data.Keys
import app.model.RegionState
import app.util.JsonParser

class CardListHandler : BaseDataHandler() {

    /**
     * CREATE and UPDATE share one path, so both append rather than replace.
     */
    private val handlers = mapOf<String, (ViewData, Map<String, Any?>, String, String) -> Unit>(
        Keys.Operation.LOAD.value to { vd, j, t, d -> load(vd, j, t, d) },
        Keys.Operation.CREATE.value to { vd, j, t, d -> update(vd, j, t, d) },
        Keys.Operation.UPDATE.value to { vd, j, t, d -> update(vd, j, t, d) }
    )

    override fun handleData(
        viewData: ViewData,
        json: Map<String, Any?>,
        dataType: String,
        dataString: String
    ) {
        handlers[dataType]?.invoke(viewData, json, dataType, dataString)
    }

    private fun load(
        viewData: ViewData,
        json: Map<String, Any?>,
        dataType: String,
        dataString: String
    ) {
        // Clearing first makes each load a full replacement, and a payload that fails to parse
        // leaves the list empty.
        viewData.clearRegionStates()

        // JSON配列操作
        JsonParser.parseJsonArray(dataString)?.let { array ->
            array.forEach { value ->
                RegionState(value).let { state -> viewData.addRegionState(state) }
            }
        }
    }

    private fun update(
        viewData: ViewData,
        json: Map<String, Any?>,
        dataType: String,
        dataString: String
    ) {

        // Batches that arrive before any load are dropped while the list is still empty.
        if (viewData.getRegionStates().isEmpty()) return

        // JSON配列操作
        JsonParser.parseStringList(dataString)?.forEach() { value ->
            val json = JsonParser.parseJsonObject(value) ?: return@forEach
            // Each outer string is a JSON object whose DATA entry holds a further JSON array of
            // region states.
            val data = json[Keys.DataKey.DATA.value] as String

            val array = JsonParser.parseJsonArray(data) ?: return@forEach
            array.forEach { data ->
                val jsonStr = JsonParser.mapToJson(data)
                // Each element is turned back into JSON and read as a RegionState. An element that
                // fails is skipped alone, and the rest are appended without matching existing
                // entries.
                val inRs = JsonParser.parseAs(jsonStr, RegionState::class.java) ?: return@forEach
                viewData.addRegionState(inRs)
            }
        }
    }

}
