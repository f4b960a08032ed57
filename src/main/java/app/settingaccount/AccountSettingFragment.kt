package app.settingaccount

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.analytics3.AnalyticsEvent
import app.base.BaseScreen
import app.event3.ExtraKey
import app.event3.ScreenTransition
import app.event3.TrackerEvents
import app.event3.AnalyticsEvent as TrackerRequest
import app.resource.LayoutRes
import app.screen.list.BaseListFragment
import app.setting.account.AccountSettingScreen
import app.toolbar.ToolBar

class AccountSettingFragment : BaseScreen() {

    // Tham số của màn hình
    private var params: Map<String, Any?>? = null

    // Trạng thái hiện tại của màn hình
    private var state = AccountSettingConstants.AccountSettingState.NONE

    // Danh sách hàm xử lý tương ứng với từng trạng thái của màn hình
    private val reducers = mapOf<AccountSettingConstants.AccountSettingState,
            (Map<String, Any?>?) -> Unit>(
        AccountSettingConstants.AccountSettingState.LOAD_VIEW to
                this::loadView,
        AccountSettingConstants.AccountSettingState.TAPPED_CHANGE_EMAIL to
                this::tappedChangeEmail,
        AccountSettingConstants.AccountSettingState.GO_CHANGE_EMAIL to
                this::goChangeEmail,
        AccountSettingConstants.AccountSettingState.TAPPED_CHANGE_PASSWORD to
                this::tappedChangePassword,
        AccountSettingConstants.AccountSettingState.GO_CHANGE_PASSWORD to
                this::goChangePassword,
        AccountSettingConstants.AccountSettingState.TAPPED_REMOVE_ACCOUNT to
                this::tappedRemoveAccount,
        AccountSettingConstants.AccountSettingState.GO_REMOVE_ACCOUNT to
                this::goRemoveAccount
    )

    // Chuyển chế độ làm việc theo sự thay đổi trạng thái của màn hình
    private fun dispatchState(params: Map<String, Any?>?) {
        // Every entry point checks readiness first, so a call that comes in before the controller
        // is attached does nothing instead of throwing on the later controller!! calls.
        if (!isReady()) {
            return
        }

        // Gọi hàm xử lý tương ứng với trạng thái hiện tại nếu có
        reducers[state]?.let { reducer ->
            reducer(params)
            // One reducer runs per dispatch. A reducer may set a new state and dispatch again,
            // which chains steps, for example TAPPED_CHANGE_EMAIL, then GO_CHANGE_EMAIL, then
            // INITIALIZED. INITIALIZED has no reducer, so the chain stops there.
            return
        }
    }

    /**
     * Instances are built through newInstance, so the controller and params are attached in one
     * step.
     */
    companion object {

        // Tạo màn hình với bộ điều khiển và tham số
        fun newInstance(
            pushRequest: TrackerEvents,
            param: Map<String, Any?>?
        ): AccountSettingFragment {
            // Both the controller and the params are set before the fragment is returned, so the
            // first event never meets an empty controller from this factory.
            return AccountSettingFragment()
                .also { it.setController(pushRequest) }
                .also { it.params = param }
        }
    }

    // Handle Event Business
    // Danh sách các sự kiện mà màn hình đang chú ý
    private val eventStates = mapOf(
        "CHANGE_EMAIL" to AccountSettingConstants.AccountSettingState.TAPPED_CHANGE_EMAIL,
        "CHANGE_PASSWORD" to AccountSettingConstants.AccountSettingState.TAPPED_CHANGE_PASSWORD,
        "REMOVE_ACCOUNT" to AccountSettingConstants.AccountSettingState.TAPPED_REMOVE_ACCOUNT,
    )

    // Nhận 1 sự kiện của máy sự kiện
    override fun onEvent(eventType: String, param: Map<String, Any?>?) {
        // Events are ignored until the screen is ready; an unknown event type leaves the state
        // unchanged.
        if (!isReady()) {
            return
        }

        // Lấy trạng thái tương ứng sự kiện
        eventStates[eventType]?.also {
            // The state is changed only for event types listed in eventStates. Any other type
            // returns before dispatch.
            state = it
        } ?: return

        // Chuyển chế độ làm việc
        dispatchState(param)
    }

    // Handle result Business
    // Danh sách các tín hiệu điều hướng (type) mà màn hình đang chú ý
    private val resultStates = mapOf<String, AccountSettingConstants.AccountSettingState>()

    // Nhận 1 tín hiệu điều hướng
    override fun onResultReceived(
        type: String, tag: String, result: Map<String, Any?>?
    ) {
        // The base class sees every result, even ones this screen skips.
        super.onResultReceived(type, tag, result)

        if (!isReady()) {
            return
        }

        // Lấy trạng thái tương ứng tín hiệu
        val remoteState = resultStates[type]
            ?: return

        // Tín hiệu không dành cho màn hình này thì bỏ qua
        if (tag != AccountSettingConstants.screenName) {
            // Results tagged for another screen are dropped so they cannot change this screen's
            // state. The resultStates map is empty, so no result gets this far.
            return
        }

        // Chuyển chế độ làm việc
        state = remoteState
        // The result payload is passed to the reducer, unlike the other entry points, which pass
        // null.
        dispatchState(result)
    }

