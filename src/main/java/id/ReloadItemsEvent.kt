/*
 * Carries a new item list to the fragment's onProperty under the RELOAD action.
 */
package id

import app.screen2.NavAction
import app.screen2.NavProperty

class ReloadItemsEvent(val items: List<MelteVioLevelItem>) : NavProperty() {
    override val action: NavAction
        get() = NavAction.RELOAD
}
