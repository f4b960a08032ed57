/*
 * Carries a replacement list of radio rows, delivered to screens as a RELOAD navigation property.
 */
package selectlist

import app.screen2.NavAction
import app.screen2.NavProperty

class ListReloadEvent(val mListData: List<RadioItem>): NavProperty() {
    override val action: NavAction
        get() = NavAction.RELOAD
}
