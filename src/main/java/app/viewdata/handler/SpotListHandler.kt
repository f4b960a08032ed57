/*
 * Keeps the spot list in the shared view data in step with incoming payloads. handleData picks
 * load or update by the operation type. A load replaces every spot from one JSON array. An update
 * walks a list of nested messages and, by each message's own type, upserts or removes spots
 * through a second table. DELETE is reached only inside a nested message, because a top-level
 * DELETE has no entry in loadHandlers.
 */
package app.viewdata.handler

import app.bridge3.WeatherCache as ViewData
import app.data.Keys
import app.model.Spot
import app.util.JsonParser

class SpotListHandler : BaseDataHandler() {

    private val loadHandlers = mapOf<String, (ViewData, Map<String, Any?>, String, String) -> Unit>(
        Keys.Operation.LOAD.value to { vd, j, t, d -> load(vd, j, t, d) },
        Keys.Operation.CREATE.value to { vd, j, t, d -> update(vd, j, t, d) },
        Keys.Operation.UPDATE.value to { vd, j, t, d -> update(vd, j, t, d) }
    )

    /**
     * Keyed by the DATA_TYPE inside each nested message, not by the type passed to handleData.
     */
    private val spotHandlers = mapOf<String, (ViewData, List<Map<String, Any?>>) -> Unit>(
        Keys.Operation.CREATE.value to { vd, l -> updateSpots(vd, l) },
        Keys.Operation.UPDATE.value to { vd, l -> updateSpots(vd, l) },
        Keys.Operation.DELETE.value to { vd, l -> deleteSpots(vd, l) }
    )

    override fun handleData(
        viewData: ViewData,
        json: Map<String, Any?>,
        dataType: String,
        dataString: String
    ) {
        loadHandlers[dataType]?.invoke(viewData, json, dataType, dataString)
    }

    private fun load(
        viewData: ViewData,
        json: Map<String, Any?>,
        dataType: String,
        dataString: String
    ) {
        // JSON配列操作
        JsonParser.parseJsonArray(dataString)?.let { array ->
            viewData.clearSpots()
            // clearSpots runs only after the array parsed, so an unparseable payload leaves the
            // current spots untouched.
            array.forEach { value ->
                Spot(value).let { page -> viewData.addSpot(page) }
            }
        }
    }

    private fun update(
        viewData: ViewData,
        json: Map<String, Any?>,
        dataType: String,
        dataString: String
    ) {

        // This runs even when no spots are loaded yet. A message missing DATA_TYPE or DATA, or
        // with an unknown type, is skipped, and the next message is still processed.
        JsonParser.parseStringList(dataString)?.let { array ->
            array.forEach { dataString ->
                JsonParser.parseJsonObject(dataString)?.let { json ->
                    val key = json[Keys.DataKey.DATA_TYPE.value] as? String
                    if(key == null)return@forEach

                    val values = json[Keys.DataKey.DATA.value] as? String
                    if(values == null)return@forEach

                    JsonParser.parseJsonArray(values)?.apply {
                        val spotHandler = spotHandlers[key]
                        if(spotHandler == null)return@forEach

                        spotHandler.invoke(viewData, this)
                    }
                }
            }
        }
    }

    fun deleteSpots(viewData: ViewData, spots: List<Map<String, Any?>>){
        spots.forEach { spotData ->
            JsonParser.mapToObject(spotData, Spot::class.java)?.apply {
                // A spot is removed only when groupIdValue, userId and spotId are all present.
                // Otherwise that entry is skipped.
                viewData.removeSpot(groupIdValue ?: return@forEach, userId ?: return@forEach, spotId ?: return@forEach)
            }
        }
    }

    fun updateSpots(
        viewData: ViewData,
        spots: List<Map<String, Any?>>,
    ){
        // CREATE and UPDATE both upsert, and entries that fail conversion are skipped.
        spots.forEach { spotData ->
            JsonParser.mapToObject(spotData, Spot::class.java)?.let { spot ->
                viewData.upsertSpot(spot)  // 状態更新
            }
        }
    }

}
