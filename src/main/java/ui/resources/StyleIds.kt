package ui.resources

import app.resource.R

/**
 * Styles applied by the help-desk views.
 */
object StyleIds {
    val ThemeOverlay_ZendeskComponents_BottomSheetStyle = R.style.ThemeOverlay_ZendeskComponents_BottomSheetStyle
}
