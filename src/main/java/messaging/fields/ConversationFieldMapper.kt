/*
 * Converts a conversation field from the REST model into a typed FieldValue, picking the variant
 * from its type string. Every variant gets the value as text. Date, regexp, number and decimal
 * variants also carry the prompt, and drop-down and multi-select variants carry the options. Any
 * type without a branch here is logged as a warning and gives null.
 */
package messaging.fields

import zendesk.logger.Logger
import messaging.fields.model.FieldType
import messaging.fields.model.FieldValue
import zendesk.messaging.android.internal.rest.model.ConversationFieldDto

/**
 * Maps the field to its [FieldValue], or returns null when its type is not supported.
 */
fun ConversationFieldDto.toFieldValue(): FieldValue? {
    return when (FieldType.fromString(type)) {
        FieldType.TEXT -> FieldValue.Text(value.toString())
        FieldType.CHECKBOX -> FieldValue.Checkbox(value.toString())
        FieldType.MULTI_LINE -> FieldValue.MultiLine(value.toString())
        FieldType.DATE -> FieldValue.Date(value.toString(), prompt)
        FieldType.REGEXP -> FieldValue.RegExp(value.toString(), prompt)
        FieldType.NUMBER -> FieldValue.Number(value.toString(), prompt)
        FieldType.DECIMAL -> FieldValue.Decimal(value.toString(), prompt)
        FieldType.DROP_DOWN -> FieldValue.DropDown(value.toString(), options)
        FieldType.MULTI_SELECT -> FieldValue.MultiSelect(value.toString(), options)
        else -> {
            Logger.warn(FieldType::class.simpleName, "$type is currently not supported")
            null
        }
    }
}
