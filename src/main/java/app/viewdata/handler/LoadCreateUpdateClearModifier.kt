/*
 * Keeps the location history list of a WeatherCache in step with incoming messages. Load replaces
 * the list from a JSON array, create and update append parsed entries and re-sort, and clear
 * empties it. handleData dispatches by operation name through handlers. The static hasLoaded flag
 * links load to update, so updates are dropped until a load has parsed or the list already holds
 * entries.
 */
package app.viewdata.handler

import app.bridge3.WeatherCache as ViewData
import app.data.Keys
import app.model.LocationHistory
import app.util.JsonParser

/** Loads, creates, updates and clears the location histories of the view data. */
class LoadCreateUpdateClearModifier : BaseDataHandler() {
    var handlers: Map<String, (ViewData, Map<String, Any?>, String, String) -> Unit>? =
        mapOf(
            Keys.Operation.LOAD.value to this::load,
            Keys.Operation.CREATE.value to this::update,
            Keys.Operation.UPDATE.value to this::update,
            Keys.Operation.CLEAR.value to this::clear,
        )

    private fun load(
        vd: ViewData,
        json: Map<String, Any?>,
        dataType: String,
        dataString: String,
    ) {
        vd.clearLocationHistories()
        val arr = JsonParser.parseJsonArray(dataString) ?: return
        // The flag is set only after the array parses, so a failed load clears the list but still
        // leaves later updates gated.
        hasLoaded = true
        for (item in arr) {
            vd.addLocationHistory(LocationHistory(item))
        }
    }

    private fun update(
        vd: ViewData,
        json: Map<String, Any?>,
        dataType: String,
        dataString: String,
    ) {
        if (!hasLoaded && vd.getLocationHistories().isEmpty()) return
        val entries = JsonParser.parseStringList(dataString) ?: return
        if (entries.isEmpty()) return
        // Each entry of the string list is itself a JSON object whose data field holds one
        // LocationHistory. An entry that fails any step is skipped, and added entries are not
        // deduplicated.
        for (raw in entries) {
            val obj = JsonParser.parseMap(raw) ?: continue
            val dataString = obj[Keys.DataKey.DATA.value] as? String ?: continue
            val lh = JsonParser.parseAs(dataString, LocationHistory::class.java) ?: continue
            vd.addLocationHistory(lh)
        }
        vd.sortLocationHistories()
    }

    fun clear(
        vd: ViewData,
        json: Map<String, Any?>,
        dataType: String,
        dataString: String,
    ) {
        vd.clearLocationHistories()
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
