/*
 * Looks up shelters by id and sorts them in place by distance from a user's position.
 */
package app.helper

import app.model.Shelter
import app.model.User2
import app.util.DeviceInfoHelper

object ShelterUtils {
    fun findShelterById(shelterID: String, shelters: List<Shelter>): Shelter? {
        for (shelter in shelters) {
            // The first match wins, and shelters with a null id never match.
            if (shelter.shelterId != null && shelterID == shelter.shelterId) {
                return shelter
            }
        }

        return null
    }

    fun sortByDistance(shelterModelList: MutableList<Shelter>, me: User2): List<Shelter> {

        fun compareByDistance(shelterA: Shelter, shelterB: Shelter): Int {
            // Both distances are recomputed on every comparison. me.position must be non-null, or
            // this throws.
            return DeviceInfoHelper.distanceMeters(me.position!!.latitude, me.position!!.longitude, shelterA.latitude, shelterA.longitude)
                    .compareTo(DeviceInfoHelper.distanceMeters(me.position!!.latitude, me.position!!.longitude, shelterB.latitude, shelterB.longitude))
        }

        // Sorts in place, nearest to the user's position first
        shelterModelList.sortWith(Comparator<Shelter> { lhs, rhs -> compareByDistance(lhs, rhs) })

        return shelterModelList
    }
}
