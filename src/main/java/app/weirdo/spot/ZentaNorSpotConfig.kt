/*
 * Holds the shared settings for the spot list screen. It defines six integer view types, 0 to 5,
 * and exposes each one through a getter. It maps each view type to a layout resource and a
 * view-holder class under two string keys. It also provides a tag string taken from a `ScreenId`
 * name, and a `LoadStep` enum that lists the loading and tap-handling steps. The map is built once
 * in `init`, and `viewHolderMap()` returns that same map.
 */
package app.weirdo.spot

import app.event3.ScreenId
import app.resource.LayoutRes
import jp.pririvel.consumer.android.screen.view.item.weirdo_spot.view_holder.WdS_FAQ
import jp.pririvel.consumer.android.screen.view.item.weirdo_spot.view_holder._WdS_Group
import jp.pririvel.consumer.android.screen.view.item.weirdo_spot.view_holder._WdS_Member
import jp.pririvel.consumer.android.screen.view.item.weirdo_spot.view_holder._WdS_NoSpot
import jp.pririvel.consumer.android.screen.view.item.weirdo_spot.view_holder._WdS_NotSavedSpot
import jp.pririvel.consumer.android.screen.view.item.weirdo_spot.view_holder._WdS_Spot

object ZentaNorSpotConfig {
    /**
     * These ids are the keys of `viewHolderConfigs`, so they must stay distinct; in `mapOf` a
     * duplicate key keeps only its last entry.
     */
    val GROUP_TYPE = 0
    val MEMBER_TYPE = 1
    val FAQ_TYPE = 2
    val SPOT_TYPE = 3
    val NOT_SAVED_SPOT_TYPE = 4
    val NO_SPOT_TYPE = 5


    /**
     * This is the `name` string of the `ScreenId` constant, and `tag()` returns it.
     */
    val listItemType = ScreenId.WEIRDO_DETAIL_SPOT_LIST_ITEM.name
    /**
     * Each getter returns its constant on every access and adds no logic of its own.
     */
    val groupType: Int
        get() = GROUP_TYPE

    val memberType: Int
        get() = MEMBER_TYPE

    val faqType: Int
        get() = FAQ_TYPE

    val notSavedSpotType: Int
        get() = NOT_SAVED_SPOT_TYPE

    val noSpotType: Int
        get() = NO_SPOT_TYPE

    val spotType: Int
        get() = SPOT_TYPE
    /**
     * This map is empty and is declared without any entries.
     */
    val defaultParams: Map<Int, Int> = emptyMap()
    /**
     * Declared without an initializer and assigned exactly once in `init`.
     */
    val viewHolderConfigs: Map<Int, Map<String, kotlin.Any>>

    init {
        // Each entry holds a layout resource under "VIEW_HOLDER_KEY_LAYOUT" and a Java `Class`
        // under "VIEW_HOLDER_KEY_CLASS". The values are typed `Any`, so readers must cast them
        // back.
        viewHolderConfigs = mapOf<Int, Map<String, kotlin.Any>>(
            GROUP_TYPE to mapOf<String, kotlin.Any>(
                "VIEW_HOLDER_KEY_LAYOUT" to
                    LayoutRes.weirdo_detail_spot_group_view_holder,
                "VIEW_HOLDER_KEY_CLASS" to
                    _WdS_Group::class.java
            ),
            MEMBER_TYPE to mapOf<String, kotlin.Any>(
                "VIEW_HOLDER_KEY_LAYOUT" to
                    LayoutRes.weirdo_detail_spot_member_view_holder,
                "VIEW_HOLDER_KEY_CLASS" to
                    _WdS_Member::class.java
            ),
            FAQ_TYPE to mapOf<String, kotlin.Any>(
                "VIEW_HOLDER_KEY_LAYOUT" to
                    LayoutRes.weirdo_detail_faq_view_holder,
                "VIEW_HOLDER_KEY_CLASS" to
                    WdS_FAQ::class.java
            ),
            SPOT_TYPE to mapOf<String, kotlin.Any>(
                "VIEW_HOLDER_KEY_LAYOUT" to
                    LayoutRes.weirdo_detail_spot_spot_view_holder,
                "VIEW_HOLDER_KEY_CLASS" to
                    _WdS_Spot::class.java
            ),
            NOT_SAVED_SPOT_TYPE to mapOf<String, kotlin.Any>(
                "VIEW_HOLDER_KEY_LAYOUT" to
                    LayoutRes.weirdo_detail_spot_not_saved_spot_view_holder,
                "VIEW_HOLDER_KEY_CLASS" to
                    _WdS_NotSavedSpot::class.java
            ),
            NO_SPOT_TYPE to mapOf<String, kotlin.Any>(
                "VIEW_HOLDER_KEY_LAYOUT" to
                    LayoutRes.weirdo_detail_spot_no_spot_view_holder,
                "VIEW_HOLDER_KEY_CLASS" to
                    _WdS_NoSpot::class.java
            )
        )
    }

    /**
     * The 19 constants pair each FIND step with its ON_FOUND step. Their ordinals follow the order
     * declared here, so reordering them changes `ordinal` and `compareTo` results.
     */
    enum class LoadStep {
        NONE,                               // 無処理
        CHECK_PRESENT_PARAMETER,            // パラメータチェック
        FIND_WEIRDO_BY_ARTICLE_ID,          // 訪問記事データ検索
        ON_FOUND_WEIRDO_BY_ARTICLE_ID,      // 訪問情報取得
        FIND_GROUP,                         // グループデータ検索
        ON_FOUND_GROUP,                     // グループデータ受信
        FIND_MEMBER,                        // メンバーデータ検索
        ON_FOUND_MEMBER,                    // メンバーデータ受信
        FIND_SPOT,                          // スポットデータ検索
        ON_FOUND_SPOT,                      // スポットデータ受信
        LOAD_VIEW,                          // データのロード完了
        INITIALIZED,                        // View初期化完了
        ON_FRONT,                           // 表示完了時
        ON_TAPPED_LOCATION,                 // 場所が選択された時
        OPEN_MAP,                           // マップ画面を開く
        SHOW_DIALOG_NO_OPEN_DIS_PURCHASE,   // ダイアログ表示
        ON_TAPPED_FAQ,                      // FAQが選択された時
        OPEN_WEB_FAQ_WEIRDO_HISTORY,        // WEBFAQを開く
        OPEN_WEB_FAQ_WEIRDO_HISTORY_WITH_BROWSER,        // WEBFAQを外部ブラウザで開く

    }

    /**
     * Returns `listItemType`, the `ScreenId` name.
     */
    fun tag(): String = listItemType

    /**
     * Returns the same map built in `init`, not a new one.
     */
    fun viewHolderMap(): Map<Int, Map<String, Any>> = viewHolderConfigs
}
