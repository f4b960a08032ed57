package app.screen2

/**
 * Base for navigation properties; subclasses report a fixed action.
 */
abstract class NavProperty {
    abstract val action: NavAction
}
