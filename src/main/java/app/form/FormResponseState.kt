/*
 * Immutable colors plus field responses, defaulting to zero and an empty list.
 */
package app.form

data class FormResponseState(
    val textColor: Int = 0,
    val backgroundColor: Int = 0,
    val borderColor: Int = 0,
    val fieldResponses: List<FieldResponse> = emptyList(),
)
