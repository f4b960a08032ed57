package jp.pririvel.consumer.android.screen.base.activity

import app.analytics3.AnalyticsEvent
import analytics.AnalyticsScreen
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.bridge.MainActivityHandlers
import app.bridge.MainActivityHandlers2
import bridge.MainActivityRegistry
import com.google.firebase.analytics.FirebaseAnalytics
import data.DataEvent
import app.data.Keys
import app.data.PushType
import app.data.RequestCode
import app.data.ServiceBrand
import app.dialog4.DialogListener
import app.dialog4.DialogManager
import dialogaction.DialogAction
import app.event3.AccountApiRequest
import app.event3.AccountSettingDialog
import app.event3.AddCompleteDialog
import app.event3.ChangeEmailDialog
import app.event3.ChangePasswordDialog
import app.event3.ConfirmOpenWebDialogEvent
import app.event3.ConfirmPermissionDialog
import app.event3.ConfirmReloadDialog
import app.event3.DeleteDialogEvent
import app.event3.DeleteLeaveDialog
import app.event3.DialogShowEvent
import app.event3.EndOkDialogEvent
import app.event3.ErrorCode
import app.event3.ExternalLinkAction
import app.event3.FailDialogEvent
import app.event3.ItemDialogEvent
import app.event3.MailSentOkDialog
import app.event3.MemberStatusDialog
import app.event3.MissionAccomplishDialogEvent
import event.NotificationPermissionCommand
import app.event3.OpenBrowserConfirmDialog
import event.OpeningDialog
import app.event3.PurchaseWarningDialog
import app.event3.RegisterOkDialogEvent
import app.event3.RemoveAccountEvent
import app.event3.ResetPasswordOkDialog
import app.event3.ScreenId
import app.event3.SendLocationDialog
import app.event3.ServiceAuthStep
import app.event3.ServiceCommand
import app.event3.SpotDeleteDialog
import app.event3.StartScreenDialog
import app.event3.StartupTask
import app.event3.SyncFullDialog
import app.event3.SyncFullDialog2
import app.event3.TrackerEvents
import flow.Worker
import flow.WorkerInOut
import jp.pririvel.consumer.android.screen.data.ScreenStateManager
import app.state.AppStep
import app.state.MainUiState
import tutorial.TutorialDialogController

/**
 * Base activity that drives the app through AppStep values, with handlers looked up from the
 * tables below. Property initializers and the init block run in textual order, so every table
 * declared above init exists when the setUp calls run.
 */
