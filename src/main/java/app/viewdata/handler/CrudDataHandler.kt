/*
 * Routes a parsed update to one of three routines by its data type, each changing the app settings
 * held in the view data. Load replaces the whole set, while create and update parse settings and
 * upsert them one by one. Any type not in the table is ignored.
 */
package app.viewdata.handler

import android.text.TextUtils
import app.bridge3.WeatherCache as ViewData
import app.data.Keys.DataKey
import app.data.Keys.Operation
import app.model.AppSetting
import app.util.JsonParser

/**
 * Handler basic CRUD operations: load, create, update.
 */
internal class CrudDataHandler : BaseDataHandler() {

    /**
     * Keys are operation strings, and each maps to one method reference; the table is built once
     * per instance.
     */
    private val handlersByType: Map<String, HandleDataFunc> = mapOf(
        Operation.LOAD.value to this::modifyDataForLoad,
        Operation.CREATE.value to this::modifyDataForCreate,
        Operation.UPDATE.value to this::modifyDataForUpdate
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

    private fun modifyDataForCreate(
        viewData: ViewData,
        json: Map<String, Any?>,
        dataType: String,
        dataString: String
    ) {
        // Create data is nested: a list of JSON strings, each an object whose data field holds a
        // list of setting maps.
        val dataJsonList = JsonParser.parseStringList(dataString) ?: return
        dataJsonList.forEach { dataJson ->
            val dataMap = JsonParser.parseJsonObject(dataJson) ?: return@forEach
            val dataStr = dataMap[DataKey.DATA.value] as? String ?: return@forEach
            val dataList = JsonParser.parseMapList(dataStr) ?: return@forEach

            dataList.forEach { response ->
                val setting =
                    JsonParser.mapToObject(response, AppSetting::class.java) ?: return@forEach
                // A setting without a type value is skipped rather than stored.
                if (TextUtils.isEmpty(setting.type?.value)) {
                    return@forEach
                }
                viewData.upsertAppSetting(setting)
            }
        }
    }

    private fun modifyDataForLoad(
        viewData: ViewData,
        json: Map<String, Any?>,
        dataType: String,
        dataString: String
    ) {
        // Clearing comes before parsing, so data that fails to parse still leaves the settings
        // empty.
        viewData.clearAppSettings()
        val dataList = JsonParser.parseJsonArray(dataString) ?: return
        dataList.forEach { dataMap ->
            viewData.putAppSetting(AppSetting(dataMap))
        }
    }

    private fun modifyDataForUpdate(
        viewData: ViewData,
        json: Map<String, Any?>,
        dataType: String,
        dataString: String
    ) {
        val dataList = JsonParser.parseMapList(dataString) ?: return

        dataList.forEach { response ->
            val setting = JsonParser.mapToObject(response, AppSetting::class.java)
            // Update data is a flat list of setting maps, unlike the nested form that create
            // expects.
            if (setting == null || TextUtils.isEmpty(setting.type?.value)) {
                return@forEach
            }
            viewData.upsertAppSetting(setting)
        }
    }
}
