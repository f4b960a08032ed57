/*
 * Applies push history payloads to the cached view data, choosing a routine by the operation name
 * that arrives as dataType. Load replaces the whole list. Create and update pass each valid entry
 * to upsertPushHistory and then sort. Clear empties the list.
 */
package app.viewdata.handler

import android.text.TextUtils
import app.bridge3.WeatherCache
import app.data.Keys
import app.model.PushHistory
import app.util.JsonParser

/**
 * Handler to apply push histories to view data.
 */
class HistoryHandler() : BaseDataHandler() {

    override fun handleData(
        viewData: WeatherCache,
        json: Map<String, Any?>,
        dataType: String,
        dataString: String
    ) {
        // Operations not found in handlersByDataType are ignored and leave the view data
        // unchanged.
        val handler = handlersByDataType[dataType] ?: return
        handler.invoke(viewData, json, dataType, dataString)
    }

    /**
     * Keyed by the string values of Keys.Operation, so dataType must match one of these four
     * values exactly. Any other operation string has no entry.
     */
    @JvmField
    val handlersByDataType =
        mapOf<String, DataHandlerClosure>(
            Keys.Operation.LOAD.value to { viewData: WeatherCache, json: Map<String, Any?>, dataType: String, dataString: String ->
                modifyDataForLoad(
                    viewData,
                    json,
                    dataType,
                    dataString
                )
            },
            Keys.Operation.CREATE.value to { viewData: WeatherCache, json: Map<String, Any?>, dataType: String, dataString: String ->
                modifyDataForCreate(
                    viewData,
                    json,
                    dataType,
                    dataString
                )
            },
            Keys.Operation.UPDATE.value to { viewData: WeatherCache, json: Map<String, Any?>, dataType: String, dataString: String ->
                modifyDataForUpdate(
                    viewData,
                    json,
                    dataType,
                    dataString
                )
            },
            Keys.Operation.CLEAR.value to { viewData: WeatherCache, json: Map<String, Any?>, dataType: String, dataString: String ->
                modifyDataForClear(viewData, json, dataType, dataString)
            }
        )

    /**
     * Expects a list of JSON strings. Each is an object whose DATA field holds another JSON string
     * containing an array of history maps, and this double encoding is unwrapped in two parse
     * steps.
     */
    private fun modifyDataForCreate(
        viewData: WeatherCache,
        json: Map<String, Any?>,
        dataType: String?,
        dataString: String?
    ) {
        val data = JsonParser.parseStringList(dataString)
        if (data == null) {
            return
        }

        for (row in data) {
            val rowJson = JsonParser.parseJsonObject(row)
            if (rowJson == null) {
                continue
            }
            // Rows whose DATA value is missing or not a string are skipped, and the rest of the
            // batch still runs.
            val rowDataString = rowJson[Keys.DataKey.DATA.value] as? String ?: continue

            val items = JsonParser.parseMapList(rowDataString)
            if (items == null) {
                continue
            }
            for (item in items) {
                val obj = JsonParser.mapToObject(item, PushHistory::class.java)
                // Entries with a null or empty pushHistoryId are dropped before reaching
                // upsertPushHistory.
                if (obj == null || TextUtils.isEmpty(obj.pushHistoryId)) {
                    continue
                }
                viewData.upsertPushHistory(obj)
            }
        }
        // Sorting runs once after the whole batch, even when every row was skipped, but not when
        // the outer list failed to parse.
        viewData.sortPushHistories()
    }

    private fun modifyDataForLoad(
        viewData: WeatherCache,
        json: Map<String, Any?>,
        dataType: String?,
        dataString: String?
    ) {
        // Cleared before parsing, so unreadable input leaves the list empty rather than stale.
        viewData.clearPushHistories()

        val data = JsonParser.parseJsonArray(dataString) ?: return

        for (row in data) {
            // Rows are built directly from the parsed array and appended in received order, with
            // no id check and no sort.
            val obj = PushHistory(row)
            viewData.addPushHistory(obj)
        }
    }
    private fun modifyDataForUpdate(
        viewData: WeatherCache,
        json: Map<String, Any?>,
        dataType: String?,
        dataString: String?
    ) {
        // Handles items the same way as create, but the payload is a flat array of history maps
        // with no row wrapper.
        val items = JsonParser.parseMapList(dataString) ?: return
        for (item in items) {
            val obj = JsonParser.mapToObject(item, PushHistory::class.java) ?: continue
            if (TextUtils.isEmpty(obj.pushHistoryId)) {
                continue
            }
            viewData.upsertPushHistory(obj)
        }
        viewData.sortPushHistories()
    }

    fun modifyDataForClear(
        viewData: WeatherCache,
        json: Map<String, Any?>,
        dataType: String?,
        dataString: String?
    ) {
        viewData.clearPushHistories()
    }
}
