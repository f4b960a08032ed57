/*
 * Reads charge status and level from the battery broadcast, and asks PowerManager whether the app
 * is exempt from battery optimizations.
 */
package app.util

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.PowerManager
import app.data.Keys

object BatteryHelper {

    fun getBatteryStatus(context: Context): Pair<Keys.ChargeStatus, Int> {

        // A null receiver registers nothing and just returns the last sticky battery intent, which
        // may be null.
        val batteryStatus = context.registerReceiver(
                null,
                IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        )
        val status = batteryStatus?.getIntExtra(BatteryManager.EXTRA_STATUS, -1) ?: -1
        val chargeStatus = Keys.ChargeStatus.fromCode(status)

        val batteryLevel = batteryStatus?.let {
            // Scaled to a percentage, e.g. level 45 of scale 50 gives 90; without an intent the
            // level is 0.
            it.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) * 100 / it.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
        } ?: 0

        return Pair(chargeStatus, batteryLevel)
    }

    fun isIgnoringBatteryOptimizations2(context: Context): Boolean {
        val pm: PowerManager =
                context.getSystemService(Context.POWER_SERVICE) as PowerManager
        return pm.isIgnoringBatteryOptimizations(context.packageName)
    }
}
