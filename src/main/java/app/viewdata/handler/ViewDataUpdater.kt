/*
 * Base type for updaters that write one message into the shared view data.
 */
package app.viewdata.handler

import app.bridge3.WeatherCache as ViewData

abstract class ViewDataUpdater {
    abstract fun applyData(viewData: ViewData,json: Map<String, Any?>)
}
