/*
 * Static configuration for the region state detail screen: its screen key, the steps of its state
 * machine, an empty result code map, the back-button toolbar setup and the single list row type.
 */
package app.regionstate

import app.event3.ScreenId
import app.resource.LayoutRes
import app.resource.StringResourceIds
import app.toolbar.ToolBarProperties
import jp.pririvel.consumer.android.screen.view.screen.region_state_detail.list.view_holder._RsD_Warn

object RegionStateDetailConstants {
    /**
     * このスクリーンのキー
     */
    val screenName = ScreenId.REGION_STATE_DETAIL_SCREEN.name

    /**
     * スクリーンステップ
     */
    enum class ScreenStep {
        /**
         * NONE has no handler in the fragment's step map, so dispatching it does nothing.
         */
        NONE,
        /**
         * リクエストされたパラメータを確認する
         */
        CHECK_PRESENT_PARAMETER,
        /**
         * 地域詳細情報を検索する
         */
        FIND_REGION_STATE,
        /**
         * 地域情報検索結果受信
         */
        ON_FOUND_REGION_STATE,
        /**
         * 画面を描画する
         */
        LOAD_VIEW,
        /**
         * 初期化完了
         */
        INITIALIZED,

        /**
         * 地域情報変更
         */
        CHANGE_REGION_STATE,
    }

    /**
     * 結果コード
     */
    val resultCodes = mapOf<Int, Int>()


    /**
     * ツールバー表示パラメータ
     */
    val toolbarParams = ToolBarProperties.buildBackToolBar(StringResourceIds.region_state_detail_toolbar_title)

    /** The detail list: one warning row type. */
    val listItemName = ScreenId.REGION_STATE_DETAIL_LIST_ITEM.name

    /**
     * The only key in viewHolders; it selects the layout resource and the _RsD_Warn class listed
     * below.
     */
    val itemViewType = 0

    val viewHolders: Map<Int, Map<String, Any>> = mapOf(
        itemViewType to mapOf(
            "VIEW_HOLDER_KEY_LAYOUT" to LayoutRes.region_state_detail_region_state_view_holder,
            "VIEW_HOLDER_KEY_CLASS" to _RsD_Warn::class.java
        )
    )
}
