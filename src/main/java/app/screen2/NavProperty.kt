package app.screen2

/**
 * Base for navigation properties; subclasses report a fixed action.
 */
abstract class NavProperty {
    abstract val action: NavAction

    /** The view the property belongs to, or 0 when it names none. */
    open val itemId: Int
        get() = 0
}
