/*
 * Parses and formats dates with one SimpleDateFormat built from the chosen DatePattern in the
 * default locale. Parsing yields epoch milliseconds, while formatUnixTime first passes its
 * argument through TimeAgoFormatter.instance.secondsToMillis and then shares the formatMillis and
 * formatDate path.
 */
package app.util

import android.text.TextUtils
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DateConverter(pattern: DatePattern) {
    /**
     * SimpleDateFormat holds mutable state, so one converter must not be used from several threads
     * at once.
     */
    private val formatter: DateFormat = SimpleDateFormat(pattern.value, Locale.getDefault())

    enum class DatePattern(internal val value: String) {
        YYYYMMDDHHMISS_HYPHENED("yyyy-MM-dd HH:mm:ss"),
        YYYYMMDDHHMISS_SLASH("yyyy/MM/dd HH:mm:ss"),
        YYYYMMDD_SLASH("yyyy/MM/dd"),
        YYYYMDHM_JAPANESE("yyyy年M月d日 H時m分"),
        MDHM_JAPANESE("M月d日 H時m分"),
        MD_JAPANESE("M 月 d 日"),
        YYYYMM("yyyyMM"),
        MD_SLASH("M/d")
    }

    fun parseToUnixTime(dateString: String): Long {
        if (TextUtils.isEmpty(dateString)) {
            return 0
        }

        return try {
            val date = formatter.parse(dateString)
            // Empty input, a parse failure or a date before the epoch all yield 0, so 0 also
            // stands for no valid date.
            date?.time?.let {
                if (it < 0) 0 else it
            } ?: 0
        } catch (e: ParseException) {
            AppLogger.info("convertTimeStringToUnix　parse error : ", e)
            0
        }
    }

    fun formatUnixTime(unixTime: Long): String {
        return formatMillis(TimeAgoFormatter.instance.secondsToMillis(unixTime))
    }

    fun formatMillis(unixTime: Long): String {
        val date = Date(unixTime)
        return formatDate(date)
    }

    fun formatDate(date: Date): String {
        return formatter.format(date)
    }
}
