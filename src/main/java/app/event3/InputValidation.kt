/*
 * Two input steps, VALIDATE and TRIM, with ids like "InputValidation.TRIM".
 */
package app.event3

enum class InputValidation {
    VALIDATE,
    TRIM
    ;
    val id get() = InputValidation::class.simpleName + "." + this.name

}
