/*
 * Actions a navigation property reports through its action value.
 */
package app.screen2

enum class NavAction {
    NONE, RELOAD, SET_PRESENT_PARAMETER, NEW,
    TO_HOME, TO_WEATHER, TO_MY_PAGE
}
