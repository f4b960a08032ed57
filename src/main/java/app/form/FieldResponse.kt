package app.form

/**
 * One answered field of a form response: the field's title and the answer given to it.
 */
data class FieldResponse(val title: String, val response: String)
