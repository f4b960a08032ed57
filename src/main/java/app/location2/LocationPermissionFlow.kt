/*
 * Drives a location-permission flow as a state machine over LocationStep. Each step's handler
 * either picks the next step at once and runs it, or registers a push event through pushInout and
 * stops. onResult then maps the reply's push type to the matching ON_* step and resumes there. The
 * path checks that location is on, then that permission is held, then which accuracy was granted,
 * and its terminal branches lead to NOTIFY_RESULT, which reports to workerInout and parks the flow
 * at NONE. Until isReady holds, start and onResult return without doing anything.
 */
package app.location2

import android.app.Activity
import app.data.Keys.RequestLocationPermissionState
import app.data.RequestCode
import app.event3.DialogShowEvent
import app.event3.ExternalLinkAction
import app.event3.ExtraKey
import app.event3.ServiceCommand
import app.event3.TrackerEvents
import app.activity.BaseFlow
import app.activity.WorkerInOut
import app.location2.LocationPermissionConfig.LocationStep
import app.util.DeviceInfoHelper
import app.util.LocationPermissions

class LocationPermissionFlow : BaseFlow() {
    /**
     * The current step; runHandler dispatches on it, so each handler sets it before calling
     * runHandler. NONE and INITIALIZED have no handler, so dispatching on them does nothing.
     */
    private var state: LocationStep = LocationStep.NONE
    /**
     * Step-to-handler table built in init. A step missing here makes runHandler a no-op for that
     * step.
     */
    private var handlers: Map<LocationStep, (Map<String, Any?>?) -> Unit>? = null
    /**
     * Maps the id of each event this flow registers and waits on to the step that handles its
     * reply. DialogShowEvent.HIDE is not mapped, so hide events never move the flow.
     */
    private var pushTypeToState: Map<String, LocationStep>? = null

    companion object Factory {
        fun create(
            activity: Activity,
            pushInout: TrackerEvents,
            workerInout: WorkerInOut,
            pushType: String,
            tag: String
        ): LocationPermissionFlow {
            // init has already run at this point, so handlers is set and state is INITIALIZED; the
            // assignments below supply the remaining values isReady checks.
            val flow = LocationPermissionFlow()
            flow.activity = activity
            flow.pushInout = pushInout
            flow.workerInout = workerInout

            // pushType and tag are what onEnd hands to workerInout.notifyResult; onResult does not
            // compare against this tag.
            flow.pushType = pushType
            flow.tag = tag

            return flow
        }
    }

