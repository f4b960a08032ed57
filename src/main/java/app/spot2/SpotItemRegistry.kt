package app.spot2

import app.event3.ScreenId
import app.resource.LayoutRes
import jp.pririvel.consumer.android.screen.view.screen.member_profile.list.view_holder._MP_Spot

/**
 * Fixed configuration for one list item kind, keyed by view type 0.
 */
object SpotItemRegistry {
  val viewType: Int = 0

  /**
   * Holds the enum constant's name string, not the constant itself.
   */
  val listItemType: String =
      ScreenId.MEMBER_PROFILE_SCREEN_LIST_ITEM.name

  // View type -> layout resource and view holder class used to build the list item.
  val viewHolderConfigs: Map<Int, MutableMap<String, Any>> = mapOf(
      viewType to mutableMapOf(
            "VIEW_HOLDER_KEY_LAYOUT" to LayoutRes.member_profile_spot_view_holder,
            "VIEW_HOLDER_KEY_CLASS" to _MP_Spot::class.java)
      )

  private val idMap: Map<Int, Int> = emptyMap()

  enum class SpotEvent {
    NONE, FIND_SPOT, ON_FOUND_SPOT, LOAD_VIEW,
    INITIALIZED, ON_SET_PRESENT_PARAMETER, SET_LIST, CHANGE_SPOT,
    ON_FRONT
  }

  /**
   * Returns the same string as listItemType.
   */
  fun tag(): String = listItemType

  /**
   * Returns viewHolderConfigs itself, not a copy, so changes made through its inner mutable maps
   * show up here too.
   */
  fun defaultViewHolderMap(): Map<Int, Map<String, Any>> = viewHolderConfigs
}
