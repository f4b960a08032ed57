/*
 * Finds and filters spots by group, user and spot id, and picks which spot id to use for a
 * region's weather. findSpotIdForRegion defaults to the current-location id and switches to a
 * listed spot only when the user is not in that region. isSpotDescriptionEmpty looks its spot up
 * in the list held by ScreenStateManager.
 */
package app.helper

import android.content.Context
import app.data.DefaultSettingKeys.WeatherKeyNames
import app.model.Spot
import app.model.User2
import jp.pririvel.consumer.android.screen.data.ScreenStateManager

object SpotUtils {

    fun findSpot(groupID: String, userID: String, spotID: String, spotList: List<Spot>): Spot? {
        for (spot in spotList) {
            // All three ids must match, and the first match in list order is returned.
            if (spot.groupIdValue == groupID && spot.userId == userID && spot.spotId == spotID) {
                return spot
            }
        }
        return null
    }

    fun filterSpotsByGroupAndUser(groupID: String, userID: String, spotList: List<Spot>): List<Spot> {

        val filteredSpots = ArrayList<Spot>()

        for (spot in spotList) {
            if (spot.groupIdValue == groupID && spot.userId == userID) {
                filteredSpots.add(spot)
            }
        }

        // Returns a separate read-only List, while filterSpotsByUser returns its ArrayList
        // directly.
        return filteredSpots.toList()
    }

    fun filterSpotsByUser(userID: String, spots: List<Spot>): List<Spot> {
        val results = ArrayList<Spot>()

        for (spot in spots) {
            if (spot.userId == userID) {
                results.add(spot)
            }
        }

        return results
    }

    fun findSpotIdForRegion(me: User2?, spots: List<Spot>?, regionCode: String): String {
        var spotId = WeatherKeyNames.currentLocationSpotId()

        // A null user or position also counts as outside the region, so with me = null and region
        // A the spots are still searched.
        if (me?.position?.regionCode != regionCode) {
            var findSpot: Spot? = null

            if (spots != null) {
                val spotIterator = spots.iterator()
                while (spotIterator.hasNext()) {
                    val spotModel = spotIterator.next()
                    // Only the first spot in list order with this region code is used.
                    if (spotModel.regionCode == regionCode) {
                        findSpot = spotModel
                        break
                    }
                }
            }

            // A matching spot whose spotId is null keeps the current-location default.
            if (findSpot != null && findSpot.spotId != null) {
                spotId = findSpot.spotId!!
            }
        }

        return spotId
    }

    fun isSpotDescriptionEmpty(context: Context, groupID: String, userID: String, spotID: String): Boolean {
        val spot = findSpot(groupID, userID, spotID, ScreenStateManager.getInstance(context).getSpotList())
        // Returns false when the spot is not found, and true only for a found spot with an empty
        // aicCode.
        return (spot != null && spot.aicCode.length == 0)
    }
}
