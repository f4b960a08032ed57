/*
 * Runs one input through an InputValidator built from a ValidationParameter, which combines an
 * input kind with optional free settings. Each case compares the error codes returned, as status
 * numbers, for empty, malformed, over-long and too-short input.
 */
package app.input.validation

import app.data.ErrorCodes.ApiErrorCode
import app.input.validation.ValidationParameter.Entry
import app.input.validation.ValidationParameter.InputKind
import org.junit.Assert.assertEquals
import org.junit.Test

class InputValidatorTest {
    /**
     * free overrides settings per entry, such as MIN for the least password length; the error list
     * is empty when the input passes.
     */
    private fun check(kind: InputKind, input: String, free: Map<Entry, Any> = emptyMap()) =
        InputValidator.create(ValidationParameter.create(kind, free)).validate(input).errorCodes

    @Test
    fun emptyRequiredFieldIsReportedAndOptionalOneIsNot() {
        assertEquals(listOf(ApiErrorCode.INVALID_INPUT_EMPTY_GROUP_NAME.status), check(InputKind.GROUP_NAME, ""))
        assertEquals(emptyList<Int>(), check(InputKind.PASSWORD_NO_RQ, ""))
    }

    @Test
    fun malformedAndOverlongFieldsAreReported() {
        assertEquals(listOf(ApiErrorCode.INVALID_INPUT_FORMAT_EMAIL.status), check(InputKind.MAIL_ADDRESS, "a@b"))
        assertEquals(emptyList<Int>(), check(InputKind.MAIL_ADDRESS, "a.b@example.com"))
        // 21 characters trips the group-name maximum while 20 passes, so 20 is the longest allowed
        // name.
        assertEquals(listOf(ApiErrorCode.INVALID_INPUT_OVER_MAX_GROUP_NAME.status), check(InputKind.GROUP_NAME, "x".repeat(21)))
        assertEquals(emptyList<Int>(), check(InputKind.GROUP_NAME, "x".repeat(20)))
        assertEquals(listOf(ApiErrorCode.INVALID_INPUT_UNDER_MIN_PASSWORD.status), check(InputKind.PASSWORD, "abcdefg", mapOf(Entry.MIN to 8)))
    }
}
