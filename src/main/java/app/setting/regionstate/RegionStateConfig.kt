package app.setting.regionstate

import app.data.ErrorCodes
import app.event3.ScreenId
import app.resource.StringResourceIds
import app.toolbar.ToolBarProperties

// スクリーン定義
internal object RegionStateConfig {
    // 自身のスクリーン名
    val screenName = ScreenId.SETTING_REGION_STATE.name

    // エラー時に表示させるメッセージリスト
    val errorTitles = mapOf(
        // NETWORKエラー
        ErrorCodes.ApiErrorCode.NETWORK_ERROR.status to
            StringResourceIds.dialog_setting_region_state_fail_update,
        // TIMEOUTエラー
        ErrorCodes.ApiErrorCode.TIMEOUT_ERROR.status to
            StringResourceIds.dialog_setting_region_state_fail_update,
        // OTHERエラー
        ErrorCodes.ApiErrorCode.OTHER_ERROR.status to
            StringResourceIds.dialog_setting_region_state_fail_update,
        // グループに所属していない場合
        ErrorCodes.ApiErrorCode.API_NOT_GROUP.status to
            StringResourceIds.dialog_setting_region_state_not_group,
        // リーダーじゃない場合
        ErrorCodes.ApiErrorCode.API_GROUP_NOT_LEADER.status to
            StringResourceIds.dialog_setting_region_state_not_leader
    )

    // ToolBar定義
    val toolBarOptions = ToolBarProperties.buildBackToolBar(
        StringResourceIds.setting_region_state_tool_bar_title
    )

    // 状態(動作)の絞り込み
    enum class RegionStateStep {
        // 何もしない
        NONE,
        CHECK_PARAMETER,
        FIND_GROUP,
        ON_FOUND_GROUP,
        LOAD_VIEW,
        INITIALIZED,

        CHANGE_GROUP,
        CHANGE_CHECK_BOX,
        ON_TAPPED_DECISION_BUTTON,

        START_UPDATE_REGION_STATE,
        END_UPDATE_REGION_STATE,
        SHOW_FAIL_UPDATE_REGION_STATE_DIALOG,


        START_GET_REGION_STATE,
        END_GET_REGION_STATE,
        SHOW_FAIL_GET_REGION_STATE_COMPLETE,

        SHOW_COMPLETE_GET_REGION_STATE_DIALOG,

        GO_DESCRIBE_PREMIUN,

        SHOW_NEED_SYNC_DATA_DIALOG

    }
}
