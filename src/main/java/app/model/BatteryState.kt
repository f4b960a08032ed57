/*
 * Battery snapshot that Gson fills from level, status and updated_at, with a display string for
 * the level and a charge check against Keys.ChargeStatus.ON.
 */
package app.model

import android.content.Context
import app.data.Keys
import jp.pririvel.consumer.android.service.StringResourceIds
import com.google.gson.annotations.SerializedName as c_2
import java.util.Locale

class BatteryState(
    @c_2("level")
    var level: Int,
    @c_2("status")
    private var status: Int) {

    @c_2("updated_at")
    var updatedAt: Long = 0

    /**
     * Only 1 to 100 is shown as a number with the unit, e.g. 80; 0, negatives and values above 100
     * get the unknown text.
     */
    fun getLevelText(context: Context): String =
        if (level in 1..100) {
            level.toString() + context.getString(StringResourceIds.battery_level_unit)
        } else {
            context.getString(StringResourceIds.battery_level_unknown)
        }

    fun isStatusOn(): Boolean {
        return status == Keys.ChargeStatus.ON.value
    }

    companion object {}

    enum class BatteryField {
        LEVEL,
        STATUS,
        UPDATED_AT;

        fun getValue(): String {
            // Gives the lowercased constant name, e.g. UPDATED_AT becomes updated_at, using the
            // device default locale.
            return this.name.lowercase(Locale.getDefault())
        }
    }
}
