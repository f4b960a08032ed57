// Stand-in for the help-desk SDK's conversation field types and values (not served).
package messaging.fields.model

/** The kinds of conversation field the help desk defines. */
enum class FieldType(val value: String) {
    TEXT("text"),
    CHECKBOX("checkbox"),
    MULTI_LINE("multiline"),
    DATE("date"),
    REGEXP("regexp"),
    NUMBER("integer"),
    DECIMAL("decimal"),
    DROP_DOWN("tagger"),
    MULTI_SELECT("multiselect"),
    UNSUPPORTED("");

    companion object {
        fun fromString(type: String?): FieldType = values().firstOrNull { it.value == type } ?: UNSUPPORTED
    }
}

/** A conversation field value as it is sent to the help desk. */
sealed class FieldValue {
    abstract val value: String

    data class Text(override val value: String) : FieldValue()
    data class Checkbox(override val value: String) : FieldValue()
    data class MultiLine(override val value: String) : FieldValue()
    data class Date(override val value: String, val prompt: String?) : FieldValue()
    data class RegExp(override val value: String, val prompt: String?) : FieldValue()
    data class Number(override val value: String, val prompt: String?) : FieldValue()
    data class Decimal(override val value: String, val prompt: String?) : FieldValue()
    data class DropDown(override val value: String, val options: List<String>?) : FieldValue()
    data class MultiSelect(override val value: String, val options: List<String>?) : FieldValue()
}