abstract class bMainActivity :
    AppCompatActivity(),
    TrackerEvents,
    WorkerInOut
{
    // Lateinit: reading it before assignment throws UninitializedPropertyAccessException, and the
    // same holds for every lateinit property below.
    lateinit var firebaseAnalytics: FirebaseAnalytics

    var backPressed = false

    var isLocationPermissionAsked = false

    lateinit var appState: MainUiState

    lateinit var navigator: DisasterEventHandler

    lateinit var screenDataReceiver: ScreenStateManager.ScreenDataReceiver

    lateinit var dialogManager: DialogManager

    // Lateinit with no default, so code that may run before any dialog has been shown must not
    // read it.
    lateinit var currentDialog: androidx.fragment.app.c_2

    lateinit var dialogListener: DialogListener

    lateinit var tutorialDialogController: TutorialDialogController

    // Dialog button handlers, filled in by the handler setup calls in init
    lateinit var dialogOkHandlers: Map<String, (params: Map<String, Any>, tag: String) -> Unit>
    // Like the OK handlers, each handler gets the dialog params and the dialog tag. All three maps
    // stay unassigned until init runs its setUp calls, and a lookup before that throws.
    lateinit var dialogCancelHandlers: Map<String, (params: Map<String, Any>, tag: String) -> Unit>
    lateinit var dialogDismissHandlers: Map<String, (params: Map<String, Any>, tag: String) -> Unit>

    // Null means nothing is waiting to be handled.
    var pendingBundle: Bundle? = null

    var currentScreenTag: String? = null

    // Null means no step is queued. The current step is kept separately in state.
    var pendingState: AppStep? = null

    lateinit var contractId: String

    // Starts at NONE, which has no entry in phaseHandlers.
    var state = AppStep.NONE

    // Declared as a read-only Map over a mutable instance, so callers can only replace the whole
    // map through this property, not edit it in place.
    var eventParams: Map<String, Map<String, Any>> = mutableMapOf()

    // Held as a read-only Map type in the same way as eventParams. Keyed by string id.
    var workers: Map<String, Worker> = mutableMapOf()

    // Queued event parameter maps, kept in insertion order.
    val pendingEvents = mutableListOf<Map<String, Any>>()

    // Queued dialog parameter maps, kept in insertion order.
    val pendingDialogs = mutableListOf<Map<String, Any>>()

    /** Handler run for each app step */
    var phaseHandlers: Map<AppStep, (Map<String, Any>) -> Unit> = mapOf(
        AppStep.PRESENT_SPLASH to { this.presentSplashStep() },
        AppStep.CONNECT to { this.connectStep() },
        AppStep.CONNECTED to { this.connectedStep() },
        AppStep.START_LDB_INITIAL to { this.startLdbInitialStep() },
        AppStep.INITIALIZE_APP to { this.initializeAppStep() },
        AppStep.LOAD_PRIVACY_POLICY_CHECKED_VERSION to { this.startPrivacyPolicyCheck() },
        AppStep.PRESENT_PRIVACY_POLICY to { this.startPrivacyPolicyWebView() },
        AppStep.GET_FIREBASE_REMOTE_CONFIG to { this.startFirebaseRemoteConfig() },
        AppStep.CHECK_TOKEN to { this.checkTokenStep() },
        AppStep.START_RECEIPT_CHECK to { this.startReceiptCheck() },
        AppStep.LOAD_LAST_CONTRACT_CHECKED_AT to { this.startCheckLastContractCheckedAt() },
        AppStep.CONTRACT_CHECK to { this.startContractCheck() },
        AppStep.LOAD_CONTRACT_ID to { this.startLoadContractId() },
        AppStep.SHOW_NOT_SAME_CONTRACT_ID_DIALOG to { this.startShowNotSameContractIdDialog() },
        AppStep.CLEAR_DATA to { this.startClearData() },
        AppStep.LOAD_EMERGENCY_STATUS to { this.startLoadEmergencyStatus() },
        AppStep.LOAD_SHOW_DISASTER_DIALOG to { this.startLoadShowDisasterDialog() },
        AppStep.GET_HEAVY_RAIN_ASYNC to { this.startGetHeavyRainAsync() },
        AppStep.LOAD_SHOW_HEAVY_RAIN_DIALOG to { this.startLoadShowHeavyRainDialog() },
        AppStep.GET_WEIRDO_ASYNC to { this.startGetWeirdoAsync() },
        AppStep.GET_SEISMIC_INTENSITY_ASYNC to { this.startSeismicIntensityRequest() },
        AppStep.SHOW_INITIAL_ERROR to { this.navigator.onInitialError() },
        AppStep.RE_INITIAL to { this.startAppInitial() },
        AppStep.END_APP to { this.terminate() },
        AppStep.PRESENT_OPENING to { this.navigator.onPresentOpening() },
        AppStep.INITIAL_FIND_ME to { this.startInitialFindMe() },
        AppStep.INITIAL_DATA to { this.startInitialData() },
        AppStep.SHOW_INCORRECT_USER_ALERT to { this.startIncorrectUserCheck() },
        AppStep.PRESENT_INTRO to { this.navigator.onPresentIntro() },
        AppStep.PRESENT_HOME to { this.startHomePresent() },
        AppStep.INITIAL_FIND_IS_APP_OPENED to { this.startLoadIsAppOpened() },
        AppStep.SHOW_START_SCREEN to { startShowStartScreen() },
        AppStep.SHOW_DISASTER_DIALOG to { this.startShowDisasterDialog() },
        AppStep.DELETE_SHOW_DISASTER_DIALOG to { startDeleteShowDisasterDialog() },
        AppStep.SHOW_HEAVY_RAIN_DIALOG to { this.startShowHeavyRainDialog() },
        AppStep.DELETE_SHOW_HEAVY_RAIN_DIALOG to { startDeleteShowHeavyRainDialog() },
        AppStep.SHOW_WEIRDO_DIALOG to { startShowWeirdoDialog() },
        AppStep.DELETE_SHOW_WEIRDO_DIALOG to { startDeleteShowWeirdoDialog() },
        AppStep.ON_TAPPED_DISASTER_ALERT_BUTTON to { this.navigator.onTappedDisasterAlertButton() },
        AppStep.ON_TAPPED_HEAVY_RAIN_ALERT_BUTTON to {
            // This step and ON_TAPPED_HEAVY_RAIN_CLOSE pass the step params through to the
            // navigator. Most other steps ignore them.
            this.navigator.onTappedHeavyRainAlertButton(it)
        },
        AppStep.ON_TAPPED_WEIRDO_ALERT_BUTTON to { this.navigator.onTappedWeirdoAlertButton() },
        AppStep.ON_TAPPED_SAFE to { this.startSafe() },
        AppStep.SHOW_COMPLETE_SAFE_DIALOG to { this.startCompleteSafeAlert() },
        AppStep.SHOW_FAIL_SAFE_DIALOG to { this.startFailSafeAlert() },
        AppStep.ON_TAPPED_COMPLETE_SAFE_DIALOG_OK to { this.navigator.onTappedCompleteSafeDialogOk() },
        AppStep.UPDATE_MISSION_ACCOMPLISH_JOIN_PRACTICE to { this.startMissionAccomplishJoinPractice() },
        AppStep.ON_TAPPED_HELP to { this.startHelp() },
        AppStep.SHOW_COMPLETE_HELP_DIALOG to { this.startCompleteHelpAlert() },
        AppStep.SHOW_FAIL_HELP_DIALOG to { this.startFailHelpAlert() },
        AppStep.ON_TAPPED_CANCEL to { this.startCancel() },
        AppStep.ON_TAPPED_DISASTER_ALERT_CLOSE to { this.startDisasterAlertClose() },
        AppStep.ON_TAPPED_HEAVY_RAIN_CONFIRM to { this.startHeavyRainConfirm() },
        AppStep.SHOW_COMPLETE_HEAVY_RAIN_CONFIRM_DIALOG to { this.navigator.onCompleteHeavyRainConfirmDialog() },
        AppStep.SHOW_FAIL_HEAVY_RAIN_CONFIRM_DIALOG to { this.startFailHeavyRainConfirmDialog() },
        AppStep.ON_TAPPED_HEAVY_RAIN_CLOSE to { this.navigator.onTappedHeavyRainCloseBtn(it) },
        AppStep.ON_TAPPED_WEIRDO_CLOSE to { this.startWeirdoAlertClose() },
        AppStep.ON_TAPPED_SIMPLE_DIALOG_OK to { this.startSimpleDialogOk() },
        AppStep.ON_TAPPED_ERROR_DIALOG_OK to { this.startErrorDialogOk() },
        AppStep.ON_TAPPED_CONFIRM_UPDATE_LOCATION_DIALOG_OK to { this.startSendUpdateLocation() },
        AppStep.ON_TAPPED_CONFIRM_UPDATE_LOCATION_DIALOG_CLOSE to { this.startConfirmUpdateLocationClose() },
        AppStep.ON_TAPPED_INCORRECT_USER_DIALOG_OK to { this.startIncorrectLogout() },
        AppStep.CONFIRMED_RELOAD_LOCATION to { this.startReloadLocation() },
        AppStep.START_LOCATION_PERMISSION to {
            // The lambdas read navigator only when invoked, so building this map before navigator
            // is assigned is fine. Running a navigator step before assignment throws.
            this.navigator.startLocationPermissionCheck(
                    isJustOneTime = false,
                )
        },
        AppStep.SHOW_NOT_PERMISSION_DIALOG to { this.startFailLocationPermission() },
        AppStep.START_RELOAD_LOCATION to { startSendUpdateLocation() },
        AppStep.SHOW_FAIL_RELOAD_LOCATION_DIALOG to { startFailReloadLocation() },
        AppStep.SHOW_SUCCESS_RELOAD_LOCATION_DIALOG to { startSuccessReloadLocation() },
        AppStep.RESTART_CURRENT_FRAGMENT to { this.startRestartCurrentFragment() },

        // push notifications
        AppStep.RECEIVE_CHAT_PUSH to { this.startGoChat() },
        AppStep.RECEIVE_NOTIFY_EXPIRED to { this.startShowExpiredDialog() },
        AppStep.RECEIVE_REQUEST_UPDATE_LOCATION to { this.startSendLocationConfirmed() },
        AppStep.RECEIVE_WEATHER_DAILY_REGION to { this.startGoWeatherDailyByRegion() },
        AppStep.RECEIVE_MARKET_COMMUNICATION to { this.startGoInformation() },
        AppStep.RECEIVE_HEAVY_RAIN_RISK to { this.startGoHeavyRain() },
        AppStep.RECEIVE_WEIRDO_INFO to { this.startShowWeirdoDialog() },
        AppStep.RECEIVE_GV_D_POINT_NOT_EARNED to { startGoEvraBexPage() },
        AppStep.RECEIVE_CONTRACT_CHECK to { startContractCheckOnReceiveNotification() },
    )

    // Empty until something assigns it, so lookups return null until then.
    var eventStateMap: Map<Keys.ActionType, AppStep> = emptyMap()

    /** Handlers for data change events */
    var dataHandlers: Map<Keys.ActionType, (Map<String, Any>) -> Unit> = mapOf(
        DataEvent.Table.ME to { this.onUpdateMe(it) },
        DataEvent.Table.ME_LOCATION to { this.onUpdateMeLocation(it) },
        DataEvent.Table.GROUP to { this.onUpdateGroup(it) },
        DataEvent.Table.MEMBER to { this.onUpdateMember(it) },
        DataEvent.Table.JOINED_DISASTER to { this.onUpdateJoinedDisaster(it) },
        DataEvent.Table.REGION_STATE to { this.onUpdateRegionState(it) },
        DataEvent.Receive.RECEIVE_REGION_STATE to { this.onReceiveRegionState(it) },
        DataEvent.Table.CHAT to { this.onUpdateChat(it) },
        DataEvent.Evaluate.EVALUATE_EARTHQUAKE_IMPACT to { this.onEvaluateEarthquakeImpact(it) },
        DataEvent.Evaluate.EVALUATE_HEAVY_RAIN_IMPACT to { this.onEvaluateHeavyRainImpact(it) },
        DataEvent.Evaluate.EVALUATE_WEIRDO_IMPACT to { this.onEvaluateWeirdoImpact(it) },
        DataEvent.Evaluate.UPDATE_EMERGENCY_STATUS to { this.onUpdateEmergencyStatus(it) },
        DataEvent.Table.LOCATION_HISTORY to { this.onUpdateLocationHistory(it) },
        DataEvent.Table.PUSH_HISTORY to { this.onUpdatePushHistory(it) },
        DataEvent.Table.SPOT to { this.onUpdateSpot(it) },
        DataEvent.Table.WEATHER_DAILY to { this.onUpdateWeatherDaily(it) },
        DataEvent.Table.WEATHER_HOURLY to { this.onUpdateWeatherHourly(it) },
        DataEvent.Table.APP_SETTING to { this.onUpdateAppSetting(it) },
        DataEvent.Table.HEAVY_RAIN_LATEST to { this.onUpdateHeavyRainLatest(it) },
        DataEvent.Table.HEAVY_RAIN to { this.onUpdateHeavyRain(it) },
        DataEvent.Update.UPDATE_HEAVY_RAIN_RISK_BADGE to { this.onUpdateHeavyRainRiskBadge(it) },
        DataEvent.Table.WEIRDO_LATEST_HISTORIES to { this.onUpdateWeirdoLatestHistories(it) },
        DataEvent.Update.UPDATE_WEIRDO_BADGE to { this.onUpdateWeirdoBadge(it) },
        DataEvent.Update.UPDATE_WEIRDO_AVAILABLE to { this.onUpdateWeirdoAvailable(it) },
        DataEvent.Table.WEIRDO_HISTORY_SAVED_LOCATION to { this.onUpdateWeirdoHistorySavedLocation(it) },
        DataEvent.Check.CHECK_CREATED to { this.onCheckCreated(it) },
    )

    /** Dialog id and tapped button to the next app step */
    var actionStates: Map<List<Any>, AppStep> = mutableMapOf(
        listOf("APP_INITIAL_ERROR", DialogAction.POSITIVE) to AppStep.RE_INITIAL,
        listOf("APP_INITIAL_ERROR", DialogAction.NEGATIVE) to AppStep.END_APP,
        listOf("DIALOG_ID_SIMPLE", DialogAction.POSITIVE) to AppStep.ON_TAPPED_SIMPLE_DIALOG_OK,
        listOf("DIALOG_ID_ERROR", DialogAction.POSITIVE) to AppStep.ON_TAPPED_ERROR_DIALOG_OK,
        listOf(
            "DIALOG_ID_CONFIRM_UPDATE_LOCATION",
            DialogAction.POSITIVE,
        ) to AppStep.ON_TAPPED_CONFIRM_UPDATE_LOCATION_DIALOG_OK,
        listOf(
            "DIALOG_ID_CONFIRM_UPDATE_LOCATION",
            DialogAction.NEGATIVE,
        ) to AppStep.ON_TAPPED_CONFIRM_UPDATE_LOCATION_DIALOG_CLOSE,
        listOf("NOT_SAME_CONTRACT_ID", DialogAction.POSITIVE) to AppStep.CLEAR_DATA,
        listOf("NOT_SAME_CONTRACT_ID", DialogAction.NEGATIVE) to AppStep.END_APP,
        listOf("INCORRECT_USER", DialogAction.POSITIVE) to AppStep.ON_TAPPED_INCORRECT_USER_DIALOG_OK,
        listOf("DIALOG_ID_COMPLETE_SAFE", DialogAction.POSITIVE) to AppStep.ON_TAPPED_COMPLETE_SAFE_DIALOG_OK,
    )

    /** Activity dialog id to screen dialog id */
    var dialogIdMap: Map<String, String> = mutableMapOf(
        "DIALOG_ID_CONFIRM_NOT_LOCATION_RELOAD" to ConfirmReloadDialog.CONFIRM_NOT_LOCATION_RELOAD_DIALOG.id,
        "DIALOG_ID_CONFIRM_DELETE_PUSH_HISTORY" to ConfirmReloadDialog.CONFIRM_DELETE_LOCATION_HISTORY.id,
        "DIALOG_ID_CONFIRM_NOT_LOCATION_RELOAD_FOR_HOME" to ConfirmReloadDialog.CONFIRM_NOT_LOCATION_RELOAD_DIALOG_FOR_HOME.id,
        "DIALOG_ID_CONFIRM_NOT_LOCATION_RELOAD_FOR_WEATHER" to ConfirmReloadDialog.CONFIRM_NOT_LOCATION_RELOAD_DIALOG_FOR_WEATHER.id,
        "DIALOG_ID_CONFIRM_NOT_LOCATION_RELOAD_FOR_WEIRDO" to ConfirmReloadDialog.CONFIRM_NOT_LOCATION_RELOAD_DIALOG_FOR_WEIRDO.id,
        "DIALOG_ID_RECOMMEND_ACCOUNT_SETTING" to AccountSettingDialog.RECOMMEND_ACCOUNT_SETTING_DIALOG.id,
        "DIALOG_ID_LOGIN_SYNC_FULL_OK" to EndOkDialogEvent.END_OK_DIALOG.id,
        "DIALOG_ID_RE_ISSUE_SEND_MAIL_OK" to MailSentOkDialog.MAIL_SENT_OK_DIALOG.id,
        "DIALOG_ID_RESET_PASSWORD_OK" to ResetPasswordOkDialog.RESET_PASSWORD_OK_DIALOG.id,

        // Create Group
        "DIALOG_ID_CREATE_GROUP_FAIL_SYNC_FULL" to SyncFullDialog2.FAIL_SYNC_FULL_DIALOG.id,
        "DIALOG_ID_CREATE_GROUP_END_SYNC_FULL" to SyncFullDialog2.END_SYNC_FULL_DIALOG.id,
        "DIALOG_ID_CREATE_GROUP_FINISH_APP" to SyncFullDialog2.FINISH_APP_DIALOG.id,

        // Setting Profile
        "DIALOG_ID_SETTING_PROFILE_FAIL_SYNC_FULL" to SyncFullDialog.FAIL_SYNC_FULL_DIALOG.id,
        "DIALOG_ID_SETTING_PROFILE_END_SYNC_FULL" to SyncFullDialog.END_SYNC_FULL_DIALOG.id,

        // Setting Group
        "DIALOG_ID_SETTING_GROUP_CONFIRM_DELETE" to DeleteLeaveDialog.SHOW_CONFIRM_DELETE_DIALOG.id,
        "DIALOG_ID_SETTING_GROUP_COMPLETE_DELETE" to DeleteLeaveDialog.SHOW_COMPLETE_DELETE_DIALOG.id,
        "DIALOG_ID_SETTING_GROUP_CONFIRM_LEAVE" to DeleteLeaveDialog.SHOW_CONFIRM_LEAVE_DIALOG.id,
        "DIALOG_ID_SETTING_GROUP_COMPLETE_LEAVE" to DeleteLeaveDialog.SHOW_COMPLETE_LEAVE_DIALOG.id,

        // Member Profile
        "DIALOG_ID_MEMBER_PROFILE_CONFIRM_DELETE" to DeleteDialogEvent.SHOW_CONFIRM_DELETE_DIALOG.id,
        "DIALOG_ID_MEMBER_PROFILE_COMPLETE_DELETE" to DeleteDialogEvent.SHOW_COMPLETE_DELETE_DIALOG.id,
        "DIALOG_ID_MEMBER_PROFILE_CONFIRM_CHANGE_STATUS" to DeleteDialogEvent.SHOW_CONFIRM_CHANGE_STATUS_DIALOG.id,

        // Account
        "DIALOG_ID_REGISTER_OK" to RegisterOkDialogEvent.REGISTER_OK_DIALOG.id,
        "DIALOG_ID_CHANGE_EMAIL_CHANGED_OK" to ChangeEmailDialog.CHANGE_EMAIL_OK_DIALOG.id,
        "DIALOG_ID_CHANGE_PASSWORD_CHANGED_OK" to ChangePasswordDialog.CHANGE_PASSWORD_OK_DIALOG.id,
        "DIALOG_ID_REMOVE_ACCOUNT_CONFIRM_REMOVE" to RemoveAccountEvent.CONFIRM_REMOVE_ACCOUNT.id,
        "DIALOG_ID_REMOVE_ACCOUNT_REMOVED_OK" to RemoveAccountEvent.REMOVE_ACCOUNT_OK_DIALOG.id,

        // RULE
        "DIALOG_ID_RULE_CONFIRM_OPEN_BROWSER" to OpenBrowserConfirmDialog.SHOW_CONFIRM_OPEN_BROWSER_DIALOG.id,

        // Setting Device Permission
        "DIALOG_ID_DEVICE_SETTING_CONFIRM_BATTERY_OPTIMIZE" to ConfirmPermissionDialog.CONFIRM_IGNORE_BATTERY_OPTIMIZE.id,
        "DIALOG_ID_DEVICE_SETTING_CONFIRM_PUSH_PERMISSION" to ConfirmPermissionDialog.CONFIRM_PUSH_PERMISSION.id,

        // Purchase
        "DIALOG_ID_FAIL_GET_ITEM" to ItemDialogEvent.SHOW_FAIL_GET_ITEM.id,
        "DIALOG_ID_PURCHASE_COMPLETE" to ItemDialogEvent.SHOW_COMPLETE_PURCHASE_DIALOG.id,
        "DIALOG_ID_PURCHASE_WARNING_DOUBLE_PURCHASE" to PurchaseWarningDialog.WARNING_DOUBLE_PURCHASE.id,

        // Contract check
        "DIALOG_ID_CONTRACT_CHECK_BIND_SERVICE_FAIL" to ErrorCode.BIND_CONTRACT_SERVICE_FAIL.id,
        "DIALOG_ID_CONTRACT_CHECK_AUTHORIZE_FAIL" to ErrorCode.AUTHORIZE_FAIL.id,

        // GVContract error flow
        "DIALOG_ID_GV_CONTRACT_CHECK_ERROR_CONTACT_US" to ErrorCode.ERROR_CONTACT_US.id,
        "DIALOG_ID_GV_CONTRACT_CHECK_ERROR_CLOSE_ACTION" to ErrorCode.ERROR_CLOSE_ACTION.id,
        "DIALOG_ID_GV_CONTRACT_CHECK_ERROR_LAUNCH_DAPP" to ErrorCode.ERROR_LAUNCH_DAPP.id,
        "DIALOG_ID_GV_CONTRACT_CHECK_ERROR_RETRY_ACTION" to ErrorCode.ERROR_RETRY_ACTION.id,
        "DIALOG_ID_GV_CONTRACT_CHECK_ERROR_NETWORK_ERROR" to ErrorCode.ERROR_NETWORK_ERROR.id,
        "DIALOG_ID_GV_CONTRACT_CHECK_ERROR_OLD_VERSION_APP" to ErrorCode.ERROR_OLD_VERSION_APP.id,
        "DIALOG_ID_GV_CONTRACT_CHECK_ERROR_VERSION_UNMATCH" to ErrorCode.ERROR_VERSION_UNMATCH.id,

        // GVContract mission
        "DIALOG_ID_GV_D_POINT_MISSION_ACCOMPLISH" to MissionAccomplishDialogEvent.SHOW_MISSION_ACCOMPLISH_DIALOG.id,

        // Open Web
        "DIALOG_ID_CONFIRM_OPEN_WEB" to ConfirmOpenWebDialogEvent.SHOW_CONFIRM_OPEN_WEB_DIALOG.id,

        // Request Update Location
        "DIALOG_ID_REQUEST_UPDATE_LOCATION" to DialogShowEvent.SHOW_REQUEST_UPDATE_LOCATION.id,

        // Spot Add
        "DIALOG_ID_SPOT_ADD_COMPLETE_ADD" to AddCompleteDialog.SHOW_COMPLETE_ADD_DIALOG.id,

        // Spot Edit
        "DIALOG_ID_CONFIRM_DELETE_SPOT" to SpotDeleteDialog.SHOW_CONFIRM_DELETE_SPOT.id,
        "DIALOG_ID_SPOT_EDIT_COMPLETE_DELETE" to SpotDeleteDialog.SHOW_COMPLETE_DELETE_DIALOG.id,

        // Start Screen Setting
        "DIALOG_ID_START_SCREEN_SETTING" to StartScreenDialog.START_SCREEN_SETTING_DIALOG.id,

        // Here Button
        "DIALOG_ID_HERE_BUTTON_CONFIRM_SEND_LOCATION" to SendLocationDialog.SHOW_CONFIRM_SEND_LOCATION_DIALOG.id,
        "DIALOG_ID_HERE_BUTTON_COMPLETE_SEND_LOCATION" to SendLocationDialog.SHOW_COMPLETE_SEND_LOCATION_DIALOG.id,

        // Opening
        "DIALOG_ID_OPENING_FAIL_CREATE_GROUP" to OpeningDialog.FAIL_CREATE_GROUP.id,
        "DIALOG_ID_OPENING_CREATE_GROUP_FAIL_SYNC_FULL" to OpeningDialog.FAIL_SYNC_FULL_DIALOG.id,
        "DIALOG_ID_OPENING_FINISH_APP" to OpeningDialog.FINISH_APP_DIALOG.id,

        // Locate Member
        "DIALOG_ID_LOCATE_MEMBER_PURCHASE" to FailDialogEvent.SHOW_CONFIRM_PURCHASE.id,
        "DIALOG_ID_LOCATE_MEMBER_REQUEST_PURCHASE" to FailDialogEvent.SHOW_CONFIRM_REQUEST_PURCHASE.id,

        // VersionUp Recommendation
        "DIALOG_ID_VERSION_UP_RECOMMEND" to DialogShowEvent.SHOW_VERSION_UP_RECOMMEND.id,

        // SuggestMemberStatus
        "DIALOG_ID_SUGGEST_MEMBER_STATUS_DIALOG" to MemberStatusDialog.SHOW_SUGGEST_MEMBER_STATUS_DIALOG.id,

    )

    // Maps a shown alert's dialog id to the step run when its button is tapped.
    var notificationStateMap: Map<String, AppStep> = mutableMapOf(
        DialogShowEvent.SHOW_DISASTER.id to AppStep.ON_TAPPED_DISASTER_ALERT_BUTTON,
        DialogShowEvent.SHOW_HEAVY_RAIN.id to AppStep.ON_TAPPED_HEAVY_RAIN_ALERT_BUTTON,
        DialogShowEvent.SHOW_WEIRDO.id to AppStep.ON_TAPPED_WEIRDO_ALERT_BUTTON,
    )

    /** Request code plus screen code to result id and target screen */
    var activityResultTargets: Map<Int, Pair<String, String>> = mutableMapOf(
        RequestCode.SELECT_PHOTO_RESULT.value + ScreenId.CREATE_GROUP_SCREEN.code to Pair(
            ExternalLinkAction.PHOTO_LIBRARY.id,
            ScreenId.CREATE_GROUP_SCREEN.name,
        ),
        RequestCode.SELECT_PHOTO_RESULT.value + ScreenId.SETTING_PROFILE_SCREEN.code to Pair(
            ExternalLinkAction.PHOTO_LIBRARY.id,
            ScreenId.SETTING_PROFILE_SCREEN.name,
        ),
        RequestCode.SELECT_PHOTO_RESULT.value + ScreenId.SETTING_MY_PROFILE_SCREEN.code to Pair(
            ExternalLinkAction.PHOTO_LIBRARY.id,
            ScreenId.SETTING_MY_PROFILE_SCREEN.name,
        ),
        RequestCode.SELECT_PHOTO_RESULT.value + ScreenId.SETTING_GROUP_SCREEN.code to Pair(
            ExternalLinkAction.PHOTO_LIBRARY.id,
            ScreenId.SETTING_GROUP_SCREEN.name,
        ),
        RequestCode.SETTING_LOCATION_RESULT.value + ScreenId.LOCATION_PERMISSION_WORKER.code to Pair(
            ExternalLinkAction.SETTING_LOCATION_ENABLED.id,
            ScreenId.LOCATION_PERMISSION_WORKER.name,
        ),
        RequestCode.SETTING_LOCATION_RESULT.value + ScreenId.DEVICE_SETTING_SCREEN.code to Pair(
            ExternalLinkAction.SETTING_LOCATION_ENABLED.id,
            ScreenId.DEVICE_SETTING_SCREEN.name,
        ),
        RequestCode.REQUEST_LOCATION_PERMISSION.value + ScreenId.LOCATION_PERMISSION_WORKER.code to
            Pair(ServiceCommand.REQUEST_PERMISSION.id, ScreenId.LOCATION_PERMISSION_WORKER.name),
        RequestCode.REQUEST_LOCATION_PERMISSION.value + ScreenId.BACKGROUND_LOCATION_PERMISSION_WORKER.code to
            Pair(
                ServiceCommand.REQUEST_PERMISSION.id,
                ScreenId.BACKGROUND_LOCATION_PERMISSION_WORKER.name,
            ),
        RequestCode.SETTING_LOCATION_PERMISSION.value + ScreenId.LOCATION_PERMISSION_WORKER.code to
            Pair(
                ExternalLinkAction.SETTING_PERMIT_LOCATION.id,
                ScreenId.LOCATION_PERMISSION_WORKER.name,
            ),
        RequestCode.SETTING_LOCATION_PERMISSION.value + ScreenId.DEVICE_SETTING_SCREEN.code to Pair(
            ExternalLinkAction.SETTING_PERMIT_LOCATION.id,
            ScreenId.DEVICE_SETTING_SCREEN.name,
        ),
        RequestCode.SETTING_LOCATION_PERMISSION.value + ScreenId
            .BACKGROUND_LOCATION_PERMISSION_WORKER.code to
            Pair(
                ExternalLinkAction.SETTING_PERMIT_LOCATION.id,
                ScreenId.BACKGROUND_LOCATION_PERMISSION_WORKER.name,
            ),
        RequestCode.REQUEST_IGNORE_BATTERY_OPTIMIZE.value + ScreenId
            .IGNORE_BATTERY_OPTIMIZE_WORKER.code to
            Pair(
                ExternalLinkAction.REGISTER_IGNORE_BATTERY_OPTIMIZE.id,
                ScreenId.IGNORE_BATTERY_OPTIMIZE_WORKER.name,
            ),
        RequestCode.REQUEST_IGNORE_BATTERY_OPTIMIZE.value + ScreenId.DEVICE_SETTING_SCREEN.code to
            Pair(
                ExternalLinkAction.REGISTER_IGNORE_BATTERY_OPTIMIZE.id,
                ScreenId.DEVICE_SETTING_SCREEN.name,
            ),
        RequestCode.SETTING_IGNORE_BATTERY_OPTIMIZE.value + ScreenId.IGNORE_BATTERY_OPTIMIZE_WORKER
            .code to
            Pair(
                ExternalLinkAction.SETTING_IGNORE_BATTERY_OPTIMIZE.id,
                ScreenId.IGNORE_BATTERY_OPTIMIZE_WORKER.name,
            ),
        RequestCode.SETTING_IGNORE_BATTERY_OPTIMIZE.value + ScreenId.DEVICE_SETTING_SCREEN.code to
            Pair(
                ExternalLinkAction.SETTING_IGNORE_BATTERY_OPTIMIZE.id,
                ScreenId.DEVICE_SETTING_SCREEN.name,
            ),
        RequestCode.PERMISSION_POST_NOTIFICATION.value + ScreenId.REQUEST_NOTIFICATION_PERMISSION_WORKER
            .code to
            Pair(
                NotificationPermissionCommand.REQUEST_PERMISSION.id,
                ScreenId.REQUEST_NOTIFICATION_PERMISSION_WORKER.name,
            ),
    )

    // The key is the intent action string with the brand value appended. A lookup must build the
    // key in the same order, action first.
    var intentActionMap: Map<String, Pair<String, String>> = mutableMapOf(
        (Intent.ACTION_VIEW + ServiceBrand.GV.value) to Pair(
            ServiceAuthStep.RECEIVE_TOKEN.id,
            ScreenId.GV_CONTRACT_CHECK_WORKER.name,
        ),
    )

    // Ids of requests that count as sync triggers. Membership is checked by exact string match.
    var syncTriggerIds: Set<String> = setOf(
        StartupTask.FULL_SYNC.id,
        AccountApiRequest.PUT_STATUS_SAFE.id,
    )

    /** Push type id to the app step it starts */
    var pushStateMap: Map<String, AppStep> = mapOf(
        PushType.CHAT_PUSH.id to AppStep.RECEIVE_CHAT_PUSH,
        PushType.NOTIFY_EXPIRED.id to AppStep.RECEIVE_NOTIFY_EXPIRED,
        PushType.REQUEST_UPDATE_LOCATION.id to AppStep.RECEIVE_REQUEST_UPDATE_LOCATION,
        PushType.WEATHER_DAILY_REGION.id to AppStep.RECEIVE_WEATHER_DAILY_REGION,
        PushType.MARKET_COMMUNICATION.id to AppStep.RECEIVE_MARKET_COMMUNICATION,
        PushType.HEAVY_RAIN_RISK.id to AppStep.RECEIVE_HEAVY_RAIN_RISK,
        PushType.WEIRDO_INFO.id to AppStep.RECEIVE_WEIRDO_INFO,
        PushType.LAUNCH_APP.id to AppStep.INITIALIZED,
        PushType.GV_D_POINT_NOT_EARNED.id to AppStep.RECEIVE_GV_D_POINT_NOT_EARNED,
    )

    /** Screen tag to the screen name sent to analytics */
    var analyticsScreens: Map<String, AnalyticsScreen> = mapOf(
        "OPENING" to AnalyticsScreen.OPENING,
        "SETTING_ACCOUNT" to AnalyticsScreen.SETTING_ACCOUNT,
        "SPLASH" to AnalyticsScreen.NOT_SEND,
        "OPENING" to AnalyticsScreen.OPENING,
        "LOGIN" to AnalyticsScreen.LOGIN,
        "TAB_FAMILY" to AnalyticsScreen.NOT_SEND,
        "INTRO" to AnalyticsScreen.INTRO,
        "CREATE_GROUP" to AnalyticsScreen.CREATE_GROUP,
        "CREATED_GROUP" to AnalyticsScreen.CREATED_GROUP,
        "LOCATE_MEMBER" to AnalyticsScreen.LOCATE_MEMBER,
        "ADD_MEMBER" to AnalyticsScreen.ADD_MEMBER,
        "SHOW_CODE" to AnalyticsScreen.SHOW_CODE,
        "JOIN_MEMBER" to AnalyticsScreen.JOIN_MEMBER,
        "SETTING_PROFILE" to AnalyticsScreen.SETTING_PROFILE,
        "MAIN_TAB" to AnalyticsScreen.NOT_SEND,
        "SETTING_GROUP" to AnalyticsScreen.SETTING_GROUP,
        "SETTING_REGION_STATE" to AnalyticsScreen.SETTING_REGION_STATE,
        "PURCHASE" to AnalyticsScreen.PURCHASE,
        "MEMBER_PROFILE" to AnalyticsScreen.MEMBER_PROFILE,
        "SETTING_MY_PROFILE" to AnalyticsScreen.SETTING_MY_PROFILE,
        "CHAT" to AnalyticsScreen.CHAT,
        "TAB_DISASTER" to AnalyticsScreen.NOT_SEND,
        "DISASTER_DETAIL" to AnalyticsScreen.DISASTER_DETAIL,
        "SYMELIN" to AnalyticsScreen.SYMELIN,
        "DETAIL_REGION_STATE" to AnalyticsScreen.REGION_STATE_DETAIL,
        "SHELTER_DETAIL" to AnalyticsScreen.SHELTER_DETAIL,
        "REGISTER" to AnalyticsScreen.REGISTER,
        "SETTING_ACCOUNT" to AnalyticsScreen.SETTING_ACCOUNT,
        "CHANGE_EMAIL" to AnalyticsScreen.CHANGE_EMAIL,
        "CHANGE_PASSWORD" to AnalyticsScreen.CHANGE_PASSWORD,
        "REMOVE_ACCOUNT" to AnalyticsScreen.REMOVE_ACCOUNT,
        "USEFUL_LINK" to AnalyticsScreen.USEFUL_LINK,
        "RE_ISSUE" to AnalyticsScreen.ISSUE_PASSWORD,
        "RESET_PASSWORD" to AnalyticsScreen.RESET_PASSWORD,
        "ABOUT" to AnalyticsScreen.ABOUT_APP,
        "RULE" to AnalyticsScreen.ASSISTANT_MENU,
        "PURCHASE_INFORMATION" to AnalyticsScreen.PURCHASE_INFORMATION,
        "INFORMATION_LIST" to AnalyticsScreen.INFORMATION_LIST,
        "INFORMATION_DETAIL" to AnalyticsScreen.INFORMATION_DETAIL,
        "DEVICE_SETTING" to AnalyticsScreen.SETTING_DEVICE,
        "NOTIFICATION_SETTING" to AnalyticsScreen.SETTING_NOTIFICATION,
        "LOCATION_HISTORY" to AnalyticsScreen.LOCATION_HISTORY,
        "SELECT_POSITION_SHARE_LEVEL" to AnalyticsScreen.SELECT_POSITION_SHARE_LEVEL,
        "SELECT_LIST" to AnalyticsScreen.NOT_SEND,
        "WEB_VIEW" to AnalyticsScreen.NOT_SEND,
        "ON_BOARD" to AnalyticsScreen.ON_BOARDING,
        "SPOT_LIST" to AnalyticsScreen.SPOT_LIST,
        "SPOT_ADD" to AnalyticsScreen.ADD_SPOT,
        "SPOT_ADD_INPUT_SPOT_NAME" to AnalyticsScreen.ADD_SPOT_INPUT_SPOT_NAME,
        "SPOT_EDIT" to AnalyticsScreen.EDIT_SPOT,
        "WEATHER_NOTIFICATION_SETTING" to AnalyticsScreen.SETTING_WEATHER_NOTIFICATION,
        "WEATHER_NOTIFICATION_TIME_SETTING" to AnalyticsScreen.SETTING_WEATHER_NOTIFICATION_TIME,
        "HERE_BUTTON" to AnalyticsScreen.HERE_BUTTON,
        "DESCRIBE_PREMIUM" to AnalyticsScreen.DESCRIBE_PREMIUM,
        "WEIRDO_DETAIL" to AnalyticsScreen.WEIRDO_DETAIL,
    )

    // Runs after every initializer above it but before pushTapEvents and pushTapEventsByKey. Those
    // two are still null while the setUp calls run, so setUp code must not read them.
    init {
        MainActivityHandlers.setUp(this)
        MainActivityHandlers2.setUp(this)
        MainActivityRegistry.setUp(this)
    }

    /** Push type id to the analytics event sent when the push is tapped */
    val pushTapEvents: Map<String, AnalyticsEvent> = mapOf(
        PushType.CHAT_PUSH.id to AnalyticsEvent.PUSH_TAP_CHAT,
        PushType.NOTIFY_EXPIRED.id to AnalyticsEvent.PUSH_TAP_REQUEST_PURCHASE,
        PushType.REQUEST_UPDATE_LOCATION.id to AnalyticsEvent.PUSH_TAP_REQUEST_LOCATION,
        PushType.WEATHER_DAILY_REGION.id to AnalyticsEvent.PUSH_TAP_WEATHER,
        PushType.MARKET_COMMUNICATION.id to AnalyticsEvent.PUSH_TAP_INFORMATION,
        PushType.HEAVY_RAIN_RISK.id to AnalyticsEvent.PUSH_TAP_HEAVY_RAIN,
        PushType.WEIRDO_INFO.id to AnalyticsEvent.PUSH_TAP_WEIRDO,
    )

    // Keyed by payload key names rather than PushType ids, unlike pushTapEvents.
    val pushTapEventsByKey: Map<String, AnalyticsEvent> = mapOf(
        "disasters" to AnalyticsEvent.PUSH_TAP_DISASTER,
        "region_state" to AnalyticsEvent.PUSH_TAP_REGION_STATE,
    )

}
