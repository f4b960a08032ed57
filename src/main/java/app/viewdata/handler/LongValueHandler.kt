/*
 * Stores a numeric string from the payload into the view data's lastUpdate field for load and
 * update operations.
 */
package app.viewdata.handler

import app.bridge3.WeatherCache
import app.data.Keys

/**
 * 渡されたデータをViewDataのデータ領域に反映するクラス
 */
class LongValueHandler() : BaseDataHandler() {

    override fun handleData(
        viewData: WeatherCache,
        json: Map<String, Any?>,
        dataType: String,
        dataString: String
    ) {
        val handler = handlersByDataType[dataType] ?: return
        handler.invoke(viewData, json, dataType, dataString)
    }

    /**
     * LOAD and UPDATE both route to the same routine, so an update simply overwrites the value.
     * Other operations are ignored.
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
            Keys.Operation.UPDATE.value to { viewData: WeatherCache, json: Map<String, Any?>, dataType: String, dataString: String ->
                modifyDataForLoad(
                    viewData,
                    json,
                    dataType,
                    dataString
                )
            }
        )

    private fun modifyDataForLoad(
        viewData: WeatherCache,
        json: Map<String, Any?>,
        dataType: String,
        dataString: String
    ) {
        // toLong accepts only a plain integer. "42" sets 42, while "", "12.5" or " 42" throw
        // NumberFormatException and leave the previous lastUpdate in place.
        try {
            viewData.lastUpdate = dataString.toLong()
        } catch (ex: Exception) {
            // a value that is not a number is ignored
        }
    }
}
