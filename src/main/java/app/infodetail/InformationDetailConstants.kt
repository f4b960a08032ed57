/*
 * Holds the fixed settings of the information detail screen: its screen name, the view tag and
 * parameter keys, and the back-arrow toolbar. It also holds the enum of actions the screen's event
 * flow moves through and the enum of detail buttons. A button's integer code maps to its enum
 * entry through fromValue, and each entry supplies the string resource for its label. Everything
 * is created once, when the object is first used.
 */
package app.infodetail

import app.event3.ScreenId
import app.resource.StringResourceIds
import app.toolbar.ToolBarProperties

object InformationDetailConstants {
    val screenName = ScreenId.INFORMATION_DETAIL_SCREEN.name
    /**
     * Declared var, so any code can reassign it, and later readers see the new value instead of
     * this default.
     */
    var actionButtonTag = "VIEW_TAG_ACTION_BUTTON"
    val paramKeyTag = "PARAM_KEY_TAG"
    /**
     * Like urlKey below, this is a mutable key name, so anything that writes and reads a parameter
     * under it must see the same current value.
     */
    var buttonTextKey = "button_text"
    var urlKey = "url"
    val buttonTextMap = emptyMap<Int,Int>()
    /**
     * Built once when the object is first accessed, so every use of toolBarParams shares one
     * ToolBarProperties instance.
     */
    val toolBarParams = ToolBarProperties.buildBackToolBar(StringResourceIds.information_detail_tool_bar_title)

    /**
     * Most user actions come in groups: a TAPPED_ entry for the tap, then either a GO_ or OPEN_
     * entry that carries out the transition, or a SHOW_ entry that shows a dialog and ends the
     * flow. FIND_ entries are likewise followed by their ON_FOUND_ entry.
     */
    enum class InformationDetailAction{
        NONE,               // 何もしない
        CHECK_PRESENT_PARAMETER,// 遷移後のパラメータチェック
        FIND_ME,            // 自分に関する情報を取得する
        ON_FOUND_ME,        // 自分に関する情報を取得が完了したので反映する
        FIND_GROUP,         // 所属グループに関する情報を取得する
        ON_FOUND_GROUP,     // 所属グループに関する情報を取得が完了したので反映する
        FIND_MEMBER,        // メンバー情報を取得する
        ON_FOUND_MEMBER,    // メンバー情報を取得が完了したので反映する
        FIND_PUSH_HISTORY,  // プッシュ履歴情報を取得する
        ON_FOUND_PUSH_HISTORY,// プッシュ履歴情報を取得が完了したので反映する
        LOAD_VIEW,          // 画面を初期化する
        INITIALIZED,        // 画面の初期化完了通知イベント
        CHANGE_ME,          // ユーザー情報が変更された
        CHANGE_GROUP,       // グループ情報が変更された
        CHANGE_MEMBER,      // 自分のメンバー情報が変更された
        ON_TAPPED_DETAIL,   // 詳細ボタンがタップされた
        TAPPED_INVITE,      // 「グループに招待」ボタンがタップされた
        GO_INVITE,          // 「グループに招待」ボタンがタップされたので遷移させる
        SHOW_INVITE_NOT_LEADER_DIALOG,// 「グループに招待」ボタンがタップされたがオーナー以外なので招待できないダイアログを表示して終了
        SHOW_INVITE_OVER_LIMIT_DIALOG,// 「グループに招待」ボタンがタップされたが無料会員の招待上限数超えているので有料会員登録を促すダイアログを表示して終了
        TAPPED_PURCHASE,    // 「プレミアムへの申し込み」ボタンがタップされた
        GO_DESCRIBE_PREMIUN,// 「プレミアムへの申し込み」ボタンがタップされたので遷移させる
        SHOW_PURCHASE_NOT_LEADER_DIALOG,// 「プレミアムへの申し込み」ボタンがタップされたがオーナー以外なので申し込みできないダイアログを表示して終了
        SHOW_PURCHASE_YET_DIALOG,// 「プレミアムへの申し込み」ボタンがタップされたが既に有料会員登録ずみなのでダイアログを表示して終了
        TAPPED_SETTING_GROUP,// 「グループ設定」ボタンがタップされた
        GO_SETTING_GROUP,   // 「グループ設定」ボタンがタップされたので遷移させる
        SHOW_SETTING_GROUP_NOT_LEADER_DIALOG,// 「グループ設定」ボタンがタップされたがオーナー以外なので設定できないダイアログを表示して終了
        TAPPED_SETTING_MY_PROFILE,// 「マイプロフィール設定」ボタンがタップされた
        GO_SETTING_MY_PROFILE,// 「マイプロフィール設定」ボタンがタップされたので遷移させる
        SHOW_SETTING_MY_PROFILE_NOT_GROUP_DIALOG,   // 「マイプロフィール設定」ボタンがタップされたがグループ未所属なので設定できないダイアログを表示して終了
        TAPPED_SETTING_REGION,// 「地図範囲設定」ボタンがタップされた
        GO_SETTING_REGION,  // 「地図範囲設定」ボタンがタップされたので遷移させる
        SHOW_SETTING_REGION_NOT_LEADER_DIALOG,// 「地図範囲設定」ボタンがタップされたがオーナー以外なので設定できないダイアログを表示して終了
        TAPPED_REGISTER_ACCOUNT,// 「アカウント登録」ボタンがタップされた
        GO_REGISTER_ACCOUNT,// 「アカウント登録」ボタンがタップされたので遷移させる
        SHOW_REGISTER_ACCOUNT_YET_DIALOG,// 「アカウント登録」ボタンがタップされたが既に登録済みなのでダイアログを表示して終了
        TAPPED_NOTIFY_SETTING,// 「通知設定」ボタンがタップされた
        OPEN_NOTIFY_SETTING,// 「通知設定」ボタンがタップされたのでシステムの通知設定画面を開く
        TAPPED_LOCATION_SETTING,// 「位置情報設定」ボタンがタップされた
        OPEN_LOCATION_SETTING,// 「位置情報設定」ボタンがタップされたのでシステムの位置情報設定画面を開く
        TAPPED_CRATE_GROUP, // 「グループを作成する」ボタンがタップされた
        GO_CREATE_GROUP,    // 「グループを作成する」ボタンがタップされたので遷移させる
        SHOW_CREATE_GROUP_NOT_CREATE_DIALOG,// 「グループを作成する」ボタンがタップされたが既に所属しているのでグループ作成できないダイアログを表示して終了
        SHOW_CREATE_GROUP_OVER_LIMIT_DIALOG,// 「グループを作成する」ボタンがタップされたが無料会員のグループ作成上限数を超えているので追加できない旨を表示して終了
        TAPPED_OPEN_WEB,    // 「Webページを開く」ボタンがタップされた
        OPEN_WEB,           // 「Webページを開く」ボタンがタップされたので遷移させる
        GO_SELECT,          // グループ選択画面へ遷移する
        }