    // Handle Value Business
    // Danh sách các giá trị thay đổi mà màn hình đang chú ý
    private val eventTypeStates = mapOf<String, AccountSettingConstants.AccountSettingState>()

    // Danh sách xử lý thay đổi các giá trị thay đổi mà màn hình đang chú ý
    private val eventTypeConverters = mapOf<String, (String, Any?) -> Unit>()

    // Nhận 1 giá trị của máy sự kiện (cập nhật)
    override fun onValueChanged(type: String, changed: Any?) {
        // The base handler runs before the readiness check, so it receives values even when this
        // screen ignores them.
        super.onValueChanged(type, changed)
        if (!isReady()) {
            return
        }

        // Kiểm tra nếu có xử lý riêng thì dùng
        eventTypeConverters[type]?.also { converter ->
            converter(type, changed)
        }
    }

    // Nhận 1 giá trị của máy sự kiện (cập nhật bằng mã giá trị)
    override fun onTypeUpdated(type: String) {
        // The base handler runs first, then this screen maps the type to a state. The
        // eventTypeStates map is empty, so this method always returns early.
        super.onTypeUpdated(type)
        if (!isReady()) {
            return
        }

        // Lấy trạng thái tương ứng sự kiện
        eventTypeStates[type]?.also {
            state = it
        } ?: return

        // Chuyển chế độ làm việc
        dispatchState(null)
    }

    // Control Logic
    // Kiểm tra điều kiện trước khi sử dụng luồng làm việc
    private fun isReady(): Boolean {
        // Most of these checks are on maps created at construction. The controller is the only
        // part that changes at runtime.
        return eventStates != null
                && eventTypeConverters != null && eventTypeStates != null
                && controller != null && resultStates != null
                && statusStates != null && actionStates != null
    }

    // Danh sách các hành động mà màn hình đang chú ý
    private val actionStates = mapOf<String, AccountSettingConstants.AccountSettingState>()

    // Nhận 1 hành động
    override fun onAction(action: String, result: Map<String, Any?>?) {
        // Chưa sẵn sàng thì bỏ qua
        if (!isReady()) {
            // The action map is empty, so every action is ignored after the readiness check.
            return
        }

        // Lấy trạng thái tương ứng hành động
        actionStates[action]?.also {
            state = it
        } ?: return

        // Chuyển chế độ làm việc
        dispatchState(null)
    }

    // Danh sách các mã hiện thị mà màn hình đang chú ý
    private val statusStates = mapOf<Int, AccountSettingConstants.AccountSettingState>()

    // Khởi tạo cho màn hình được khởi tạo lần đầu
    private fun loadView(data: Map<String, Any?>?) {
        // Chưa sẵn sàng thì bỏ qua
        if (!isReady()) {
            // INITIALIZED has no reducer, so the dispatch below ends the chain and leaves the
            // screen idle.
            return
        }

        // Cập nhật trạng thái của màn hình
        state = AccountSettingConstants.AccountSettingState.INITIALIZED

        // Chuyển chế độ làm việc
        dispatchState(null)
    }

    // Đăng ký mở màn hình “Đổi email người dùng”
    fun goChangeEmail(data: Map<String, Any?>?) {
        // Chưa sẵn sàng thì bỏ qua
        if (!isReady()) {
            // Steps run in this order: register the navigation, reset the state, then dispatch.
            // The reset lets the same tap work again after the user returns.
            return
        }

        // Đăng ký mở màn hình “Đổi email người dùng”
        controller!!.register(
            type = ScreenTransition.PRESENT_CHANGE_EMAIL.id,
            tag = AccountSettingConstants.screenName,
            param = null
        )

        // Cập nhật trạng thái của màn hình
        state = AccountSettingConstants.AccountSettingState.INITIALIZED

        // Chuyển chế độ làm việc
        dispatchState(null)
    }

    // Đăng ký mở màn hình “Đổi mật khẩu người dùng”
    fun goChangePassword(data: Map<String, Any?>?) {
        // Chưa sẵn sàng thì bỏ qua
        if (!isReady()) {
            // Same as the other navigation steps: register, reset to INITIALIZED, then dispatch.
            return
        }

        // Đăng ký mở màn hình “Đổi mật khẩu người dùng”
        val param = mapOf("BEFORE_FRAGMENT" to "SETTING_ACCOUNT")
        // BEFORE_FRAGMENT tells the password screen it was opened from account settings.
        controller!!.register(
            type = ScreenTransition.PRESENT_CHANGE_PASSWORD.id,
            tag = AccountSettingConstants.screenName,
            param = param
        )

        // Cập nhật trạng thái của màn hình
        state = AccountSettingConstants.AccountSettingState.INITIALIZED

        // Chuyển chế độ làm việc
        dispatchState(null)
    }

