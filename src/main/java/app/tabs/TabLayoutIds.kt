/*
 * Carries optional view ids for the tab layout and pager, read from a parameter map. A missing or
 * non-Int value becomes null.
 */
package app.tabs

class TabLayoutIds(val tabLayoutId: Int?, val viewPagerId: Int?) {

	companion object Factory {
		fun fromParameters(param: Map<String, Any>): TabLayoutIds {
			val tabLayoutId = param["TAB_LAYOUT_PARAMETER_KEY_TAB_LAYOUT_ID"] as? Int
			val viewPagerId = param["TAB_LAYOUT_PARAMETER_KEY_VIEW_PAGER_ID"] as? Int

			return TabLayoutIds(tabLayoutId, viewPagerId)
		}
	}
}