    init {
        // INITIALIZED has no entry in handlers, so a flow that is built but not started reacts
        // only to start or a mapped onResult.
        state = LocationStep.INITIALIZED

        // Function references do not carry default parameter values, so runHandler always passes
        // params explicitly, as null when one step chains to the next.
        handlers = mapOf(
            LocationStep.CHECK_LOCATION_ENABLED to ::checkLocationEnabled,
            LocationStep.SHOW_DIALOG_ENABLE_LOCATION to ::showDialogEnableLocation,
            LocationStep.ON_TAPPED_DIALOG_ENABLE_LOCATION to ::onTappedDialogEnableLocation,
            LocationStep.OPEN_SETTING_LOCATION_ENABLED to ::openSettingLocationEnabled,
            LocationStep.ON_RESULT_SETTING_LOCATION_ENABLED to ::onResultSettingLocationEnabled,
            LocationStep.CHECK_LOCATION_PERMISSION to ::checkLocationPermission,
            LocationStep.REQUEST_PERMISSION to ::requestPermission,
            LocationStep.ON_RESULT_REQUEST_PERMISSION to ::onResultRequestPermission,
            LocationStep.CHECK_COARSE_LOCATION_PERMISSION to ::checkCoarseLocationPermission,
            LocationStep.CHECK_FINE_LOCATION_PERMISSION to ::checkFineLocationPermission,
            LocationStep.CHECK_COARSE_AND_FINE_LOCATION_PERMISSION to ::checkCoarseAndFineLocationPermission,
            LocationStep.SHOW_DIALOG_PERMIT_USE_LOCATION to ::showDialogPermitUseLocation,
            LocationStep.ON_TAPPED_DIALOG_PERMIT_USE_LOCATION to ::onTappedDialogPermitUseLocation,
            LocationStep.SHOW_DIALOG_PERMIT_USE_LOCATION_ACCURACY to ::showDialogPermitUseLocationAccuracy,
            LocationStep.ON_TAPPED_DIALOG_PERMIT_USE_LOCATION_ACCURACY to ::onTappedDialogPermitUseLocationAccuracy,
            LocationStep.OPEN_SETTING_PERMIT_LOCATION to ::openSettingPermitLocation,
            LocationStep.ON_RESULT_SETTING_PERMIT_LOCATION to ::onResultSettingPermitLocation,
            LocationStep.NOTIFY_RESULT to ::onEnd

        )

        pushTypeToState = mapOf(
            DialogShowEvent.SHOW_ENABLE_LOCATION.id to LocationStep.ON_TAPPED_DIALOG_ENABLE_LOCATION,
            ExternalLinkAction.SETTING_LOCATION_ENABLED.id to LocationStep.ON_RESULT_SETTING_LOCATION_ENABLED,
            ServiceCommand.REQUEST_PERMISSION.id to LocationStep.ON_RESULT_REQUEST_PERMISSION,
            DialogShowEvent.SHOW_PERMIT_USE_LOCATION.id to LocationStep.ON_TAPPED_DIALOG_PERMIT_USE_LOCATION,
            DialogShowEvent.SHOW_PERMIT_USE_LOCATION_ACCURACY.id to LocationStep.ON_TAPPED_DIALOG_PERMIT_USE_LOCATION_ACCURACY,
            ExternalLinkAction.SETTING_PERMIT_LOCATION.id to LocationStep.ON_RESULT_SETTING_PERMIT_LOCATION,
        )
    }

    override fun start() {
        // Entering at CHECK_LOCATION_ENABLED restarts the path from the beginning, whatever the
        // current state is.
        if (!isReady()) return
        state = LocationStep.CHECK_LOCATION_ENABLED
        runHandler()
    }

    override fun onResult(
        type: String,
        tag: String,
        result: Map<String, Any>?
    ) {
        if (!isReady()) return

        // Unknown push types are dropped before the tag check, so only the six types mapped in
        // init can move the flow. The tag is compared with LocationPermissionConfig.locationPermissionWorker, not with
        // this flow's own tag.
        val nextState = pushTypeToState!![type] ?: return
        if (tag != LocationPermissionConfig.locationPermissionWorker) return

        // Example: a reply of type DialogShowEvent.SHOW_ENABLE_LOCATION.id carrying the worker tag
        // sets ON_TAPPED_DIALOG_ENABLE_LOCATION and passes the reply map on to
        // onTappedDialogEnableLocation.
        state = nextState
        runHandler(result)
    }

    // 状態遷移を進める
    private fun runHandler(
        params: Map<String, Any?>? = null
    ) {
        if (!isReady()) return
        // Chained steps call back into runHandler recursively, so one call can walk several steps.
        // The walk stops when a handler registers an event and returns without setting a new
        // state.
        handlers!![state]?.invoke(params)
    }

    // 位置情報の有効化を確認
    fun checkLocationEnabled(params: Map<String, Any?>? = null) {
        if (!isReady()) return

        // Location services are read from the device; params are ignored by this step.
        if (!LocationPermissions.isLocationEnabled(activity!!)) {
            state = LocationStep.SHOW_DIALOG_ENABLE_LOCATION
            runHandler()
            return
        }

        state = LocationStep.CHECK_LOCATION_PERMISSION
        runHandler()
    }

