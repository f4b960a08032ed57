/*
 * Holds fixed settings for the my-page screen's toolbar and the enums its screen logic uses.
 * TOOLBAR_CONFIG describes the app bar as a map keyed by ToolBarProperties key names: its view id,
 * tag, title, an empty left-button list and one right-hand reload button. The button tags and
 * other values are exposed through read-only getter properties. The event enum names screen
 * states, taps and navigation steps, and InitializedState reduces initialization to a boolean.
 */
package app.mypage

import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import app.event3.ScreenId
import app.resource.Drawable2
import app.resource.StringResourceIds
import app.resource.ViewIds
import app.toolbar.ToolBarProperties

object MyPageToolbarConfig {
    /**
     * This is the name of ScreenId.MY_PAGE_ITEM. It serves as both the toolbar tag and itemName,
     * so the two always agree.
     */
    private val MY_PAGE_ITEM_NAME = ScreenId.MY_PAGE_ITEM.name

    private val RELOAD_BUTTON_TAG = "VIEW_TAG_RELOAD_BUTTON"

    // reload
    @DrawableRes
    private val RELOAD_BUTTON_IMAGE = Drawable2.img_icon_reload_wh

    /**
     * This is public and is the same value stored under buttonIdKey below, so a view id compared
     * against it identifies the reload button.
     */
    @IdRes
    val RELOAD_BUTTON_ID = ViewIds.tool_bar_reload_button

    /**
     * This is always empty, so every lookup returns null.
     */
    val RESOURCE_ID_MAP: Map<Int, Int> = emptyMap()

    /**
     * This tag and the help-chat tag have no entry in TOOLBAR_CONFIG; they are reachable only
     * through their getters.
     */
    private val OPEN_MAP_BUTTON_TAG = "VIEW_TAG_OPEN_MAP_BUTTON"

    private val HELP_CHAT_BUTTON_TAG = "VIEW_TAG_HELP_CHAT_BUTTON"

    /**
     * Values are typed Any?, so readers must cast each one by key. The right-button list holds
     * exactly one map.
     */
    val TOOLBAR_CONFIG: Map<String, Any?> = ToolBarProperties.let {
        mapOf(
            it.idKey to ViewIds.appbar,
            it.tagKey to MY_PAGE_ITEM_NAME,
            it.titleKey to StringResourceIds.my_page_tool_bar_title,
            it.leftButtonsKey to emptyList<Any>(),

            (// right
                it.rightButtonsKey to listOf(
                    mapOf(
                        it.buttonImageKey to RELOAD_BUTTON_IMAGE,
                        it.buttonIdKey to RELOAD_BUTTON_ID,
                        it.buttonActionTypeKey to ToolBarProperties.ToolBarButtonType.RELOAD
                    )
                )
            )
        )
    }

    /**
     * These getters return the same instances on every call; none of them builds a new value.
     */
    val itemName: String
        get() = MY_PAGE_ITEM_NAME

    val toolbarConfig: Map<String, Any?>
        get() = TOOLBAR_CONFIG

    val helpChatButtonTag: String
        get() = HELP_CHAT_BUTTON_TAG

    val openMapButtonTag: String
        get() = OPEN_MAP_BUTTON_TAG

    val reloadButtonTag: String
        get() = RELOAD_BUTTON_TAG

    /**
     * Tap events (TAPPED_*) are mostly paired with the action that follows them, such as GO_*,
     * OPEN_* or a SHOW_* dialog.
     */
    enum class MyPageEvent {
        NONE,

        FIND_ME,  // サーバーヘ自分の情報が有るか確認
        ON_FOUND_ME,  // 自分の情報が見つかった
        FIND_GROUP,  // サーバーへ属しているグループが有るか確認
        ON_FOUND_GROUP,  // 属しているグループが見つかった
        LOAD_VIEW,  // アプリを起動・スクリーンが表示された
        INITIALIZED,  // サーバーへ情報を取得し初期データの生成が終わった

        CHANGE_ME,
        CHANGE_ME_LOCATION,
        CHANGE_GROUP,

        TAPPED_RELOAD_LOCATION,  // 位置情報取得ボタンタップ
        START_LOCATION_PERMISSION,  // 位置情報の許可開始
        END_LOCATION_PERMISSION,  // 位置情報の許可完了
        SHOW_NOT_PERMISSION_DIALOG,  // 位置情報が許可されていないためダイアログ表示
        START_RELOAD_LOCATION,  // 位置情報の取得・更新開始
        END_RELOAD_LOCATION,  // 位置情報の取得・更新完了
        SHOW_FAIL_RELOAD_LOCATION_DIALOG,  // 位置情報の取得に失敗のため、ダイアログ表示
        SHOW_SUCCESS_RELOAD_LOCATION_DIALOG,  // 位置情報の取得に成功のため、ダイアログ表示

        TAPPED_OPEN_MAP, OPEN_MAP,
        SHOW_NOT_OPEN_MAP,

        TAPPED_SETTING_GROUP, GO_SETTING_GROUP,

        TAPPED_CREATE_GROUP, SHOW_CREATE_GROUP_OVER_CAPACITY_DIALOG,
        SHOW_CREATE_GROUP_NOT_PURCHASE_DIALOG, GO_CREATE_GROUP,
        TAPPED_JOIN_GROUP, GO_JOIN_GROUP,
        SHOW_JOIN_GROUP_OVER_CAPACITY_DIALOG, TAPPED_REGISTER_ACCOUNT,
        GO_REGISTER_ACCOUNT, TAPPED_LOGIN, GO_LOGIN,

        TAPPED_SETTING_ACCOUNT, GO_SETTING_ACCOUNT,

        TAPPED_INFORMATION, GO_INFORMATION_LIST,

        TAPPED_FAQ, OPEN_FAQ,
        TAPPED_DEVICE_SETTING, GO_DEVICE_SETTING,
        TAPPED_NOTIFICATION_SETTING, GO_NOTIFICATION_SETTING,

        TAPPED_USEFUL_LINK, GO_USEFUL_LINK,

        TAPPED_ICHAIN, OPEN_ICHAIN,
        TAPPED_LOCATION_HISTORY, GO_LOCATION_HISTORY,

        TAPPED_ABOUT, GO_ABOUT,
        TAPPED_RULE, GO_RULE,
        TAPPED_HOW_TO_USE, GO_HOW_TO_USE,
        TAPPED_PREMIUM, GO_PREMIUM,
        TAPPED_BANNER, OPEN_URL,

        TAPPED_HELP_CHAT_BUTTON,  // ヘッダーのヘルプ（チャット）ボタンをタップ
        OPEN_HELP_CHAT,  // ヘルプチャットを開く

        SHOW_FAILED_LOAD_DIALOG
    }

    enum class InitializedState {
        IS_INITIALIZED, DID_NOT;

        companion object {
            /**
             * This returns true only for IS_INITIALIZED; DID_NOT yields false.
             */
            fun isInitialized(value: InitializedState): Boolean =
                value == IS_INITIALIZED
        }
    }
}
