/*
 * Fixed description of the shelter detail screen. It holds the screen name from ScreenId, an empty
 * status-code map, the back-button toolbar parameters and the events its flow moves through.
 * defaultTag and toolBarTag return the name and the toolbar map.
 */
package shelter.detail

import app.event3.ScreenId
import app.resource.StringResourceIds
import app.toolbar.ToolBarProperties

object ShelterDetailScreen {
    val screenName: String = ScreenId.SHELTER_DETAIL_SCREEN.name

    val statusCodes: Map<Int, Int> = emptyMap()

    /**
     * Built once, when the object is first used, so every toolBarTag call returns this same map
     * instance.
     */
    val toolbarParams: Map<String, Any> =
        ToolBarProperties.buildBackToolBar(
            StringResourceIds.shelter_detail_tool_bar_title
        )

    /**
     * Most steps come in pairs such as FIND_GROUP and ON_FOUND_GROUP: one event starts an action,
     * and the other handles what happens after it.
     */
    enum class ShelterDetailEvent {
        NONE, // 何もしない
        CHECK_PRESENT_PARAMETER, // パラメーターのチェック（起動元からのパラメーターチェック）
        FIND_ME, // 自分自身のMyshelterの検索
        ON_FOUND_ME, // 自分自身のMyshelterの検索後
        FIND_GROUP, // グループ一覧の検索
        ON_FOUND_GROUP, // グループ一覧の検索後
        FIND_SHELTER, // シェルター一覧の検索
        ON_FOUND_SHELTER, // シェルター一覧の検索後
        LOAD_VIEW, // ビューのロード
        INITIALIZED, // ビューの初期化
        UPDATE_MISSION_ACCOMPLISH, // 任務達成フラグの更新
        ON_UPDATED_MISSION_ACCOMPLISH, // 任務達成フラグの更新後
        CHANGE_ME_LOCATION, // 自分自身の位置変更
        ON_FRONT, // このページの再表示
        TAPPED_OPEN_MAP, // マップ表示ボタンのタップ
        OPEN_MAP, // マップ表示
        TAPPED_SEND_CHAT, //チャット送信ボタンのタップ
        SHOW_NOT_PURCHASE_DIALOG,//非購読の場合
        GO_SELECT_LIST,//定型文リストへ
        CONFIRM_SEND_CHAT,// メッセージ送信の確認
        ON_CONFIRM_SEND_CHAT, // メッセージ送信の確認後
        START_SEND_CHAT, // メッセージ送信の開始
        END_SEND_CHAT, // メッセージの送信の終了
        SHOW_FAIL_SEND_CHAT_DIALOG,// メッセージの送信に失敗
        GO_CHAT // チャットへ移動
    }

  fun defaultTag(): String = screenName

  fun toolBarTag(): Map<String, Any> = toolbarParams
}