    // 位置情報の有効化に関するダイアログ表示
    fun showDialogEnableLocation(params: Map<String, Any?>? = null) {
        if (!isReady()) return

        // Registers the dialog and stops. The flow resumes only when onResult receives
        // SHOW_ENABLE_LOCATION.id with the worker tag.
        pushInout!!.register(
            DialogShowEvent.SHOW_ENABLE_LOCATION.id,
            LocationPermissionConfig.locationPermissionWorker,
            emptyMap<String, Any?>()
        )
    }

    // 位置情報の有効化ダイアログの結果処理
    fun onTappedDialogEnableLocation(params: Map<String, Any?>? = null) {
        if (!isReady()) return
        if (params == null) return

        val dialogId = mapOf(
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_ENABLE_LOCATION",
        )
        // The dialog is hidden before the reply is parsed, so it closes even when the reply below
        // lacks a usable result.
        pushInout!!.register(
            DialogShowEvent.HIDE.id,
            LocationPermissionConfig.locationPermissionWorker,
            dialogId
        )

        // If KEY_PUSH_RESULT is missing or is not a map, the method returns with state still at
        // ON_TAPPED_DIALOG_ENABLE_LOCATION and nothing is notified.
        val pushResult = params["KEY_PUSH_RESULT"] as? Map<String, Any?> ?: return
        val eventType = pushResult["KEY_EVENT_TYPE"] as? String
        // Any event type other than EVENT_TYPE_OK, including a missing one, counts as a refusal.
        // Example: {KEY_PUSH_RESULT: {KEY_EVENT_TYPE: EVENT_TYPE_OK}} continues to
        // OPEN_SETTING_LOCATION_ENABLED.
        if (eventType != "EVENT_TYPE_OK") {
            // いいえが選ばれた場合は終了
            state = LocationStep.NOTIFY_RESULT
            runHandler()
            return
        }

        // はいが選ばれた場合は位置情報設定画面を開く
        state = LocationStep.OPEN_SETTING_LOCATION_ENABLED
        runHandler()
    }

    // 位置情報設定画面を開く
    fun openSettingLocationEnabled(params: Map<String, Any?>? = null) {
        if (!isReady()) return

        // The request code travels with the link action. The reply comes back as
        // SETTING_LOCATION_ENABLED.id and leads to onResultSettingLocationEnabled.
        val pushData = mapOf(
            "PARAM_KEY_REQUEST_CODE" to RequestCode.SETTING_LOCATION_RESULT.value,
        )
        pushInout!!.register(
            ExternalLinkAction.SETTING_LOCATION_ENABLED.id,
            LocationPermissionConfig.locationPermissionWorker,
            pushData
        )
    }

    // 位置情報設定画面から戻ってきた場合の処理
    fun onResultSettingLocationEnabled(params: Map<String, Any?>? = null) {
        if (!isReady()) return
        // The setting is read again from the device; params are not consulted.
        if (!LocationPermissions.isLocationEnabled(activity!!)) {
            // 位置情報が無効のまま戻ってきた場合は終了
            state = LocationStep.NOTIFY_RESULT
            runHandler()
            return
        }

        // 位置情報が有効になったら権限確認へ
        state = LocationStep.CHECK_LOCATION_PERMISSION
        runHandler()
    }

    // 位置情報の権限確認
    private fun checkLocationPermission(params: Map<String, Any?>? = null) {
        if (!isReady()) return

        // If permission is already held, every dialog is skipped and the flow ends directly.
        if (!LocationPermissions.hasLocationPermissions(activity!!)) {
            // 位置情報権限がない場合はリクエスト処理へ
            state = LocationStep.REQUEST_PERMISSION
            runHandler()
            return
        }

        // 位置情報権限がある場合は終了
        state = LocationStep.NOTIFY_RESULT
        runHandler()
    }

    // 権限リクエストを実行
    private fun requestPermission(params: Map<String, Any?>? = null) {
        if (!isReady()) return

        // No data map is sent. The reply arrives as REQUEST_PERMISSION.id, and
        // onResultRequestPermission ignores its contents and re-reads permissions from the device.
        pushInout!!.register(
            ServiceCommand.REQUEST_PERMISSION.id,
            LocationPermissionConfig.locationPermissionWorker
        )
    }

