/*
 * Collects fixed values for the purchase screen: its screen name, toolbar parameters, two tables
 * keyed by a purchase reason string, and a table from product ID to analytics event.
 * descriptionMap and productItemMap share the same four keys, so one reason string selects both a
 * description resource and a completion event. getProductItem resolves a tapped product to its
 * analytics event, and PurchaseEvent names the steps the screen's flow can signal.
 */
package app.purchase

import app.analytics3.AnalyticsEvent
import app.event3.ScreenId
import app.resource.StringResourceIds
import app.toolbar.ToolBarProperties

object PurchaseScreenConfig {
    /**
     * Taken from the enum constant's name, so renaming PURCHASE_SCREEN changes this string.
     */
    val screenName: String = ScreenId.PURCHASE_SCREEN.name

    val toolbarTitleParams = ToolBarProperties.buildToolBar(StringResourceIds.purchase_tool_bar_title)

    /**
     * A key outside these four gives null from get, so callers must handle a missing description.
     */
    val descriptionMap = mapOf<String,Int> (
            "NONE" to StringResourceIds.purchase_description_none,
            "ADD_MEMBER" to StringResourceIds.purchase_description_add_member,
            "SETTING_REGION" to StringResourceIds.purchase_description_setting_region_state,
            "CHAT" to StringResourceIds.purchase_description_chat
    )

    /**
     * NONE and CHAT both resolve to the generic completion event; only ADD_MEMBER and
     * SETTING_REGION get events of their own.
     */
    val productItemMap = mapOf<String,AnalyticsEvent> (
            "NONE"              to AnalyticsEvent.SELECT_ITEM_COMPLETE_PURCHASE,
            "ADD_MEMBER"        to AnalyticsEvent.SELECT_ITEM_COMPLETE_PURCHASE_ADD_MEMBER,
            "SETTING_REGION"    to AnalyticsEvent.SELECT_ITEM_COMPLETE_PURCHASE_SETTING_REGION,
            "CHAT"              to AnalyticsEvent.SELECT_ITEM_COMPLETE_PURCHASE
    )

    /**
     * Builds the table anew on each call and indexes it, returning null for any ID absent from it.
     * group1 and group2 IDs with the same suffix share one event: for example, the group1 and
     * group2 IDs ending in 0006, and item.0002, all give SELECT_ITEM_TAP_ITEM_500.
     */
    fun getProductItem(productID: String): AnalyticsEvent? {
        return mapOf(
                "jp.pririvel.consumer.group1.0002"  to AnalyticsEvent.SELECT_ITEM_TAP_ITEM_180,
                "jp.pririvel.consumer.group2.0002"  to AnalyticsEvent.SELECT_ITEM_TAP_ITEM_180,

                "jp.pririvel.consumer.item.0001"    to AnalyticsEvent.SELECT_ITEM_TAP_ITEM_360,
                "jp.pririvel.consumer.item.0004"    to AnalyticsEvent.SELECT_ITEM_TAP_ITEM_360,
                "jp.pririvel.consumer.group1.0004"  to AnalyticsEvent.SELECT_ITEM_TAP_ITEM_360,
                "jp.pririvel.consumer.group2.0004"  to AnalyticsEvent.SELECT_ITEM_TAP_ITEM_360,

                "jp.pririvel.consumer.item.0002"    to AnalyticsEvent.SELECT_ITEM_TAP_ITEM_500,
                "jp.pririvel.consumer.group1.0006"  to AnalyticsEvent.SELECT_ITEM_TAP_ITEM_500,
                "jp.pririvel.consumer.group2.0006"  to AnalyticsEvent.SELECT_ITEM_TAP_ITEM_500,

                "jp.pririvel.consumer.item.0003"    to AnalyticsEvent.SELECT_ITEM_TAP_ITEM_580,
                "jp.pririvel.consumer.group1.0008"  to AnalyticsEvent.SELECT_ITEM_TAP_ITEM_580,

                //2名
                "jp.pririvel.consumer.group1.weirdo.0002"   to AnalyticsEvent.SELECT_ITEM_TAP_ITEM_WEIRDO_2MEN,
                "jp.pririvel.consumer.group2.weirdo.0002"   to AnalyticsEvent.SELECT_ITEM_TAP_ITEM_WEIRDO_2MEN,

                //4名
                "jp.pririvel.consumer.group1.weirdo.0004"   to AnalyticsEvent.SELECT_ITEM_TAP_ITEM_WEIRDO_4MEN,
                "jp.pririvel.consumer.group2.weirdo.0004"   to AnalyticsEvent.SELECT_ITEM_TAP_ITEM_WEIRDO_4MEN,

                //6名
                "jp.pririvel.consumer.group1.weirdo.0006"   to AnalyticsEvent.SELECT_ITEM_TAP_ITEM_WEIRDO_6MEN,
                "jp.pririvel.consumer.group2.weirdo.0006"   to AnalyticsEvent.SELECT_ITEM_TAP_ITEM_WEIRDO_6MEN,

                //8名
                "jp.pririvel.consumer.group1.weirdo.0008"   to AnalyticsEvent.SELECT_ITEM_TAP_ITEM_WEIRDO_8MEN,
                "jp.pririvel.consumer.group2.weirdo.0008"   to AnalyticsEvent.SELECT_ITEM_TAP_ITEM_WEIRDO_8MEN
        )[productID]
    }

    /**
     * The constants carry no payload, so any data for a step has to travel beside the event value.
     */
    enum class PurchaseEvent {
        NONE,
        CHECK_PRESENT_PARAMETER,
        LOAD_VIEW,
        FIND_GROUP,
        ON_FOUND_GROUP,
        INITIALIZED,
        ON_TAPPED_FAQ_BUTTON,
        OPEN_FAQ,
        ON_TAPPED_PURCHASE_BUTTON,
        START_BUY,
        END_BUY,
        START_CHANGE_COURSE,
        END_CHANGE_COURSE,
        SHOW_COMPLETE_PURCHASE_DIALOG,
        ON_OK_COMPLETE_PURCHASE,
        START_CHECK_RECEIPT,
        BACK_SCREEN
    }
}
