/*
 * Immutable form colors plus pending and failure flags; every default is zero or false, so copy()
 * changes only chosen fields.
 */
package app.form

data class FormState(
    val colorAccent: Int = 0,
    val onDangerColor: Int = 0,
    val focusedFieldBorderColor: Int = 0,
    val fieldBorderColor: Int = 0,
    val onActionColor: Int = 0,
    val textColor: Int = 0,
    val backgroundColor: Int = 0,
    val pending: Boolean = false,
    val hasFailed: Boolean = false,
)
