/*
 * Holds the tab loading states and the screen-item name used when sending tab analytics.
 */
package app.tabs

import app.event3.ScreenId

object TabConstants {
	 enum class TabState {NONE, LOAD_VIEW, INITIALIZED }

	 val baseTabsItemName = ScreenId.BASE_TABS_ITEM.name
}
