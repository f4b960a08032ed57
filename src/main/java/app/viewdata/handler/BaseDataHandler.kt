/*
 * Checks that an incoming map carries a data type and a data string, then passes both, with the
 * target view data, to a subclass's handleData.
 */
package app.viewdata.handler

import android.text.TextUtils
import app.bridge3.WeatherCache as ViewData
import app.data.Keys.DataKey

abstract class BaseDataHandler : ViewDataUpdater() {

    override fun applyData(viewData: ViewData, json: Map<String, Any?>) {
        val dataType = json[DataKey.DATA_TYPE.value] as String
        // An empty type or data string ends processing silently, so subclasses never receive
        // either value empty.
        if (TextUtils.isEmpty(dataType)) {
            return
        }

        val dataString = json[DataKey.DATA.value] as String
        if (TextUtils.isEmpty(dataString)) {
            return
        }

        handleData(viewData, json, dataType, dataString)
    }

    abstract fun handleData(viewData: ViewData, json: Map<String, Any?>, dataType: String, dataString: String)
}
