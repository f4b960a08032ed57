/*
 * Holds the fixed data behind the DaldaZo list screen. DaldaZoFragment.setupContent gives items to
 * the controller through handleParams, and the fragment's viewHolderMap returns viewHolders, which
 * ties a view type number to a layout and a view holder class. The fragment's onResult uses
 * itemType to filter results. LoadState names the steps the fragment dispatches through its
 * logicAction map. Every value is read-only, so the same lists and maps are shared by every
 * fragment instance that reads them.
 */
package daldazo

import android.content.Context
import analytics.StyledText
import app.analytics3.AnalyticsEvent
import app.event3.ScreenId
import app.resource.ColorRes
import app.resource.DimenRes
import app.resource.LayoutRes
import app.resource.StringResourceIds
import jp.pririvel.consumer.android.screen.base.item.lister.view_holder.Button

/**
 * A Kotlin object is created once, on first access. itemType, items, defaultCodes and viewHolders
 * are built at that point and are never rebuilt afterwards.
 */
object DaldaZoList {

    /**
     * Used as the tag filter in DaldaZoFragment.onResult; results carrying any other tag are
     * ignored.
     */
    val itemType = ScreenId.USEFUL_LINK_LIST_ITEM.name

    /**
     * There are eight rows, and each one uses the same key layout. SET_TYPE is always BUTTON. TEXT
     * is a string id, and DECORATOR lists that same id as its only target. BUTTON_PARAMETER always
     * has ACTION_TYPE WEB_LINK, with an ACTION_PARAM that pairs an analytics event with a web
     * address. SEGMENT gives every row the same separator colour and height. The values are typed
     * Any, so a misspelt key or a wrong value type compiles without error. List order is the order
     * in which the rows reach handleParams.
     */
    val items: List<Map<String, Any>> =
        listOf(
            mapOf(
                "SET_TYPE" to "BUTTON",
                "TEXT" to StringResourceIds.useful_link_button_earthquake_info,
                "DECORATOR" to mapOf(
                    "TEXT_DECORATOR_PARAMETER" to ::LIST_BUTTON_TEXT_DECORATOR_PARAMETER,
                    "TEXT_DECORATOR_TARGETS" to listOf(
                        StringResourceIds.useful_link_button_earthquake_info
                    )
                ),
                "BUTTON_PARAMETER" to mapOf(
                    "ACTION_TYPE" to "WEB_LINK",
                    "ACTION_PARAM" to mapOf(
                        "TRACKER" to AnalyticsEvent.LINK_TAP_QUAKE_INFO,
                        "WEB_URL" to "https://www.jma.go.jp/jp/quake/"
                    )
                ),
                "SEGMENT" to mapOf(
                    "SEGMENT_ID" to ColorRes.segment_line_background,
                    "SEGMENT_HEIGHT" to DimenRes.separator_height_ss
                )
            ),
            mapOf(
                "SET_TYPE" to "BUTTON",
                "TEXT" to StringResourceIds.useful_link_button_typhoon_info,
                "DECORATOR" to mapOf(
                    "TEXT_DECORATOR_PARAMETER" to ::LIST_BUTTON_TEXT_DECORATOR_PARAMETER,
                    "TEXT_DECORATOR_TARGETS" to listOf(
                        StringResourceIds.useful_link_button_typhoon_info
                    )
                ),
                "BUTTON_PARAMETER" to mapOf(
                    "ACTION_TYPE" to "WEB_LINK",
                    "ACTION_PARAM" to mapOf(
                        "TRACKER" to AnalyticsEvent.LINK_TAP_TYPHOON_INFO,
                        "WEB_URL" to "https://www.jma.go.jp/jp/typh/"
                    )
                ),
                "SEGMENT" to mapOf(
                    "SEGMENT_ID" to ColorRes.segment_line_background,
                    "SEGMENT_HEIGHT" to DimenRes.separator_height_ss
                )
            ),
            mapOf(
                "SET_TYPE" to "BUTTON",
                "TEXT" to StringResourceIds.useful_link_button_bousai_monitor,
                "DECORATOR" to mapOf(
                    "TEXT_DECORATOR_PARAMETER" to ::LIST_BUTTON_TEXT_DECORATOR_PARAMETER,
                    "TEXT_DECORATOR_TARGETS" to listOf(
                        StringResourceIds.useful_link_button_bousai_monitor
                    )
                ),
                "BUTTON_PARAMETER" to mapOf(
                    "ACTION_TYPE" to "WEB_LINK",
                    "ACTION_PARAM" to mapOf(
                        "TRACKER" to AnalyticsEvent.LINK_TAP_BOUSAI_MONITOR,
                        "WEB_URL" to "http://www.kmoni.bosai.go.jp/"
                    )
                ),
                "SEGMENT" to mapOf(
                    "SEGMENT_ID" to ColorRes.segment_line_background,
                    "SEGMENT_HEIGHT" to DimenRes.separator_height_ss
                )
            ),
            mapOf(
                "SET_TYPE" to "BUTTON",
                "TEXT" to StringResourceIds.useful_link_button_hazard_map,
                "DECORATOR" to mapOf(
                    "TEXT_DECORATOR_PARAMETER" to ::LIST_BUTTON_TEXT_DECORATOR_PARAMETER,
                    "TEXT_DECORATOR_TARGETS" to listOf(
                        StringResourceIds.useful_link_button_hazard_map
                    )
                ),
                "BUTTON_PARAMETER" to mapOf(
                    "ACTION_TYPE" to "WEB_LINK",
                    "ACTION_PARAM" to mapOf(
                        "TRACKER" to AnalyticsEvent.LINK_TAP_HAZARD_MAPINFO,
                        "WEB_URL" to "https://disaportal.gsi.go.jp"
                    )
                ),
                "SEGMENT" to mapOf(
                    "SEGMENT_ID" to ColorRes.segment_line_background,
                    "SEGMENT_HEIGHT" to DimenRes.separator_height_ss
                )
            ),
            mapOf(
                "SET_TYPE" to "BUTTON",
                "TEXT" to StringResourceIds.useful_link_button_bousai_info,
                "DECORATOR" to mapOf(
                    "TEXT_DECORATOR_PARAMETER" to ::LIST_BUTTON_TEXT_DECORATOR_PARAMETER,
                    "TEXT_DECORATOR_TARGETS" to listOf(
                        StringResourceIds.useful_link_button_bousai_info
                    )
                ),
                "BUTTON_PARAMETER" to mapOf(
                    "ACTION_TYPE" to "WEB_LINK",
                    "ACTION_PARAM" to mapOf(
                        "TRACKER" to AnalyticsEvent.LINK_TAP_BOUSAI_INFO,
                        "WEB_URL" to "http://www.bousai.go.jp/"
                    )
                ),
                "SEGMENT" to mapOf(
                    "SEGMENT_ID" to ColorRes.segment_line_background,
                    "SEGMENT_HEIGHT" to DimenRes.separator_height_ss
                )
            ),
            mapOf(
                "SET_TYPE" to "BUTTON",
                "TEXT" to StringResourceIds.useful_link_button_bousai_manual,
                "DECORATOR" to mapOf(
                    "TEXT_DECORATOR_PARAMETER" to ::LIST_BUTTON_TEXT_DECORATOR_PARAMETER,
                    "TEXT_DECORATOR_TARGETS" to listOf(
                        StringResourceIds.useful_link_button_bousai_manual
                    )
                ),
                "BUTTON_PARAMETER" to mapOf(
                    "ACTION_TYPE" to "WEB_LINK",
                    "ACTION_PARAM" to mapOf(
                        "TRACKER" to AnalyticsEvent.LINK_TAP_BOUSAI_MANUAL,
                        "WEB_URL" to "https://www.fdma.go.jp/bousai_manual/"
                    )
                ),
                "SEGMENT" to mapOf(
                    "SEGMENT_ID" to ColorRes.segment_line_background,
                    "SEGMENT_HEIGHT" to DimenRes.separator_height_ss
                )
            ),
            mapOf(
                "SET_TYPE" to "BUTTON",
                "TEXT" to StringResourceIds.useful_link_button_active_fault,
                "DECORATOR" to mapOf(
                    "TEXT_DECORATOR_PARAMETER" to ::LIST_BUTTON_TEXT_DECORATOR_PARAMETER,
                    "TEXT_DECORATOR_TARGETS" to listOf(
                        StringResourceIds.useful_link_button_active_fault
                    )
                ),
                "BUTTON_PARAMETER" to mapOf(
                    "ACTION_TYPE" to "WEB_LINK",
                    "ACTION_PARAM" to mapOf(
                        "TRACKER" to AnalyticsEvent.LINK_TAP_ACTIVE_FAULT,
                        "WEB_URL" to "https://gbank.gsj.jp/activefault/index_gmap.html"
                    )
                ),
                "SEGMENT" to mapOf(
                    "SEGMENT_ID" to ColorRes.segment_line_background,
                    "SEGMENT_HEIGHT" to DimenRes.separator_height_ss
                )
            ),
            mapOf(
                "SET_TYPE" to "BUTTON",
                "TEXT" to StringResourceIds.useful_link_button_seishop,
                "DECORATOR" to mapOf(
                    "TEXT_DECORATOR_PARAMETER" to ::LIST_BUTTON_TEXT_DECORATOR_PARAMETER,
                    "TEXT_DECORATOR_TARGETS" to listOf(
                        StringResourceIds.useful_link_button_seishop
                    )
                ),
                "BUTTON_PARAMETER" to mapOf(
                    "ACTION_TYPE" to "WEB_LINK",
                    "ACTION_PARAM" to mapOf(
                        "TRACKER" to AnalyticsEvent.LINK_TAP_SEI_SHOP,
                        "WEB_URL" to "https://www.seishop.jp/smartphone/"
                    )
                ),
                "SEGMENT" to mapOf(
                    "SEGMENT_ID" to ColorRes.segment_line_background,
                    "SEGMENT_HEIGHT" to DimenRes.separator_height_ss
                )
            )
        )

