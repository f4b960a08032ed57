/*
 * Central settings for the purchase list screen. Product IDs are one of two group prefixes plus a
 * number, with an optional weirdo segment. formatResIds maps every such ID to a button text
 * format: plain IDs get the disaster format and weirdo IDs get the weirdo format. The two enums
 * name the screen's states and the list's row kinds, and viewHolderConfigs ties each row kind,
 * through its ordinal, to a layout resource and a view holder class.
 */
package app.purchase.list

import jp.pririvel.consumer.android.screen.view.screen.purchase.list.view_holder._PC_Description
import jp.pririvel.consumer.android.screen.view.screen.purchase.list.view_holder._PC_FaqButton
import jp.pririvel.consumer.android.screen.view.screen.purchase.list.view_holder._PC_FreeTrialText
import jp.pririvel.consumer.android.screen.view.screen.purchase.list.view_holder._PC_NotifyText
import jp.pririvel.consumer.android.screen.view.screen.purchase.list.view_holder._PC_PurchaseButton
import jp.pririvel.consumer.android.screen.view.screen.purchase.list.view_holder._PC_PurchaseTitle
import app.event3.ScreenId
import app.resource.LayoutRes
import app.resource.StringResourceIds

object PurchaseListConstants {
    /**
     * formatResIds builds its keys from this value once, when the object is first initialized, so
     * reassigning it afterwards changes what pageFormats produce but not the keys of formatResIds.
     */
    var group1Prefix: String = "jp.pririvel.consumer.group1"
    /**
     * Same rule as group1Prefix; for example this prefix with "%s.weirdo.0006" gives
     * "jp.pririvel.consumer.group2.weirdo.0006", which formatResIds maps to the weirdo format.
     */
    var group2Prefix: String = "jp.pririvel.consumer.group2"

    /**
     * Each entry takes one group prefix through String.format; for example "%s.weirdo.0004" with
     * group1Prefix gives "jp.pririvel.consumer.group1.weirdo.0004". Plain and weirdo variants
     * alternate for each number.
     */
    var pageFormats: List<String> = listOf(
        "%s.0002",
        "%s.weirdo.0002",
        "%s.0004",
        "%s.weirdo.0004",
        "%s.0006",
        "%s.weirdo.0006",
        "%s.0008",
        "%s.weirdo.0008"
    )

    // Purchase button text format resource for each product ID
    val formatResIds: Map<String, Int> = mapOf(
        "${group1Prefix}.0002" to StringResourceIds.purchase_do_button_disaster_format,
        "${group1Prefix}.0004" to StringResourceIds.purchase_do_button_disaster_format,
        "${group1Prefix}.0006" to StringResourceIds.purchase_do_button_disaster_format,
        "${group1Prefix}.0008" to StringResourceIds.purchase_do_button_disaster_format,
        "${group2Prefix}.0002" to StringResourceIds.purchase_do_button_disaster_format,
        "${group2Prefix}.0004" to StringResourceIds.purchase_do_button_disaster_format,
        "${group2Prefix}.0006" to StringResourceIds.purchase_do_button_disaster_format,
        "${group2Prefix}.0008" to StringResourceIds.purchase_do_button_disaster_format,
        "${group1Prefix}.weirdo.0002" to StringResourceIds.purchase_do_button_weirdo_format,
        "${group1Prefix}.weirdo.0004" to StringResourceIds.purchase_do_button_weirdo_format,
        "${group1Prefix}.weirdo.0006" to StringResourceIds.purchase_do_button_weirdo_format,
        "${group1Prefix}.weirdo.0008" to StringResourceIds.purchase_do_button_weirdo_format,
        "${group2Prefix}.weirdo.0002" to StringResourceIds.purchase_do_button_weirdo_format,
        "${group2Prefix}.weirdo.0004" to StringResourceIds.purchase_do_button_weirdo_format,
        "${group2Prefix}.weirdo.0006" to StringResourceIds.purchase_do_button_weirdo_format,
        "${group2Prefix}.weirdo.0008" to StringResourceIds.purchase_do_button_weirdo_format
    )

    /**
     * Computed once from the name of the ScreenId constant, when the object is initialized.
     */
    val screenName: String = ScreenId.PURCHASE_SCREEN_LIST_ITEM.name

    /**
     * States of the purchase list screen; only the constants are defined here, and this object
     * enforces no order of moves between them.
     */
    enum class PurchaseScreenState {
        NONE,
        LOAD_VIEW,
        INITIALIZED,
        FIND_ME,
        ON_FOUND_ME,
        FIND_GROUP,
        ON_FOUND_GROUP,
        GET_PRODUCT_ITEM,
        ON_GOT_PRODUCT_ITEM,
        SHOW_NOT_FOUND_ITEM_DIALOG,
        ON_TAPPED_FAIL_GET_ITEM,
        ON_SET_PRESENT_PARAMETER,
        SET_LIST,
        BACK_SCREEN
    }

    /**
     * Row kinds of the purchase list, whose names match the builder keys in PurchaseListProvider;
     * their ordinals are the keys of viewHolderConfigs, so DESCRIPTION is key 0 and NOTIFY_TEXT
     * key 5, and reordering constants changes which int reaches which layout.
     */
    enum class ViewHolderType {
        DESCRIPTION,
        PURCHASE_TITLE,
        PURCHASE_BUTTON,
        FAQ_BUTTON,
        FREE_TRIAL_TEXT,
        NOTIFY_TEXT
    }

    /**
     * Each value holds two entries under fixed string keys: the layout resource under
     * VIEW_HOLDER_KEY_LAYOUT and the view holder Class under VIEW_HOLDER_KEY_CLASS. Values are
     * typed Any, so a reader must cast them, and an int that is not a ViewHolderType ordinal finds
     * no entry.
     */
    val viewHolderConfigs: Map<Int, Map<String, Any>> = mapOf(
        ViewHolderType.DESCRIPTION.ordinal to mapOf(
            "VIEW_HOLDER_KEY_LAYOUT" to LayoutRes.purchase_description_view_holder,
            "VIEW_HOLDER_KEY_CLASS" to _PC_Description::class.java
        ),
        ViewHolderType.PURCHASE_TITLE.ordinal to mapOf(
            "VIEW_HOLDER_KEY_LAYOUT" to LayoutRes.purchase_purchase_title_view_holder,
            "VIEW_HOLDER_KEY_CLASS" to _PC_PurchaseTitle::class.java
        ),
        ViewHolderType.PURCHASE_BUTTON.ordinal to mapOf(
            "VIEW_HOLDER_KEY_LAYOUT" to LayoutRes.purchase_purchase_button_view_holder,
            "VIEW_HOLDER_KEY_CLASS" to _PC_PurchaseButton::class.java
        ),
        ViewHolderType.FAQ_BUTTON.ordinal to mapOf(
            "VIEW_HOLDER_KEY_LAYOUT" to LayoutRes.purchase_faq_button_view_holder,
            "VIEW_HOLDER_KEY_CLASS" to _PC_FaqButton::class.java
        ),
        ViewHolderType.FREE_TRIAL_TEXT.ordinal to mapOf(
            "VIEW_HOLDER_KEY_LAYOUT" to LayoutRes.purchase_free_trial_text_view_holder,
            "VIEW_HOLDER_KEY_CLASS" to _PC_FreeTrialText::class.java
        ),
        ViewHolderType.NOTIFY_TEXT.ordinal to mapOf(
            "VIEW_HOLDER_KEY_LAYOUT" to LayoutRes.purchase_notify_text_view_holder,
            "VIEW_HOLDER_KEY_CLASS" to _PC_NotifyText::class.java
        )
    )
}
