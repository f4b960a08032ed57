/*
 * Holds the item name used to tag and match disaster lookups, and the LoadStep values the detail
 * map fragment moves through while loading.
 */
package app.disaster.map

import app.event3.ScreenId

object MapConstants {

    val MAP_ITEM_NAME: String = ScreenId.DISASTER_DETAIL_MAP_ITEM.name

    val pinCache: Map<Int, Int> = emptyMap()

    fun getMapItemName(): String {
        return MAP_ITEM_NAME
    }

    enum class LoadStep {
        NONE,
        CHECK_PRESENT_PARAMETER,
        FIND_DISASTER,
        ON_FOUND_DISASTER,
        FIND_GROUP,
        ON_FOUND_GROUP,
        FIND_MEMBER,
        ON_FOUND_MEMBER,
        LOAD_VIEW,
        INITIALIZED
    }
}
