/*
 * Copies the DATA string into cityId. A missing or non-string value leaves cityId unchanged.
 */
package app.viewdata.handler

import app.bridge3.WeatherCache as ViewData
import app.data.Keys

class StringDataUpdater : ViewDataUpdater() {
    override fun applyData(viewData: ViewData, json: Map<String, Any?>) {
        val data = json[Keys.DataKey.DATA.value] as? String ?: return
        viewData.cityId = data
    }
}
