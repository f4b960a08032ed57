package app.screen.list

import app.event3.ScreenId

/** Tag of the home tab's own transitions, which the family tab bar screen answers. */
object NavActionHelperId {
    val singularValue: String = ScreenId.FAMILY_TAB_BAR_SCREEN.name
}