    /**
     * This is an empty Int-to-Int map, so any lookup in it returns null. No code in these files
     * reads it.
     */
    val defaultCodes = mapOf<Int, Int>()

    /**
     * Only view type 10000 is registered. It pairs the button layout with the Button view holder
     * class, and the class is stored as a Class object rather than an instance.
     */
    val viewHolders: Map<Int, Map<String, Any>> = mapOf(
        10000 to mapOf(
            "VIEW_HOLDER_KEY_LAYOUT" to LayoutRes.view_holder_button,
            "VIEW_HOLDER_KEY_CLASS" to Button::class.java
        )
    )

    /**
     * Each call asks StyledText for a new decorator map for the given Context. The rows store a
     * reference to this function, not its result, because building the decorator needs a Context,
     * and this object holds none.
     */
    fun LIST_BUTTON_TEXT_DECORATOR_PARAMETER(context: Context): Map<String, Any> =
        StyledText.createDecorator(context)

    /**
     * NONE is the fragment's starting value, and logicAction has no action for it. LOAD_VIEW is
     * the only state mapped to an action, which is loadView. INITIALIZED is set once the first
     * load finishes, and dispatching it does nothing.
     */
    enum class LoadState {
        NONE,
        LOAD_VIEW,
        INITIALIZED
    }
}