    // 権限リクエスト結果の処理
    private fun onResultRequestPermission(params: Map<String, Any?>? = null) {
        if (!isReady()) return

        // Devices passing isVersionAtLeast(31) take the separate coarse-then-fine checks; others
        // take the combined check.
        if (DeviceInfoHelper.isVersionAtLeast(31)) {
            state = LocationStep.CHECK_COARSE_LOCATION_PERMISSION
            runHandler()
            return
        }

        state = LocationStep.CHECK_COARSE_AND_FINE_LOCATION_PERMISSION
        runHandler()
    }

    // 精度の低い位置情報権限を確認
    fun checkCoarseLocationPermission(params: Map<String, Any?>? = null) {
        if (!isReady()) return
        
        // If coarse is granted, the flow goes on to test fine; if it is not, the user is asked to
        // permit location at all.
        if (DeviceInfoHelper.isCoarseLocationEnabled(activity!!)) {
            // 精度の低い位置情報が選ばれた場合
            state = LocationStep.CHECK_FINE_LOCATION_PERMISSION
            runHandler()
            return
        }

        state = LocationStep.SHOW_DIALOG_PERMIT_USE_LOCATION
        runHandler()
    }

    // 精度の高い位置情報権限を確認
    fun checkFineLocationPermission(params: Map<String, Any?>? = null) {
        if (!isReady()) return
        
        // Fine held ends the flow; otherwise the accuracy dialog is shown.
        if (LocationPermissions.hasFineLocationPermission(activity!!)) {
            // 精度の高い位置情報権限がある場合は終了
            state = LocationStep.NOTIFY_RESULT
            runHandler()
            return
        }

        state = LocationStep.SHOW_DIALOG_PERMIT_USE_LOCATION_ACCURACY
        runHandler()
    }

    // 精度の低い・高い位置情報権限を確認
    fun checkCoarseAndFineLocationPermission(params: Map<String, Any?>? = null) {
        if (!isReady()) return
        
        // On this path only fine counts as success, and anything else shows the general permit
        // dialog.
        if (DeviceInfoHelper.isFineLocationEnabled(activity!!)) {
            // 精度の高い位置情報が選ばれた場合は終了
            state = LocationStep.NOTIFY_RESULT
            runHandler()
            return
        }

        state =
            LocationStep.SHOW_DIALOG_PERMIT_USE_LOCATION
        runHandler()
    }

    // 位置情報使用許可のダイアログ表示
    private fun showDialogPermitUseLocation(params: Map<String, Any?>? = null) {
        if (!isReady()) return
        
        // A result that is not a RequestLocationPermissionState, or one with no entry in
        // permissionCodes, registers nothing. The flow then stays at this step with no event to
        // resume it.
        val permissionState = LocationPermissions.getRequestLocationPermission(activity!!)
            as? RequestLocationPermissionState

        if (permissionState == null) return
        val messageId = LocationPermissionConfig.permissionCodes[permissionState]
        if (messageId != null) {
            // The message resource is resolved to a string here, so the dialog receives final text
            // rather than a resource id.
            val pushData = mapOf(
                ExtraKey.DIALOG_PERMIT_USE_LOCATION_PROCESS.name to
                        activity!!.getString(messageId),
            )

            pushInout!!.register(
                DialogShowEvent.SHOW_PERMIT_USE_LOCATION.id,
                LocationPermissionConfig.locationPermissionWorker,
                pushData
            )
        }
    }

