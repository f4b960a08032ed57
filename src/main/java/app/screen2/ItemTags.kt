/*
 * Shared names for item fragments: the base item tag and load states.
 */
package app.screen2

import app.event3.ScreenId

object ItemTags {
    val baseItemName = ScreenId.BASE_ITEM.name

    val layoutStateMap: Map<Int, Int> = emptyMap()

    enum class ItemState {
        NONE, LOAD_VIEW, INITIALIZED
    }
}
