/*
 * Carries the selected region codes to the fragment, and its action is RELOAD.
 */
package app.settings.region

import app.screen2.NavAction
import app.screen2.NavProperty

class RegionsChangedEvent(var settingRegions: List<String>?): NavProperty() {
    override val action get() = NavAction.RELOAD
}
