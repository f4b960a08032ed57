/*
 * Switcher screen states, plus the tag a result must carry to change state.
 */
package app.switcher

import app.event3.ScreenId

object SwitcherDefaults {
	enum class ScreenState {
		NONE,
		LOAD_VIEW,
		INITIALIZED,
	}

	val baseSwitcher = ScreenId.BASE_SWITCHER.name
	val codeLookup = mapOf<Int, Int>()
}