    // 位置情報使用許可ダイアログの結果処理
    private fun onTappedDialogPermitUseLocation(params: Map<String, Any?>? = null) {
        if (!isReady()) return
        if (params == null) return

        val dialogId = mapOf(
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_PERMIT_USE_LOCATION",
        )
        pushInout!!.register(
            DialogShowEvent.HIDE.id,
            LocationPermissionConfig.locationPermissionWorker,
            dialogId
        )

        // Same reply handling as onTappedDialogEnableLocation, except that OK leads to the
        // permission settings step rather than the location settings step.
        val pushResult = params["KEY_PUSH_RESULT"] as? Map<String, Any?> ?: return
        val eventType = pushResult["KEY_EVENT_TYPE"] as? String
        if (eventType != "EVENT_TYPE_OK") {
            // いいえが選ばれた場合は終了
            state = LocationStep.NOTIFY_RESULT
            runHandler()
            return
        }

        // はいが選ばれた場合は位置情報設定画面を開く
        state =
            LocationStep.OPEN_SETTING_PERMIT_LOCATION
        runHandler()
    }

    // 精度の高い位置情報権限のダイアログ表示
    fun showDialogPermitUseLocationAccuracy(params: Map<String, Any?>? = null) {
        if (!isReady()) return
        pushInout!!.register(
            DialogShowEvent.SHOW_PERMIT_USE_LOCATION_ACCURACY.id,
            LocationPermissionConfig.locationPermissionWorker,
            emptyMap<String, Any?>()
        )
    }

    // 精度の高い位置情報権限ダイアログの結果処理
    fun onTappedDialogPermitUseLocationAccuracy(params: Map<String, Any?>? = null) {
        if (!isReady()) return
        if (params == null) return
        val dialogId = mapOf(
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_PERMIT_USE_LOCATION_ACCURACY",
        )
        pushInout!!.register(
            DialogShowEvent.HIDE.id,
            LocationPermissionConfig.locationPermissionWorker,
            dialogId
        )
        // Both permit dialogs lead to OPEN_SETTING_PERMIT_LOCATION on OK; this one differs only in
        // the dialog id it hides.
        val pushResult = params["KEY_PUSH_RESULT"] as? Map<String, Any?> ?: return
        val eventType = pushResult["KEY_EVENT_TYPE"] as? String
        if (eventType != "EVENT_TYPE_OK") {
            // いいえが選ばれた場合は終了
            state = LocationStep.NOTIFY_RESULT
            runHandler()
            return
        }

        // はいが選ばれた場合は位置情報設定画面を開く
        state =
            LocationStep.OPEN_SETTING_PERMIT_LOCATION
        runHandler()
    }

    // 位置情報設定画面を開く
    private fun openSettingPermitLocation(params: Map<String, Any?>? = null) {
        if (!isReady()) return
        // The package URI from DeviceInfoHelper is passed under URL, together with a different
        // RequestCode constant from the one openSettingLocationEnabled sends.
        val pushData = mapOf(
            "PARAM_KEY_REQUEST_CODE" to RequestCode.SETTING_LOCATION_PERMISSION.value,
            "URL" to DeviceInfoHelper.getPackageUri(activity!!)
        )
        pushInout!!.register(
            ExternalLinkAction.SETTING_PERMIT_LOCATION.id,
            LocationPermissionConfig.locationPermissionWorker,
            pushData
        )
    }

    // 位置情報設定画面から戻ってきた場合の処理
    private fun onResultSettingPermitLocation(params: Map<String, Any?>? = null) {
        if (!isReady()) return

        // The flow ends whatever the user changed in settings; permissions are not re-checked
        // here.
        state = LocationStep.NOTIFY_RESULT
        runHandler()
    }

    // 処理終了
    private fun onEnd(params: Map<String, Any?>? = null) {
        if (!isReady()) return
        if (this.tag == null) return
        // The result map is always empty, so the receiver learns only that the flow finished, not
        // which branch was taken.
        workerInout!!.notifyResult(
            pushType!!,
            this.tag!!,
            emptyMap<String, Any?>()
        )

        // NONE has no handler, so this runHandler call ends the chain. A later start or mapped
        // onResult can still re-enter the flow.
        state = LocationStep.NONE
        runHandler()
    }

    // 必要な値がすべて設定済みか
    private fun isReady(): Boolean =
        handlers != null &&
                activity != null &&
                pushType != null &&
                pushInout != null &&
                workerInout != null &&
                tag != null
}
