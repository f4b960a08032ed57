/*
 * Reads the DATA string as a KeyValue and stores its value as appId, or an empty string when the
 * value is null.
 */
package app.viewdata.handler

import app.bridge3.WeatherCache as ViewData
import app.data.Keys
import app.model.KeyValue
import app.util.JsonParser

class DescriptionUpdater : ViewDataUpdater() {
    override fun applyData(viewData: ViewData, json: Map<String, Any?>) {
        val data = json[Keys.DataKey.DATA.value] as? String ?: return
        val keyValue = JsonParser.parseAs(data, KeyValue::class.java) ?: return
        viewData.appId = keyValue.value ?: ""
    }
}
