/*
 * Checks TimeAgoFormatter's range tests and unit conversions on nanosecond values, then the labels
 * timeAgo picks for ages given in milliseconds.
 */
package app.util

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import app.config.StringResources
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class TimeAgoFormatterTest {
    /**
     * Converts seconds to nanoseconds, the unit the range checks and conversions take.
     */
    private fun sec(s: Long) = TimeUnit.SECONDS.toNanos(s)

    @Test
    fun rangesIncludeTheirLowerBoundAndCountBothSigns() {
        val f = TimeAgoFormatter
        assertTrue(f.isUnderMinute(sec(59)))
        assertFalse(f.isUnderMinute(sec(60)))
        // 60 seconds falls in the minute-to-hour range and not under a minute, so each range
        // includes its lower bound.
        assertTrue(f.isMinuteToHour(sec(60)))
        // A negative age of 30 seconds still counts as under a minute.
        assertTrue(f.isUnderMinute(-sec(30)))
        assertTrue(f.isHourToDay(sec(86399)))
        assertFalse(f.isHourToDay(sec(86400)))
        // Conversions truncate: 3599 seconds gives 59 minutes, and 45,500 ms gives 45 seconds.
        assertEquals(59L, f.nanosToMinutes(sec(3599)))
        assertEquals(45L, f.nanosToSeconds(f.millisToNanos(45_500)))
    }

    @Test
    fun secondsAndMinutesGetTheirOwnLabels() {
        val context = RuntimeEnvironment.getApplication()
        assertEquals(context.getString(StringResources.label_seconds_ago, 45L), TimeAgoFormatter.timeAgo(context, 45_000))
        // 30 × 60,000 ms is 1,800,000 ms, which gets the minutes label with 30.
        assertEquals(context.getString(StringResources.label_minutes_ago, 30L), TimeAgoFormatter.timeAgo(context, 30 * 60_000))
    }
}
