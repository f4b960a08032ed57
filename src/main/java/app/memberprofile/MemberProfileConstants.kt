/*
 * Holds the fixed values for the member profile screen: the events it can move through, its screen
 * name, the tag strings that pick out its buttons, a table from API error status to dialog
 * message, and toolbar arguments. Of the five statuses in the error table, four give the same
 * generic handling message and only the not-a-group-member status gives its own. Any status not in
 * that table looks up as null, so the reader must choose a fallback. All values are read-only and
 * live on one shared object.
 */
package app.memberprofile

import app.data.ErrorCodes.ApiErrorCode
import app.event3.ScreenId
import app.resource.StringResourceIds
import app.toolbar.ToolBarProperties

/**
 * As a Kotlin object this is a single instance, built on first access. At that point the toolbar
 * map is built once by buildBackToolBar and then shared by every reader.
 */
object MemberProfileConstants {
    /**
     * Declaration order sets each entry's ordinal. Inserting, removing or reordering entries
     * changes those numbers, so any stored ordinal or ordinal-based comparison would shift with
     * it. Most user actions are spelled out as a chain of entries: a TAPPED_ entry, then a SHOW_
     * or confirm dialog, then START_ and END_, and finally a success or failure dialog.
     */
    enum class MemberProfileEvent {
        /**
         * NONE is declared first, so its ordinal is 0.
         */
        NONE,                                   // 無アクション
        CHECK_PRESENT_PARAMETER,                // パラメータに渡されているメンバーとグループを調べる
        FIND_ME,                                // 自身の情報を取得する
        ON_FOUND_ME,                            // 自身の情報を取得された
        FIND_GROUP,                             // グループの情報を取得する
        ON_FOUND_GROUP,                         // グループの情報を取得した
        FIND_MEMBER,                            // メンバー情報を取得する
        ON_FOUND_MEMBER,                        // メンバー情報を取得した

        LOAD_VIEW,                              // 画面データ読み込み
        INITIALIZED,                            // 初期化されている

        CHANGE_ME,                              // 自身の情報が変更された
        CHANGE_GROUP,                           // グループの情報が変更された
        CHANGE_MEMBER,                          // メンバーの情報が変更された
        /**
         * This entry has no description of its own, so only its name tells what it is for.
         */
        CHANGE_EMERGENCY_STATUS,

        TAPPED_REQUEST_UPDATE_LOCATION_BUTTON,  // 位置情報更新リクエストボタンがタップされた
        SHOW_REQUEST_UPDATE_LOCATION_DIALOG,    // 位置情報更新リクエストボタンを確認するダイアログを表示する
        TAPPED_CONFIRM_REQUEST_UPDATE_LOCATION_DIALOG,   // 位置情報の更新リクエストの確認ダイアログで更新ボタンがタップされた
        START_REQUEST_UPDATE_LOCATION,          // 位置情報の更新リクエストを開始する
        END_REQUEST_UPDATE_LOCATION,            // 位置情報の更新リクエストを終了する
        SHOW_FAILED_REQUEST_UPDATE_LOCATION_DIALOG,      // 位置情報の更新リクエストに失敗したダイアログを表示する
        SHOW_COMPLETE_REQUEST_UPDATE_LOCATION_DIALOG,    // 位置更新リクエストに成功したダイアログを表示する

        TAPPED_STATUS_CHANGE,                   // 状態変更（無事/被災）がタップされた
        SHOW_CONFIRM_STATUS_CHANGE_DIALOG,      // 状態変更を確認するダイアログを表示する
        TAPPED_CONFIRM_STATUS_CHANGE_DIALOG,    // 状態変更を確認するダイアログがタップされた
        START_STATUS_CHANGE,                    // 状態変更を開始した
        END_STATUS_CHANGE,                      // 状態変更が完了した
        SHOW_FAIL_STATUS_CHANGE_DIALOG,         // 状態変更が失敗したダイアログを表示する
        SHOW_SUCCESS_STATUS_CHANGE_DIALOG,      // 状態変更が成功したダイアログを表示する

        /**
         * Each contact action has two outcomes: one opens the app, the other shows a dialog saying
         * the contact value is not set.
         */
        TAPPED_TELEPHONE,                       // 電話連絡がタップされた
        OPEN_PHONE,                             // 電話を開く
        SHOW_NOT_SETTING_TELEPHONE_DIALOG,      // 電話番号が設定されていない場合のダイアログを表示する

