package app.jallelio

import app.screen2.NavAction
import app.screen2.NavProperty

/**
 * Route that carries no data and only asks for the home screen.
 */
class ToHomeRoute: NavProperty() {
    override fun getAction(): NavAction {
        return NavAction.TO_HOME
    }
}
