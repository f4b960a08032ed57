/*
 * Static description of the here-button screen: its name from ScreenId, its event names, and a
 * toolbar configuration map keyed by ToolBarProperties constants. screenName is initialised before
 * screenConfig, which reads it as the toolbar tag, and both accessor functions return these
 * precomputed values without building anything new.
 */
package app.herebutton

import app.event3.ScreenId
import app.resource.Drawable2
import app.resource.StringResourceIds
import app.resource.ViewIds
import app.toolbar.ToolBarProperties

object HereButtonScreen {

  /**
   * Enum entry name of the ScreenId value; reused as the toolbar tag and returned by getAction.
   */
  val screenName: String
    = ScreenId.HERE_BUTTON_SCREEN.name

  /**
   * Names mostly come in request and result pairs such as FIND_ME and ON_FOUND_ME; ordinals follow
   * declaration order, so inserting an entry shifts the ordinal of every later one.
   */
  enum class HereButtonEvent {
    NONE,
    FIND_ME,
    ON_FOUND_ME,
    FIND_GROUP,
    ON_FOUND_GROUP,
    FIND_MEMBER,
    ON_FOUND_MEMBER,
    FIND_LAST_SEND_MESSAGE,
    ON_FOUND_LAST_SEND_MESSAGE,
    LOAD_VIEW,
    INITIALIZED,
    CHANGED_RADIO,
    CHANGED_CHECK_BOX,
    CHANGE_ME,
    CHANGE_GROUP,
    CHANGE_MEMBER,
    LOCATION_UPDATED,
    RELOAD_USER,
    RELOAD_GROUP,
    ON_TAPPED_SEND_BUTTON,
    SHOW_CONFIRM_SEND_LOCATION_DIALOG,
    SHOW_NO_LOCATION_ERROR_DIALOG,
    SHOW_GROUP_NOT_SELECTED_ERROR_DIALOG,
    TAPPED_CONFIRM_SEND_LOCATION_DIALOG,
    SEND_LOCATION,
    END_SEND_LOCATION,
    SHOW_FAILED_SEND_LOCATION_DIALOG,
    SHOW_COMPLETE_SEND_LOCATION_DIALOG,
    TAPPED_COMPLETE_SEND_LOCATION_DIALOG,
    UPDATE_MISSION_ACCOMPLISH,
    ON_UPDATED_MISSION_ACCOMPLISH,
    BACK_SCREEN
  }

  /**
   * mapOf keeps the value of the last pair for a repeated key but the iteration position of its
   * first, so rightButtonsKey ends up holding the reload button list while staying where the empty
   * list was placed.
   */
  val screenConfig: Map<String, Any>
    = mapOf(
    // AppBar
    ToolBarProperties.idKey
      to ViewIds.appbar,
    ToolBarProperties.tagKey
      to screenName,
    ToolBarProperties.titleKey
      to StringResourceIds.here_button_tool_bar_title,
    // Right buttons
    ToolBarProperties.rightButtonsKey
      to listOf<Map<String, Any>>(),
    // Left buttons
    ToolBarProperties.leftButtonsKey
        to listOf(
      // Back button
          mapOf(
              ToolBarProperties.buttonImageKey
                  to Drawable2.img_icon_back_wh,
              ToolBarProperties.buttonIdKey
                  to ViewIds.tool_bar_back_button,
              ToolBarProperties.buttonActionTypeKey
                  to ToolBarProperties.ToolBarButtonType.BACK
          )
      ),
    // Replaces the empty right buttons entry above
    ToolBarProperties.rightButtonsKey
        to listOf(
      // Reload button
      mapOf(
        ToolBarProperties.buttonImageKey
          to Drawable2.img_icon_reload_wh,
        ToolBarProperties.buttonIdKey
          to ViewIds.tool_bar_reload_location_for_here_button,
        ToolBarProperties.buttonActionTypeKey
          to ToolBarProperties.ToolBarButtonType.RELOAD_LOCATION_FOR_HERE
      )
    )
  )

  /** Tag of the screen's requests and prefix of its colour-change keys. */
  fun getAction(): String = screenName

  /**
   * Returns the whole toolbar configuration map, not the screenName string.
   */
  fun getScreenName(): Map<String, Any> = screenConfig
}
