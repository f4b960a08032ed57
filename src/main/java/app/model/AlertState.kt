/*
 * Holds the alert bookkeeping for one disaster: four boolean flags kept under string keys in one
 * private map, plus two expiry checks. Each setter writes one flag and the matching is-method
 * reads it back through getBoolean, so a flag reflects only what was set on this instance. The
 * earthquake check combines a caller-supplied elapsed time with the disaster-status flag. The
 * practice check compares the disaster's origin time against an hour limit read from resources.
 */
package app.model

import android.content.Context
import app.util.DeviceInfoHelper.getBoolean
import app.util.TimeAgoFormatter.hoursToMillis
import app.util.TimeAgoFormatter.secondsToMillis
import jp.pririvel.consumer.android.service.IntegerResources
import java.util.concurrent.TimeUnit

/**
 * 指定の disaster に対するアラートに必要なもろもろの状態を保持する。
 */
class AlertState(val disaster: Disaster) {
    /**
     * Backing store for all four flags; each setter and its getter share one companion key, and
     * nothing else in the class writes here.
     */
    private val flags: MutableMap<String, Any?> = androidx.collection.ArrayMap()

    fun isAlreadyAlerted(): Boolean {
        return getBoolean(flags, IS_ALREDY_ALERTED_DISASTER)
    }

    fun isPracticeEarthquakeExpired(context: Context): Boolean {
        // Disasters that are not practice ones are never reported as expired by this check,
        // however old they are.
        if (!disaster.isPractice()) {
            return false
        }

        val alertIntervalNanos = secondsToMillis(disaster.originTimeSec)
        val timeoutNanos = hoursToMillis(context.resources.getInteger(IntegerResources.practice_earthquake_duration).toLong())
        // Strict comparison against wall-clock milliseconds, so an age exactly equal to the
        // configured hours still counts as live.
        return System.currentTimeMillis() - alertIntervalNanos > timeoutNanos
    }

    fun isDisasterStatusChanged(): Boolean {
        return getBoolean(flags, IS_DISASTER_STATUS_CHANGED)
    }

    /**
     * The limit comes from a minute resource: with a value of 5, TimeUnit gives 300000 ms, so an
     * elapsed time of 300000 stays live and 300001 expires. Because of the short-circuit ||, the
     * status flag is read only when the time test fails.
     */
    fun isEarthquakeAlertExpired(
        context: Context,
        elapsedTimeInMillisec: Long
    ): Boolean {
        // 地震速報は一定時間の経過か災害ステータスの変更で消す
        return elapsedTimeInMillisec > context.resources
            .getInteger(IntegerResources.earthquake_alert_duration_minute)
            .toLong()
            .let { minute -> TimeUnit.MINUTES.toMillis(minute) } || isDisasterStatusChanged()
    }

    fun isMemberStatusChanged(): Boolean {
        return getBoolean(flags, IS_MEMBER_STATUS_CHANGED)
    }

    fun isUserStatusChanged(): Boolean {
        return getBoolean(flags, IS_USER_STATUS_CHANGED)
    }

    fun setAlreadyAlertedDisaster(alredyAlertedDisaster: Boolean) {
        flags[IS_ALREDY_ALERTED_DISASTER] = alredyAlertedDisaster
    }

    fun setDisasterStatusChanged(disasterStatusChanged: Boolean) {
        flags[IS_DISASTER_STATUS_CHANGED] = disasterStatusChanged
    }

    fun setMemberStatusChanged(memberStatusChanged: Boolean) {
        flags[IS_MEMBER_STATUS_CHANGED] = memberStatusChanged
    }

    fun setUserStatusChanged(userStatusChanged: Boolean) {
        flags[IS_USER_STATUS_CHANGED] = userStatusChanged
    }

    companion object {
        private const val IS_ALREDY_ALERTED_DISASTER =
            "IS_ALREDY_ALERTED_DISASTER"
        private const val IS_DISASTER_STATUS_CHANGED =
            "IS_DISASTER_STATUS_CHANGED"
        private const val IS_MEMBER_STATUS_CHANGED =
            "IS_MEMBER_STATUS_CHANGED"
        private const val IS_USER_STATUS_CHANGED =
            "IS_USER_STATUS_CHANGED"
    }
}
