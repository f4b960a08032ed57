/*
 * Converts between nanosecond, millisecond, second, hour, day and 30-day month counts, and renders
 * an elapsed time as a localised string of the form N units ago. timeAgo turns milliseconds into
 * nanoseconds and hands them to formatNanosAgo. formatNanosAgo uses the isUnderMinute,
 * isMinuteToHour and isHourToDay range tests to pick seconds, minutes, hours or days, then divides
 * with the matching nanosTo helper. Days is the largest unit.
 */
package app.util

import android.content.Context
import app.config.StringResources
import java.util.Arrays
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * 現在時刻からどのくらいの昔かを返す。
 *
 * 'x days ago'のように返すが、算出単位は日以下。
 */
object TimeAgoFormatter {

    /** The formatter itself, for callers that reach it as TimeAgoFormatter.instance. */
    val instance: TimeAgoFormatter
        get() = this

    /**
     * Unit sizes come from TimeUnit; for example, dayNanos is 86,400,000,000,000.
     */
    private val minuteNanos = TimeUnit.MINUTES.toNanos(1)
    private val secondNanos = TimeUnit.SECONDS.toNanos(1)
    private val hourNanos = TimeUnit.HOURS.toNanos(1)
    private val dayNanos = TimeUnit.DAYS.toNanos(1)

    private val millisNanos = TimeUnit.MILLISECONDS.toNanos(1)
    private val minuteMillis = TimeUnit.MINUTES.toMillis(1)
    private val hourMillis = TimeUnit.HOURS.toMillis(1)
    private val secondMillis = TimeUnit.SECONDS.toMillis(1)
    private val dayMillis = TimeUnit.DAYS.toMillis(1)

    private val daySeconds = TimeUnit.DAYS.toSeconds(1)
    private val hourSeconds = TimeUnit.HOURS.toSeconds(1)
    private val minuteSeconds = TimeUnit.MINUTES.toSeconds(1)

    /**
     * Months are a fixed 30 days, so monthsToSeconds(2) is 2 × 30 × 86,400 = 5,184,000.
     */
    private const val daysPerMonth = 30

    fun nanosToDays(nanoSecond: Long): Long {
        // Integer division truncates toward zero, so 47 hours in nanoseconds gives 1 day.
        return nanoSecond / dayNanos
    }

    fun nanosToHours(nanoSecond: Long): Long {
        return nanoSecond / hourNanos
    }

    fun nanosToMinutes(nanoSecond: Long): Long {
        return nanoSecond / minuteNanos
    }

    fun nanosToSeconds(nanoSecond: Long): Long {
        return nanoSecond / secondNanos
    }

    fun hoursToMillis(hour: Long): Long {
        return hour * hourMillis
    }

    fun secondsToNanos(second: Long): Long {
        return second * secondNanos
    }

    fun hoursToSeconds(hour: Long): Long {
        return hour * hourSeconds
    }

    fun minutesToSeconds(minute: Long): Long {
        return minute * minuteSeconds
    }

    fun nanosToMillis(nanoSecond: Long): Long {
        return nanoSecond / millisNanos
    }

    fun millisToNanos(milliSecond: Long): Long {
        // Multiplying can overflow Long: Long.MAX_VALUE nanoseconds is about 292 years, so larger
        // millisecond inputs wrap.
        return milliSecond * millisNanos
    }

    fun secondsToMillis(second: Long): Long {
        return second * secondMillis
    }

    fun millisToSeconds(milliSecond: Long): Long {
        return milliSecond / secondMillis
    }

    fun daysToMillis(day: Long): Long {
        return day * dayMillis
    }

    fun monthsToSeconds(month: Long): Long {
        return month * daysPerMonth * daySeconds
    }

    fun isUnderMinute(time: Long): Boolean {
        // 0 counts as under a minute because the lower bound is inclusive.
        return isInRange(time, 0, minuteNanos)
    }

    fun isMinuteToHour(time: Long): Boolean {
        return isInRange(time, minuteNanos, hourNanos)
    }

    fun isHourToDay(time: Long): Boolean {
        return isInRange(time, hourNanos, dayNanos)
    }

    fun isInRange(time: Long, min: Long, max: Long): Boolean {
        // The absolute value lets a negative difference, that is a time in the future, fall into
        // the band of its magnitude; the range is half-open, so exactly one hour is not
        // minute-to-hour.
        val target = Math.abs(time)
        return (min <= target) && (target < max)
    }

    /**
     * @param milliSecond : difference between now and target.
     * @return xxx ago.
     */
    fun timeAgo(context: Context, milliSecond: Long): String {
        // For example, 90,000 ms becomes 90,000,000,000 ns, which falls in the minute band, so
        // label_minutes_ago is formatted with 1.
        return formatNanosAgo(context, millisToNanos(milliSecond))
    }

    fun formatNanosAgo(context: Context, nanoSecond: Long): String {
        // Branches are tested in ascending order and the else takes everything from one day up, so
        // 400 days is shown as 400 days, not in months or years.
        return when {

            isUnderMinute(nanoSecond) -> {
                String.format(
                    Locale.getDefault(),
                    context.getString(StringResources.label_seconds_ago),
                    nanosToSeconds(nanoSecond)
                )
            }

            // The count is the only format argument and keeps the input's sign, so -90 seconds
            // formats label_minutes_ago with -1.
            isMinuteToHour(nanoSecond) -> {
                String.format(
                    Locale.getDefault(),
                    context.getString(StringResources.label_minutes_ago),
                    nanosToMinutes(nanoSecond)
                )
            }

            isHourToDay(nanoSecond) -> {
                String.format(
                    Locale.getDefault(),
                    context.getString(StringResources.label_hours_ago),
                    nanosToHours(nanoSecond)
                )
            }

            else -> {
                String.format(
                    Locale.getDefault(),
                    context.getString(StringResources.label_days_ago),
                    nanosToDays(nanoSecond)
                )
            }
        }
    }
}
