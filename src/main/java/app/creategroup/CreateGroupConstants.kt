package app.creategroup

import app.data.ErrorCodes
import app.event3.ScreenId
import app.resource.StringResourceIds
import app.toolbar.ToolBarProperties

/**
 * Constants for the group creation screen. The state list names every step the screen can move
 * through, and the status map turns API error codes into the dialog text shown to the user.
 */
object CreateGroupConstants {

    // Tên màn hình
    val screenName = ScreenId.CREATE_GROUP_SCREEN.name

    // Các hằng dùng để định nghĩa giao diện
    val viewTag = "VIEW_TAG_MAIN_BUTTON"

    // Danh sách trạng thái của màn hình
    enum class CreateGroupState {
        // Trạng thái mặc định
        NONE,

        // Trạng thái kiểm tra tham số khi mở màn hình
        CHECK_PRESENT_PARAMETER,

        // Trạng thái nhận sự kiện hiển thị giao diện
        LOAD_VIEW,

        // Trạng thái khởi tạo thông tin mặc định
        INITIALIZED,

        // Trạng thái màn hình được đưa lên phía trước
        ON_FRONT,

        // Trạng thái nhận sự kiện nhấn vào ảnh đại diện
        ON_TAPPED_AVATAR,

        // Trạng thái bắt đầu thiết lập ảnh đại diện
        START_SETTING_AVATAR,

        // Trạng thái kết thúc thiết lập ảnh đại diện
        END_SETTING_AVATAR,

        // Trạng thái nhận sự kiện chọn chế độ nhập liệu đơn giản cho tên nhóm
        ON_TAPPED_EASY_INPUT_GROUP_NAME_BUTTON,

        // Trạng thái nhận sự kiện chọn chế độ nhập liệu đơn giản cho tên
        ON_TAPPED_EASY_INPUT_NAME_BUTTON,

        // Trạng thái điều hướng sang màn hình danh sách lựa chọn
        GO_SELECT_LIST,

        // Trạng thái nhận sự kiện nhấn chọn tạo nhóm
        ON_TAPPED_CREATE_GROUP,

        // Trạng thái bắt đầu xác thực dữ liệu
        VALIDATE_INPUTS,

        // Trạng thái nhận kết quả xác thực dữ liệu
        ON_VALIDATE_INPUTS,

        // Trạng thái hiển thị thông báo lỗi không hợp lệ
        SHOW_INVALIDATE_INPUTS,

        // Trạng thái bắt đầu tải lên ảnh đại diện
        START_UPLOAD_AVATAR,

        // Trạng thái hoàn thành tải lên ảnh đại diện
        END_UPLOAD_AVATAR,

        // Trạng thái hiển thị lỗi trong quá trình tải lên ảnh đại diện
        SHOW_FAILED_UPLOAD_AVATAR,

        // Trạng thái bắt đầu tạo nhóm
        START_CREATE_GROUP,

        // Trạng thái hoàn thành tạo nhóm
        END_CREATE_GROUP,

        // Trạng thái hiển thị lỗi trong quá trình tạo nhóm
        SHOW_FAILED_CREATE_GROUP,

        // Trạng thái hiển thị hộp thoại đóng ứng dụng
        SHOW_FINISH_APP_DIALOG,

        // Trạng thái nhận sự kiện nhấn nút đồng ý đóng ứng dụng từ người dùng
        ON_OK_FINISH_APP,

        // Trạng thái bắt đầu đồng bộ dữ liệu
        START_SYNC,

        // Trạng thái hoàn thành đồng bộ dữ liệu
        END_SYNC,

        // Trạng thái hiển thị lỗi đồng bộ dữ liệu
        SHOW_FAIL_SYNC_DIALOG,

        // Trạng thái nhận sự kiện nhấn nút đồng ý đồng bộ lại dữ liệu từ người dùng
        ON_OK_RE_SYNC,

        // Trạng thái hiển thị hộp thoại kết thúc đồng bộ
        SHOW_END_SYNC_DIALOG,

        // Trạng thái nhận sự kiện nhấn nút đồng ý trên hộp thoại kết thúc đồng bộ
        ON_OK_END_SYNC,

        // Trạng thái điều hướng sang màn hình nhóm đã tạo
        GO_CREATED_GROUP
    }

    // Tiêu đề màn hình
    val toolbarParams = ToolBarProperties.buildBackToolBar(
        title = StringResourceIds.create_group_tool_bar_title
    )

    // Map mã lỗi của API với thông báo hiển thị
    val statusMessages = mapOf(
        // Lỗi tên nhóm quá dài
        ErrorCodes.ApiErrorCode.INVALID_INPUT_OVER_MAX_GROUP_NAME.status to
                StringResourceIds.dialog_create_group_group_name_over,

        // Lỗi tên thành viên quá dài
        ErrorCodes.ApiErrorCode.INVALID_INPUT_OVER_MAX_MEMBER_NAME.status to
                StringResourceIds.dialog_create_group_leader_name_over,

        // Lỗi kết nối
        ErrorCodes.ApiErrorCode.NETWORK_ERROR.status to
                StringResourceIds.dialog_create_group_fail_create_group_connection,

        // Lỗi hết thời gian
        ErrorCodes.ApiErrorCode.TIMEOUT_ERROR.status to
                StringResourceIds.dialog_create_group_fail_create_group_connection,

        // Lỗi API không lưu người dùng
        ErrorCodes.ApiErrorCode.API_NOT_STORE_USER.status to
                StringResourceIds.dialog_create_group_fail_create_group_connection
    )

    // Các hằng dùng để định nghĩa hành động
    val validateResultKey = "KEY_VALIDATE_RESULT"

    /** Tag of the screen's requests; with suffix() it keys the main button's colour change. */
    fun tag(): String = screenName

    fun suffix(): String = viewTag

    fun toolBarKey(): Map<String, Any> = toolbarParams

    fun errorCodes(): Map<Int, Int> = statusMessages

    fun errorListKey(): String = validateResultKey
}
