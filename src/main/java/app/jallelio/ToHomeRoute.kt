/*
 * Navigation property whose action is always NavAction.TO_HOME.
 */
package app.jallelio

import app.screen2.NavAction
import app.screen2.NavProperty

class ToHomeRoute: NavProperty() {
    override val action: NavAction
        get() = NavAction.TO_HOME
}
