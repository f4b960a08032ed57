/*
 * Navigation property reporting no action and keeping the default item id.
 */
package app.screen2

class NoActionProperty : NavProperty() {
    override val action: NavAction
        get() = NavAction.NONE
}
