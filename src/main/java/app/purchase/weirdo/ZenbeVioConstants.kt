/*
 * Holds the shared values for the weirdo list screen: two view-type ids, a cap on how many history
 * entries are shown, and the states the presenter steps through. It also pairs each view type with
 * the layout and view-holder class used to build its rows.
 */
package app.purchase.weirdo

import app.event3.ScreenId
import app.resource.LayoutRes
import jp.pririvel.consumer.android.screen.view.item.weirdo_list.list.view_holder._TD_WL_No_Weirdo
import jp.pririvel.consumer.android.screen.view.item.weirdo_list.list.view_holder._TD_WL_Weirdo

object ZenbeVioConstants {
  const val WEIRDO_VIEW_TYPE = 0
  const val NO_WEIRDO_VIEW_TYPE = 1

  const val MAX_WEIRDO_COUNT = 50

  enum class WeirdoState {
    NONE, // (初期値)

    FIND_WEIRDO_SAVED_LOCATION, // (Weirdo 保存位置検索)
    ON_FOUND_WEIRDO_SAVED_LOCATION, // (Weirdo 保存位置取得完了コールバック)

    LOAD_VIEW, // (画面描画)

    INITIALIZED, // (初期化完了)

    CHANGE_WEIRDO_SAVED_LOCATION, // (Weirdo 保存位置変更通知)
    CHANGE_EMERGENCY_MODE, // (緊急モード変更通知)
    ON_FRONT, // (フロント画面通知)

  }

  /**
   * Used as the tag when registering the API request, and checked again when the result arrives.
   */
  val screenName = ScreenId.WEIRDO_LIST_SCREEN_LIST_ITEM.name
  val emptyParams = emptyMap<Int, Int>()

  val weirdoViewType = WEIRDO_VIEW_TYPE
  val noWeirdoViewType = NO_WEIRDO_VIEW_TYPE
  val maxWeirdoCount = MAX_WEIRDO_COUNT

  /**
   * Keyed by the view-type constants. Each inner map gives the layout under
   * "VIEW_HOLDER_KEY_LAYOUT" and the view-holder class under "VIEW_HOLDER_KEY_CLASS".
   */
  val viewHolderMap: Map<Int, Map<String, Any>> = mapOf(
    WEIRDO_VIEW_TYPE to mapOf(
      "VIEW_HOLDER_KEY_LAYOUT" to LayoutRes.weirdo_list_weirdo_view_holder,
      "VIEW_HOLDER_KEY_CLASS" to _TD_WL_Weirdo::class.java
    ),
    NO_WEIRDO_VIEW_TYPE to mapOf(
      "VIEW_HOLDER_KEY_LAYOUT" to LayoutRes.weirdo_list_no_weirdo_view_holder,
      "VIEW_HOLDER_KEY_CLASS" to _TD_WL_No_Weirdo::class.java
    )
  )
}