        TAPPED_MAIL_ADDRESS,                    // メールがタップされた
        OPEN_MAIL,                              // メールを開く
        SHOW_NOT_SETTING_MAIL_DIALOG,           // メールアドレスが設定されていない場合のダイアログを表示する

        TAPPED_EDIT_PROFILE,                    // 基本プロフィール変更がタップされた
        GO_EDIT_PROFILE,                        // プロフィール変更画面へ移動

        TAPPED_EDIT_POSITION_SHARE_LEVEL,       // 基本プロフィール変更（位置共有レベル）がタップされた
        GO_SELECT_POSITION_SHARE_LEVEL,         // 基本プロフィール変更（位置共有レベル）で選択画面へ移動

        TAPPED_EDIT_SPOTS,                      // スポット編集がタップされた
        GO_EDIT_SPOTS,                          // スポット編集画面へ移動
        /**
         * Unlike the entries around it, this one has no TAPPED_ entry of its own.
         */
        OPEN_MAP_FOR_SPOT,                      // スポットを地図で開く

        SHOW_GROUP_EXPIRED_DIALOG,              // グループの有効期限が切れたので、ダイアログを表示する

        TAPPED_DELETE_MEMBER,                   // メンバー削除がタップされた
        SHOW_CONFIRM_DELETE_MEMBER_DIALOG,      // メンバー削除の確認ダイアログを表示する
        TAPPED_CONFIRM_DELETE_MEMBER_DIALOG,    // メンバー削除の確認ダイアログでOKがタップされた
        START_MEMBER_DELETE,                    // メンバー削除を開始した
        END_MEMBER_DELETE,                      // メンバー削除を完了した
        SHOW_FAIL_MEMBER_DELETE_DIALOG,         // メンバー削除に失敗したダイアログを表示する
        SHOW_COMPLETE_MEMBER_DELETE_DIALOG,     // メンバー削除に成功したダイアログを表示する
        ON_OK_COMPLETE_MEMBER_DELETE,           // メンバー削除に成功したダイアログでOKがタップされた

        BACK_SCREEN,                            // 前画面へ戻る

        ON_FRONT                                // 画面がフロントになった
    }

    // 画面名
    val screenName: String = ScreenId.MEMBER_PROFILE_SCREEN.name

    // view_tag
    val editProfileButtonTag = "VIEW_TAG_EDIT_PROFILE_BUTTON"
    val editMelteVioLevelButtonTag = "VIEW_TAG_EDIT_POSITION_SHARE_LEVEL_BUTTON"
    /**
     * Tags are compared as plain strings, so each value must exactly match the tag set on its
     * button view. Changing one here without changing the view breaks the lookup.
     */
    val editSpotsButtonTag = "VIEW_TAG_EDIT_SPOTS_BUTTON"
    val requestLocationButtonTag = "VIEW_TAG_REQUEST_LOCATION_BUTTON"
    val statusChangeButtonTag = "VIEW_TAG_STATUS_CHANGE_BUTTON"
    /**
     * The value names a delete button, although the constant name starts with status.
     */
    val statusDeleteButtonTag = "VIEW_TAG_STATUS_DELETE_BUTTON"

    // エラーコードとエラーメッセージID
    val errorMessageIds: Map<Int, Int> = mapOf(
        ApiErrorCode.NETWORK_ERROR.status to StringResourceIds.dialog_member_profile_handling,
        ApiErrorCode.TIMEOUT_ERROR.status to StringResourceIds.dialog_member_profile_handling,
        ApiErrorCode.OTHER_ERROR.status to StringResourceIds.dialog_member_profile_handling,
        ApiErrorCode.WAIT_COUNT_OVER_UPDATE_STATUS.status to StringResourceIds.dialog_member_profile_handling,
        ApiErrorCode.API_MEMBER_NOT_GROUP_MEMBER.status to StringResourceIds.dialog_member_profile_not_member
    )

    // タイトルバーの表示
    val toolBarArgs: Map<String, Any> = ToolBarProperties.buildBackToolBar(StringResourceIds.member_profile_tool_bar_title)
}