    /**
     * value is an explicit integer code that does not depend on declaration order, so entries can
     * be reordered without changing codes. buttonText is a string resource id for the button
     * label.
     */
    enum class ButtonType(val value:Int , val buttonText:Int ){
        ///////////////////////////////////////////////////////////////////////////////////////////
        /// ボタンの種類
        ///////////////////////////////////////////////////////////////////////////////////////////
        NONE(0,0),
        INVITE(1,StringResourceIds.information_detail_button_invite),
        PURCHASE(2,StringResourceIds.information_detail_button_purchase),
        SETTING_GROUP(3,StringResourceIds.information_detail_button_setting_group),
        SETTING_PROFILE(4,StringResourceIds.information_detail_button_setting_profile),
        SETTING_REGION(5,StringResourceIds.information_detail_button_setting_region),
        REGISTER_ACCOUNT(6,StringResourceIds.information_detail_button_register_account),
        SETTING_NOTIFY(7,StringResourceIds.information_detail_button_setting_notify),
        SETTING_LOCATION_AUTH(8,StringResourceIds.information_detail_button_setting_location_auth),
        CREATE_GROUP(9,StringResourceIds.information_detail_button_create_group),
        /**
         * The semicolon ends the entry list and is required because a companion object follows.
         */
        OPEN_WEB(10,StringResourceIds.information_detail_button_open_web);

        companion object{
            /**
             * Scans every entry and returns the one whose code matches, or null when none does.
             * For example, 3 gives SETTING_GROUP and 11 gives null. The codes are all distinct, so
             * there is at most one match.
             */
            fun fromValue(value: Int): ButtonType? {
                return values().find { it.value == value }
            }
        }
    }


}
