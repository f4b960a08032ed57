package shelter

import app.event3.ScreenId
import app.resource.Drawable2 as DrawableIds
import app.resource.StringResourceIds
import app.resource.ViewIds
import app.toolbar.ToolBarProperties

object ShelterListConfig {

  val itemName = ScreenId.SHELTER_LIST_ITEM.name

  val codeMap: Map<Int, Int> = emptyMap()

  /**
   * The map repeats the RIGHT_BUTTONS key, and mapOf keeps the last pair, so the toolbar gets the
   * reload button and not the empty list.
   */
  val toolBarProperties: Map<String, Any> = mapOf(
    ToolBarProperties.ID to ViewIds.shelter_list_tool_bar,
    ToolBarProperties.TAG to itemName,
    ToolBarProperties.TITLE to StringResourceIds.shelter_list_tool_bar_title,
    ToolBarProperties.RIGHT_BUTTONS to emptyList<Any>(),
    ToolBarProperties.RIGHT_BUTTONS to listOf(
      mapOf(
        ToolBarProperties.BUTTON_IMAGE to DrawableIds.img_icon_reload_wh,
        ToolBarProperties.BUTTON_ID to ViewIds.tool_bar_reload_shelter_button,
        ToolBarProperties.BUTTON_TYPE to ToolBarProperties.ButtonType.RELOAD_SHELTER_LOCATION)))


  /**
   * States are driven through ShelterListFragment's stateHandlers; INITIALIZED and NONE have no
   * handler and end a chain.
   */
  enum class ShelterListState {
    NONE,
    FIND_ME,
    ON_FOUND_ME,
    LOAD_VIEW,
    INITIALIZED,
    ON_GOT_LOCATION,
    ON_TAPPED_DETAIL,
    GO_DETAIL_SHELTER,
  }
}
