/*
 * Holds static settings for the shelter list screen: the item tag taken from the screen ID, the
 * toolbar description that the fragment turns into a toolbar, and the states its state machine
 * moves through.
 */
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
   * mapOf keeps the last value for a repeated key, so the second rightButtonsKey entry replaces
   * the empty list: a single reload button with action type RELOAD_SHELTER_LOCATION.
   */
  val toolBarProperties: Map<String, Any> = mapOf(
    ToolBarProperties.idKey to ViewIds.shelter_list_tool_bar,
    ToolBarProperties.tagKey to itemName,
    ToolBarProperties.titleKey to StringResourceIds.shelter_list_tool_bar_title,
    ToolBarProperties.rightButtonsKey to emptyList<Any>(),
    ToolBarProperties.rightButtonsKey to listOf(
      mapOf(
        ToolBarProperties.buttonImageKey to DrawableIds.img_icon_reload_wh,
        ToolBarProperties.buttonIdKey to ViewIds.tool_bar_reload_shelter_button,
        ToolBarProperties.buttonActionTypeKey to ToolBarProperties.ToolBarButtonType.RELOAD_SHELTER_LOCATION)))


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
