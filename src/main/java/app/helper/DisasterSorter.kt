/*
 * Sorts region states in place so that regions with warnings come before those without. Regions
 * that both have warnings are ordered by the reversed comparison of their first warnings' origin
 * times.
 */
package app.helper

import app.model.RegionState
import app.util.DeviceInfoHelper
import java.util.Collections

object DisasterSorter {

    enum class SortOrder {
        ORIGIN_TIME_SEC_DESC {
            override fun getComparator(): Comparator<RegionState> {
                return Comparator { r1: RegionState, r2: RegionState -> compareOriginTime(r1, r2) }
            }

            // A region without warnings ranks below one with warnings, and the reversal in
            // sortDisasters then places it last. Two regions without warnings compare equal, and
            // Collections.sort is stable, so they keep their relative order.
            private fun compareOriginTime(r1: RegionState, r2: RegionState): Int {
                // The ones without warnings shall be placed at the end
                if (!r1.hasWarn() && !r2.hasWarn()) {
                    // Keep the order
                    return 0
                }
                if (!r1.hasWarn()) {
                    return -1
                }
                if (!r2.hasWarn()) {
                    return 1
                }
                val w1 = r1.getFirstWarn()
                val w2 = r2.getFirstWarn()
                return DeviceInfoHelper.compareLongs(w1!!.getOriginTimeSec(), w2!!.getOriginTimeSec())
            }
        };

        abstract fun getComparator(): Comparator<RegionState>
    }

    fun sortDisasters(list: MutableList<RegionState>, order: SortOrder) {
        // Reverse order, so the later will come first : 3, 2, 1
        Collections.sort(list, Collections.reverseOrder(order.getComparator()))
    }
}
