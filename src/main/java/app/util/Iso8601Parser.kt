/*
 * Converts ISO 8601 UTC timestamps to epoch milliseconds using formats built by createFormat.
 * Callers build a format from an Iso8601Pattern, then pass it with each string to parseUnixTime,
 * or to parseUnixTimeTruncated when the fraction must first be brought to three digits. Empty,
 * unparsable and pre-epoch input all yield 0.
 */
package app.util

import android.text.TextUtils
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

object Iso8601Parser {

    /**
     * ISO 8601形式の文字列をUNIX時間に変換
     * @param format     フォーマット
     * @param dateString 文字列
     * @return UNIX時間
     */
    fun parseUnixTime(
        format: DateFormat,
        dateString: String
    ): Long {

        // 0 doubles as the failure value, so a result of 0 cannot be told apart from the epoch
        // itself.
        if (TextUtils.isEmpty(dateString)) {
            return 0L
        }

        try {
            return format.parse(dateString)?.time?.let {
                if (0 <= it) it else 0
            } ?: 0L
        } catch (e: ParseException) {
            AppLogger.info("convertISO8601DateToUnixTime　parse error : ", e)
        }

        return 0L
    }

    /**
     * ISO 8601形式の文字列をUNIX時間に変換
     * @param format     フォーマット
     * @param dateString 文字列
     * @return UNIX時間
     */
    fun parseUnixTimeTruncated(
        format: DateFormat,
        dateString: String
    ): Long {

        if (TextUtils.isEmpty(dateString)) {
            return 0L
        }

        // The pattern's S field reads the whole fraction as a millisecond count, so '.5Z' would
        // give 5 ms and '.123456Z' 123456 ms; after normalising they give 500 and 123.
        val currentText = truncateFraction(dateString)

        try {
            return format.parse(currentText)?.time?.let {
                if (0 <= it) it else 0
            } ?: 0L
        } catch (e: ParseException) {
            AppLogger.info("convertISO8601DateToUnixTime　parse error : ", e)
        }

        return 0L
    }


    /**
     * ミリ秒の切り捨て
     */
    private fun truncateFraction(originalDate: String): String {

        val startPosition = originalDate.indexOf(".")
        if (startPosition <= 0) {
            return originalDate
        }

        // A string with a '.' but no 'Z', such as one with a numeric offset, is returned
        // unchanged.
        val endPosition = originalDate.indexOf("Z")
        if (endPosition <= 0) {
            return originalDate
        }

        val target = originalDate.substring(startPosition + 1, endPosition)
        // Three or fewer fraction digits are right-padded with zeros so they read as milliseconds.
        if (target.length <= 3) {
            return originalDate.substring(0, startPosition + 1) + target.padEnd(3, '0') + originalDate.substring(endPosition)
        }

        val truncated = target.substring(0, 3)

        // 3桁以外小数点以下切り捨て
        return originalDate.replace(target, truncated, false)
    }

    fun createFormat(pattern: Iso8601Pattern): DateFormat {
        return SimpleDateFormat(pattern.value, Locale.US).apply {
            // The 'Z' in each pattern is a quoted literal, so the zone comes only from this UTC
            // setting; each call builds a new SimpleDateFormat, which holds parse state and should
            // not be shared between threads.
            timeZone = TimeZone.getTimeZone("UTC")
        }
    }

    enum class Iso8601Pattern(val value: String) {
        SECOND("yyyy-MM-dd'T'HH:mm:ss'Z'"),

        NANO("yyyy-MM-dd'T'HH:mm:ss.S'Z'")
    }
}
