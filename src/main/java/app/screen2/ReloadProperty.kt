/*
 * Navigation property requesting a reload and keeping the default item id.
 */
package app.screen2

class ReloadProperty : NavProperty() {
    override val action: NavAction
        get() = NavAction.RELOAD
}
