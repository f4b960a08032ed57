/*
 * Stores the DATA string of a message as the view data's emergency mode.
 */
package app.viewdata.handler

import app.data.Keys
import app.bridge3.WeatherCache as ViewData

class DataFieldHandler: ViewDataUpdater() {

    override fun applyData(viewData: ViewData, json: Map<String, Any?>) {
        // The cast throws if DATA is missing or not a String.
        val emergency = json[Keys.DataKey.DATA.value] as String
        viewData.setEmergencyMode(emergencyMode = emergency)
    }
}
