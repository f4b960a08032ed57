/*
 * Holds tab-switcher constants: the switch state names, a default result tag taken from a screen
 * id's enum name, and one shared mutable Int-to-Int map.
 */
package screen.tabs

import app.event3.ScreenId

object SwitcherConstants {

    enum class SwitchState {
        NONE,
        CHECK_PRESENT_PARAMETER,
        LOAD_VIEW,
        INITIALIZED,
        SWITCH_ITEM,
        REFRESH_SWITCH,
        ON_FRONT
    }

    val  baseSwitcherItemName = ScreenId.BASE_SWITCHER_ITEM.name

    /** The tag a switcher registers its results under. */
    fun defaultTag(): String = baseSwitcherItemName

    val itemIds = hashMapOf<Int, Int>()
}
