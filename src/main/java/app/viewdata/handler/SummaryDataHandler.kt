/*
 * Reads the data string as a key-value object and stores its value as the view data's session key.
 */
package app.viewdata.handler

import app.bridge3.WeatherCache as ViewData
import app.data.Keys.DataKey
import app.model.KeyValue
import app.util.JsonParser

internal class SummaryDataHandler : ViewDataUpdater() {

    override fun applyData(viewData: ViewData, json: Map<String, Any?>) {
        val dataString = json[DataKey.DATA.value] as? String ?: return
        val keyValue = JsonParser.parseAs(dataString, KeyValue::class.java) ?: return

        // A null value is stored as an empty string.
        val sessionKey = keyValue.value ?: ""
        viewData.sessionKey = sessionKey
    }
}
