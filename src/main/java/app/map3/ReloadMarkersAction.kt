/*
 * A navigation property that carries markers to reload and always reports the RELOAD action. The
 * factory reads the list under the reload key, falls back to an empty list, and starts reloadId at
 * 0.
 */
package app.map3

import app.screen2.NavAction
import app.screen2.NavProperty

class ReloadMarkersAction(
    var reloadId: Int,
    var markerProperties: List<MarkerProperties>
) : NavProperty() {
    companion object ReloadMarkersFactory {
        fun fromMap(param: Map<String, Any?>): ReloadMarkersAction {
            val properties = param[MapItemKeys.reloadMarkerPropertiesKey] as? List<MarkerProperties>
            return ReloadMarkersAction(0, properties ?: emptyList())
        }
    }

    override val action: NavAction get() = NavAction.RELOAD

}
