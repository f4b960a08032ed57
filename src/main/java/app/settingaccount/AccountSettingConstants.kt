package app.settingaccount

import app.event3.ScreenId
import app.resource.StringResourceIds
import app.toolbar.ToolBarProperties

/**
 * Constants for the account settings screen. The state enum holds only the tap, navigate and
 * initialize steps; the error map is empty, so no API status gets its own message here.
 */
object AccountSettingConstants {

    // Tên màn hình
    val screenName = ScreenId.ACCOUNT_SETTING_SCREEN.name

    // Danh sách trạng thái của màn hình
    enum class AccountSettingState {
        // Trạng thái mặc định
        NONE,

        // Trạng thái nhận sự kiện hiển thị giao diện
        LOAD_VIEW,

        // Trạng thái khởi tạo thông tin mặc định
        INITIALIZED,

        // Trạng thái nhận sự kiện nhấn chọn thay đổi email
        TAPPED_CHANGE_EMAIL,

        // Trạng thái điều hướng sang thay đổi email
        GO_CHANGE_EMAIL,

        // Trạng thái nhận sự kiện nhấn chọn thay đổi mật khẩu
        TAPPED_CHANGE_PASSWORD,

        // Trạng thái điều hướng sang thay đổi mật khẩu
        GO_CHANGE_PASSWORD,

        // Trạng thái nhận sự kiện nhấn chọn xóa tài khoản
        TAPPED_REMOVE_ACCOUNT,

        // Trạng thái điều hướng sang xác nhận xóa tài khoản
        GO_REMOVE_ACCOUNT
    }

    // Map mã lỗi với thông báo hiển thị (rỗng)
    val defaultParams = mapOf<Int, Int>()

    // Tiêu đề màn hình
    val toolbarParams = ToolBarProperties.buildBackToolBar(
        title = StringResourceIds.setting_account_tool_bar_title
    )
}
