package app.viewdata.handler

import app.bridge3.WeatherCache as ViewData
import app.data.Keys
import app.model.KeyValue
import app.util.JsonParser

/** Applies the value of a parsed key/value pair to the view data's URL. */
class TitleDataApplier : ViewDataUpdater() {
    override fun applyData(
        vd: ViewData,
        json: Map<String, Any?>,
    ) {
        // A missing or non-string data entry leaves the URL unchanged.
        val s = json[Keys.DataKey.DATA.value] as? String ?: return
        val kv = JsonParser.parseAs(s, KeyValue::class.java) ?: return
        // A parsed pair with a null value sets the URL to an empty string.
        vd.dataUrl = kv.value ?: ""
    }
}
