/*
 * Maintains the progress list of a WeatherCache as DisasterSummary models. Load replaces it from a
 * JSON array and sorts, while create and update merge entries through upsertProgress and re-sort.
 * handleData picks the routine by operation name from handlers. A static hasLoaded flag, separate
 * from the location history one, holds back updates until a load has parsed or the list already
 * has models.
 */
package app.viewdata.handler

import app.bridge3.WeatherCache as ViewData
import app.data.Keys
import app.model.DisasterSummary
import app.util.JsonParser

/** Loads, creates and updates the progress models of the view data. */
class LoadCreateUpdateModifier : BaseDataHandler() {
    var handlers: Map<String, (ViewData, Map<String, Any?>, String, String) -> Unit>? =
        mapOf(
            Keys.Operation.LOAD.value to this::load,
            Keys.Operation.CREATE.value to this::update,
            Keys.Operation.UPDATE.value to this::update,
        )

    private fun load(
        vd: ViewData,
        json: Map<String, Any?>,
        dataType: String,
        dataString: String,
    ) {
        // Parsing happens before clearing, so an unparseable load keeps the existing models and
        // leaves hasLoaded unchanged.
        val arr = JsonParser.parseJsonArray(dataString) ?: return
        vd.clearProgressModels()
        hasLoaded = true
        for (item in arr) {
            vd.addProgressModel(DisasterSummary(item))
        }
        vd.sortProgressModels()
    }

    private fun update(
        vd: ViewData,
        json: Map<String, Any?>,
        dataType: String,
        dataString: String,
    ) {
        if (!hasLoaded && vd.getProgressModels().isEmpty()) return
        val messages = JsonParser.parseStringList(dataString) ?: return
        // Each message is a JSON object whose data field is itself a JSON array string, so one
        // message can carry several summaries. Malformed messages are skipped one at a time
        // without stopping the rest.
        for (raw in messages) {
            val obj = JsonParser.parseJsonObject(raw) ?: continue
            // Entries without a data type are skipped.
            obj[Keys.DataKey.DATA_TYPE.value] as? String ?: continue
            val str = obj[Keys.DataKey.DATA.value] as? String ?: continue
            val arr = JsonParser.parseJsonArray(str) ?: continue
            for (item in arr) {
                vd.upsertProgress(DisasterSummary(item))
            }
        }
        vd.sortProgressModels()
    }

    override fun handleData(
        vd: ViewData,
        json: Map<String, Any?>,
        dataType: String,
        dataString: String,
    ) {
        val h = handlers!![dataType] ?: return
        h(vd, json, dataType, dataString)
    }

    companion object {
        // Kept across instances, since each message may be applied by a new handler.
        @Volatile
        private var hasLoaded = false
    }
}
