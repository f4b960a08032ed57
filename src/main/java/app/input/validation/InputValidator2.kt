/*
 * Collects error status codes for failed input checks. init fills statusByRule with a status for
 * each pair of check kind and input kind. Callers report a failed check with recordStatus, which
 * appends the matching status to errorCodes, and then read hasErrors and lastErrorCode. A pair
 * with no rule is ignored, so a check kind that has no entry for an input adds nothing.
 */
package app.input.validation

import app.data.ErrorCodes.ApiErrorCode.*
import app.input.validation.ValidationParameter.Entry
import app.input.validation.ValidationParameter.InputKind

class InputValidator2 {
    /**
     * Holds statuses in the order recordStatus added them, duplicates included; it is a public
     * var, so callers can replace or clear it.
     */
    var errorCodes: MutableList<Int> = ArrayList()
    /**
     * Keys are two-element lists of Entry and InputKind; list equality compares elements, so the
     * fresh list built in recordStatus finds the matching key.
     */
    var statusByRule:Map<List<Any>,Int>? = null

    /**
     * last() throws NoSuchElementException when errorCodes is empty, so check hasErrors first.
     */
    val lastErrorCode: Int
        get() = errorCodes.last()

    fun hasErrors(): Boolean {
        return errorCodes.size > 0
    }

    init {
        // These local aliases only shorten the table below.
        val IS_REQUIRE = Entry.IS_REQUIRE
        val MAX = Entry.MAX
        val MIN = Entry.MIN
        val FORMAT = Entry.FORMAT

        val CHAT_MESSAGE = InputKind.CHAT_MESSAGE
        val GROUP_NAME = InputKind.GROUP_NAME
        val INVITE_CODE = InputKind.INVITE_CODE
        val MAIL_ADDRESS = InputKind.MAIL_ADDRESS
        val MEMBER_NAME = InputKind.MEMBER_NAME
        val MEMBER_PASSWORD = InputKind.PASSWORD
        // PASSWORD_NO_RQ has no IS_REQUIRE rule, so reporting an empty value for it records
        // nothing; its MAX, MIN and FORMAT statuses are the same as PASSWORD's.
        val MEMBER_PASSWORD_NO_RQ = InputKind.PASSWORD_NO_RQ
        val PHONE_NUMBER = InputKind.PHONE_NUMBER
        val SETTING_CODE = InputKind.SETTING_CODE
        val SPOT_NAME = InputKind.SPOT_NAME

        // チェック種別と入力項目の組み合わせごとのエラーステータス
        statusByRule = mapOf<List<Any>, Int>(
                listOf(IS_REQUIRE, CHAT_MESSAGE) to INVALID_INPUT_EMPTY_CHAT.status,
                listOf(MAX, CHAT_MESSAGE) to INVALID_INPUT_OVER_MAX_CHAT.status,

                listOf(IS_REQUIRE, GROUP_NAME) to INVALID_INPUT_EMPTY_GROUP_NAME.status,
                listOf(MAX, GROUP_NAME) to INVALID_INPUT_OVER_MAX_GROUP_NAME.status,

                listOf(IS_REQUIRE, INVITE_CODE) to INVALID_INPUT_EMPTY_INVITE_CODE.status,
                listOf(FORMAT, INVITE_CODE) to INVALID_INPUT_FORMAT_INVITE_CODE.status,

                listOf(IS_REQUIRE, MAIL_ADDRESS) to INVALID_INPUT_EMPTY_EMAIL.status,
                listOf(FORMAT, MAIL_ADDRESS) to INVALID_INPUT_FORMAT_EMAIL.status,

                listOf(IS_REQUIRE, MEMBER_NAME) to INVALID_INPUT_EMPTY_MEMBER_NAME.status,
                listOf(MAX, MEMBER_NAME) to INVALID_INPUT_OVER_MAX_MEMBER_NAME.status,

                listOf(IS_REQUIRE, MEMBER_PASSWORD) to INVALID_INPUT_EMPTY_PASSWORD.status,
                listOf(MAX, MEMBER_PASSWORD) to INVALID_INPUT_OVER_MAX_PASSWORD.status,
                listOf(MIN, MEMBER_PASSWORD) to INVALID_INPUT_UNDER_MIN_PASSWORD.status,
                listOf(FORMAT, MEMBER_PASSWORD) to INVALID_INPUT_FORMAT_PASSWORD.status,

                listOf(MAX, MEMBER_PASSWORD_NO_RQ) to INVALID_INPUT_OVER_MAX_PASSWORD.status,
                listOf(MIN, MEMBER_PASSWORD_NO_RQ) to INVALID_INPUT_UNDER_MIN_PASSWORD.status,
                listOf(FORMAT, MEMBER_PASSWORD_NO_RQ) to INVALID_INPUT_FORMAT_PASSWORD.status,

                listOf(IS_REQUIRE, PHONE_NUMBER) to INVALID_INPUT_EMPTY_TELEPHONE.status,
                listOf(FORMAT, PHONE_NUMBER) to INVALID_INPUT_FORMAT_TELEPHONE.status,

                listOf(IS_REQUIRE, SETTING_CODE) to INVALID_INPUT_EMPTY_SETTING_CODE.status,
                listOf(FORMAT, SETTING_CODE) to INVALID_INPUT_FORMAT_SETTING_CODE.status,

                listOf(IS_REQUIRE, SPOT_NAME) to INVALID_INPUT_EMPTY_SPOT_NAME.status,
                listOf(MAX, SPOT_NAME) to INVALID_INPUT_OVER_MAX_SPOT_NAME.status
        )
    }

    /**
     * For example, recordStatus(MIN, PASSWORD) appends INVALID_INPUT_UNDER_MIN_PASSWORD.status,
     * while recordStatus(MIN, GROUP_NAME) finds no key and returns without adding anything.
     */
    fun recordStatus(entry: Entry, type: InputKind) {
        val key = listOf(entry, type)
        val statusByRule = statusByRule ?: return // ルールが未設定の場合は何もしない

        val status: Int = statusByRule.get(key) ?: return
        errorCodes.add(status)
    }

}