    // Xem xác nhận người dùng đồng ý xóa tài khoản
    private fun goRemoveAccount(data: Map<String, Any?>?) {
        // Chưa sẵn sàng thì bỏ qua
        if (!isReady()) {
            // Register the confirm screen without params, then reset the state so the next tap is
            // handled again.
            return
        }

        // Đăng ký mở màn hình “Xác nhận người dùng đồng ý xóa tài khoản”
        controller!!.register(
            type = ScreenTransition.PRESENT_REMOVE_CONFIRM.id,
            tag = AccountSettingConstants.screenName
        )

        // Cập nhật trạng thái của màn hình
        state = AccountSettingConstants.AccountSettingState.INITIALIZED

        // Chuyển chế độ làm việc
        dispatchState(null)
    }

    // Tracker: Khởi tạo sự kiện khi người dùng nhấn chọn đổi email
    fun tappedChangeEmail(data: Map<String, Any?>?) {
        // Chưa sẵn sàng thì bỏ qua
        if (!isReady()) {
            // Each tap handler sends a tracker event first and then moves to the matching GO_
            // state, so analytics is recorded before navigation.
            return
        }

        // Đăng ký sự kiện gửi cho Tracker
        val params = mapOf<String, Any?>(
            ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.SETTING_ACCOUNT_GO_CHANGE_MAIL
        )
        // The tracker request is registered under this screen's name, with the analytics action as
        // its only param.
        controller!!.register(
            type = TrackerRequest.SEND_EVENT.id,
            tag = AccountSettingConstants.screenName,
            param = params
        )

        // Cập nhật trạng thái của màn hình
        state = AccountSettingConstants.AccountSettingState.GO_CHANGE_EMAIL

        // Chuyển chế độ làm việc
        dispatchState(null)
    }

    // Tracker: Khởi tạo sự kiện khi người dùng nhấn chọn đổi mật khẩu
    fun tappedChangePassword(data: Map<String, Any?>?) {
        // Chưa sẵn sàng thì bỏ qua
        if (!isReady()) {
            return
        }

        // Đăng ký sự kiện gửi cho Tracker
        val params = mapOf<String, Any?>(
            ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.SETTING_ACCOUNT_GO_CHANGE_PASSWORD
        )
        // The tracker event is sent before the GO_CHANGE_PASSWORD step opens the next screen.
        controller!!.register(
            type = TrackerRequest.SEND_EVENT.id,
            tag = AccountSettingConstants.screenName,
            param = params
        )

        // Cập nhật trạng thái của màn hình
        state = AccountSettingConstants.AccountSettingState.GO_CHANGE_PASSWORD

        // Chuyển chế độ làm việc
        dispatchState(null)
    }

    // Tracker: Khởi tạo sự kiện khi người dùng nhấn chọn xóa tài khoản
    fun tappedRemoveAccount(data: Map<String, Any?>?) {
        // Chưa sẵn sàng thì bỏ qua
        if (!isReady()) {
            return
        }

        // Đăng ký sự kiện gửi cho Tracker
        val params = mapOf<String, Any?>(
            ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.SETTING_ACCOUNT_GO_DELETE
        )
        // The tracker event is sent before the confirm screen opens, whether or not the user goes
        // on to remove the account.
        controller!!.register(
            type = TrackerRequest.SEND_EVENT.id,
            tag = AccountSettingConstants.screenName,
            param = params
        )

        // Cập nhật trạng thái của màn hình
        state = AccountSettingConstants.AccountSettingState.GO_REMOVE_ACCOUNT

        // Chuyển chế độ làm việc
        dispatchState(null)
    }

    // Khởi tạo giao diện cho màn hình hiện tại theo dữ liệu khởi tạo
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // The view exists at this point, so LOAD_VIEW starts the state chain here; it finishes at
        // INITIALIZED.
        super.onActivityCreated(savedInstanceState)

        // Cập nhật trạng thái của màn hình
        state = AccountSettingConstants.AccountSettingState.LOAD_VIEW

        // Chuyển chế độ làm việc
        dispatchState(null)
    }



    // Lớp dùng để cập nhật giao diện cho màn hình hiện tại theo dữ liệu mới
    override val listerClass: Class<out BaseListFragment> get() {
        // Supplies the list class that draws this screen's rows.
        return AccountSettingScreen::class.java
    }

    // Cập nhật tiêu đề trên Toolbar cho màn hình hiện tại
    override val toolBarConfig: ToolBar get() {
        // Builds the toolbar from the shared back toolbar setup with this screen's title.
        return ToolBar.create(AccountSettingConstants.toolbarParams)
    }

    // Lấy giao diện cho màn hình hiện tại theo dữ liệu khởi tạo (không dùng binding)
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The attachToRoot argument is false because the fragment manager attaches the view to its
        // container.
        return inflater.inflate(
            LayoutRes.setting_account_fragment,
            container,
            false
        )
    }
}
