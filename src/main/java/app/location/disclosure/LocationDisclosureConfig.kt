/*
 * Holds the disclosure steps and `workerName`, the tag the controller sends with its requests and
 * expects on replies.
 */
package app.location.disclosure

import app.data.Keys
import app.event3.ScreenId

object LocationDisclosureConfig {
    /**
     * The controller dispatches only from `FIND_DISCLOSURE_USE_LOCATION` onward.
     */
    enum class DisclosureStep {
        NONE,
        INITIALIZED,
        FIND_DISCLOSURE_USE_LOCATION,
        ON_FOUND_DISCLOSURE_USE_LOCATION,
        SHOW_DIALOG_DISCLOSURE_USE_LOCATION,
        ON_TAPPED_DIALOG_DISCLOSURE_USE_LOCATION,
        UPDATE_DISCLOSURE_USE_LOCATION,
        ON_UPDATE_DISCLOSURE_USE_LOCATION,
        NOTIFY_RESULT
    }

    val workerName = ScreenId.DISCLOSURE_USE_LOCATION_WORKER.name

    val resultCodes: Map<Int, Int> = emptyMap()
}
