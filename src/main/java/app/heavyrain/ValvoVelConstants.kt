/*
 * Holds the fixed values the heavy rain list uses to pick a layout and a view holder class for
 * each kind of row. Each view type is the previous one plus one, so section title is 0, latest 1,
 * heavy rain 2, no heavy rain 3 and notification history explain 4. VIEW_HOLDER_MAP is keyed on
 * those numbers, and each value is a two-entry map read with the two VIEW_HOLDER_KEY strings.
 * ValvoVelItems reads VIEW_TYPE_COUNT, DEFAULT_VIEW_TYPE and FIRST_VIEW_TYPE to record where its
 * blocks start.
 */
package app.heavyrain

import app.event3.ScreenId
import app.resource.LayoutRes
import jp.pririvel.consumer.android.screen.view.item.heavy_rain_list.list.view_holder._TD_HrL_Heavy_Rain
import jp.pririvel.consumer.android.screen.view.item.heavy_rain_list.list.view_holder._TD_HrL_Heavy_Rain_Latest
import jp.pririvel.consumer.android.screen.view.item.heavy_rain_list.list.view_holder._TD_HrL_No_Heavy_Rain
import jp.pririvel.consumer.android.screen.view.item.heavy_rain_list.list.view_holder._TD_HrL_Notification_History_Explain
import jp.pririvel.consumer.android.screen.view.item.heavy_rain_list.list.view_holder._TD_HrL_Section_Title

object ValvoVelConstants {

    /**
     * Takes the enum constant's name, so renaming that ScreenId constant also changes what
     * defaultTag returns.
     */
    val HEAVY_RAIN_LIST_SCREEN_LIST_ITEM_SCREEN_NAME = ScreenId.HEAVY_RAIN_LIST_SCREEN_LIST_ITEM.name

    /** 画面レイアウト */
    const val VIEW_HOLDER_KEY_LAYOUT = "VIEW_HOLDER_KEY_LAYOUT"
    /** 画面クラス */
    const val VIEW_HOLDER_KEY_CLASS = "VIEW_HOLDER_KEY_CLASS"

    /**
     * These are plain val, not const, so they are computed when the object is first initialized.
     */
    val SECTION_TITLE_VIEW_TYPE = 0
    /**
     * Because of this chaining, inserting a type shifts every later number and, with it, every
     * later key of VIEW_HOLDER_MAP.
     */
    val HEAVY_RAIN_LATEST_VIEW_TYPE = SECTION_TITLE_VIEW_TYPE + 1
    val HEAVY_RAIN_VIEW_TYPE = HEAVY_RAIN_LATEST_VIEW_TYPE + 1
    /** 大雨注意報が無いの画面 */
    val NO_HEAVY_RAIN_VIEW_TYPE = HEAVY_RAIN_VIEW_TYPE + 1
    /** 通知履歴の説明文画面 */
    val NOTIFICATION_HISTORY_EXPLAIN_VIEW_TYPE = NO_HEAVY_RAIN_VIEW_TYPE + 1

    /**
     * Evaluates to 4, the count of types from latest through notification history explain;
     * ValvoVelItems uses it as the first view type of the heavy rains block.
     */
    val VIEW_TYPE_COUNT = NOTIFICATION_HISTORY_EXPLAIN_VIEW_TYPE  // セクションタイトルは除く

    val VIEW_TYPE_MAP = mapOf<Int, Int>()

    // ビュータイプごとのレイアウトとビューホルダークラス
    val VIEW_HOLDER_MAP = mapOf<Int, Map<String, Any>>(
            SECTION_TITLE_VIEW_TYPE to mapOf<String, Any>(
                    VIEW_HOLDER_KEY_LAYOUT to LayoutRes.heavy_rain_list_section_title_view_holder,
                    VIEW_HOLDER_KEY_CLASS to _TD_HrL_Section_Title::class.java
            ),
            HEAVY_RAIN_LATEST_VIEW_TYPE to mapOf<String, Any>(
                    VIEW_HOLDER_KEY_LAYOUT to LayoutRes.heavy_rain_list_heavy_rain_latest_view_holder,
                    VIEW_HOLDER_KEY_CLASS to _TD_HrL_Heavy_Rain_Latest::class.java
            ),
            HEAVY_RAIN_VIEW_TYPE to mapOf<String, Any>(
                    VIEW_HOLDER_KEY_LAYOUT to LayoutRes.heavy_rain_list_heavy_rain_view_holder,
                    VIEW_HOLDER_KEY_CLASS to _TD_HrL_Heavy_Rain::class.java
            ),
            NO_HEAVY_RAIN_VIEW_TYPE to mapOf<String, Any>(
                    VIEW_HOLDER_KEY_LAYOUT to LayoutRes.heavy_rain_list_no_heavy_rain_view_holder,
                    VIEW_HOLDER_KEY_CLASS to _TD_HrL_No_Heavy_Rain::class.java
            ),
            NOTIFICATION_HISTORY_EXPLAIN_VIEW_TYPE to mapOf<String, Any>(
                    VIEW_HOLDER_KEY_LAYOUT to LayoutRes.heavy_rain_list_notirication_history_explain_view_holder,
                    VIEW_HOLDER_KEY_CLASS to _TD_HrL_Notification_History_Explain::class.java
            )
    )

    /**
     * Both are 1, the latest view type. ValvoVelItems uses them as the first and last view
     * type of the latest block.
     */
    val DEFAULT_VIEW_TYPE = HEAVY_RAIN_LATEST_VIEW_TYPE
    val FIRST_VIEW_TYPE = HEAVY_RAIN_LATEST_VIEW_TYPE

    /**
     * Declaration order fixes each stage's ordinal, from NONE at 0 to ON_FRONT at 14, so
     * reordering the names changes their ordinals.
     */
    enum class ValvoVelStage {
        NONE,
        FIND_HEAVY_RAIN_LATEST,
        ON_FOUND_HEAVY_RAIN_LATEST,
        FIND_HEAVY_RAIN,
        ON_FOUND_HEAVY_RAIN,
        CREATE_RECYCLE_PROPERTIES,
        LOAD_VIEW,
        INITIALIZED,
        CHANGE_HEAVY_RAIN_LATEST,
        CHANGE_HEAVY_RAIN,
        RELOAD_RECYCLER_VIEW,
        RELOAD_HEAVY_RAIN_LATEST,
        RELOAD_HEAVY_RAIN,
        CHANGE_EMERGENCY_MODE,
        ON_FRONT
    }

    fun defaultTag(): String = HEAVY_RAIN_LIST_SCREEN_LIST_ITEM_SCREEN_NAME

    /**
     * Returns the VIEW_HOLDER_MAP reference itself, a read-only map built by mapOf, rather than a
     * copy.
     */
    fun defaultStates(): Map<Int, Map<String, Any>> = VIEW_HOLDER_MAP
}
