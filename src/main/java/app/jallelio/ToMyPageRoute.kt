/*
 * Navigation property whose action is always NavAction.TO_MY_PAGE.
 */
package app.jallelio

import app.screen2.NavAction
import app.screen2.NavProperty

class ToMyPageRoute: NavProperty() {
    override val action: NavAction
        get() = NavAction.TO_MY_PAGE
}
