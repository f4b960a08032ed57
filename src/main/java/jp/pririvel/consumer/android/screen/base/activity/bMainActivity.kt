package jp.pririvel.consumer.android.screen.base.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import analytics.DisasterPracticeNotifier
import app.activity.BaseFlow
import app.activity.WorkerInOut
import app.alert.sendDisasterState
import app.alert.sendHeavyRainState
import app.alert.sendWeirdoState
import app.alert.sendDisasterAlert
import app.alert.sendHeavyRainAlert
import app.alert.sendWeirdoAlert
import app.analytics2.EventTracker
import app.analytics2.ScreenTracker
import app.analytics3.AnalyticsEvent
import app.analytics3.LaunchAppEvent
import app.analytics3.MonitorLogger
import app.analytics3.TrackerSendMode
import app.account.update.setSafeStatus
import app.bridge.MainActivityHandlers
import app.bridge.MainActivityHandlers2
import bridge.MainActivityRegistry
import app.chatpost.sendEmergencyHelpMessage
import app.chatpost.sendHeavyRainAlert
import app.colors.BaseStatusFragment
import app.core.AppBridge
import app.cytavo.HeavyRainDialog
import app.cytavo.WeirdoDialog
import app.cytavo.DisasterAlertDialog
import app.data.DataOrCallbackType
import app.data.Keys
import app.data.PushType
import app.data.RequestCode
import app.data.ScreenScale
import app.data.ServiceBrand
import app.data.TypedEnumRegistry
import app.dialog4.DialogCreator
import app.dialog4.DialogCreator.DialogType
import app.dialog4.DialogListener
import app.dialog4.DialogManager
import app.event2.EventType
import app.event3.AccountApiRequest
import app.event3.AccountSettingDialog
import app.event3.AddCompleteDialog
import app.event3.ApiRequestType
import app.event3.AppFeatureAction
import app.event3.ChangeEmailDialog
import app.event3.ChangePasswordDialog
import app.event3.ConfirmOpenWebDialogEvent
import app.event3.ConfirmPermissionDialog
import app.event3.ConfirmReloadDialog
import app.event3.DeleteDialogEvent
import app.event3.DeleteLeaveDialog
import app.event3.DialogShowEvent
import app.event3.DisasterDialogState
import app.event3.EndOkDialogEvent
import app.event3.ErrorCode
import app.event3.EvaluateType
import app.event3.ContractCheck
import app.event3.ExternalLinkAction
import app.event3.ExtraKey
import app.event3.FailDialogEvent
import app.event3.ItemDialogEvent
import app.event3.MailSentOkDialog
import app.event3.MemberStatusDialog
import app.event3.MissionAccomplishDialogEvent
import app.data.TutorialStep as MissionType
import app.event3.OpenBrowserConfirmDialog
import app.event3.PermissionRequestEvent
import app.event3.PurchaseDialogEvent
import app.event3.PostAction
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
import app.helper.FragmentHelper
import app.location2.LocationPermissionFlow
import app.model.AlertData
import app.model.AlertState
import app.model.AppSetting
import app.model.HeavyRainAlert
import app.model.StatusCollection
import app.data.ThemeResources
import app.location.sendLocationUpdate
import app.screen.state.onReceiptCheck
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.model.User2
import app.navigation.BackNavigator
import app.navigation.dismissChat
import app.navigation.presentChat
import app.screen.sync.syncChat
import app.dialog6.showSimpleDialog
import app.external.openBrowser
import app.navigation.HomeScreenNavigation
import app.navigation.WeatherScreenNavigation
import navigation.presentHome
import app.navigation.presentInformationListFromNotification
import app.navigation.PresentPrivacyPolicyAction
import app.navigation.PresentTabDisasterFromNotificationAction
import app.navigation.dismissPrivacyPolicy
import app.navigation.WeatherNavigator
import app.navigation.GvPointNavigator
import app.obvarex.ObvaRexFragment
import app.resource.IntegerResources
import app.resource.LayoutRes
import app.resource.StringResourceIds
import app.resource.ViewIds
import app.response.CallResult
import app.screen.find.MultiRequestHandler
import app.screen.find.MultiTypesHandler
import app.screen.reload.showGetScreen
import app.screen.response.resetAppOpened
import app.screen.response.clearData
import app.screen.response.resetContractCheckedAt
import app.screen.response.resetContractId
import app.screen.response.resetDisasterDialog
import app.screen.response.resetEmergencyStatus
import app.screen.response.FullSyncHandler
import app.screen.response.HeavyRainDialogLoader
import app.screen.response.resetMe
import app.screen.response.checkContractState
import app.screen.response.resetPrivacyPolicyVersion
import app.screen.response.resetState
import app.screen5.sendSeismicEvent
import app.splash.SplashFragment
import app.state.AppResult
import app.state.AppStep
import app.state.MainUiState
import app.tabbar.disaster.DisasterTabBarConstants
import app.tutorial.TutorialDialogController
import app.util.AppLogger
import app.util.JsonParser
import app.util.LocationPermissions
import app.util.ShadowHelper
import app.util.TimeAgoFormatter
import com.google.android.gms.tasks.Task
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog as DialogHolder
import jp.pririvel.consumer.android.R
import jp.pririvel.consumer.android.screen.data.ScreenStateManager
import screen.dispatch.sendHeavyRain
import ui.disaster.evaluateHeavyRainImpact
import ui.disaster.evaluateWeirdoImpact
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/** The main activity under the names its callers use. */
typealias BaseMainActivity = bMainActivity
typealias MainActivity = bMainActivity

/**
 * Abstract: the subclass supplies dispatchEvent(AppResult, ...), which every step handler below
 * uses to report its outcome. register and notifyResult override members of the implemented
 * interfaces. register serves calls coming from screens, and notifyResult serves the end of a
 * worker obtained through the bridge's GetWorker call or built by LocationPermissionFlow.
 */
abstract class bMainActivity :
    AppCompatActivity(),
    TrackerEvents,
    WorkerInOut
{
    // Lateinit: reading it before assignment throws UninitializedPropertyAccessException.
    lateinit var firebaseAnalytics: FirebaseAnalytics

    // Set by the first back press in confirmExit and cleared 2500 ms later by clearBusyFlag, so
    // the key is let through only when a second press comes inside that window.
    var backPressed = false

    var isLocationPermissionAsked = false

    // Set on connect; null until then, which isReady() checks.
    var appState: MainUiState? = null

    // Created in endInitialLoad from appState and registered with the state manager as the screen
    // data receiver. onResume registers it again when mIsReceiver is false and asserts it is
    // non-null there, so it must exist before any resume that reaches step INITIALIZED.
    var navigator: DisasterEventHandler? = null

    // Registration handle returned for navigator. onDestroy asserts it is non-null whenever
    // mIsReceiver is true, so the two are always set together, in endInitialLoad and in onResume.
    var screenDataReceiver: ScreenStateManager.ScreenDataReceiver? = null

    // Created in onConnect. Most dialog steps assert it is non-null, so they may only run after
    // the CONNECTED step; isReady also requires it.
    var dialogManager: DialogManager? = null

    // Null until a dialog fragment is shown.
    var currentDialog: DialogFragment? = null

    // Created in onConnect, with its select and result callbacks bound to this activity. It is the
    // button callback of every confirm and error dialog built here, so dialog taps return to this
    // class through it.
    var dialogListener: DialogListener? = null

    var tutorialDialogController: TutorialDialogController? = null

    // Whether the screen data receiver is currently registered
    var mIsReceiver = false

    // Handlers filled in by the handler setup calls in init. Each handler gets the params and the
    // screen tag. dialogOkHandlers serves register() calls from the screens, dialogDismissHandlers
    // the results of queued requests, dialogCancelHandlers the results of workers.
    var dialogOkHandlers: Map<String, (Map<String, Any>?, String) -> Unit>? = null
    var dialogCancelHandlers: Map<String, (Map<String, Any>?, String) -> Unit>? = null
    var dialogDismissHandlers: Map<String, (Map<String, Any>?, String) -> Unit>? = null

    // Extras of the intent that started the activity from a notification; null means nothing is
    // waiting to be handled.
    var pendingBundle: Bundle? = null

    // Push type (intent action) of that notification.
    var currentScreenTag: String? = null

    // Checked once, in endInitialLoad. Only RESTART_CURRENT_FRAGMENT is consumed there, and it
    // replaces the rest of the initial load; any other value stays in place and the load goes on
    // as usual.
    @JvmField
    var pendingState: AppStep? = null

    // Contract id from the last successful contract check. onContractIdChecked accepts a new id
    // while this is null and reports NOT_SAME_CONTRACT_ID when both ids are set and differ.
    // onLoadContractIdResult compares the stored id against this value.
    var contractId: String? = null

    // The current step of the step machine; dispatchPhase runs the phaseHandlers entry for it.
    // JvmField exposes it as a plain field with no generated accessors, which is why setState
    // further down can exist without a JVM name clash.
    @JvmField
    var state = AppStep.NONE

    // Registered routers and their receivers, keyed "<type>/<tag>".
    var eventParams: MutableMap<String, Map<String, Any>> = mutableMapOf()

    // Running workers, keyed "<type>/<tag>", kept in insertion order.
    var pushHandlers: MutableMap<String, BaseFlow> = LinkedHashMap()

    // Data maps that onPause shows as practice notifications and then clears, so each entry is
    // shown once.
    val pendingEvents = mutableListOf<Map<String, Any>>()

    // Data maps that onResume shows as practice notifications and then clears. onResume returns
    // early unless the step is INITIALIZED, so resumes during startup or any other flow leave them
    // queued.
    val pendingDialogs = mutableListOf<Map<String, Any>>()

    /** Handler run for each app step */
    var phaseHandlers: Map<AppStep, (Map<String, Any>?) -> Unit>? = mapOf(
        AppStep.PRESENT_SPLASH to { this.presentSplash(it) },
        AppStep.CONNECT to { this.connectScreenStateManager(it) },
        AppStep.CONNECTED to { this.onConnect(it) },
        AppStep.START_LDB_INITIAL to { this.startInitialLoad(it) },
        AppStep.INITIALIZE_APP to { this.initializeApp(it) },
        AppStep.LOAD_PRIVACY_POLICY_CHECKED_VERSION to { this.loadPrivacyPolicyVersion(it) },
        AppStep.PRESENT_PRIVACY_POLICY to { this.presentTermsScreen(it) },
        AppStep.GET_FIREBASE_REMOTE_CONFIG to { this.fetchRemoteConfig(it) },
        AppStep.CHECK_TOKEN to { this.checkToken(it) },
        AppStep.START_RECEIPT_CHECK to { this.startReceiptCheck(it) },
        AppStep.LOAD_LAST_CONTRACT_CHECKED_AT to { this.loadLastContractCheckedAt(it) },
        AppStep.CONTRACT_CHECK to { this.startContractCheckWorker(it) },
        AppStep.LOAD_CONTRACT_ID to { this.loadContractId(it) },
        AppStep.SHOW_NOT_SAME_CONTRACT_ID_DIALOG to { this.showNotSameContractIdDialog(it) },
        AppStep.CLEAR_DATA to { this.clearData(it) },
        AppStep.LOAD_EMERGENCY_STATUS to { this.loadEmergencyStatus(it) },
        AppStep.LOAD_SHOW_DISASTER_DIALOG to { this.loadEarthQuakeDialog(it) },
        AppStep.GET_HEAVY_RAIN_ASYNC to { this.startGetHeavyRain(it) },
        AppStep.LOAD_SHOW_HEAVY_RAIN_DIALOG to { this.loadHeavyRainDialog(it) },
        AppStep.GET_WEIRDO_ASYNC to { this.requestWeirdo(it) },
        AppStep.GET_SEISMIC_INTENSITY_ASYNC to { this.requestSeismicIntensity(it) },
        AppStep.SHOW_INITIAL_ERROR to { this.showAppInitialErrorDialog(it) },
        AppStep.RE_INITIAL to { this.onReInitialComplete(it) },
        AppStep.END_APP to { this.onEndAppComplete(it) },
        AppStep.PRESENT_OPENING to { this.goOpening(it) },
        AppStep.INITIAL_FIND_ME to { this.loadMe(it) },
        AppStep.INITIAL_DATA to { this.requestMultiDataTypes(it) },
        AppStep.SHOW_INCORRECT_USER_ALERT to { this.showIncorrectUserDialog(it) },
        AppStep.PRESENT_INTRO to { this.goIntro(it) },
        AppStep.PRESENT_HOME to { this.goHome(it) },
        AppStep.INITIAL_FIND_IS_APP_OPENED to { this.loadIsAppOpened(it) },
        AppStep.SHOW_START_SCREEN to { this.presentHome(it) },
        AppStep.SHOW_DISASTER_DIALOG to { this.showDisasterDialog(it) },
        AppStep.DELETE_SHOW_DISASTER_DIALOG to { this.deleteEarthQuakeDialog(it) },
        AppStep.SHOW_HEAVY_RAIN_DIALOG to { this.showHeavyRainDialog(it) },
        AppStep.DELETE_SHOW_HEAVY_RAIN_DIALOG to { this.deleteHeavyRainDialog(it) },
        AppStep.SHOW_WEIRDO_DIALOG to { this.showWeirdoDialog(it) },
        AppStep.DELETE_SHOW_WEIRDO_DIALOG to { this.deleteWeirdoDialog(it) },
        // The three alert-button steps pass the step params through; most other steps ignore them.
        AppStep.ON_TAPPED_DISASTER_ALERT_BUTTON to { this.handleDisasterAlertEvent(it) },
        AppStep.ON_TAPPED_HEAVY_RAIN_ALERT_BUTTON to { this.handleHeavyRainAlert(it) },
        AppStep.ON_TAPPED_WEIRDO_ALERT_BUTTON to { this.handleWeirdoAlert(it) },
        AppStep.ON_TAPPED_SAFE to { this.startPutSafeStatus(it) },
        AppStep.SHOW_COMPLETE_SAFE_DIALOG to { this.showCompleteSafeDialog(it) },
        AppStep.SHOW_FAIL_SAFE_DIALOG to { this.showFailSafeErrorDialog(it) },
        AppStep.ON_TAPPED_COMPLETE_SAFE_DIALOG_OK to { this.onSafeDialogOkTapped(it) },
        AppStep.UPDATE_MISSION_ACCOMPLISH_JOIN_PRACTICE to { this.startMissionAccomplish(it) },
        AppStep.ON_TAPPED_HELP to { this.requestPostHelp(it) },
        AppStep.SHOW_COMPLETE_HELP_DIALOG to { this.showCompleteHelpDialog(it) },
        AppStep.SHOW_FAIL_HELP_DIALOG to { this.showFailReportHelpDialog(it) },
        AppStep.ON_TAPPED_CANCEL to { this.onCancelTapped(it) },
        AppStep.ON_TAPPED_DISASTER_ALERT_CLOSE to { this.onDisasterAlertClose(it) },
        AppStep.ON_TAPPED_HEAVY_RAIN_CONFIRM to { this.postHeavyRainConfirm(it) },
        AppStep.SHOW_COMPLETE_HEAVY_RAIN_CONFIRM_DIALOG to { this.showHeavyRainConfirmDialog(it) },
        AppStep.SHOW_FAIL_HEAVY_RAIN_CONFIRM_DIALOG to { this.showFailHeavyRainConfirmDialog(it) },
        AppStep.ON_TAPPED_HEAVY_RAIN_CLOSE to { this.onHeavyRainAlertClosed(it) },
        AppStep.ON_TAPPED_WEIRDO_CLOSE to { this.onWeirdoAlertClosed(it) },
        AppStep.ON_TAPPED_SIMPLE_DIALOG_OK to { this.onSimpleDialogOk(it) },
        AppStep.ON_TAPPED_ERROR_DIALOG_OK to { this.onErrorDialogOk(it) },
        AppStep.ON_TAPPED_CONFIRM_UPDATE_LOCATION_DIALOG_OK to { this.confirmReloadLocation(it) },
        AppStep.ON_TAPPED_CONFIRM_UPDATE_LOCATION_DIALOG_CLOSE to { this.dismissUpdateLocationDialog(it) },
        AppStep.ON_TAPPED_INCORRECT_USER_DIALOG_OK to { this.openHelpArticle(it) },
        AppStep.CONFIRMED_RELOAD_LOCATION to { this.checkLocationPermission(it) },
        AppStep.START_LOCATION_PERMISSION to { this.requestLocationPermission(it) },
        AppStep.SHOW_NOT_PERMISSION_DIALOG to { this.showLocationPermissionDialog(it) },
        AppStep.START_RELOAD_LOCATION to { this.startReloadLocation(it) },
        AppStep.SHOW_FAIL_RELOAD_LOCATION_DIALOG to { this.showLocationReloadFailDialog(it) },
        AppStep.SHOW_SUCCESS_RELOAD_LOCATION_DIALOG to { this.showLocationUpdatedDialog(it) },
        AppStep.RESTART_CURRENT_FRAGMENT to { this.resumeFromBackground(it) },

        // push notifications
        AppStep.RECEIVE_CHAT_PUSH to { this.handleChatPush(it) },
        AppStep.RECEIVE_NOTIFY_EXPIRED to { this.showNotifyExpiredDialog(it) },
        AppStep.RECEIVE_REQUEST_UPDATE_LOCATION to { this.showUpdateLocationDialog(it) },
        AppStep.RECEIVE_WEATHER_DAILY_REGION to { this.handleWeatherRegion(it) },
        AppStep.RECEIVE_MARKET_COMMUNICATION to { this.handleMarketCommunication(it) },
        AppStep.RECEIVE_HEAVY_RAIN_RISK to { this.handleHeavyRainRisk(it) },
        AppStep.RECEIVE_WEIRDO_INFO to { this.showWeirdoDialog(it) },
        AppStep.RECEIVE_GV_D_POINT_NOT_EARNED to { this.handlePointNotEarned(it) },
        AppStep.RECEIVE_CONTRACT_CHECK to { this.startContractTaskWorker(it) },
    )

    // Data change type to the step it moves to before initialization ends. Empty until something
    // assigns it, so lookups return null until then.
    var eventStateMap: Map<Keys.ActionType, AppStep> = emptyMap()

    /** Handlers for data change events */
    var dataHandlers: Map<Keys.ActionType, (Map<String, Any>?) -> Unit>? = mapOf(
        TypedEnumRegistry.RemoteDataType.ME to { this.onChangeMe(it) },
        TypedEnumRegistry.RemoteDataType.ME_LOCATION to { this.onChangeMeLocation(it) },
        TypedEnumRegistry.RemoteDataType.GROUP to { this.notifyGroupChanged(it) },
        TypedEnumRegistry.RemoteDataType.MEMBER to { this.onChangeMember(it) },
        TypedEnumRegistry.RemoteDataType.JOINED_DISASTER to { this.notifyJoinedDisasterChanged(it) },
        TypedEnumRegistry.RemoteDataType.REGION_STATE to { this.onChangeRegionState(it) },
        TypedEnumRegistry.SendAction.RECEIVE_REGION_STATE to { this.onRegionsBadgeChanged(it) },
        TypedEnumRegistry.RemoteDataType.CHAT to { this.changeChat(it) },
        TypedEnumRegistry.DisasterEvaluationAction.EVALUATE_EARTHQUAKE_IMPACT to { this.notifyDisasterAlertChanged(it) },
        TypedEnumRegistry.DisasterEvaluationAction.EVALUATE_HEAVY_RAIN_IMPACT to { this.notifyHeavyRainAlertChanged(it) },
        TypedEnumRegistry.DisasterEvaluationAction.EVALUATE_WEIRDO_IMPACT to { this.onChangeWeirdoAlert(it) },
        TypedEnumRegistry.DisasterEvaluationAction.UPDATE_EMERGENCY_STATUS to { this.notifyEmergencyStatusChanged(it) },
        TypedEnumRegistry.RemoteDataType.LOCATION_HISTORY to { this.onChangeLocationHistory(it) },
        TypedEnumRegistry.RemoteDataType.PUSH_HISTORY to { this.onChangePushHistory(it) },
        TypedEnumRegistry.RemoteDataType.SPOT to { this.onSpotChanged(it) },
        TypedEnumRegistry.RemoteDataType.WEATHER_DAILY to { this.onWeatherDailyChanged(it) },
        TypedEnumRegistry.RemoteDataType.WEATHER_HOURLY to { this.onWeatherHourlyChanged(it) },
        TypedEnumRegistry.RemoteDataType.APP_SETTING to { this.changeAppSetting(it) },
        TypedEnumRegistry.RemoteDataType.HEAVY_RAIN_LATEST to { this.notifyHeavyRainLatestChanged(it) },
        TypedEnumRegistry.RemoteDataType.HEAVY_RAIN to { this.notifyHeavyRainChanged(it) },
        TypedEnumRegistry.PreferenceAction.UPDATE_HEAVY_RAIN_RISK_BADGE to { this.notifyHeavyRainRiskBadgeChanged(it) },
        TypedEnumRegistry.RemoteDataType.WEIRDO_LATEST_HISTORIES to { this.onChangeWeirdoLatestHistories(it) },
        TypedEnumRegistry.PreferenceAction.UPDATE_WEIRDO_BADGE to { this.onChangeWeirdoBadge(it) },
        TypedEnumRegistry.PreferenceAction.UPDATE_WEIRDO_AVAILABLE to { this.onWeirdoAvailabilityChanged(it) },
        TypedEnumRegistry.RemoteDataType.WEIRDO_HISTORY_SAVED_LOCATION to { this.onChangeWeirdoSavedLocation(it) },
        TypedEnumRegistry.CreatedStateAction.CHECK_CREATED to { this.promptRecommendRegister(it) },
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
        "DIALOG_ID_OPENING_FAIL_CREATE_GROUP" to FailDialogEvent.FAIL_CREATE_GROUP.id,
        "DIALOG_ID_OPENING_CREATE_GROUP_FAIL_SYNC_FULL" to FailDialogEvent.FAIL_SYNC_FULL_DIALOG.id,
        "DIALOG_ID_OPENING_FINISH_APP" to FailDialogEvent.FINISH_APP_DIALOG.id,

        // Locate Member
        "DIALOG_ID_LOCATE_MEMBER_PURCHASE" to PurchaseDialogEvent.SHOW_CONFIRM_PURCHASE.id,
        "DIALOG_ID_LOCATE_MEMBER_REQUEST_PURCHASE" to PurchaseDialogEvent.SHOW_CONFIRM_REQUEST_PURCHASE.id,

        // VersionUp Recommendation
        "DIALOG_ID_VERSION_UP_RECOMMEND" to DialogShowEvent.SHOW_VERSION_UP_RECOMMEND.id,

        // SuggestMemberStatus
        "DIALOG_ID_SUGGEST_MEMBER_STATUS_DIALOG" to MemberStatusDialog.SHOW_SUGGEST_MEMBER_STATUS_DIALOG.id,

    )

    // Read by fork. When a screen forwards one of these three alert-show ids, the matching
    // button-tap step runs first with the forwarded values as its params, and after that the
    // values still go on to the screen and the workers. Any other id skips the step change.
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
                PermissionRequestEvent.REQUEST_PERMISSION.id,
                ScreenId.REQUEST_NOTIFICATION_PERMISSION_WORKER.name,
            ),
    )

    // Keyed by intent action followed by URI scheme. onNewIntent builds that key for ACTION_VIEW
    // intents that carry data, and sends the pair to sendWorkerCommand as type and tag. A VIEW
    // intent whose scheme has no entry is ignored.
    var intentActionMap: Map<String, Pair<String, String>> = mutableMapOf(
        (Intent.ACTION_VIEW + ServiceBrand.GV.value) to Pair(
            ServiceAuthStep.RECEIVE_TOKEN.id,
            ScreenId.GV_CONTRACT_CHECK_WORKER.name,
        ),
    )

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
    var analyticsScreens: Map<String, TrackerSendMode> = mapOf(
        "OPENING" to TrackerSendMode.OPENING,
        "SETTING_ACCOUNT" to TrackerSendMode.SETTING_ACCOUNT,
        "SPLASH" to TrackerSendMode.NOT_SEND,
        "OPENING" to TrackerSendMode.OPENING,
        "LOGIN" to TrackerSendMode.LOGIN,
        "TAB_FAMILY" to TrackerSendMode.NOT_SEND,
        "INTRO" to TrackerSendMode.INTRO,
        "CREATE_GROUP" to TrackerSendMode.CREATE_GROUP,
        "CREATED_GROUP" to TrackerSendMode.CREATED_GROUP,
        "LOCATE_MEMBER" to TrackerSendMode.LOCATE_MEMBER,
        "ADD_MEMBER" to TrackerSendMode.ADD_MEMBER,
        "SHOW_CODE" to TrackerSendMode.SHOW_CODE,
        "JOIN_MEMBER" to TrackerSendMode.JOIN_MEMBER,
        "SETTING_PROFILE" to TrackerSendMode.SETTING_PROFILE,
        "MAIN_TAB" to TrackerSendMode.NOT_SEND,
        "SETTING_GROUP" to TrackerSendMode.SETTING_GROUP,
        "SETTING_REGION_STATE" to TrackerSendMode.SETTING_REGION_STATE,
        "PURCHASE" to TrackerSendMode.PURCHASE,
        "MEMBER_PROFILE" to TrackerSendMode.MEMBER_PROFILE,
        "SETTING_MY_PROFILE" to TrackerSendMode.SETTING_MY_PROFILE,
        "CHAT" to TrackerSendMode.CHAT,
        "TAB_DISASTER" to TrackerSendMode.NOT_SEND,
        "DISASTER_DETAIL" to TrackerSendMode.DISASTER_DETAIL,
        "SYMELIN" to TrackerSendMode.SYMELIN,
        "DETAIL_REGION_STATE" to TrackerSendMode.REGION_STATE_DETAIL,
        "SHELTER_DETAIL" to TrackerSendMode.SHELTER_DETAIL,
        "REGISTER" to TrackerSendMode.REGISTER,
        "SETTING_ACCOUNT" to TrackerSendMode.SETTING_ACCOUNT,
        "CHANGE_EMAIL" to TrackerSendMode.CHANGE_EMAIL,
        "CHANGE_PASSWORD" to TrackerSendMode.CHANGE_PASSWORD,
        "REMOVE_ACCOUNT" to TrackerSendMode.REMOVE_ACCOUNT,
        "USEFUL_LINK" to TrackerSendMode.USEFUL_LINK,
        "RE_ISSUE" to TrackerSendMode.ISSUE_PASSWORD,
        "RESET_PASSWORD" to TrackerSendMode.RESET_PASSWORD,
        "ABOUT" to TrackerSendMode.ABOUT_APP,
        "RULE" to TrackerSendMode.ASSISTANT_MENU,
        "PURCHASE_INFORMATION" to TrackerSendMode.PURCHASE_INFORMATION,
        "INFORMATION_LIST" to TrackerSendMode.INFORMATION_LIST,
        "INFORMATION_DETAIL" to TrackerSendMode.INFORMATION_DETAIL,
        "DEVICE_SETTING" to TrackerSendMode.SETTING_DEVICE,
        "NOTIFICATION_SETTING" to TrackerSendMode.SETTING_NOTIFICATION,
        "LOCATION_HISTORY" to TrackerSendMode.LOCATION_HISTORY,
        "SELECT_POSITION_SHARE_LEVEL" to TrackerSendMode.SELECT_POSITION_SHARE_LEVEL,
        "SELECT_LIST" to TrackerSendMode.NOT_SEND,
        "WEB_VIEW" to TrackerSendMode.NOT_SEND,
        "ON_BOARD" to TrackerSendMode.ON_BOARDING,
        "SPOT_LIST" to TrackerSendMode.SPOT_LIST,
        "SPOT_ADD" to TrackerSendMode.ADD_SPOT,
        "SPOT_ADD_INPUT_SPOT_NAME" to TrackerSendMode.ADD_SPOT_INPUT_SPOT_NAME,
        "SPOT_EDIT" to TrackerSendMode.EDIT_SPOT,
        "WEATHER_NOTIFICATION_SETTING" to TrackerSendMode.SETTING_WEATHER_NOTIFICATION,
        "WEATHER_NOTIFICATION_TIME_SETTING" to TrackerSendMode.SETTING_WEATHER_NOTIFICATION_TIME,
        "HERE_BUTTON" to TrackerSendMode.HERE_BUTTON,
        "DESCRIBE_PREMIUM" to TrackerSendMode.DESCRIBE_PREMIUM,
        "WEIRDO_DETAIL" to TrackerSendMode.WEIRDO_DETAIL,
    )


    // Kotlin runs property initializers and init blocks in the order they are written. These setup
    // calls therefore see phaseHandlers and the maps declared above, while pushTapEvents,
    // pushTapEventsByKey and the delegated aliases declared below are still unset while the calls
    // run; reading them from setup would give null.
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

    // Fallback for handlePushIntent when pushTapEvents has no entry for the push type. Each item
    // in the push data array is matched by its entity type against these keys.
    val pushTapEventsByKey: Map<String, AnalyticsEvent> = mapOf(
        "disasters" to AnalyticsEvent.PUSH_TAP_DISASTER,
        "region_state" to AnalyticsEvent.PUSH_TAP_REGION_STATE,
    )


    // Decides whether a contract check is due, from the stored time of the last check. A load
    // error reports NOT_CONTRACT_CHEKCED, so the check still runs; a null param, or a missing or
    // non-Long time, returns with no event.
    fun checkContractStatus(param: Map<String, Any>?, tag: String){
        if (param == null){
            return
        }

        val map = extractErrorInfo(param)
        if (map.isNotEmpty()){
            dispatchEvent(AppResult.NOT_CONTRACT_CHEKCED, param)
            return
        }

        // The stored value must be a Long of epoch milliseconds. Any other type skips the whole if
        // block, so no event is reported at all.
        val lastCheckTime = param.get("LOAD_LAST_CONTRACT_CHECKED_AT")
        if (lastCheckTime is Long){
            // Both calendars use the default time zone, so the same-day test compares local
            // calendar dates and not 24-hour spans. A check at 23:50 and another at 00:10 count as
            // different days.
            val lastCheckCalendar = Calendar.getInstance(Locale.getDefault())
            lastCheckCalendar.timeInMillis = lastCheckTime
            val mills = System.currentTimeMillis()
            val currentCalendar = Calendar.getInstance(Locale.getDefault())
            currentCalendar.timeInMillis = mills

            // On the same day the check is skipped until the configured interval has passed.
            if (lastCheckCalendar.get(Calendar.YEAR) == currentCalendar.get(Calendar.YEAR) &&
                lastCheckCalendar.get(Calendar.MONTH) == currentCalendar.get(Calendar.MONTH) &&
                lastCheckCalendar.get(Calendar.DATE) == currentCalendar.get(Calendar.DATE)){

                // Example: last check at 10:00 and now 10:30 on the same day gives 1800 seconds;
                // with an interval of 3600 that reports ALREADY_CONTRACT_CHEKCED. From 10:00 to
                // 11:30 gives 5400 seconds and NOT_CONTRACT_CHEKCED. The test is strict, so a gap
                // equal to the interval still counts as already checked.
                val sec = TimeAgoFormatter.millisToSeconds(mills - lastCheckTime)
                val intervalSec = resources.getInteger(IntegerResources.interval_for_contract_check_within_the_same_date)
                if (sec > intervalSec){
                    dispatchEvent(AppResult.NOT_CONTRACT_CHEKCED, param)
                }else{
                    dispatchEvent(AppResult.ALREADY_CONTRACT_CHEKCED)
                }
                return
            }

            // A different calendar day always reports NOT_CONTRACT_CHEKCED with the param,
            // whatever the gap in time.
            dispatchEvent(AppResult.NOT_CONTRACT_CHEKCED, param)

        }
    }

    // Runs at PRESENT_PRIVACY_POLICY. The terms screen opens with no back button, with back
    // navigation disabled and with the agree button shown, so leaving it depends on the agree
    // path. The param is not used.
    fun presentTermsScreen(param: Map<String, Any>?){

        val bundle= mapOf(
            Pair("IS_SHOW_BACK_BUTTON", false),
            Pair("IS_SHOW_AGREE_BUTTON", true),
            Pair("CAN_BACK_SCREEN", false)
        )
        PresentPrivacyPolicyAction.presentPrivacyPolicy(this, bundle, ScreenId.MAIN_ACTIVITY.name)
    }

    fun onWeirdoAlertClosed(param: Map<String, Any>?){

        dispatchEvent(AppResult.ON_TAPPED_WEIRDO_ALERT_CLOSE_COMPLETE)

    }

    // Handles the LOAD_ME result and sorts the user into one of five outcomes: load error, no
    // user, incorrect user, no group, or belongs to a group. appState must exist, because it is
    // asserted before the user is stored.
    fun checkFindMeStatus(param: Map<String, Any>?, tag: String){
        if (param == null){
            return
        }
        val error = extractErrorInfo(param)
        if (error.isNotEmpty()){

            dispatchEvent(AppResult.INITIAL_FIND_ME_FAIL, param)
            return
        }
        // A missing FIND_ME returns with no event and leaves currentUser untouched.
        val findMe = param.get("FIND_ME") ?: return
        // A value of any type other than User2 becomes null here, which leads to
        // INITIAL_FIND_ME_NO_USER.
        appState!!.currentUser = findMe as? User2
        if (appState!!.currentUser == null){
            dispatchEvent(AppResult.INITIAL_FIND_ME_NO_USER, param)
            return
        }

        // If the application is not an AppBridge, this returns with no event, even though
        // currentUser has already been set above.
        val application = application as? AppBridge ?: return
        val result = application.sendForResult(AppBridge.NativeApiCall.IsCorrectUser.name,
            mapOf(Pair(AppBridge.ParamKey.Me.name, appState!!.currentUser!!)))

        // A null or non-Boolean answer from the bridge is handled like false and is reported as
        // INITIAL_FIND_ME_INCORRECT_USER.
        val isCorrectUser = result as? Boolean
        if (isCorrectUser == true){
            // Analytics and crash reporting get the user id only after the bridge confirms the
            // user. Crashlytics receives an empty string when userId is null.
            firebaseAnalytics.setUserId(appState!!.currentUser!!.userId)
            FirebaseCrashlytics.getInstance().setUserId(appState!!.currentUser!!.userId ?: "")
            EventTracker.sendEvent(this,
                mapOf(Pair(ExtraKey.TRACKER_EVENT_ACTION.name, AnalyticsEvent.APPLICATION_LAUNCH_WITH_USER_ID)),
                ScreenId.MAIN_ACTIVITY.name)

            val belongGroup = appState!!.currentUser!!.hasGroups()
            // A false from hasGroups reports NOT_BELONG_GROUP; every other value counts as
            // belonging to a group.
            if (belongGroup == false){
                dispatchEvent(AppResult.INITIAL_FIND_ME_NOT_BELONG_GROUP, param)
            }else{
                dispatchEvent(AppResult.INITIAL_FIND_ME_BELONG_GROUP, param)
            }

        }else{
            dispatchEvent(AppResult.INITIAL_FIND_ME_INCORRECT_USER, param)
        }

    }

    // First step of startup. The splash fragment is added under the tag SPLASH, and onKeyDown
    // checks that tag to swallow the back key. The state manager is then deleted and created
    // again, and whether the new instance already reports a connection decides between the
    // CONNECTED and NOT_CONNECT outcomes.
    fun presentSplash(param: Map<String, Any>?){
        AppLogger.debug("======================= presentSplash /s : $this")
        val manager = supportFragmentManager
        val transaction = manager.beginTransaction()
        val fragment = SplashFragment.create(this, null)
        transaction.add(ViewIds.base_frame, fragment, "SPLASH")
        transaction.commit()

        MonitorLogger.logMonitorEvent(this, firebaseAnalytics, LaunchAppEvent.LaunchAppPresentSplash)

        AppLogger.debug("======================= presentSplash ScreenStateManager.deleteInstance : $this")
        // Deleted before getOrCreate so that the isConnected test below reads the newly created
        // instance and not the one left over from an earlier start.
        ScreenStateManager.deleteInstance()
        MonitorLogger.logMonitorEvent(this, firebaseAnalytics, LaunchAppEvent.LaunchAppSSMDisconnect)
        val stateManager = ScreenStateManager.getOrCreate(this)
        if (stateManager.isConnected) {
            AppLogger.debug("======================= presentSplash isConnected : $this")
            MonitorLogger.logMonitorEvent(this, firebaseAnalytics, LaunchAppEvent.LaunchAppSSMAlreadyConnected)
            dispatchEvent(AppResult.PRESENT_SPLASH_CONNECTED, param)
        }else{
            AppLogger.debug("======================= presentSplash /e : $this")
            dispatchEvent(AppResult.PRESENT_SPLASH_NOT_CONNECT, param)
        }
    }

    // Handles the stored version of the agreed policy. Only the exact string 5 counts as agreed.
    // Any other string reports PRIVACY_POLICY_NOT_CHECKE without params, a load error reports it
    // with the param, and a missing or non-String value returns with no event.
    fun checkPrivacyPolicy(param: Map<String, Any>?, tag: String){
        if (param == null){
            return
        }
        val map = extractErrorInfo(param)
        if (map.isNotEmpty()){
            dispatchEvent(AppResult.PRIVACY_POLICY_NOT_CHECKE, param)
            return
        }
        val string = param.get("LOAD_PRIVACY_POLICY_CHECKED_VERSION") as? String ?: return
        if (string == "5"){
            dispatchEvent(AppResult.PRIVACY_POLICY_CHECKED)
        }else{
            dispatchEvent(AppResult.PRIVACY_POLICY_NOT_CHECKE)
        }

    }

    // Static entry points that take the activity as self and forward to its instance methods with
    // the same arguments. Each one returns whatever the instance method returns. The companion
    // also holds the remote config callback and the reset for the back-press flag.
    companion object {

        // Entry points that forward to the instance handlers.
        fun dispatchContractCheck(self: bMainActivity, param: Map<String, Any>?) = self.goOpening(param)
        fun dispatchShowDisasterDialog(self: bMainActivity, param: Map<String, Any>?) = self.showDisasterDialog(param)
        /**
         * Forwards to fork with scopeType as the type, so the alert ids in notificationStateMap
         * also start their button-tap step from here.
         */
        fun dispatchTrackWithParams(self: bMainActivity, param: Map<String, Any>?, scopeType: String, tag: String) = self.fork(param, scopeType, tag)
        fun dispatchShowNotifyExpiredDialog(self: bMainActivity, param: Map<String, Any>?) = self.showNotifyExpiredDialog(param)
        fun dispatchRegisterResult(self: bMainActivity, param: Map<String, Any>?) = self.onEndAppComplete(param)
        fun dispatchShowFailHeavyRainConfirmDialog(self: bMainActivity, param: Map<String, Any>?) = self.showFailHeavyRainConfirmDialog(param)
        /**
         * Forwards to handleReceiverResult. processType is not read there; only type and tag are
         * used to find the pending request.
         */
        fun dispatchProcessType(self: bMainActivity, processType: Keys.ActionType, type: String, tag: String) = self.handleReceiverResult(processType, type, tag)
        fun dispatchShowFailReportHelpDialog(self: bMainActivity, param: Map<String, Any>?) = self.showFailReportHelpDialog(param)
        fun dispatchReInitialize(self: bMainActivity, param: Map<String, Any>?) = self.onReInitialComplete(param)
        fun dispatchShowLocationReloadFailDialog(self: bMainActivity, param: Map<String, Any>?) = self.showLocationReloadFailDialog(param)
        /**
         * Forwards to advanceProcess, the entry point for data change events from the state
         * manager.
         */
        fun dispatchAdvanceProcess(self: bMainActivity, processType: Keys.ActionType) = self.advanceProcess(processType)
        fun dispatchShowFailSafeErrorDialog(self: bMainActivity, param: Map<String, Any>?) = self.showFailSafeErrorDialog(param)
        fun dispatchPromptRecommendRegister(self: bMainActivity, param: Map<String, Any>?) = self.promptRecommendRegister(param)
        fun dispatchShowHeavyRainDialog(self: bMainActivity, param: Map<String, Any>?) = self.showHeavyRainDialog(param)
        /**
         * Forwards a dialog button tap to onDialogAction, where the dialog tag decides between a
         * step change in this activity and a result for a screen.
         */
        fun dispatchDialogAction(self: bMainActivity, dialogTag: String, action: DialogAction, dialog: DialogHolder) = self.onDialogAction(dialogTag, action, dialog)
        fun dispatchShowIncorrectUserDialog(self: bMainActivity, param: Map<String, Any>?) = self.showIncorrectUserDialog(param)
        fun dispatchOnSafeDialogOkTapped(self: bMainActivity, param: Map<String, Any>?) = self.onSafeDialogOkTapped(param)
        fun dispatchShowAppInitialErrorDialog(self: bMainActivity, param: Map<String, Any>?) = self.showAppInitialErrorDialog(param)
        fun dispatchDismissUpdateLocationDialog(self: bMainActivity, param: Map<String, Any>?) = self.dismissUpdateLocationDialog(param)
        fun dispatchShowLocationPermissionDialog(self: bMainActivity, param: Map<String, Any>?) = self.showLocationPermissionDialog(param)
        fun dispatchConfirmReloadLocation(self: bMainActivity, param: Map<String, Any>?) = self.confirmReloadLocation(param)
        fun dispatchShowNotSameContractIdDialog(self: bMainActivity, param: Map<String, Any>?) = self.showNotSameContractIdDialog(param)
        fun dispatchHandleDisasterAlertEvent(self: bMainActivity, param: Map<String, Any>?) = self.handleDisasterAlertEvent(param)
        fun dispatchPresentHome(self: bMainActivity, param: Map<String, Any>?) = self.presentHome(param)
        fun dispatchOnErrorDialogOk(self: bMainActivity, param: Map<String, Any>?) = self.onErrorDialogOk(param)
        fun dispatchShowLocationUpdatedDialog(self: bMainActivity, param: Map<String, Any>?) = self.showLocationUpdatedDialog(param)
        fun dispatchHandleHeavyRainAlert(self: bMainActivity, param: Map<String, Any>?) = self.handleHeavyRainAlert(param)
        fun dispatchShowWeirdoDialog(self: bMainActivity, param: Map<String, Any>?) = self.showWeirdoDialog(param)
        fun dispatchOpenHelpArticle(self: bMainActivity, param: Map<String, Any>?) = self.openHelpArticle(param)
        fun dispatchStartContractCheck(self: bMainActivity, param: Map<String, Any>?) = self.startContractCheckWorker(param)
        fun dispatchOnSimpleDialogOk(self: bMainActivity, param: Map<String, Any>?) = self.onSimpleDialogOk(param)
        fun dispatchStartContractCheckWorker(self: bMainActivity, param: Map<String, Any>?) = self.startContractCheckWorker(param)
        fun dispatchHandleWeirdoAlert(self: bMainActivity, param: Map<String, Any>?) = self.handleWeirdoAlert(param)
        fun dispatchPostHeavyRainConfirm(self: bMainActivity, param: Map<String, Any>?) = self.postHeavyRainConfirm(param)
        fun dispatchChangeAppSetting(self: bMainActivity, param: Map<String, Any>?) = self.changeAppSetting(param)
        fun dispatchRequestPostHelp(self: bMainActivity, param: Map<String, Any>?) = self.requestPostHelp(param)
        fun dispatchChangeChat(self: bMainActivity, param: Map<String, Any>?) = self.changeChat(param)
        fun dispatchStartInitialLoad(self: bMainActivity, param: Map<String, Any>?) = self.startInitialLoad(param)
        fun dispatchNotifyDisasterAlertChanged(self: bMainActivity, param: Map<String, Any>?) = self.notifyDisasterAlertChanged(param)
        fun dispatchRequestLocationPermission(self: bMainActivity, param: Map<String, Any>?) = self.requestLocationPermission(param)
        fun dispatchNotifyEmergencyStatusChanged(self: bMainActivity, param: Map<String, Any>?) = self.notifyEmergencyStatusChanged(param)
        fun dispatchReloadLocation(self: bMainActivity, param: Map<String, Any>?) = self.startReloadLocation(param)
        fun dispatchNotifyGroupChanged(self: bMainActivity, param: Map<String, Any>?) = self.notifyGroupChanged(param)
        fun dispatchOnReceiptCheckComplete(self: bMainActivity, param: Map<String, Any>?) = self.startReceiptCheck(param)
        fun dispatchNotifyHeavyRainChanged(self: bMainActivity, param: Map<String, Any>?) = self.notifyHeavyRainChanged(param)
        fun dispatchPutStatusSafe(self: bMainActivity, param: Map<String, Any>?) = self.startPutSafeStatus(param)
        fun dispatchNotifyHeavyRainAlertChanged(self: bMainActivity, param: Map<String, Any>?) = self.notifyHeavyRainAlertChanged(param)
        fun dispatchHandleWeirdoAlertShown(self: bMainActivity, param: Map<String, Any>?) = self.onChangeWeirdoAlert(param)
        fun dispatchCheckToken(self: bMainActivity, param: Map<String, Any>?) = self.checkToken(param)
        fun dispatchNotifyHeavyRainLatestChanged(self: bMainActivity, param: Map<String, Any>?) = self.notifyHeavyRainLatestChanged(param)
        fun dispatchHandleWeirdoAlertTapped(self: bMainActivity, param: Map<String, Any>?) = self.handleWeirdoAlert(param)
        fun dispatchClearData(self: bMainActivity, param: Map<String, Any>?) = self.clearData(param)
        fun dispatchNotifyHeavyRainRiskBadgeChanged(self: bMainActivity, param: Map<String, Any>?) = self.notifyHeavyRainRiskBadgeChanged(param)
        fun dispatchOnWeirdoAlertClosed(self: bMainActivity, param: Map<String, Any>?) = self.onWeirdoAlertClosed(param)
        fun dispatchCheckLocationPermission(self: bMainActivity, param: Map<String, Any>?) = self.checkLocationPermission(param)
        fun dispatchNotifyJoinedDisasterChanged(self: bMainActivity, param: Map<String, Any>?) = self.notifyJoinedDisasterChanged(param)
        fun dispatchConnectScreenStateManager(self: bMainActivity, param: Map<String, Any>?) = self.connectScreenStateManager(param)
        fun dispatchOnChangeLocationHistory(self: bMainActivity, param: Map<String, Any>?) = self.onChangeLocationHistory(param)
        fun dispatchDeleteEarthQuakeDialog(self: bMainActivity, param: Map<String, Any>?) = self.deleteEarthQuakeDialog(param)
        fun dispatchOnChangeMe(self: bMainActivity, param: Map<String, Any>?) = self.onChangeMe(param)
        fun dispatchDeleteHeavyRainDialog(self: bMainActivity, param: Map<String, Any>?) = self.deleteHeavyRainDialog(param)
        fun dispatchOnChangeMeLocation(self: bMainActivity, param: Map<String, Any>?) = self.onChangeMeLocation(param)
        fun dispatchDeleteWeirdoDialog(self: bMainActivity, param: Map<String, Any>?) = self.deleteWeirdoDialog(param)
        fun dispatchOnChangeMember(self: bMainActivity, param: Map<String, Any>?) = self.onChangeMember(param)
        fun dispatchOnDisasterAlertClose(self: bMainActivity, param: Map<String, Any>?) = self.onDisasterAlertClose(param)
        fun dispatchOnChangePushHistory(self: bMainActivity, param: Map<String, Any>?) = self.onChangePushHistory(param)
        fun dispatchFetchRemoteConfig(self: bMainActivity, param: Map<String, Any>?) = self.fetchRemoteConfig(param)
        fun dispatchOnChangeRegionState(self: bMainActivity, param: Map<String, Any>?) = self.onChangeRegionState(param)
        fun dispatchGetHeavyRainAsync(self: bMainActivity, param: Map<String, Any>?) = self.startGetHeavyRain(param)
        fun dispatchOnRegionsBadgeChanged(self: bMainActivity, param: Map<String, Any>?) = self.onRegionsBadgeChanged(param)
        fun dispatchRequestSeismicIntensity(self: bMainActivity, param: Map<String, Any>?) = self.requestSeismicIntensity(param)
        fun dispatchOnSpotChanged(self: bMainActivity, param: Map<String, Any>?) = self.onSpotChanged(param)
        fun dispatchRequestWeirdo(self: bMainActivity, param: Map<String, Any>?) = self.requestWeirdo(param)
        fun dispatchOnWeatherDailyChanged(self: bMainActivity, param: Map<String, Any>?) = self.onWeatherDailyChanged(param)
        fun dispatchHandleChatPush(self: bMainActivity, param: Map<String, Any>?) = self.handleChatPush(param)
        fun dispatchOnWeatherHourlyChanged(self: bMainActivity, param: Map<String, Any>?) = self.onWeatherHourlyChanged(param)
        fun dispatchHandlePointNotEarned(self: bMainActivity, param: Map<String, Any>?) = self.handlePointNotEarned(param)
        fun dispatchOnWeirdoAvailabilityChanged(self: bMainActivity, param: Map<String, Any>?) = self.onWeirdoAvailabilityChanged(param)
        fun dispatchHandleHeavyRainRisk(self: bMainActivity, param: Map<String, Any>?) = self.handleHeavyRainRisk(param)
        fun dispatchUpdateWeirdoBadge(self: bMainActivity, param: Map<String, Any>?) = self.onChangeWeirdoBadge(param)
        fun dispatchHandleMarketCommunication(self: bMainActivity, param: Map<String, Any>?) = self.handleMarketCommunication(param)
        fun dispatchShowWeirdoAlert(self: bMainActivity, param: Map<String, Any>?) = self.showWeirdoDialog(param)
        fun dispatchHandleWeatherRegion(self: bMainActivity, param: Map<String, Any>?) = self.handleWeatherRegion(param)
        fun dispatchUpdateWeirdoHistories(self: bMainActivity, param: Map<String, Any>?) = self.onChangeWeirdoLatestHistories(param)
        fun dispatchOnHeavyRainAlertClosed(self: bMainActivity, param: Map<String, Any>?) = self.onHeavyRainAlertClosed(param)
        fun dispatchUpdateWeirdoLocation(self: bMainActivity, param: Map<String, Any>?) = self.onChangeWeirdoSavedLocation(param)
        fun dispatchStartFullSync(self: bMainActivity, param: Map<String, Any>?) = self.startFullSync(param)
        fun dispatchGoHome(self: bMainActivity, param: Map<String, Any>?) = self.goHome(param)
        fun dispatchInitializeApp(self: bMainActivity, param: Map<String, Any>?) = self.initializeApp(param)
        fun dispatchGoIntro(self: bMainActivity, param: Map<String, Any>?) = self.goIntro(param)
        fun dispatchLoadContractId(self: bMainActivity, param: Map<String, Any>?) = self.loadContractId(param)
        fun dispatchPresentTermsScreen(self: bMainActivity, param: Map<String, Any>?) = self.presentTermsScreen(param)
        fun dispatchLoadEmergencyStatus(self: bMainActivity, param: Map<String, Any>?) = self.loadEmergencyStatus(param)
        fun dispatchPresentSplash(self: bMainActivity, param: Map<String, Any>?) = self.presentSplash(param)
        fun dispatchLoadIsAppOpened(self: bMainActivity, param: Map<String, Any>?) = self.loadIsAppOpened(param)
        fun dispatchResumeFromBackground(self: bMainActivity, param: Map<String, Any>?) = self.resumeFromBackground(param)
        fun dispatchLoadLastContractCheckedAt(self: bMainActivity, param: Map<String, Any>?) = self.loadLastContractCheckedAt(param)
        fun dispatchOnCancelTapped(self: bMainActivity, param: Map<String, Any>?) = self.onCancelTapped(param)
        fun dispatchLoadMe(self: bMainActivity, param: Map<String, Any>?) = self.loadMe(param)
        fun dispatchShowHeavyRainConfirmDialog(self: bMainActivity, param: Map<String, Any>?) = self.showHeavyRainConfirmDialog(param)
        fun dispatchLoadPrivacyPolicyVersion(self: bMainActivity, param: Map<String, Any>?) = self.loadPrivacyPolicyVersion(param)
        fun dispatchShowCompleteHelpDialog(self: bMainActivity, param: Map<String, Any>?) = self.showCompleteHelpDialog(param)
        fun dispatchLoadEarthQuakeDialog(self: bMainActivity, param: Map<String, Any>?) = self.loadEarthQuakeDialog(param)
        fun dispatchShowCompleteSafeDialog(self: bMainActivity, param: Map<String, Any>?) = self.showCompleteSafeDialog(param)

        // Hands every fetched remote config value to the state manager, keyed with an FRC_ prefix.
        fun onRemoteConfigFetched(remoteConfig: FirebaseRemoteConfig, context: bMainActivity, task: Task<*>) {
            // A failed fetch sends nothing, so the state manager keeps the config it already
            // holds. Every value is sent as its string form, whatever type it is declared as; for
            // example, a key named timeout arrives as FRC_timeout.
            if (!task.isSuccessful) return
            val results = mutableMapOf<String, Any?>()
            for ((key, value) in remoteConfig.all) {
                val configKey = String.format("FRC_%s", key)
                val configValue = value.asString()
                results[configKey] = configValue
            }
            // remoteConfig.all includes default keys as well as fetched ones, so the defaults set
            // in fetchRemoteConfig are sent too. The map is sent even when it is empty.
            ScreenStateManager.getOrCreate(context).sendRequest(TypedEnumRegistry.CacheKey.FIREBASE_REMOTE_CONFIG, results)
        }
        fun dispatchLoadHeavyRainDialog(self: bMainActivity, param: Map<String, Any>?) = self.loadHeavyRainDialog(param)
        fun dispatchShowUpdateLocationDialog(self: bMainActivity, param: Map<String, Any>?) = self.showUpdateLocationDialog(param)

        /**
         * Posted by confirmExit 2500 ms after a first back press. It resets the flag so the next
         * press starts the exit confirmation over.
         */
        fun clearBusyFlag(activity: bMainActivity) {
            activity.backPressed = false
        }

    }


    // Handles the LOAD_DISASTER_DIALOG read. A load error still reports
    // LOAD_SHOW_DISASTER_DIALOG_COMPLETE, so startup goes on with whatever dialog data appState
    // already holds. A missing key returns with no event.
    fun loadDisasterDialog(param: Map<String, Any>?, tag: String) {
        if (param == null) return
        if (extractErrorInfo(param).isNotEmpty()) {
            dispatchEvent(AppResult.LOAD_SHOW_DISASTER_DIALOG_COMPLETE, param)
            return
        }
        val disasterDialog = param["LOAD_DISASTER_DIALOG"] ?: return
        val state = appState!!
        // A non-String value is stored as null. showDisasterDialog and handleDisasterAlertEvent
        // later parse this string as JSON.
        state.disasterDialogData = disasterDialog as? String
        dispatchEvent(AppResult.LOAD_SHOW_DISASTER_DIALOG_COMPLETE, param)
    }

    // Unregisters every receiver made by registerPushReceiver and then empties eventParams. After
    // this, results still in flight no longer reach handleReceiverResult, and every type/tag key
    // can be registered again. Runs from onDestroy and, through dispatchScreenReset, on a return
    // from the background.
    fun clearScreenReceivers() {
        eventParams.values.forEach { param ->
            val receiver = param["receiver"] as? ScreenStateManager.ScreenDataReceiver
                    ?: return@forEach
            ScreenStateManager.getInstance(this).unregisterReceiver(this, receiver)
        }
        eventParams.clear()
    }

    // Used right after one-way calls, such as the already-shown and delete steps, to free the
    // type/tag key at once. An entry without a usable receiver is left in eventParams and keeps
    // blocking that key.
    fun unregisterReceiver(type: String, tag: String) {
        val key = "$type/$tag"
        val param = eventParams[key] ?: return
        val receiver = param["receiver"] as? ScreenStateManager.ScreenDataReceiver ?: return
        ScreenStateManager.getInstance(this).unregisterReceiver(this, receiver)
        eventParams.remove(key)
    }

    // Result handler for LOAD_HEAVY_RAIN_DIALOG, with the same rules as loadDisasterDialog: an
    // error still completes the step, a missing key returns silently, and a non-String value is
    // stored as null. The one-argument overload of the same name starts the request.
    fun loadHeavyRainDialog(param: Map<String, Any>?, tag: String) {
        if (param == null) return
        if (extractErrorInfo(param).isNotEmpty()) {
            dispatchEvent(AppResult.LOAD_SHOW_HEAVY_RAIN_DIALOG_COMPLETE, param)
            return
        }
        val heavyRainDialog = param["LOAD_HEAVY_RAIN_DIALOG"] ?: return
        val state = appState!!
        state.heavyRainDialogData = heavyRainDialog as? String
        dispatchEvent(AppResult.LOAD_SHOW_HEAVY_RAIN_DIALOG_COMPLETE, param)
    }

    // Runs at RESTART_CURRENT_FRAGMENT. It closes all dialogs, drops all pending receivers,
    // re-evaluates heavy rain and weirdo alerts while the app is in the foreground, tells the top
    // fragment that the app returned, and then replays a cached push if one is waiting.
    fun resumeFromBackground(param: Map<String, Any>?) {
        // dataHandlers being null is taken to mean setup has not finished, so the resume is
        // ignored.
        if (dataHandlers == null) return
        // Receivers are cleared before the evaluations below, so their type/tag keys are free and
        // registerPushReceiver can succeed for them.
        dispatchDialogReset()
        dispatchScreenReset()
        // A failed registration in this block returns from the whole method, which also skips the
        // RETURN_FORE_GROUND notice and the push replay.
        if ((application as AppBridge).getTracker().isInForeground) {
            val heavyRainReceiver = registerPushReceiver(
                    EvaluateType.EVALUATE_HEAVY_RAIN.id, null, ScreenId.MAIN_ACTIVITY.name
            ) ?: return
            heavyRainReceiver.evaluateHeavyRainImpact()
            // The key is freed right after the call; this step does not wait for an evaluation
            // result.
            unregisterReceiver(EvaluateType.EVALUATE_HEAVY_RAIN.id, ScreenId.MAIN_ACTIVITY.name)
            val weirdoReceiver = registerPushReceiver(
                    EvaluateType.EVALUATE_WEIRDO.id, null, ScreenId.MAIN_ACTIVITY.name
            ) ?: return
            weirdoReceiver.evaluateWeirdoImpact()
            unregisterReceiver(EvaluateType.EVALUATE_WEIRDO.id, ScreenId.MAIN_ACTIVITY.name)
        }
        notifyFragmentChange(EventType.RETURN_FORE_GROUND.name)
        // With no cached push type or no cached bundle, the restart just completes and passes on
        // the original param.
        if (currentScreenTag == null || pendingBundle == null || pushStateMap == null) {
            dispatchEvent(AppResult.RESTART_CURRENT_FRAGMENT_COMPLETE, param)
            return
        }
        // A tag with no entry in pushStateMap drops the cached push and falls back to
        // INITIALIZED, so an unknown push type is never replayed on a later resume.
        val nextState = pushStateMap!![currentScreenTag!!]
        if (nextState == null) {
            currentScreenTag = null
            pendingBundle = null
            state = AppStep.INITIALIZED
            dispatchPhase(null)
            return
        }
        // The target step runs first and this marks INITIALIZED as where it ends. The cache is
        // cleared only after dispatchPhase, so that phase can still read currentScreenTag and
        // pendingBundle.
        val params = mapOf("OPEN_NOTIFY_END_STATE" to AppStep.INITIALIZED)
        state = nextState
        dispatchPhase(params)
        currentScreenTag = null
        pendingBundle = null
    }

    // Overload with no arguments: it closes the terms screen opened by presentTermsScreen and
    // reports PRIVACY_POLICY_CHECKED without params. Unlike the two-argument overload, it reads no
    // stored version.
    fun checkPrivacyPolicy() {
        dismissPrivacyPolicy(
                null, ScreenId.MAIN_ACTIVITY.name
        )
        dispatchEvent(AppResult.PRIVACY_POLICY_CHECKED, null)
    }

    fun onCancelTapped(param: Map<String, Any>?) {
        dispatchEvent(AppResult.ON_TAPPED_CANCEL_COMPLETE)
    }

    // Implemented by the subclass. Every step handler here reports its outcome as an AppResult
    // through this method, with params defaulting to null. The overload near the end of the class
    // that takes String type and tag is a separate method that forwards to dispatchResult.
    abstract fun dispatchEvent(type: AppResult, params: Map<String, Any?>? = null)

    // Only sends the push-tap analytics event and changes no state. It is called with the new
    // intent's extras from onNewIntent, and with pendingBundle from goHome and goIntro, so a tap
    // is counted whether the push started the activity or resumed it. Null extras, or no matching
    // event, send nothing.
    fun handlePushIntent(extra: Bundle?) {
        if (extra == null) return
        val type = extra.getString(Keys.IntentKeys.INTENT_RECEIVE_PUSH_TYPE.intentExtraName)
        // Events are looked up by push type first. Only when that misses is the data array
        // searched by entity type through pushTapEventsByKey.
        var analyticsEvent = pushTapEvents[type]
        if (analyticsEvent == null) {
            val dataArray = extra.getString(Keys.IntentKeys.INTENT_RECEIVE_PUSH_DATA_ARRAY.intentExtraName)
            // If parseMapList gives null, the loop below is skipped and no event is sent.
            val dataList = JsonParser.parseMapList(dataArray)
            // The last entry with a known entity type decides the event.
            dataList?.forEach { item ->
                val entityType = item[Keys.IntentKeys.INTENT_RECEIVE_PUSH_ENTITY_TYPE.intentExtraName] as? String
                        ?: return@forEach
                val found = pushTapEventsByKey[entityType] ?: return@forEach
                analyticsEvent = found
                return@forEach
            }
        }
        if (analyticsEvent == null) return
        EventTracker.sendEvent(
                this,
                mapOf(ExtraKey.TRACKER_EVENT_ACTION.name to analyticsEvent!!),
                ScreenId.MAIN_ACTIVITY.name
        )
    }

    // Result path for requests made with registerPushReceiver. The receiver is unregistered and
    // the key removed before any handler runs, so the handler may register the same type/tag
    // again. An error in a request made for another screen goes to that screen through
    // dispatchResult. For MAIN_ACTIVITY requests the error entries stay inside the result map that
    // the handler receives.
    fun handleReceiverResult(processType: Keys.ActionType, type: String, tag: String) {
        val key = "$type/$tag"
        val param = eventParams[key] ?: return
        // The router stored by registerPushReceiver holds the result. Its resultMap, not any
        // argument of this method, is what the handler receives.
        val handler = param["push"] as? NativeMessageRouter ?: return
        val receiver = param["receiver"] as? ScreenStateManager.ScreenDataReceiver ?: return
        ScreenStateManager.getInstance(this).unregisterReceiver(this, receiver)
        eventParams.remove(key)
        val errorHandler = extractErrorInfo(handler.resultMap)
        if (errorHandler.isNotEmpty() && tag != ScreenId.MAIN_ACTIVITY.name) {
            dispatchResult(type, tag, null, errorHandler)
            return
        }
        // A type with no handler is dropped after the cleanup above, so its result is lost without
        // a trace.
        val call = dialogDismissHandlers!![type] ?: return
        call.invoke(handler.resultMap, tag)
    }

    // Reached from the positive button of the initial error dialog, through the APP_INITIAL_ERROR
    // entry in actionStates.
    fun onReInitialComplete(param: Map<String, Any>?) {
        dispatchEvent(AppResult.RE_INITIAL_COMPLETE, param)
    }

    // STARTED is reported before the request is made, so the step machine moves on without
    // waiting. The request then runs under the GET_SEISMIC_INTENSITY_ASYNC key and is skipped
    // while a request with that key is still pending.
    fun requestSeismicIntensity(param: Map<String, Any>?) {
        dispatchEvent(AppResult.GET_SEISMIC_INTENSITY_ASYNC_STARTED, param)
        val seismicReceiver = registerPushReceiver(
                StartupTask.GET_SEISMIC_INTENSITY_ASYNC.id, param,
                ScreenId.MAIN_ACTIVITY.name
        ) ?: return
        seismicReceiver.sendSeismicEvent(null)
    }

    // Entry point for data change events. Before initialization ends, a change can only move
    // startup along: its type is looked up in eventStateMap and, if found, becomes the next step.
    // At INITIALIZED the type's dataHandlers entry runs with a null payload, so every handler
    // reads its data from appState rather than from the event.
    fun advanceProcess(processType: Keys.ActionType) {
        val nextState = eventStateMap ?: return
        // Example: a ME change that arrives at INITIALIZED runs onChangeMe. The same change during
        // startup runs nothing unless eventStateMap maps ME to a step.
        if (state != AppStep.INITIALIZED) {
            val nextState = nextState[processType] ?: return
            state = nextState
            dispatchPhase(null)
            return
        }
        // dataHandlers is asserted here, so this branch needs it set.
        val eventHandler = dataHandlers!![processType] ?: return
        eventHandler.invoke(null)
    }

    // Same pattern as requestSeismicIntensity: STARTED is reported first, and the request then
    // goes out under the GET_WEIRDO_ASYNC key, once per pending key.
    fun requestWeirdo(param: Map<String, Any>?) {
        dispatchEvent(AppResult.GET_WEIRDO_ASYNC_STARTED, param)
        val weirdoReceiver = registerPushReceiver(
                StartupTask.GET_WEIRDO_ASYNC.id, param,
                ScreenId.MAIN_ACTIVITY.name
        ) ?: return
        weirdoReceiver.showGetScreen(null)
    }

    // Runs for CHECK_CREATED changes. Every status fragment gets RECOMMEND_REGISTER_ACCOUNT with
    // no value, and the top fragment also gets it as a reload type. With no fragments attached,
    // nothing happens.
    fun promptRecommendRegister(param: Map<String, Any>?) {
        if (!hasFragments()) return
        notifyFragments(EventType.RECOMMEND_REGISTER_ACCOUNT.name, null)
        val type = EventType.RECOMMEND_REGISTER_ACCOUNT.name
        notifyFragmentChange(type)
    }

    // Runs at RECEIVE_CHAT_PUSH while a cached chat push is replayed. It does nothing unless the
    // cached push type is the chat type, a bundle is cached, params are given (the replay passes
    // OPEN_NOTIFY_END_STATE) and the intent carries a group id.
    fun handleChatPush(param: Map<String, Any>?) {
        if (currentScreenTag != PushType.CHAT_PUSH.id) return
        val intent = pendingBundle ?: return
        if (param == null) return
        val groupId = intent.getString(Keys.IntentKeys.INTENT_RECEIVE_PUSH_GID.intentExtraName)
                ?: return
        // The sync is forced. Any open chat is closed before the chat for this group is presented,
        // so a chat already on screen for another group is replaced.
        syncChat(
                mapOf(ExtraKey.API_FULL_IS_FORCE.name to true), ScreenId.MAIN_ACTIVITY.name
        )
        dismissChat(
                mapOf("CHAT_GROUP_ID" to groupId), ScreenId.MAIN_ACTIVITY.name
        )
        presentChat(
                mapOf("CHAT_GROUP_ID" to groupId), ScreenId.MAIN_ACTIVITY.name
        )
        // The DIALOG_ID_SIMPLE id routes this dialog's OK button through actionStates to
        // onSimpleDialogOk.
        showSimpleDialog(mapOf(
                        ExtraKey.DIALOG_PARAMETER.name
                                to mapOf(DialogCreator.ConfigKey.CONTENT to StringResourceIds.dialog_open_chat),
                        ExtraKey.DIALOG_ID.name
                                to "DIALOG_ID_SIMPLE"
                ), ScreenId.MAIN_ACTIVITY.name
        )
        dispatchEvent(AppResult.RECEIVE_CHAT_PUSH_COMPLETE, param)
    }

    // Turns a dialog button tap either into a step change in this activity or into a result for
    // the screen that owns the dialog. Example: DIALOG_ID_SIMPLE/MAIN_ACTIVITY with POSITIVE
    // matches actionStates and runs ON_TAPPED_SIMPLE_DIALOG_OK.
    // DIALOG_ID_CONFIRM_DELETE_SPOT/<screen> matches nothing there, so its id is translated
    // through dialogIdMap and sent to that screen.
    fun onDialogAction(
            dialogTag: String, action: DialogAction?, dialog: DialogHolder?
    ) {
        val transitions = actionStates ?: return
        // Dialog tags have the form "<dialog id>/<screen tag>".
        val eventType = dialogTag.split("/")
        // A tag with no slash is dropped, and any parts after a second slash are ignored.
        if (eventType.size < 2) return
        // The key is a list matched by content equality, so the dialog id string and the
        // DialogAction must both match an entry. A null action returns here.
        val nextState = transitions[listOf<Any>(eventType[0], action ?: return)]
        if (nextState != null) {
            state = nextState
            dispatchPhase(null)
            return
        }
        val id = dialogIdMap!![eventType[0]] ?: return
        // dialog is cast to Any, so a tap forwarded to a screen needs a non-null dialog; a null
        // dialog throws here.
        dispatchDialogInternal(
                id, eventType[1],
                mapOf("DIALOG_ACTION" to (action as Any), "DIALOG_INTERNAL" to (dialog as Any))
        )
    }

    // Replays a cached point-not-earned push by opening the point screen, and does nothing for
    // other cached push types. Unlike the other push handlers, it needs neither a bundle nor
    // params.
    fun handlePointNotEarned(param: Map<String, Any>?) {
        if (currentScreenTag != PushType.GV_D_POINT_NOT_EARNED.id) return
        with(GvPointNavigator) { openGvPoint(
                mapOf(), ScreenId.MAIN_ACTIVITY.name
        ) }
        dispatchEvent(AppResult.RECEIVE_HEAVY_RAIN_RISK_COMPLETE, param)
    }

    // Result of a location reload. The loading indicator is closed first on both paths; then an
    // error picks the fail dialog step and anything else picks the success dialog step. A null
    // param leaves the indicator on screen.
    fun handleLocationReloadResult(param: Map<String, Any>?, tag: String) {
        if (param == null) return
        dialogManager!!.dismissDialog("DIALOG_ID_INDICATOR")
        if (extractErrorInfo(param).isNotEmpty()) {
            state = AppStep.SHOW_FAIL_RELOAD_LOCATION_DIALOG
            dispatchPhase(null)
            return
        }
        state = AppStep.SHOW_SUCCESS_RELOAD_LOCATION_DIALOG
        dispatchPhase(null)
    }

    // Replays a cached heavy-rain-risk push by opening the disaster tab on its heavy rain item.
    // The bundle is only checked for presence; nothing is read from it.
    fun handleHeavyRainRisk(param: Map<String, Any>?) {
        if (currentScreenTag != PushType.HEAVY_RAIN_RISK.id) return
        if (pendingBundle == null) return
        if (param == null) return
        PresentTabDisasterFromNotificationAction.presentTabDisasterFromNotification(
                this, mapOf(
                "TAB_ITEM_ID_FOR_UPDATE" to ViewIds.disaster_tab_heavy_rain_id,
                "TAB_ITEM_TAG_FOR_UPDATE" to DisasterTabBarConstants.tabBarItemName
        ), ScreenId.MAIN_ACTIVITY.name
        )
        dispatchEvent(AppResult.RECEIVE_HEAVY_RAIN_RISK_COMPLETE, param)
    }

    // Reached from the OK button of DIALOG_ID_COMPLETE_SAFE through actionStates.
    fun onSafeDialogOkTapped(param: Map<String, Any>?) {
        dispatchEvent(AppResult.ON_TAPPED_COMPLETE_SAFE_DIALOG_OK, param)
    }

    fun handleMarketCommunication(param: Map<String, Any>?) {
        // Acts only for a cached marketing push whose intent carries its push id.
        if (currentScreenTag != PushType.MARKET_COMMUNICATION.id) return
        val intent = pendingBundle ?: return
        if (param == null) return
        // Without a push id in the intent, the method returns with no event.
        val pushId = intent.getString(Keys.IntentKeys.INTENT_PUSH_HISTORY_ID.intentExtraName) ?: return
        presentInformationListFromNotification(
                mapOf("PUSH_ID" to pushId), ScreenId.MAIN_ACTIVITY.name
        )
        dispatchEvent(AppResult.RECEIVE_MARKET_COMMUNICATION_COMPLETE, param)
    }

    // Reached from the negative button of the update-location confirm dialog through actionStates.
    // The dialog is closed and the machine rests at INITIALIZED.
    fun dismissUpdateLocationDialog(param: Map<String, Any>?) {
        dialogManager!!.dismissDialog("DIALOG_ID_CONFIRM_UPDATE_LOCATION")
        state = AppStep.INITIALIZED
        dispatchPhase(null)
    }

    // Replays a cached daily weather push; the region code from the intent picks which weather
    // screen opens. A missing code returns with no event.
    fun handleWeatherRegion(param: Map<String, Any>?) {
        if (currentScreenTag != PushType.WEATHER_DAILY_REGION.id) return
        val intent = pendingBundle ?: return
        if (param == null) return
        val regionCode = intent.getString(Keys.IntentKeys.INTENT_RECEIVE_REGION_CODE.intentExtraName)
                ?: return
        with(WeatherNavigator) { showWeather(
                mapOf("REGION_CODE" to regionCode), ScreenId.MAIN_ACTIVITY.name
        ) }
        dispatchEvent(AppResult.RECEIVE_WEATHER_DAILY_REGION_COMPLETE, param)
    }

    // Positive button of the same confirm dialog. After the dialog closes, the flow goes on to
    // checkLocationPermission at CONFIRMED_RELOAD_LOCATION.
    fun confirmReloadLocation(param: Map<String, Any>?) {
        dialogManager!!.dismissDialog("DIALOG_ID_CONFIRM_UPDATE_LOCATION")
        state = AppStep.CONFIRMED_RELOAD_LOCATION
        dispatchPhase(null)
    }

    // Shown after a successful heavy rain confirm. Its OK goes through the DIALOG_ID_SIMPLE entry
    // to onSimpleDialogOk.
    fun showHeavyRainConfirmDialog(param: Map<String, Any>?) {
        showSimpleDialog(mapOf(
                ExtraKey.DIALOG_ID.name to "DIALOG_ID_SIMPLE",
                ExtraKey.DIALOG_PARAMETER.name to mapOf(
                        DialogCreator.ConfigKey.CONTENT to StringResourceIds.complete_heavy_rain_confirm
                )
        ), ScreenId.MAIN_ACTIVITY.name
        )
        dispatchEvent(AppResult.SHOW_COMPLETE_HEAVY_RAIN_CONFIRM_DIALOG_COMPLETE, param)
    }

    fun onHeavyRainAlertClosed(param: Map<String, Any>?) {
        dispatchEvent(AppResult.ON_TAPPED_HEAVY_RAIN_ALERT_CLOSE_COMPLETE)
    }

    // Runs at ON_TAPPED_DISASTER_ALERT_BUTTON with the params forwarded by fork. KEY_EVENT_TYPE
    // and KEY_IS_PRACTICE must both be present with the right types, and the stored disaster data
    // must parse; otherwise the method returns with nothing done and the dialog still open. When
    // all of that holds, the alert is marked as already shown, the dialog is closed and one
    // analytics event is sent.
    fun handleDisasterAlertEvent(param: Map<String, Any>?) {

        // Disaster-related
        if (param == null) return
        val eventType = param["KEY_EVENT_TYPE"] as? String ?: return
        val isPractice = param["KEY_IS_PRACTICE"] as? Boolean ?: return

        // disasterDialogData is asserted non-null; loadDisasterDialog is what sets it.
        val alertState = JsonParser.parseAs(appState!!.disasterDialogData!!, AlertState::class.java) ?: return

        val disasterHandler =
            registerPushReceiver(
                DisasterDialogState.UPDATE_EARTH_QUAKE_ALREADY_SHOW.id,
                null,
                ScreenId.MAIN_ACTIVITY.name
            ) ?: return
        // The alert is marked as shown before the dialog closes. The key is freed right after the
        // call, so the next tap can register it again.
        disasterHandler.sendDisasterState(alertState)

        unregisterReceiver(DisasterDialogState.UPDATE_EARTH_QUAKE_ALREADY_SHOW.id, ScreenId.MAIN_ACTIVITY.name)

        dialogManager!!.dismissDialog("DIALOG_ID_DISASTER")

        // Analytics
        val tagSafe = AnalyticsEvent.DISASTER_ALERT_TAP_SAFE
        val tagPracticeSafe = AnalyticsEvent.DISASTER_ALERT_TAP_PRACTICE_SAFE
        val tagHelp = AnalyticsEvent.DISASTER_ALERT_TAP_DANGER
        val tagPracticeHelp = AnalyticsEvent.DISASTER_ALERT_TAP_PRACTICE_DANGER
        val tagCancel = AnalyticsEvent.DISASTER_ALERT_TAP_CANCEL
        val tagPracticeCancel = AnalyticsEvent.DISASTER_ALERT_TAP_PRACTICE_CANCEL
        val tagClose = AnalyticsEvent.DISASTER_ALERT_TAP_OK

        // Example: DIALOG_EVENT_TYPE_CANCEL with practice true sends
        // DISASTER_ALERT_TAP_PRACTICE_CANCEL. Close has no practice variant, and an unknown event
        // type is counted as a safe tap.
        val analysisTag = when (eventType) {
            "DIALOG_EVENT_TYPE_HELP" ->
                if (isPractice) tagPracticeHelp
                else tagHelp
            "DIALOG_EVENT_TYPE_SAFE" ->
                if (isPractice) tagPracticeSafe
                else tagSafe
            "DIALOG_EVENT_TYPE_CLOSE" ->
                tagClose
            "DIALOG_EVENT_TYPE_CANCEL" ->
                if (isPractice) tagPracticeCancel
                else tagCancel
            else -> tagSafe
        }

        EventTracker.sendEvent(
            this,
            mapOf(ExtraKey.TRACKER_EVENT_ACTION.name to analysisTag),
            ScreenId.MAIN_ACTIVITY.name
        )

        dispatchEvent(AppResult.ON_TAPPED_DISASTER_ALERT_BUTTON_COMPLETE, param)
    }

    fun showCompleteHelpDialog(param: Map<String, Any>?) {
        showSimpleDialog(mapOf(
                ExtraKey.DIALOG_ID.name to "DIALOG_ID_SIMPLE",
                ExtraKey.DIALOG_PARAMETER.name to mapOf(
                    DialogCreator.ConfigKey.CONTENT to StringResourceIds.complete_report_help
                )
            ), ScreenId.MAIN_ACTIVITY.name
        )
        dispatchEvent(AppResult.SHOW_COMPLETE_HELP_DIALOG_COMPLETE, param)
    }

    // Registers under the FULL_SYNC key, so a second call made while a full sync is pending does
    // nothing.
    fun startFullSync(param: Map<String, Any>?) {
        val fullSyncHandler = registerPushReceiver(
            StartupTask.FULL_SYNC.id, param, ScreenId.MAIN_ACTIVITY.name
        ) ?: return
        with(FullSyncHandler) { fullSyncHandler.showEmergency(null) }
    }

    // Reached from the OK button of any DIALOG_ID_ERROR dialog through actionStates, and closes
    // that dialog by the same id.
    fun onErrorDialogOk(param: Map<String, Any>?) {
        dialogManager!!.dismissDialog("DIALOG_ID_ERROR")
        dispatchEvent(AppResult.ON_TAPPED_ERROR_DIALOG_OK_COMPLETE)
    }

    // Uses its own dialog id instead of DIALOG_ID_SIMPLE, so the OK tap runs onSafeDialogOkTapped
    // instead of onSimpleDialogOk.
    fun showCompleteSafeDialog(param: Map<String, Any>?) {
        showSimpleDialog(mapOf(
                ExtraKey.DIALOG_ID.name to "DIALOG_ID_COMPLETE_SAFE",
                ExtraKey.DIALOG_PARAMETER.name to mapOf(
                    DialogCreator.ConfigKey.CONTENT to StringResourceIds.complete_report_safety
                )
            ), ScreenId.MAIN_ACTIVITY.name
        )
        dispatchEvent(AppResult.SHOW_COMPLETE_SAFE_DIALOG_COMPLETE, param)
    }

    // Starts the INITIALIZE_APP request. Its result comes back through handleReceiverResult to the
    // handler registered for that id.
    fun initializeApp(param: Map<String, Any>?) {
        val notResourceHandler = registerPushReceiver(
            StartupTask.INITIALIZE_APP.id, null, ScreenId.MAIN_ACTIVITY.name
        ) ?: return
        notResourceHandler.checkContractState()
    }

    // Same pattern as handleDisasterAlertEvent, without the shown-state update: the dialog is
    // closed and one tap event is sent. Only DIALOG_EVENT_TYPE_POST counts as a confirm; every
    // other type, known or not, counts as a close.
    fun handleHeavyRainAlert(param: Map<String, Any>?) {

        if (param == null) return
        val eventType = param["KEY_EVENT_TYPE"] as? String ?: return

        dialogManager!!.dismissDialog("DIALOG_ID_HEAVY_RAIN")

        // Analytics
        val analysisTag = if (eventType == "DIALOG_EVENT_TYPE_CLOSE") {
            AnalyticsEvent.HEAVY_RAIN_ALERT_TAP_CLOSE
        } else if (eventType == "DIALOG_EVENT_TYPE_POST") {
            AnalyticsEvent.HEAVY_RAIN_ALERT_TAP_CONFIRM
        } else {
            AnalyticsEvent.HEAVY_RAIN_ALERT_TAP_CLOSE
        }
        EventTracker.sendEvent(
            this,
            mapOf(ExtraKey.TRACKER_EVENT_ACTION.name to analysisTag),
            ScreenId.MAIN_ACTIVITY.name
        )

        dispatchEvent(AppResult.ON_TAPPED_HEAVY_RAIN_ALERT_BUTTON_COMPLETE, param)
    }

    // Replays a cached request-update-location push as a confirm dialog that names the sender,
    // falling back to a default sender string. It reports no completion event; the flow goes on
    // only from the dialog buttons, which actionStates maps to confirmReloadLocation and
    // dismissUpdateLocationDialog.
    fun showUpdateLocationDialog(param: Map<String, Any>?) {
        if (currentScreenTag != PushType.REQUEST_UPDATE_LOCATION.id) return
        val bundle = pendingBundle ?: return
        param ?: return
        val senderName = bundle.getString(Keys.IntentKeys.INTENT_RECEIVE_PUSH_SENDER_NAME.intentExtraName)
            ?: getString(StringResourceIds.dialog_confirm_update_location_sender_default)
        val content = mapOf(
            DialogCreator.ConfigKey.FORMAT_CONTENT to mapOf(
                DialogCreator.FormatContentKey.FORMAT_CONTENT_KEY_TARGET.value to StringResourceIds.dialog_confirm_update_location,
                DialogCreator.FormatContentKey.FORMAT_CONTENT_KEY_FORMATS.value to listOf(senderName)
            ),
            DialogCreator.ConfigKey.POSITIVE_CALLBACK to dialogListener!!,
            DialogCreator.ConfigKey.NEGATIVE_CALLBACK to dialogListener!!
        )
        val confirmDialog = DialogCreator.create(
            this, DialogType.CONFIRM, ScreenId.MAIN_ACTIVITY.name, content
        )
        dialogManager!!.showDialog(confirmDialog, "DIALOG_ID_CONFIRM_UPDATE_LOCATION")
    }

    // Counts every attached fragment, dialog fragments included. The change handlers use it to
    // drop events while no screen is up.
    fun hasFragments(): Boolean {
        val fragments = supportFragmentManager.fragments.isNotEmpty()
        return fragments
    }

    // Reached from the OK button of the incorrect-user dialog. The browser opens and the machine
    // rests at INITIALIZED.
    fun openHelpArticle(param: Map<String, Any>?) {

        openBrowser(mapOf("URL" to "https://support.example/hc/ja/articles/4407409981591"), ScreenId.MAIN_ACTIVITY.name)
        state = AppStep.INITIALIZED
        dispatchPhase(null)

    }

    // Runs at SHOW_DISASTER_DIALOG and checks, in order: dialog data present, user in a group,
    // data parses, not already alerted, disaster present, time window, practice window. Each
    // failed check reports its own result, except a parse failure, which returns with no result.
    fun showDisasterDialog(param: Map<String, Any>?) {

        // Data equal to the empty string reports NO_ALERT; any other value goes on to the checks
        // below.
        val isGroupHasData = appState!!.disasterDialogData != ""

        if (!isGroupHasData) {
            dispatchEvent(
                AppResult.SHOW_DISASTER_DIALOG_NO_ALERT, param
            )
            return
        }

        // currentUser is asserted non-null here.
        val contractMembership = appState!!.currentUser!!
        if (contractMembership.groups == null || contractMembership.groups!!.isEmpty()) {
            dispatchEvent(
                AppResult.SHOW_DISASTER_DIALOG_NO_GROUP, param
            )
            return
        }

        val alertState = JsonParser.parseAs(
            appState!!.disasterDialogData!!,
            AlertState::class.java
        ) ?: return

        if (alertState.isAlreadyAlerted()) {
            dispatchEvent(
                AppResult.SHOW_DISASTER_DIALOG_ALREADY_SHOWED, param
            )
            return
        }

        val eventInfo = alertState.disaster
        if (eventInfo == null) {
            dispatchEvent(
                AppResult.SHOW_DISASTER_DIALOG_PARSE_ERROR, param
            )
            return
        }

        val now = Date()
        // originTimeSec is in seconds and is converted to milliseconds. Example: an origin 600
        // seconds ago gives a timeElapsed of 600000, which goes both to the expiry check and to
        // the dialog.
        val earthQuakeTime = TimeAgoFormatter.secondsToMillis(eventInfo.originTimeSec)
        val timeElapsed = now.time - earthQuakeTime

        // validation
        if (alertState.isEarthquakeAlertExpired(this, timeElapsed)) {
            // An expired alert ends with TIME_OVER when groupList is empty, and with NOT_SHOW when
            // no disaster, user or member status has changed; otherwise it is still shown.
            if (appState!!.groupList.isEmpty()) {
                dispatchEvent(
                    AppResult.SHOW_DISASTER_DIALOG_TIME_OVER, param
                )
                return
            } else if (!alertState.isDisasterStatusChanged() && !alertState.isUserStatusChanged() && !alertState.isMemberStatusChanged()) {
                dispatchEvent(
                    AppResult.SHOW_DISASTER_DIALOG_NOT_SHOW, param
                )
                return
            }
        }
        if (alertState.isPracticeEarthquakeExpired(this)) {
            dispatchEvent(
                AppResult.SHOW_DISASTER_DIALOG_PRACTICE_CLOSED, param
            )
            return
        }

        // Analytics
        val tagReceiveEarthQuake = AnalyticsEvent.RECEIVE_EARTH_QUAKE
        val tagReceivePractice = AnalyticsEvent.RECEIVE_PRACTICE
        val analysisTag =
            if (alertState.disaster != null && alertState.disaster!!.isPractice()) tagReceivePractice else tagReceiveEarthQuake
        EventTracker.sendEvent(
            this,
            mapOf(ExtraKey.TRACKER_EVENT_ACTION.name to analysisTag),
            ScreenId.MAIN_ACTIVITY.name
        )

        // Show dialog

        val dialogManager =
            DialogCreator(
                this,
                DialogType.DISASTER,
                ScreenId.MAIN_ACTIVITY.name,
                emptyMap()
            )
        // The local val named dialogManager is the DialogCreator; this.dialogManager is the
        // activity's manager that puts it on screen.
        this.dialogManager!!.showDialog(dialogManager, "DIALOG_ID_DISASTER")

        // If the view cannot be found, the method returns with no result after the dialog is
        // already on screen.
        val dialogView = this.dialogManager!!.findDialogView("DIALOG_ID_DISASTER") ?: return
        val disasterDialog = DisasterAlertDialog.Factory.create(this, dialogView, alertState, timeElapsed, dialogListener!!, ScreenId.MAIN_ACTIVITY.name)
        disasterDialog.bind()

        dispatchEvent(AppResult.SHOW_DISASTER_DIALOG_COMPLETE, param)
    }

    // True only after both onConnect (appState, dialogManager, dialogListener) and endInitialLoad
    // (navigator, screenDataReceiver) have run.
    fun isReady(): Boolean {
        if (appState == null) return false
        if (navigator == null) return false
        if (screenDataReceiver == null) return false
        if (dialogManager == null) return false
        if (dialogListener == null) return false
        return true
    }

    fun onSimpleDialogOk(param: Map<String, Any>?) {
        dialogManager!!.dismissDialog("DIALOG_ID_SIMPLE")
        dispatchEvent(AppResult.ON_TAPPED_SIMPLE_DIALOG_OK_COMPLETE)
    }

    // Result handler that only moves the machine to SHOW_DISASTER_DIALOG; param and tag are not
    // read.
    fun requestDisasterDialog(param: Map<String, Any>?, tag: String) {
        state = AppStep.SHOW_DISASTER_DIALOG
        dispatchPhase(null)
    }

    // Starts the LOAD_CONTRACT_ID read. The stored id comes back under the LOAD_CONTRACT_ID key,
    // which onLoadContractIdResult compares with contractId.
    fun loadContractId(param: Map<String, Any>?) {
        val contractIdHandler =
            registerPushReceiver(
                StartupTask.LOAD_CONTRACT_ID.id, param,
                ScreenId.MAIN_ACTIVITY.name
            ) ?: return
        contractIdHandler.resetContractId()
    }

    // KEY_EVENT_TYPE must be present, although every type sends the same close event.
    fun handleWeirdoAlert(param: Map<String, Any>?) {

        if (param == null) return
        val eventType = param["KEY_EVENT_TYPE"] as? String ?: return

        dialogManager!!.dismissDialog("DIALOG_ID_WEIRDO")

        // Analytics
        val analysisTag = AnalyticsEvent.WEIRDO_ALERT_TAP_CLOSE
        EventTracker.sendEvent(
            this,
            mapOf(ExtraKey.TRACKER_EVENT_ACTION.name to analysisTag),
            ScreenId.MAIN_ACTIVITY.name
        )

        dispatchEvent(AppResult.ON_TAPPED_WEIRDO_ALERT_BUTTON_COMPLETE, param)
    }

    // Replays a cached expired-notice push as a simple dialog. The push message is the text when
    // present, otherwise the fixed expired-group string. CONTENT_STRING carries literal text,
    // while the other dialogs pass a resource id under CONTENT.
    fun showNotifyExpiredDialog(param: Map<String, Any>?) {
        if (currentScreenTag != PushType.NOTIFY_EXPIRED.id) return
        val bundle = pendingBundle ?: return
        param ?: return
        val content = bundle.getString(Keys.IntentKeys.INTENT_RECEIVE_PUSH_MESSAGE.intentExtraName)
            ?: getString(StringResourceIds.dialog_expired_group)
        showSimpleDialog(mapOf(
                ExtraKey.DIALOG_PARAMETER.name to mapOf(
                    DialogCreator.ConfigKey.CONTENT_STRING to content
                ),
                ExtraKey.DIALOG_ID.name to "DIALOG_ID_SIMPLE"
            ), ScreenId.MAIN_ACTIVITY.name
        )
        dispatchEvent(AppResult.RECEIVE_NOTIFY_EXPIRED_COMPLETE, param)
    }

    // Starts the LOAD_EMERGENCY_STATUS read; onLoadEmergencyModeResult reads the value back under
    // that key.
    fun loadEmergencyStatus(param: Map<String, Any>?) {
        val emergencyStatusHandler =
            registerPushReceiver(
                StartupTask.LOAD_EMERGENCY_STATUS.id,
                param,
                ScreenId.MAIN_ACTIVITY.name
            ) ?: return
        emergencyStatusHandler.resetEmergencyStatus()
    }

    // Hands values to register through sendMessage, so they reach the dialogOkHandlers entry for
    // type.
    fun forwardValues(values: Map<String, Any>, type: String, tag: String) {
        sendMessage(type, tag, values)
    }

    fun showFailHeavyRainConfirmDialog(param: Map<String, Any>?) {
        showSimpleDialog(mapOf(
                ExtraKey.DIALOG_ID.name to "DIALOG_ID_ERROR",
                ExtraKey.DIALOG_PARAMETER.name to mapOf(
                    DialogCreator.ConfigKey.CONTENT to StringResourceIds.fail_heavy_rain_confirm
                )
            ), ScreenId.MAIN_ACTIVITY.name
        )
        dispatchEvent(AppResult.SHOW_FAIL_HEAVY_RAIN_CONFIRM_DIALOG_COMPLETE, param)
    }

    // Starts the read whose result onFindIsAppOpenedResult reads under FIND_IS_APP_OPENED.
    fun loadIsAppOpened(param: Map<String, Any>?) {
        val appOpenedHandler =
            registerPushReceiver(
                StartupTask.LOAD_IS_APP_OPENED.id, param,
                ScreenId.MAIN_ACTIVITY.name
            ) ?: return
        appOpenedHandler.resetAppOpened()
    }

    // The whole appSettings map goes to every status fragment, and the top fragment also gets
    // CHANGE_APP_SETTING as a reload type.
    fun changeAppSetting(param: Map<String, Any>?) {

        if (!hasFragments()) return
        notifyFragments(
            EventType.CHANGE_APP_SETTING.name, appState!!.appSettings
        )
        notifyFragmentChange(EventType.CHANGE_APP_SETTING.name)

    }

    fun showFailReportHelpDialog(param: Map<String, Any>?) {
        showSimpleDialog(mapOf(
                ExtraKey.DIALOG_ID.name to "DIALOG_ID_ERROR",
                ExtraKey.DIALOG_PARAMETER.name to mapOf(
                    DialogCreator.ConfigKey.CONTENT to StringResourceIds.fail_report_help
                )
            ), ScreenId.MAIN_ACTIVITY.name
        )
        dispatchEvent(AppResult.SHOW_FAIL_HELP_DIALOG_COMPLETE, param)
    }

    // Starts the read whose result checkContractStatus reads under LOAD_LAST_CONTRACT_CHECKED_AT.
    fun loadLastContractCheckedAt(param: Map<String, Any>?) {
        val contractCheckedAtHandler = registerPushReceiver(
            StartupTask.LOAD_LAST_CONTRACT_CHECKED_AT.id, param, ScreenId.MAIN_ACTIVITY.name
        ) ?: return
        contractCheckedAtHandler.resetContractCheckedAt()
    }

    // Sends both the new and the current chats per group together in one map, under NEW_CHAT and
    // CURRENT_CHAT.
    fun changeChat(param: Map<String, Any>?) {

        if (!hasFragments()) return
        notifyFragments(
            EventType.CHANGE_CHAT.name, mapOf(
                "NEW_CHAT" to appState!!.newChatsByGroup,
                "CURRENT_CHAT" to appState!!.currentChatsByGroup
            )
        )
        notifyFragmentChange(EventType.CHANGE_CHAT.name)
    }


    // Entry point for screens: the dialogOkHandlers entry for type runs with the params and the
    // tag. An unknown type is ignored. dialogOkHandlers is asserted, so this must not be called
    // before the init setup; the unchecked cast lets null values through as they are.
    override fun register(type: String, tag: String, param: Map<String, Any?>?) {

        val handler = dialogOkHandlers!!.get(type) ?: return

        @Suppress("UNCHECKED_CAST")
        handler.invoke(param as Map<String, Any>?, tag)

    }

    // Result path for queued requests kept in pushHandlers. A result whose key is no longer in the
    // map, because the answer already arrived or the request was never kept, is dropped, so each
    // request is handled once.
    fun onResponse(type: String, tag: String, result: Map<String, Any>) {
        // Only responses to requests that are still pending are handled
        val key = "$type/$tag"
        if (pushHandlers!!.containsKey(key)) {
            pushHandlers!!.remove(key)
        } else {
            return
        }
        val errorMap = extractErrorInfo(result)
        // Any error entry sends the error to the top screen and to the workers, and skips the
        // handler.
        if (errorMap.isNullOrEmpty().not()) {
            dispatchResult(type, tag, null, errorMap)
            return
        }
        val handler = dialogDismissHandlers!!.get(type) ?: return
        handler.invoke(result, tag)
    }

    // emergencyStatus is asserted non-null, so it must be loaded before this runs while fragments
    // are attached.
    fun notifyEmergencyStatusChanged(param: Map<String, Any>?) {
        if (hasFragments().not()) {
            return
        }
        notifyFragments(EventType.CHANGE_EMERGENCY_STATUS.name, appState!!.emergencyStatus!!)
        notifyFragmentChange(EventType.CHANGE_EMERGENCY_STATUS.name)
    }

    // Like the other change handlers: it returns while no fragment is attached, and otherwise
    // sends the whole groupList to every status fragment and CHANGE_GROUP to the top one.
    fun notifyGroupChanged(param: Map<String, Any>?) {
        if (hasFragments().not()) {
            return
        }
        notifyFragments(EventType.CHANGE_GROUP.name, appState!!.groupList)
        notifyFragmentChange(EventType.CHANGE_GROUP.name)
    }

    fun notifyJoinedDisasterChanged(param: Map<String, Any>?) {
        if (hasFragments().not()) {
            return
        }
        notifyFragments(EventType.CHANGE_JOINED_DISASTER.name, appState!!.weatherHourlyList)
        notifyFragmentChange(EventType.CHANGE_JOINED_DISASTER.name)
    }

    // Besides notifying, it moves the machine to SHOW_DISASTER_DIALOG whatever the current step
    // is, so a changed alert can open the dialog at once. With no fragments attached, the early
    // return also skips the dialog.
    fun notifyDisasterAlertChanged(param: Map<String, Any>?) {
        if (hasFragments().not()) {
            return
        }
        notifyFragments(EventType.CHANGE_DISASTER_ALERT.name, appState!!.disasterDialogData!!)
        notifyFragmentChange(EventType.CHANGE_DISASTER_ALERT.name)
        state = AppStep.SHOW_DISASTER_DIALOG
        dispatchPhase(null)
    }

    fun notifyHeavyRainChanged(param: Map<String, Any>?) {
        if (hasFragments().not()) {
            return
        }
        notifyFragments(EventType.CHANGE_HEAVY_RAIN.name, appState!!.heavyRainRecords)
        notifyFragmentChange(EventType.CHANGE_HEAVY_RAIN.name)
    }

    fun notifyHeavyRainLatestChanged(param: Map<String, Any>?) {
        if (hasFragments().not()) {
            return
        }
        notifyFragments(EventType.CHANGE_HEAVY_RAIN_LATEST.name, appState!!.heavyRainLatest)
        notifyFragmentChange(EventType.CHANGE_HEAVY_RAIN_LATEST.name)
    }

    fun notifyHeavyRainRiskBadgeChanged(param: Map<String, Any>?) {
        if (hasFragments().not()) {
            return
        }
        notifyFragments(EventType.CHANGE_HEAVY_RAIN_RISK_BADGE.name, appState!!.heavyRainRiskBadge)
        notifyFragmentChange(EventType.CHANGE_HEAVY_RAIN_RISK_BADGE.name)
    }

    // Same as notifyDisasterAlertChanged, for heavy rain: after the notice it jumps to
    // SHOW_HEAVY_RAIN_DIALOG, and does so only when fragments are attached.
    fun notifyHeavyRainAlertChanged(param: Map<String, Any>?) {
        if (hasFragments().not()) {
            return
        }
        notifyFragments(EventType.CHANGE_HEAVY_RAIN_ALERT.name, appState!!.heavyRainDialogData)
        notifyFragmentChange(EventType.CHANGE_HEAVY_RAIN_ALERT.name)
        state = AppStep.SHOW_HEAVY_RAIN_DIALOG
        dispatchPhase(null)
    }

    // The machine rests at INITIALIZED right after the dialog is shown; the dialog's OK is handled
    // later by onErrorDialogOk through the DIALOG_ID_ERROR entry.
    fun showLocationPermissionDialog(param: Map<String, Any>?) {
        val map = mapOf(
            ExtraKey.DIALOG_PARAMETER.name to mapOf(DialogCreator.ConfigKey.CONTENT to StringResourceIds.dialog_confirm_update_location_not_permission),
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_ERROR"
        )
        showSimpleDialog(map, ScreenId.MAIN_ACTIVITY.name)
        state = AppStep.INITIALIZED
        dispatchPhase(null)
    }

    // Same flow as showLocationPermissionDialog, with the reload-failed text.
    fun showLocationReloadFailDialog(param: Map<String, Any>?) {
        val map = mapOf(
            ExtraKey.DIALOG_PARAMETER.name to mapOf(DialogCreator.ConfigKey.CONTENT to StringResourceIds.dialog_confirm_update_location_fail_reload_location),
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_ERROR"
        )
        showSimpleDialog(map, ScreenId.MAIN_ACTIVITY.name)
        state = AppStep.INITIALIZED
        dispatchPhase(null)
    }

    /**
     * Each early exit reports a distinct AppResult: no dialog data, no groups of the user,
     * alert not needed, alert too old, or tracker disabled. A null parse result or a failed
     * receiver registration returns without reporting any result.
     */
    fun showHeavyRainDialog(param: Map<String, Any>?) {
        val dialogData = appState!!.heavyRainDialogData
        if (dialogData.isNullOrEmpty()) {
            dispatchEvent(AppResult.SHOW_HEAVY_RAIN_DIALOG_NO_ALERT, param)
            return
        }
        // currentUser is asserted non-null here, so a state with dialog data but no current
        // user throws rather than falling through to NO_GROUP.
        val user = appState!!.currentUser!!
        if (user.groups != null) {
            val groups = appState!!.currentUser!!.groups!!
            if (groups.isEmpty().not()) {
                val alert = JsonParser.parseAs(appState!!.heavyRainDialogData, HeavyRainAlert::class.java)
                if (alert == null) {
                    return
                }
                if (alert!!.isNeedAlert.not()) {
                    dispatchEvent(AppResult.SHOW_HEAVY_RAIN_DIALOG_NO_NEED_ALERT, param)
                    return
                }
                // The window is a resource in seconds. Example: with 3600 the window is 3600000
                // ms, so an alert whose dateTime is two hours old (7200000 ms) reports
                // NO_NEED_ALERT.
                val playTime = getResources().getInteger(IntegerResources.heavy_rain_latest_vaid_evaluate_duration)
                val heavyRainVaidEvaluateTime = TimeAgoFormatter.secondsToMillis(playTime.toLong())
                if (System.currentTimeMillis() - TimeAgoFormatter.secondsToMillis(alert!!.dateTime) > heavyRainVaidEvaluateTime) {
                    dispatchEvent(AppResult.SHOW_HEAVY_RAIN_DIALOG_NO_NEED_ALERT, param)
                    return
                }
                if ((application as AppBridge).getTracker().isInForeground.not()) {
                    dispatchEvent(AppResult.SHOW_HEAVY_RAIN_DIALOG_NO_NEED_ALERT, param)
                    return
                }
                // The alert is marked as shown and its key freed before the dialog is built, so a
                // later change does not show it again.
                val serviceRequest = registerPushReceiver(DisasterDialogState.UPDATE_HEAVY_RAIN_ALREADY_SHOW.id, null, ScreenId.MAIN_ACTIVITY.name)
                if (serviceRequest == null) {
                    return
                }
                serviceRequest.sendHeavyRainState(alert)
                unregisterReceiver(DisasterDialogState.UPDATE_HEAVY_RAIN_ALREADY_SHOW.id, ScreenId.MAIN_ACTIVITY.name)
                EventTracker.sendEvent(this, mapOf(ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.RECEIVE_HEAVY_RAIN as Any), ScreenId.MAIN_ACTIVITY.name)
                dialogManager!!.showDialog(DialogCreator(this, DialogCreator.DialogType.HEAVY_RAIN, ScreenId.MAIN_ACTIVITY.name, emptyMap()), "DIALOG_ID_HEAVY_RAIN")
                // If the view is missing, the dialog stays on screen and no result is reported.
                val dialogView = dialogManager!!.findDialogView("DIALOG_ID_HEAVY_RAIN") ?: return
                HeavyRainDialog.create(this, dialogView, alert, dialogListener!!, ScreenId.MAIN_ACTIVITY.name).setup()
                dispatchEvent(AppResult.SHOW_HEAVY_RAIN_DIALOG_COMPLETE, param)
                return
            }
        }
        dispatchEvent(AppResult.SHOW_HEAVY_RAIN_DIALOG_NO_GROUP, param)
    }

    // Result handler that only moves the machine to SHOW_HEAVY_RAIN_DIALOG.
    fun showHeavyRainDialogState(param: Map<String, Any>?, tag: String) {
        state = AppStep.SHOW_HEAVY_RAIN_DIALOG
        dispatchPhase(null)
    }

    fun showFailSafeErrorDialog(param: Map<String, Any>?) {
        val map = mapOf(
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_ERROR",
            ExtraKey.DIALOG_PARAMETER.name to mapOf(DialogCreator.ConfigKey.CONTENT to StringResourceIds.fail_report_safety))
        showSimpleDialog(map, ScreenId.MAIN_ACTIVITY.name)
        dispatchEvent(AppResult.SHOW_FAIL_SAFE_DIALOG_COMPLETE, param)
    }

    // Shown at SHOW_INITIAL_ERROR and reports no result itself. The APP_INITIAL_ERROR id makes the
    // positive button run RE_INITIAL and the negative button END_APP through actionStates.
    fun showAppInitialErrorDialog(param: Map<String, Any>?) {
        val map = mapOf(
            DialogCreator.ConfigKey.CONTENT to StringResourceIds.error_app_initialized,
            DialogCreator.ConfigKey.POSITIVE_CALLBACK to dialogListener!!,

            DialogCreator.ConfigKey.POSITIVE_BUTTON_TEXT to StringResourceIds.dialog_re_initial,

            DialogCreator.ConfigKey.NEGATIVE_CALLBACK to dialogListener!!,

            DialogCreator.ConfigKey.NEGATIVE_BUTTON_TEXT to StringResourceIds.dialog_end_app
        )
        dialogManager!!.showDialog(DialogCreator.create(this, DialogCreator.DialogType.CONFIRM, ScreenId.MAIN_ACTIVITY.name, map), "APP_INITIAL_ERROR")
    }

    // The INCORRECT_USER id sends the OK tap to openHelpArticle through actionStates.
    fun showIncorrectUserDialog(param: Map<String, Any>?) {
        val map = mapOf(DialogCreator.ConfigKey.CONTENT to StringResourceIds.incorrect_user,
            DialogCreator.ConfigKey.POSITIVE_CALLBACK to dialogListener!!,
            DialogCreator.ConfigKey.POSITIVE_BUTTON_TEXT to StringResourceIds.dialog_btn_ok)
        dialogManager!!.showDialog(DialogCreator.create(this, DialogCreator.DialogType.ERROR, ScreenId.MAIN_ACTIVITY.name, map), "INCORRECT_USER")
    }

    // Through actionStates the positive button leads to CLEAR_DATA and the negative button to
    // END_APP.
    fun showNotSameContractIdDialog(param: Map<String, Any>?) {
        val map = mapOf(
            DialogCreator.ConfigKey.CONTENT to StringResourceIds.error_not_same_contract_id,
            DialogCreator.ConfigKey.POSITIVE_CALLBACK to dialogListener!!,

            DialogCreator.ConfigKey.POSITIVE_BUTTON_TEXT to StringResourceIds.dialog_use_new_id,

            DialogCreator.ConfigKey.NEGATIVE_CALLBACK to dialogListener!!,

            DialogCreator.ConfigKey.NEGATIVE_BUTTON_TEXT to StringResourceIds.dialog_use_old_id)
        dialogManager!!.showDialog(DialogCreator.create(this, DialogCreator.DialogType.CONFIRM, ScreenId.MAIN_ACTIVITY.name, map), "NOT_SAME_CONTRACT_ID")
    }

    // Starts the CLEAR_DATA request for MAIN_ACTIVITY; a clear already pending blocks a second
    // one.
    fun clearData(param: Map<String, Any>?) {
        val callback = registerPushReceiver(StartupTask.CLEAR_DATA.id, param, ScreenId.MAIN_ACTIVITY.name)
        if (callback == null) {
            return
        }
        callback.clearData()
    }

    // When the manager already reports a connection, no listener is set and nothing is reported
    // here, so this step completes through CONNECT_COMPLETE only on a new connection.
    fun connectScreenStateManager(param: Map<String, Any>?) {
        AppLogger.debug("======================= connect /s : " + this)
        val ssm = ScreenStateManager.getOrCreate(this)
        MonitorLogger.logMonitorEvent(this, firebaseAnalytics, LaunchAppEvent.LaunchAppSSMCreateInstance)
        if (ssm.isConnected.not()) {
            AppLogger.debug("======================= connect !ssm.isConnected : " + this)
            MonitorLogger.logMonitorEvent(this, firebaseAnalytics, LaunchAppEvent.LaunchAppSSMConnect)
            ssm!!.connect(object : ScreenStateManager.ConnectedListener {
                override fun onConnected(ssm: ScreenStateManager) {
                    AppLogger.debug("======================= connect onConnected : " + this@bMainActivity)
                    MonitorLogger.logMonitorEvent(this@bMainActivity, firebaseAnalytics, LaunchAppEvent.LaunchAppSSMConnected)
                    dispatchEvent(AppResult.CONNECT_COMPLETE)
                }
            })
        }
        AppLogger.debug("======================= connect /e : " + this)
    }

    // Logs the start of the token check. onCheckTokenEnd logs the end and sorts out the outcome.
    fun checkToken(param: Map<String, Any>?) {
        MonitorLogger.logMonitorEvent(this, firebaseAnalytics, LaunchAppEvent.LaunchAppCheckTokenStart)
        val callback = registerPushReceiver(StartupTask.CHECK_TOKEN.id, null, ScreenId.MAIN_ACTIVITY.name)
        if (callback == null) {
            return
        }
        callback.resetState()
    }

    fun loadPrivacyPolicyVersion(param: Map<String, Any>?) {
        val callback = registerPushReceiver(StartupTask.LOAD_PRIVACY_POLICY_CHECKED_VERSION.id, param, ScreenId.MAIN_ACTIVITY.name)
        if (callback == null) {
            return
        }
        callback.resetPrivacyPolicyVersion()
    }

    fun loadMe(param: Map<String, Any>?) {
        val callback = registerPushReceiver(StartupTask.LOAD_ME.id, param, ScreenId.MAIN_ACTIVITY.name)
        if (callback == null) {
            return
        }
        callback.resetMe()
    }

    fun loadEarthQuakeDialog(param: Map<String, Any>?) {
        val callback = registerPushReceiver(StartupTask.LOAD_EARTH_QUAKE_DIALOG.id, param, ScreenId.MAIN_ACTIVITY.name)
        if (callback == null) {
            return
        }
        callback.resetDisasterDialog()
    }

    // Overload that starts the load; the two-argument overload above stores its result.
    fun loadHeavyRainDialog(param: Map<String, Any>?) {
        val callback = registerPushReceiver(StartupTask.LOAD_HEAVY_RAIN_DIALOG.id, param, ScreenId.MAIN_ACTIVITY.name)
        if (callback == null) {
            return
        }
        with(HeavyRainDialogLoader) { callback.showHeavyRainAlert() }
    }

    /**
     * Opens the weather screen only when the stored start-screen setting matches WEATHER; any
     * other or missing value opens home. If appState or appSettings is null, the method returns
     * and PRESENT_HOME_COMPLETE is not sent.
     */
    fun presentHome(param: Map<String, Any>?) {
        val state = appState ?: return
        val map = state.appSettings ?: return
        val startScreen = map[AppSetting.SettingType.START_SCREEN.value]
        if (startScreen?.value == Keys.StartScreen.WEATHER.value) {
            WeatherScreenNavigation.open(this, null, ScreenId.MAIN_ACTIVITY.name)
        } else {
            HomeScreenNavigation.open(this, null, ScreenId.MAIN_ACTIVITY.name)
        }
        dispatchEvent(AppResult.PRESENT_HOME_COMPLETE, param)
    }

    // Runs at CONFIRMED_RELOAD_LOCATION. Location services and permission are both needed to
    // reload at once; otherwise the permission flow starts. onLocationPermissionCheck makes the
    // same test but shows the no-permission dialog instead of asking.
    fun checkLocationPermission(param: Map<String, Any>?) {
        val lp = LocationPermissions
        if (lp.isLocationEnabled(this) && lp.hasLocationPermissions(this)) {
            state = AppStep.START_RELOAD_LOCATION
            dispatchPhase(null)
            return
        }
        state = AppStep.START_LOCATION_PERMISSION
        dispatchPhase(null)
    }

    /**
     * Does nothing until dataHandlers is set. The fast request fetches the data needed first, and
     * requestSlowlyData fetches the heavier chat, location history and heavy-rain data under a
     * separate request id.
     */
    fun requestMultiDataTypes(param: Map<String, Any>?) {
        if (dataHandlers == null) {
            return
        }
        // The MULTI key blocks a second fast request while one is pending.
        val serviceRequest = registerPushReceiver(ApiRequestType.MULTI.id, null, ScreenId.MAIN_ACTIVITY.name)
        if (serviceRequest == null) {
            return
        }
        val dataTypes = listOf(
            TypedEnumRegistry.FetchTarget.SPOT.typeName,
            TypedEnumRegistry.FetchTarget.JOINED_DISASTER.typeName,
            TypedEnumRegistry.FetchTarget.REGION_STATE.typeName,
            TypedEnumRegistry.PreferenceAction.FIND_SHOW_REGION_STATE_BADGE.typeName,
            TypedEnumRegistry.FetchTarget.HEAVY_RAIN_LATEST.typeName
        )
        with(MultiRequestHandler) { serviceRequest.showMultiRequest(mapOf(DataOrCallbackType.DATA_TYPES.value to dataTypes)) }
    }

    fun requestSlowlyData(param: Map<String, Any>?) {
        if (dataHandlers == null) {
            return
        }
        // Shares the MULTI_SLOWLY key with sendHeavyRainData, so whichever runs first blocks the
        // other until its result is handled.
        val serviceRequest = registerPushReceiver(ApiRequestType.MULTI_SLOWLY.id, null, ScreenId.MAIN_ACTIVITY.name)
        if (serviceRequest == null) {
            return
        }
        val dataTypes = listOf(TypedEnumRegistry.FetchTarget.CHAT.typeName,
            TypedEnumRegistry.FetchTarget.LOCATION_HISTORY.typeName,
            TypedEnumRegistry.FetchTarget.HEAVY_RAIN.typeName)
        with(MultiRequestHandler) { serviceRequest.showMultiSlowly(mapOf(DataOrCallbackType.DATA_TYPES.value to dataTypes)) }
    }

    // The first press only shows a hint; a second press within 2.5 seconds confirms the exit.
    fun confirmExit(): Boolean {
        if (this.backPressed.not()) {
            Toast.makeText(this, StringResourceIds.msg_exit_press_again, Toast.LENGTH_SHORT).show()
            this.backPressed = true
            // TimeUnit.MILLISECONDS.toMillis leaves 2500 unchanged, and the reset runs on the main
            // looper.
            Handler(getMainLooper()).postDelayed(Runnable { clearBusyFlag(this) }, TimeUnit.MILLISECONDS.toMillis(2500L))
            return false
        }
        return true
    }
    // Builds a map in the shape extractErrorInfo reads: ERROR_STATUS always, the other two keys
    // only when given. Example: status 500 with code E1 gives {ERROR_STATUS=500, ERROR_CODE=E1}.
    // Because the status is always present, every map built here counts as an error.
    fun buildErrorMap(status: Int, code: String?, data: String?): Map<String, Any> {
        val map = LinkedHashMap<String, Any>()
        map.put("ERROR_STATUS", status)
        if (code != null) {
            map.put("ERROR_CODE", code as Any)
        }
        if (data != null) {
            map.put("ERROR_DATA", data as Any)
        }
        return map
    }


    // Copies only the error entries of a push result
    fun extractErrorInfo(result: Map<String, Any?>): Map<String, Any> {
        // A key present with a null value throws on the non-null assertion. Callers treat any
        // non-empty result as a failure, so ERROR_STATUS alone is enough; onGetResourceResult
        // instead checks ERROR_STATUS for an Int itself.
        val map = LinkedHashMap<String, Any>()
        if (result.containsKey("ERROR_CODE")) {
            map["ERROR_CODE"] = result["ERROR_CODE"]!!
        }
        if (result.containsKey("ERROR_DATA")) {
            map["ERROR_DATA"] = result["ERROR_DATA"]!!
        }
        if (result.containsKey("ERROR_STATUS")) {
            map["ERROR_STATUS"] = result["ERROR_STATUS"]!!
        }
        return map
    }

    // Called at the end of endInitialLoad to fetch heavy rain data on the slow path.
    fun sendHeavyRainData(parameters: Map<String, Any>?) {
        if (dataHandlers == null) return
        (registerPushReceiver(ApiRequestType.MULTI_SLOWLY.id, null, ScreenId.MAIN_ACTIVITY.name) ?: return)
            .let { with(MultiRequestHandler) { it.showMultiSlowly(mapOf(DataOrCallbackType.DATA_TYPES.value to
                    listOf(
                        TypedEnumRegistry.FetchTarget.HEAVY_RAIN.typeName
                    )
            )) } }
    }

    fun onChangeLocationHistory(payload: Map<String, Any>?) {
        if (!hasFragments()) return
        val stateType = EventType.CHANGE_LOCATION_HISTORY
        notifyFragments(stateType.name, appState!!.locationHistories)
        notifyFragmentChange(stateType.name)
    }

    fun showLocationUpdatedDialog(param: Map<String, Any>?) {
        val locationDialog = Pair<String, Any>(ExtraKey.DIALOG_ID.name, "DIALOG_ID_SIMPLE")
        val locationarguments = mapOf(
            Pair<String, Any>(
                ExtraKey.DIALOG_PARAMETER.name,
                mapOf(DialogCreator.ConfigKey.CONTENT to StringResourceIds.dialog_confirm_update_location_success_reload_location)
            ),
            locationDialog
        )
        showSimpleDialog(locationarguments, ScreenId.MAIN_ACTIVITY.name)

        state = AppStep.INITIALIZED
        dispatchPhase(null)
    }

    // Creates a router for one request and ties it to a state manager receiver. While the type/tag
    // key is in eventParams, a second call returns null, and each caller in this class stops on
    // null, so at most one request per type and tag is pending. handleReceiverResult,
    // unregisterReceiver or clearScreenReceivers frees the key.
    fun registerPushReceiver(
        pushType: String,
        payload: Map<String, Any?>?,
        tag: String
    ): NativeMessageRouter? {
        val taskKey = "$pushType/$tag"
        if (eventParams.containsKey(taskKey)) return null

        // The router reports through a PushResultAction bound to this activity.
        val router = NativeMessageRouter.create(
            this, pushType, tag,
            PushResultAction(this)::invoke
        )
        val receiver = ScreenStateManager.getInstance(this)
            .registerReceiver(this, router)
        eventParams[taskKey] = mapOf("push" to router, "receiver" to receiver)
        return router
    }

    // Every attached BaseStatusFragment gets the change; other fragments are skipped.
    fun notifyFragments(type: String, changed: Any?) {
        for (fragment in supportFragmentManager.fragments) {
            val statusFragment = fragment as? BaseStatusFragment ?: continue
            statusFragment.dispatchValueChanged(type, changed)
        }
    }

    // Sends the whole current user. onChangeMeLocation sends the same object under
    // CHANGE_ME_LOCATION, so fragments tell the two apart by the type.
    fun onChangeMe(intent: Map<String, Any>?) {
        if (!hasFragments()) return
        val stateType = EventType.CHANGE_ME
        notifyFragments(stateType.name, appState!!.currentUser)
        notifyFragmentChange(stateType.name)
    }

    // Checks in order: data present, user in a group, weirdo alerts enabled, data parses, alert
    // not selected, app in foreground, no disaster or heavy rain dialog on screen. A parse failure
    // or a failed registration returns with no result.
    fun showWeirdoDialog(parameter: Map<String, Any>?) {
        if (appState!!.weirdoDialogData.isNullOrEmpty()) {
            dispatchEvent(AppResult.SHOW_WEIRDO_DIALOG_NO_ALERT, parameter)
            return
        }
        if (appState!!.currentUser!!.groups == null || appState!!.currentUser!!.groups!!.isEmpty()) {
            dispatchEvent(AppResult.SHOW_WEIRDO_DIALOG_NO_GROUP, parameter)
            return
        }
        // The setting disables alerts only when it holds a non-empty value that toBoolean reads as
        // false. A missing or empty value means enabled, true in any letter case means enabled,
        // and false, no or 0 all disable.
        val setting = appState!!.appSettings[AppSetting.SettingType.WEIRDO_ENABLE.value] as AppSetting?
        if (!setting?.value.isNullOrEmpty() && setting?.value?.toBoolean() == false) {
            dispatchEvent(AppResult.SHOW_WEIRDO_DIALOG_NO_NEED_ALERT, parameter)
            return
        }
        val entity = JsonParser.parseAs(appState!!.weirdoDialogData, AlertData::class.java) ?: return
        if (entity.isSelectedAlert) {
            dispatchEvent(AppResult.SHOW_WEIRDO_DIALOG_NO_NEED_ALERT, parameter)
            return
        }

        if (!(application as AppBridge).getTracker().isInForeground) {
            dispatchEvent(AppResult.SHOW_WEIRDO_DIALOG_NO_NEED_ALERT, parameter)
            return
        }
        // A weirdo alert is never stacked on top of a disaster or heavy rain dialog; it reports
        // NO_NEED_ALERT instead.
        if (dialogManager!!.hasDialog("DIALOG_ID_DISASTER")
            || dialogManager!!.hasDialog("DIALOG_ID_HEAVY_RAIN")
        ) {
            dispatchEvent(AppResult.SHOW_WEIRDO_DIALOG_NO_NEED_ALERT, parameter)
            return
        }

        val dialogState = DisasterDialogState.UPDATE_WEIRDO_ALREADY_SHOW
        val router = registerPushReceiver(dialogState.id, null, ScreenId.MAIN_ACTIVITY.name) ?: return
        router.sendWeirdoState(entity)
        unregisterReceiver(dialogState.id, ScreenId.MAIN_ACTIVITY.name)
        EventTracker.sendEvent(
            this,
            mapOf(ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.RECEIVE_WEIRDO),
            ScreenId.MAIN_ACTIVITY.name
        )

        dialogManager!!.showDialog(DialogCreator(this, DialogCreator.DialogType.WEIRDO, ScreenId.MAIN_ACTIVITY.name, emptyMap()), "DIALOG_ID_WEIRDO")
        // If the dialog view cannot be found, the method returns before weirdoDialogData is cleared,
        // so the same alert can be tried again.
        val contentView: View = dialogManager!!.findDialogView("DIALOG_ID_WEIRDO") ?: return
        WeirdoDialog.create(this, contentView, entity, dialogListener!!, ScreenId.MAIN_ACTIVITY.name)
            .setupViews()

        //--- 二回目のshowDiloagを防ぐ
        appState!!.weirdoDialogData = ""
        // The flow completes only after weirdoDialogData is cleared. The empty value makes the first
        // check here end any later call with NO_ALERT.
        dispatchEvent(AppResult.SHOW_WEIRDO_DIALOG_COMPLETE, parameter)
    }

    // Sends the delete call, frees the key at once and reports completion without waiting for a
    // result.
    fun deleteEarthQuakeDialog(parameter: Map<String, Any>?) {
        val dialogState = DisasterDialogState.DELETE_EARTH_QUAKE_DIALOG
        (registerPushReceiver(dialogState.id, null, ScreenId.MAIN_ACTIVITY.name) ?: return)
                .let { it.sendDisasterAlert() }
        unregisterReceiver(dialogState.id, ScreenId.MAIN_ACTIVITY.name)
        dispatchEvent(AppResult.DELETE_SHOW_DISASTER_DIALOG_COMPLETE, parameter)
    }

    // Only the fragment that FragmentHelper picks as last gets the reload type; when none is
    // found, nothing happens.
    fun notifyFragmentChange(type: String) {
        val fragments = supportFragmentManager.fragments
        val statusFragment = FragmentHelper.findLastFragment(fragments) ?: return
        statusFragment.handleReloadType(type)
    }

    fun onChangeMeLocation(param: Map<String, Any>?) {
        if (!hasFragments()) return
        val stateType = EventType.CHANGE_ME_LOCATION
        notifyFragments(stateType.name, appState!!.currentUser)
        notifyFragmentChange(stateType.name)
    }

    // Result handler that only moves the machine to SHOW_WEIRDO_DIALOG.
    fun onShowWeirdoDialog(param: Map<String, Any>?, tag: String) {
        state = AppStep.SHOW_WEIRDO_DIALOG
        dispatchPhase(null)
    }

    fun deleteHeavyRainDialog(parameter: Map<String, Any>?) {
        val dialogState = DisasterDialogState.DELETE_HEAVY_RAIN_DIALOG
        (registerPushReceiver(dialogState.id, null, ScreenId.MAIN_ACTIVITY.name) ?: return)
                .let { it.sendHeavyRainAlert() }
        unregisterReceiver(dialogState.id, ScreenId.MAIN_ACTIVITY.name)
        dispatchEvent(AppResult.DELETE_SHOW_HEAVY_RAIN_DIALOG_COMPLETE, parameter)
    }

    // Tells the top fragment to go to the opening and reports PRESENT_OPENING_COMPLETE.
    // dispatchContractCheck in the companion also lands here.
    fun goOpening(param: Map<String, Any>?) {
        notifyFragmentChange(EventType.GO_OPENING.name)
        dispatchEvent(AppResult.PRESENT_OPENING_COMPLETE, param)
    }

    // membersByGroup is sent whole, not only the members that changed.
    fun onChangeMember(intent: Map<String, Any>?) {
        if (!hasFragments()) return
        val stateType = EventType.CHANGE_MEMBER
        notifyFragments(stateType.name, appState!!.membersByGroup)
        notifyFragmentChange(stateType.name)
    }

    // Shows the loading indicator, asks the bridge for a CONTRACT_CHECK worker and starts it. The
    // worker stays in pushHandlers under the StartupTask.CONTRACT_CHECK id and MAIN_ACTIVITY until
    // notifyResult removes it and routes by that type to dialogCancelHandlers. If the bridge is
    // missing or returns no BaseFlow, the method returns with the indicator still shown.
    fun startContractCheckWorker(param: Map<String, Any>?) {
        val content = mapOf(DialogCreator.ConfigKey.CONTENT to StringResourceIds.indicator_contract_check_processing)
        val screenId = ScreenId.MAIN_ACTIVITY
        val creator = DialogCreator(this, DialogCreator.DialogType.LOADING, screenId.name, content)
        dialogManager!!.showDialog(creator, "DIALOG_ID_INDICATOR")
        val app = application as? AppBridge ?: return
        val pushType = StartupTask.CONTRACT_CHECK
        val workerParams = mapOf(
            AppBridge.ParamKey.WorkerKind.name to "CONTRACT_CHECK",
            AppBridge.ParamKey.Activity.name to this,
            AppBridge.ParamKey.InOut.name to this,
            AppBridge.ParamKey.WorkerInOut.name to this,
            AppBridge.ParamKey.PushType.name to pushType.id,
            AppBridge.ParamKey.Tag.name to screenId.name,
            AppBridge.ParamKey.WorkerParameter.name to
                    mapOf(AppBridge.ParamKey.WoekerPattern.name to Keys.WorkerPattern.ALL)
        )
        // The worker is stored before start, so a worker that finishes at once still finds its
        // entry for notifyResult to remove.
        val worker = app.sendForResult(AppBridge.NativeApiCall.GetWorker.name, workerParams) as? BaseFlow ?: return
        pushHandlers["${pushType.id}/${screenId.name}"] = worker
        worker.start()
    }

    fun deleteWeirdoDialog(parameter: Map<String, Any>?) {
        val dialogState = DisasterDialogState.DELETE_WEIRDO_DIALOG
        (registerPushReceiver(dialogState.id, null, ScreenId.MAIN_ACTIVITY.name) ?: return)
                .let { it.sendWeirdoAlert() }
        unregisterReceiver(dialogState.id, ScreenId.MAIN_ACTIVITY.name)
        dispatchEvent(AppResult.DELETE_SHOW_WEIRDO_DIALOG_COMPLETE, parameter)
    }

    // Delivers a result or error first to the top fragment and then to every running worker. The
    // workers are iterated over a copy, so a worker that leaves pushHandlers while handling the
    // result does not break the loop. With no top fragment found, neither the fragment nor any
    // worker gets it.
    fun dispatchResult(type: String, tag: String, result: Any?, error: Map<String, Any>) {
        val fragments = supportFragmentManager.fragments
        val statusFragment = FragmentHelper.findLastFragment(fragments) ?: return
        statusFragment.dispatchResult(type, tag, result, error)
        for (entry in LinkedHashMap(pushHandlers).entries) {
            entry.value.sendError(type, tag, result, error)
        }
    }

    // Result handler that puts the machine at rest.
    fun returnToInitialized(param: Map<String, Any>?, tag: String) {
        state = AppStep.INITIALIZED
        dispatchPhase(null)
    }

    // Same as startContractCheckWorker but under the ContractCheck.CONTRACT_CHECK id, so its map
    // entry and result handler are separate from the startup check. Runs at
    // RECEIVE_CONTRACT_CHECK, which onNewIntent sets for a launcher intent that carries the
    // contract check flag.
    fun startContractTaskWorker(param: Map<String, Any>?) {
        val content = mapOf(DialogCreator.ConfigKey.CONTENT to StringResourceIds.indicator_contract_check_processing)
        val screenId = ScreenId.MAIN_ACTIVITY
        val creator = DialogCreator(this, DialogCreator.DialogType.LOADING, screenId.name, content)
        dialogManager!!.showDialog(creator, "DIALOG_ID_INDICATOR")
        val app = application as? AppBridge ?: return
        val pushType = ContractCheck.CONTRACT_CHECK
        val workerParams = mapOf(
            AppBridge.ParamKey.WorkerKind.name to "CONTRACT_CHECK",
            AppBridge.ParamKey.Activity.name to this,
            AppBridge.ParamKey.InOut.name to this,
            AppBridge.ParamKey.WorkerInOut.name to this,
            AppBridge.ParamKey.PushType.name to pushType.id,
            AppBridge.ParamKey.Tag.name to screenId.name,
            AppBridge.ParamKey.WorkerParameter.name to
                    mapOf(AppBridge.ParamKey.WoekerPattern.name to Keys.WorkerPattern.ALL)
        )
        val worker = app.sendForResult(AppBridge.NativeApiCall.GetWorker.name, workerParams) as? BaseFlow ?: return
        pushHandlers["${pushType.id}/${screenId.name}"] = worker
        worker.start()
    }

    fun onDisasterAlertClose(param: Map<String, Any>?) {
        dispatchEvent(AppResult.ON_TAPPED_DISASTER_ALERT_CLOSE_COMPLETE)
    }

    fun onChangePushHistory(param: Map<String, Any>?) {
        if (!hasFragments()) return
        val stateType = EventType.CHANGE_PUSH_HISTORY
        notifyFragments(stateType.name, appState!!.pushHistories)
        notifyFragmentChange(stateType.name)
    }

    // The indicator goes up before registering, so if a confirm is already pending the method
    // returns with the indicator still shown. The params from the dialog go both to the
    // registration and to the call.
    fun postHeavyRainConfirm(params: Map<String, Any>?) {
        val tag = ScreenId.MAIN_ACTIVITY.name
        dialogManager!!.showDialog(
            DialogCreator(
                this@bMainActivity,
                DialogCreator.DialogType.LOADING,
                tag,
                mapOf(DialogCreator.ConfigKey.CONTENT to StringResourceIds.progress_heavy_rain_confirm)
            ),
            "DIALOG_ID_INDICATOR"
        )
        (registerPushReceiver(PostAction.POST_HEAVY_RAIN_CONFIRM.id, params, tag) ?: return)
                .let { it.sendHeavyRainAlert(params) }
    }

    // Runs the handler for the current step. INITIALIZED has no entry in phaseHandlers, so setting
    // INITIALIZED and calling this is how flows come to rest; any other step without an entry also
    // does nothing. The handler runs synchronously and may itself set state and call dispatchPhase
    // again.
    fun dispatchPhase(param: Map<String, Any>?) {
        val handlers = phaseHandlers ?: return
        val handler = handlers[state] ?: return
        handler(param)
    }

    // Flags are read as false when missing or not Boolean, and are tested in order: connection
    // error, empty token, invalid token. Example: a result with only IS_TOKEN true reports
    // USER_EXISTS with hasToken true, and an empty result also reports USER_EXISTS, with hasToken
    // false. A connection error skips dispatchEvent and goes straight to SHOW_INITIAL_ERROR.
    fun onCheckTokenEnd(param: Map<String, Any>?, tag: String) {
        MonitorLogger.logMonitorEvent(this, firebaseAnalytics, LaunchAppEvent.LaunchAppCheckTokenEnd)
        if (param == null) return
        val connectionError = param["TOKEN_CONNECTION_ERROR"] as? Boolean ?: false
        val isEmptyToken = param["IS_EMPTY_TOKEN"] as? Boolean ?: false
        val isInvalidToken = param["IS_INVALID_TOKEN"] as? Boolean ?: false
        val isToken = param["IS_TOKEN"] as? Boolean ?: false
        if (connectionError) {
            state = AppStep.SHOW_INITIAL_ERROR
            dispatchPhase(null)
            return
        }
        if (isEmptyToken) {
            appState!!.isEmptyToken = isEmptyToken
            dispatchEvent(AppResult.CHECK_TOKEN_USER_NOT_EXIST, param)
            return
        }
        if (isInvalidToken) {
            appState!!.isInvalidToken = isInvalidToken
            dispatchEvent(AppResult.CHECK_TOKEN_INVALID_USER, param)
            return
        }
        appState!!.hasToken = isToken
        dispatchEvent(AppResult.CHECK_TOKEN_USER_EXISTS, param)
    }

    fun onChangeRegionState(param: Map<String, Any>?) {
        if (!hasFragments()) return
        val stateType = EventType.CHANGE_REGION_STATE
        notifyFragments(stateType.name, appState!!.regionStateList)
        notifyFragmentChange(stateType.name)
    }

    // The step runs postHeavyRainConfirm with null params, so nothing from this result reaches the
    // confirm request.
    fun onTappedHeavyRainConfirm(param: Map<String, Any>?, tag: String) {
        state = AppStep.ON_TAPPED_HEAVY_RAIN_CONFIRM
        dispatchPhase(null)
    }

    // The incoming request code must already be the request value plus the screen code used in the
    // activityResultTargets keys; for example, a request value of 10 with a screen code of 3
    // arrives as 13. The pair's first item becomes the type and the screen name the tag, so the
    // result reaches that screen and every worker through dispatchResult.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val targets = activityResultTargets ?: return
        val (workerTag, command) = targets[requestCode] ?: return
        sendWorkerCommand(
            workerTag,
            command,
            mapOf(
                "ACTIVITY_RESULT_CODE" to resultCode,
                "ACTIVITY_RESULT_INTENT" to data,
            ),
        )
    }

    // Analytics is set up first, because later steps log through firebaseAnalytics. A start whose
    // action is neither VIEW nor MAIN caches that action as the push type, while the extras are
    // cached for every start, so goHome and goIntro replay a push only when both are set. The
    // screen scale is taken from the display height before ON_CREATE_COMPLETE is reported.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppLogger.debug("======================= onCreate /s : $this")
        val analytics = FirebaseAnalytics.getInstance(this)
        firebaseAnalytics = analytics
        setContentView(LayoutRes.activity_common)

        val action = intent.action
        if (action != Intent.ACTION_VIEW && action != Intent.ACTION_MAIN) {
            currentScreenTag = intent.action
        }
        pendingBundle = intent.extras
        val displayMetrics = resources.displayMetrics
        ScreenScale.setScaleFromHeight(displayMetrics.heightPixels)
        dispatchEvent(AppResult.ON_CREATE_COMPLETE)
        val adjustCore = application as AppBridge
        adjustCore.sendEvent(
            AppBridge.AdjustEvent2.AdsReward.name,
            emptyMap(),
        )
        MonitorLogger.logMonitorEvent(
            this,
            firebaseAnalytics,
            LaunchAppEvent.LaunchAppAcrivityCreated,
        )
        AppLogger.debug("======================= onCreate /e : $this")
    }

    // Dialogs and fragment resources are released before super.onDestroy, and receivers are
    // unregistered after it. mIsReceiver keeps the navigator receiver from being unregistered
    // twice.
    override fun onDestroy() {
        if (currentDialog != null) {
            currentDialog!!.dismissAllowingStateLoss()
            currentDialog = null
        }
        dialogManager?.dismissAll()
        ShadowHelper.releaseFragments(supportFragmentManager.fragments, this)
        super.onDestroy()
        clearScreenReceivers()
        if (mIsReceiver) {
            val ssm = ScreenStateManager.getInstance(this)
            ssm.unregisterReceiver(this, screenDataReceiver!!)
            mIsReceiver = false
        }
    }

    // Back key handling, in order. With no filtered fragments the default handling runs. A top
    // fragment with reloading disabled, or the splash, swallows the key. The family tab first
    // tries to swap its inner fragment and, when nothing was swapped, asks for exit confirmation.
    // A lone fragment asks for exit confirmation. Otherwise BackNavigator goes back from the top
    // fragment's tag.
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                val frg_list = FragmentHelper.filterFragments(supportFragmentManager.fragments)
                if (frg_list.isEmpty()) {
                    // 端末の戻るボタンを使えるようにするメソッド
                    return super.onKeyDown(keyCode, event)
                }
                val top_fragment = frg_list.first()

                if (!top_fragment.isReloadEnabled()) {
                    return false
                }

                if (top_fragment.tag == "SPLASH") {
                    return false
                }

                // isSwitched is null for any other tag, or when TAB_FAMILY is not an
                // ObvaRexFragment; the two family branches below are then skipped.
                val isSwitched = if (top_fragment.tag == "TAB_FAMILY") {
                    val familyFragment = top_fragment as? ObvaRexFragment
                    familyFragment?.replaceSwitcherFragmentIfNeeded()
                } else null

                if (isSwitched != null && isSwitched) {
                    return false
                }

                if (isSwitched != null) {
                    if (confirmExit()) {
                        return super.onKeyDown(keyCode, event)
                    }
                    return false
                }

                if (frg_list.size == 1) {
                    if (confirmExit()) {
                        return super.onKeyDown(keyCode, event)
                    }
                    return false
                }

                // A fragment without a tag gets the default back handling.
                val tag = top_fragment.tag ?: return super.onKeyDown(keyCode, event)
                with(BackNavigator) { goBack(null, tag) }
                false
            }
            else ->
                super.onKeyDown(keyCode, event)
        }
    }

    // Handles intents that arrive while the activity is alive. Tap analytics go out before
    // anything else, and a push intent replaces the cached push, which resumeFromBackground,
    // goHome or goIntro replays later.
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        if (intent == null) return

        handlePushIntent(intent.extras)

        if (intent.action != Intent.ACTION_VIEW && intent.action != Intent.ACTION_MAIN) {
            pendingBundle = intent.extras
            currentScreenTag = intent.action
        }

        if (intent.action == Intent.ACTION_VIEW && intent.data != null) {
            // The key is the action string followed by the data's scheme; no entry returns here.
            // The ACTION_MAIN branch below cannot apply to a VIEW intent, so this return skips
            // nothing.
            val (workerTag, command) =
                intentActionMap!![intent.action!! + intent.data!!.scheme] ?: return
            sendWorkerCommand(
                workerTag,
                command,
                mapOf(
                    "INTENT_DATA" to intent.data!!,
                ),
            )
        }

        // A launcher intent with the contract check extra set starts the contract task worker at
        // once, with empty params, whatever the current step.
        if (intent.action == Intent.ACTION_MAIN &&
            intent.hasCategory(Intent.CATEGORY_LAUNCHER) &&
            intent.getBooleanExtra(Keys.IntentKeys.INTENT_CONTRACT_CHECK.intentExtraName, false)
        ) {
            state = AppStep.RECEIVE_CONTRACT_CHECK
            dispatchPhase(mapOf())
        }
    }

    // Queued practice notifications are shown as the activity pauses, and the list is emptied so
    // none is shown twice.
    override fun onPause() {
        super.onPause()
        for (data in pendingEvents) {
            DisasterPracticeNotifier.create(this, data).showNotification()
        }
        pendingEvents.clear()
    }

    // Uses the same table as onActivityResult, so the permission request code must also be a
    // request value plus a screen code. The requested permissions and their grant results go to
    // the mapped screen and to the workers.
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val address = activityResultTargets ?: return
        val (workerTag, command) = address[requestCode] ?: return
        sendWorkerCommand(
            workerTag,
            command,
            mapOf(
                "PERMISSION_KINDS" to permissions,
                "PERMISSION_GRANT_RESULTS" to grantResults,
            ),
        )
    }

    // Flushes the manager's queue on a return to the foreground when connected. Everything after
    // that happens only at INITIALIZED: registering the navigator receiver if needed (navigator
    // must exist), showing queued practice notifications, sending the become-active event for a
    // known user, and reporting ON_RESUME_COMPLETE.
    override fun onResume() {
        super.onResume()
        AppLogger.debug("======================= onResume /s : $this")
        val at = application as AppBridge
        if (at.getTracker().isReturnedToForeground) {
            AppLogger.debug("======================= onResume lifecycleCallback.isReturnedForeground : $this")
            val ssm = ScreenStateManager.getInstance(this)
            if (ssm.isConnected) {
                AppLogger.debug("======================= onResume ssm.isConnected : $this")
                ssm.flushQueue()
            }
        }

        if (state != AppStep.INITIALIZED) {
            return
        }
        if (!mIsReceiver) {
            AppLogger.debug("======================= onResume !this.mIsReceiver : $this")
            val ssm = ScreenStateManager.getInstance(this)
            screenDataReceiver = ssm.registerReceiver(this, navigator!!)
            mIsReceiver = true
        }

        for (data in pendingDialogs) {
            DisasterPracticeNotifier.create(this, data).showNotification()
        }
        pendingDialogs.clear()
        if (appState?.currentUser != null) {
            EventTracker.sendEvent(
                this,
                mapOf(
                    ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.APPLICATION_BECOME_ACTIVE_WITH_USER_ID,
                ),
                ScreenId.MAIN_ACTIVITY.name,
            )
        }

        AppLogger.debug("======================= onResume /e : $this")
        dispatchEvent(AppResult.ON_RESUME_COMPLETE)
    }

    // Syncs at once only when the tracker says the app is no longer in the foreground and the
    // manager is connected.
    override fun onStop() {
        super.onStop()
        if (!(application as AppBridge).getTracker().isInForeground) {
            val ssm = ScreenStateManager.getInstance(this)
            if (ssm.isConnected) {
                ssm.syncNow()
            }
        }
    }

    // The indicator is closed before the result is read, so it closes even when the result is
    // missing or not an Int, in which case no event follows. Any code other than SUCCESS reports
    // CONTRACT_CHECK_FAIL; success stores the contract id, or null when it is absent.
    fun onContractCheckResult(param: Map<String, Any>?, tag: String) {
        param ?: return
        dialogManager!!.dismissDialog("DIALOG_ID_INDICATOR")
        val result = param["CONTRACT_CHECK_RESULT"] as? Int ?: return
        if (result != CallResult.SUCCESS.value) {
            dispatchEvent(AppResult.CONTRACT_CHECK_FAIL, param)
            return
        }
        contractId = param["CONTRACT_ID"] as? String
        dispatchEvent(AppResult.CONTRACT_CHECK_COMPLETE, param)
    }

    // A failed clear ends the app through END_APP instead of reporting a result.
    fun onDataClearResult(param: Map<String, Any>?, tag: String) {
        param ?: return
        if (extractErrorInfo(param).isNotEmpty()) {
            state = AppStep.END_APP
            dispatchPhase(null)
            return
        }
        dispatchEvent(AppResult.DATA_CLEAR_COMPLETE, param)
    }

    fun onRegionsBadgeChanged(param: Map<String, Any>?) {
        // hasFragments() is checked before appState is asserted non-null below, so change
        // events that arrive before setup are dropped.
        if (!hasFragments()) {
            return
        }
        notifyFragments(
            EventType.CHANGE_SHOW_REGIONS_STATE_BADGE.name,
            appState!!.showRegionStateBadge,
        )
        notifyFragmentChange(EventType.CHANGE_SHOW_REGIONS_STATE_BADGE.name)
    }

    // Shows the indicator and then sends the help message. If a help post is already pending, the
    // method returns with the indicator still shown.
    fun requestPostHelp(param: Map<String, Any>?) {
        val alias = ScreenId.MAIN_ACTIVITY.name
        val content = mapOf(
            DialogCreator.ConfigKey.CONTENT to StringResourceIds.progress_report_help,
        )
        val dialog = DialogCreator(
            this,
            DialogCreator.DialogType.LOADING,
            alias,
            content,
        )
        dialogManager!!.showDialog(dialog, "DIALOG_ID_INDICATOR")

        val worker = registerPushReceiver(
            PostAction.POST_HELP.id,
            param,
            alias,
        ) ?: return
        worker.sendEmergencyHelpMessage()
    }

    // Example: stored A and checked B reports NOT_SAME_CONTRACT_ID and keeps A; stored null and
    // checked B stores B. On a match the machine goes to INITIALIZED and dispatchPhase gets the
    // param, although INITIALIZED has no handler.
    fun onContractIdChecked(param: Map<String, Any>?, tag: String) {
        param ?: return

        dialogManager!!.dismissDialog("DIALOG_ID_INDICATOR")

        val resultEvent = param["CONTRACT_CHECK_RESULT"] as? Int ?: return

        if (resultEvent != CallResult.SUCCESS.value) {
            dispatchEvent(AppResult.CONTRACT_CHECK_FAIL, param)
            return
        }
        val contractIdFromIntent = param["CONTRACT_ID"] as? String
        val previousContractId = contractId
        if (previousContractId != null && previousContractId != contractIdFromIntent) {
            dispatchEvent(AppResult.NOT_SAME_CONTRACT_ID, param)
            return
        }
        contractId = contractIdFromIntent

        state = AppStep.INITIALIZED
        dispatchPhase(param)
    }

    // Entry point for values that a screen forwards under a type. The three alert-show ids first
    // start their button-tap step with the values; then every type, those three included, goes
    // through sendWorkerCommand to the top screen and the workers. values must not be null, since
    // the cast to Any throws on null.
    fun fork(values: Map<String, Any>?, type: String, tag: String) {
        val stateAfterEvent = notificationStateMap!![type]
        if (stateAfterEvent != null) {
            state = stateAfterEvent
            dispatchPhase(values)
        }

        sendWorkerCommand(type, tag, values as Any)
    }

    fun onSpotChanged(param: Map<String, Any>?) {
        if (!hasFragments()) {
            return
        }
        notifyFragments(
            EventType.CHANGE_SPOT.name,
            appState!!.spots,
        )
        notifyFragmentChange(EventType.CHANGE_SPOT.name)
    }

    // The step runs requestPostHelp with null params.
    fun onTappedHelp(param: Map<String, Any>?, tag: String) {
        state = AppStep.ON_TAPPED_HELP
        dispatchPhase(null)
    }

    // Closes the indicator put up for the confirm request, then reports fail or complete depending
    // on the error entries.
    fun onHeavyRainConfirmResult(param: Map<String, Any>?, tag: String) {
        param ?: return

        dialogManager!!.dismissDialog("DIALOG_ID_INDICATOR")

        val error = extractErrorInfo(param)

        if (error.isNotEmpty()) {
            dispatchEvent(AppResult.ON_TAPPED_HEAVY_RAIN_CONFIRM_FAIL, param)
            return
        }
        dispatchEvent(AppResult.ON_TAPPED_HEAVY_RAIN_CONFIRM_COMPLETE, param)
    }

    fun onEndAppComplete(param: Map<String, Any>?) {
        dispatchEvent(AppResult.END_APP_COMPLETE, param)
    }

    fun onWeatherDailyChanged(param: Map<String, Any>?) {
        if (!hasFragments()) {
            return
        }
        notifyFragments(
            EventType.CHANGE_WEATHER_DAILY.name,
            appState!!.weatherDailyList,
        )
        notifyFragmentChange(EventType.CHANGE_WEATHER_DAILY.name)
    }

    // Starts the INITIAL request; endInitialLoad logs the matching end of the load.
    fun startInitialLoad(param: Map<String, Any>?) {
        AppLogger.debug("======================= startInitialLDB /s : $this")
        MonitorLogger.logMonitorEvent(
            this,
            firebaseAnalytics,
            LaunchAppEvent.LaunchApploadLDBStart,
        )
        val worker = registerPushReceiver(
            ApiRequestType.INITIAL.id,
            null,
            ScreenId.MAIN_ACTIVITY.name,
        ) ?: return

        with(MultiTypesHandler) { worker.showMultiTypes() }
        AppLogger.debug("======================= startInitialLDB /e : $this")
    }

    fun onTappedHelpResult(param: Map<String, Any>?, tag: String) {
        param ?: return

        dialogManager!!.dismissDialog("DIALOG_ID_INDICATOR")

        val error = extractErrorInfo(param)
        if (error.isNotEmpty()) {
            dispatchEvent(AppResult.ON_TAPPED_HELP_FAIL, param)
            return
        }
        dispatchEvent(AppResult.ON_TAPPED_HELP_COMPLETE, param)
    }

    // Same test as checkLocationPermission, but a missing permission leads to the no-permission
    // dialog and not to a permission request.
    fun onLocationPermissionCheck(param: Map<String, Any>?, tag: String) {
        if (LocationPermissions.isLocationEnabled(this) &&
            LocationPermissions.hasLocationPermissions(this)
        ) {
            state = AppStep.START_RELOAD_LOCATION
            dispatchPhase(null)
        } else {
            state = AppStep.SHOW_NOT_PERMISSION_DIALOG
            dispatchPhase(null)
        }
    }

    fun onWeatherHourlyChanged(param: Map<String, Any>?) {
        if (!hasFragments()) {
            return
        }
        notifyFragments(
            EventType.CHANGE_WEATHER_HOURLY.name,
            appState!!.weatherHourlyList,
        )
        notifyFragmentChange(EventType.CHANGE_WEATHER_HOURLY.name)
    }

    // Builds the permission flow directly and stores it under the LOCATION_PERMISSION_FOR_ACTIVITY
    // id; a flow stored earlier under the same key is replaced in the map. Activity and permission
    // results reach it through dispatchResult, which every worker in pushHandlers receives.
    fun requestLocationPermission(param: Map<String, Any>?) {
        val alias = ScreenId.MAIN_ACTIVITY.name
        val worker = LocationPermissionFlow.create(
            this,
            this,
            this,
            AppFeatureAction.LOCATION_PERMISSION_FOR_ACTIVITY.id,
            alias,
        )
        pushHandlers[AppFeatureAction.LOCATION_PERMISSION_FOR_ACTIVITY.id + "/" + alias] =
            worker
        worker.start()
    }

    // Ends the initial load. Unless a pending restart takes over, it builds navigator over
    // appState, copies the app settings, registers navigator as the receiver, starts the slow
    // heavy rain fetch and reports START_LDB_INITIAL_COMPLETE. appState must exist, since
    // onConnect creates it.
    fun endInitialLoad(param: Map<String, Any>?, tag: String) {
        AppLogger.debug("======================= endInitialLDB /s : $this")
        MonitorLogger.logMonitorEvent(
            this,
            firebaseAnalytics,
            LaunchAppEvent.LaunchApploadLDBEnd,
        )
        if (pendingState != null) {
            // RESTART_CURRENT_FRAGMENT replaces the rest of the load, so navigator is not built
            // and no receiver is registered in that case.
            if (pendingState!! == AppStep.RESTART_CURRENT_FRAGMENT) {
                state = pendingState!!
                pendingState = null
                dispatchPhase(null)
                return
            }
        }
        navigator = DisasterEventHandler.create(
            this,
            appState!!,
            ReceiveProcessedAction(this)::invoke,
        )
        val ssm = ScreenStateManager.getInstance(this)
        // The initial load read the stored app settings (LocalStoreAction.FIND); presentHome picks
        // the start screen from them.
        appState!!.appSettings = ssm.appSetting
        screenDataReceiver = ssm.registerReceiver(this, navigator!!)
        mIsReceiver = true
        sendHeavyRainData(null)
        AppLogger.debug("======================= endInitialLDB /e : $this")
        dispatchEvent(AppResult.START_LDB_INITIAL_COMPLETE)
    }

    // Reports only failures; a successful fetch gets no event here.
    fun onHeavyRainFetchFailed(param: Map<String, Any>?, tag: String) {
        param ?: return
        val error = extractErrorInfo(param)
        if (error.isNotEmpty()) {
            dispatchEvent(AppResult.GET_HEAVY_RAIN_ASYNC_FAIL, param)
        }
    }

    fun onWeirdoAvailabilityChanged(param: Map<String, Any>?) {
        if (!hasFragments()) {
            return
        }
        notifyFragments(
            EventType.CHANGE_WEIRDO_AVAILABLE.name,
            appState!!.weirdoAvailable,
        )
        notifyFragmentChange(EventType.CHANGE_WEIRDO_AVAILABLE.name)
    }

    /**
     * 位置情報の再取得を開始する
     *
     * @param param パラメータ Params.
     */
    fun startReloadLocation(param: Map<String, Any>?) {
        val tag = ScreenId.MAIN_ACTIVITY.name
        EventTracker.sendEvent(
            this,
            mapOf(ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.REQUEST_LOCATION_ALERT_RELOAD_LOCATION),
            tag
        )
        /** 読み込み中ダイアログを表示する  */
        val dialogParams = mapOf(DialogCreator.ConfigKey.CONTENT to StringResourceIds.dialog_confirm_update_location_reloading_location)
        val dialog = DialogCreator(this, DialogType.LOADING, tag, dialogParams)
        dialogManager!!.showDialog(dialog, "DIALOG_ID_INDICATOR")
        // The request goes out and the machine rests at once without waiting for its result. If
        // the key is still pending, the method returns with the indicator up and the step
        // unchanged.
        val request = registerPushReceiver(ServiceCommand.START_ONCE_FOR_ACTIVITY.id, param, tag) ?: return
        request.sendLocationUpdate(param)
        state = AppStep.INITIALIZED
        dispatchPhase(null)
    }

    /**
     * フォアグラウンド復帰時の状態を反映する
     *
     * @param param 結果 Result.
     * @param tag   タグ Tag.
     */
    fun onReturnForegroundResult(param: Map<String, Any>?, tag: String) {
        // All fields are copied from the state manager before any notice goes out, so each
        // fragment sees the fresh values. Every notify call below returns at once when no fragment
        // is attached.
        if (param == null) return
        appState!!.regionStateList = ScreenStateManager.getInstance(this).regions
        appState!!.locationHistories = ScreenStateManager.getInstance(this).locationHistory
        appState!!.showRegionStateBadge = ScreenStateManager.getInstance(this).regionBadges
        appState!!.disasterSummaries = ScreenStateManager.getInstance(this).disasterInfo
        appState!!.spots = ScreenStateManager.getInstance(this).liveSpots
        appState!!.pushHistories = ScreenStateManager.getInstance(this).pushHistory
        appState!!.weatherDailyList = ScreenStateManager.getInstance(this).dailyWeather
        appState!!.weatherHourlyList = ScreenStateManager.getInstance(this).hourlyWeather
        appState!!.heavyRainRecords = ScreenStateManager.getInstance(this).heavyRain
        appState!!.appSettings = ScreenStateManager.getInstance(this).appSetting
        appState!!.groupList = ScreenStateManager.getInstance(this).groups
        appState!!.emergencyStatus = ScreenStateManager.getInstance(this).emergencyStatus
        /** 各変更を通知する  */
        onChangeRegionState(null)
        onChangeLocationHistory(null)
        onRegionsBadgeChanged(null)
        notifyJoinedDisasterChanged(null)
        onSpotChanged(null)
        onChangePushHistory(null)
        onWeatherDailyChanged(null)
        onWeatherHourlyChanged(null)
        notifyHeavyRainChanged(null)
        changeAppSetting(null)
        notifyGroupChanged(null)
        notifyEmergencyStatusChanged(null)
        notifyFragmentChange(EventType.RETURN_FORE_GROUND.name)
    }

    /**
     * 災害情報の非同期取得の結果を処理する
     *
     * @param param 結果 Result.
     * @param tag   タグ Tag.
     */
    fun onGetWeirdoAsyncResult(param: Map<String, Any>?, tag: String) {
        // Reports only failures; a successful fetch gets no event here.
        if (param == null) return
        if (extractErrorInfo(param).isNotEmpty()) {
            dispatchEvent(AppResult.GET_WEIRDO_ASYNC_FAIL, param)
        }
    }

    /**
     * 災害バッヂの変更をフラグメントに通知する
     *
     * @param param パラメータ Params.
     */
    fun onChangeWeirdoBadge(param: Map<String, Any>?) {
        if (!hasFragments()) return
        val notice = EventType.CHANGE_WEIRDO_BADGE
        notifyFragments(notice.name, appState!!.spotName)
        notifyFragmentChange(notice.name)
    }

    /**
     * レシートの確認を開始する
     *
     * @param param パラメータ Params.
     */
    fun startReceiptCheck(param: Map<String, Any>?) {
        // Starts the receipt check and reports completion right away, without waiting for it.
        onReceiptCheck(null, ScreenId.MAIN_ACTIVITY.name)
        dispatchEvent(AppResult.START_RECEIPT_CHECK_COMPLETE, param)
    }

    /**
     * ユーザーの位置情報の結果を反映する
     *
     * @param param 結果 Result.
     * @param tag   タグ Tag.
     */
    fun onUserLocationResult(param: Map<String, Any>?, tag: String) {
        if (param == null) return
        // lastUserLocation has to take the old value before userLocation is overwritten on the
        // next line.
        appState!!.lastUserLocation = appState!!.userLocation
        appState!!.userLocation = ScreenStateManager.getInstance(this).userLocation
        appState!!.pendingUserLocation = ScreenStateManager.getInstance(this).userLocation
        appState!!.regionStateList = ScreenStateManager.getInstance(this).regionState
        appState!!.emergencyStatus = ScreenStateManager.getInstance(this).emergencyStatus
        onChangeMeLocation(null)
        onChangeRegionState(null)
        notifyEmergencyStatusChanged(null)
        notifyFragmentChange(EventType.RETURN_FORE_GROUND.name)
    }

    /**
     * 初期データの取得完了を通知する
     *
     * @param param 結果 Result.
     * @param tag   タグ Tag.
     */
    fun onInitialDataResult(param: Map<String, Any>?, tag: String) {
        // Passes the result on unchanged; error entries in it are not checked here.
        if (param == null) return
        dispatchEvent(AppResult.INITIAL_DATA_COMPLETE, param)
    }

    /**
     * 災害アラートの変更を通知してダイアログを表示する
     *
     * @param param パラメータ Params.
     */
    fun onChangeWeirdoAlert(param: Map<String, Any>?) {
        // Like notifyDisasterAlertChanged: after the notice it jumps to SHOW_WEIRDO_DIALOG, and
        // does so only while fragments are attached.
        if (!hasFragments()) return
        val notice = EventType.CHANGE_WEIRDO_ALERT
        notifyFragments(notice.name, appState!!.weirdoDialogData)
        notifyFragmentChange(notice.name)
        state = AppStep.SHOW_WEIRDO_DIALOG
        dispatchPhase(null)
    }

    /**
     * 安否報告の送信を開始する
     *
     * @param param パラメータ Params.
     */
    fun startPutSafeStatus(param: Map<String, Any>?) {
        // Shows the indicator and then sends the safe status. If a safe report is already pending,
        // the method returns with the indicator still shown.
        val tag = ScreenId.MAIN_ACTIVITY.name
        val dialogParams = mapOf(DialogCreator.ConfigKey.CONTENT to StringResourceIds.progress_report_safety)
        val dialog = DialogCreator(this, DialogType.LOADING, tag, dialogParams)
        dialogManager!!.showDialog(dialog, "DIALOG_ID_INDICATOR")
        val request = registerPushReceiver(AccountApiRequest.PUT_STATUS_SAFE.id, param, tag) ?: return
        request.setSafeStatus()
    }

    /**
     * 安否報告の送信結果を処理する
     *
     * @param param 結果 Result.
     * @param tag   タグ Tag.
     */
    fun onPutSafeStatusResult(param: Map<String, Any>?, tag: String) {
        // On failure the FAIL result is reported first and the step is then forced to
        // SHOW_FAIL_SAFE_DIALOG, so any step that dispatchEvent chose is overwritten. Success
        // reports ON_TAPPED_SAFE_COMPLETE with the param.
        if (param == null) return
        dialogManager!!.dismissDialog("DIALOG_ID_INDICATOR")
        if (extractErrorInfo(param).isNotEmpty()) {
            dispatchEvent(AppResult.ON_TAPPED_SAFE_FAIL, param)
            state = AppStep.SHOW_FAIL_SAFE_DIALOG
            dispatchPhase(null)
            return
        }
        dispatchEvent(AppResult.ON_TAPPED_SAFE_COMPLETE, param)
    }

    /**
     * リソースの取得結果を処理する
     *
     * @param param 結果 Result.
     * @param tag   タグ Tag.
     */
    fun onGetResourceResult(param: Map<String, Any>?, tag: String) {
        // The result counts as a failure when ERROR_STATUS is an Int or NOT_RESOURCE is true. A
        // missing or non-Boolean NOT_RESOURCE returns with no event.
        if (param == null) return
        if (param["ERROR_STATUS"] as? Int != null) {
            dispatchEvent(AppResult.GET_RESOURCE_FAIL, param)
            return
        }
        val notResource = param["NOT_RESOURCE"] as? Boolean ?: return
        if (notResource) {
            dispatchEvent(AppResult.GET_RESOURCE_FAIL, param)
            return
        }
        dispatchEvent(AppResult.GET_RESOURCE_COMPLETE, param)
    }

    /**
     * 災害の最新履歴の変更をフラグメントに通知する
     *
     * @param param パラメータ Params.
     */
    fun onChangeWeirdoLatestHistories(param: Map<String, Any>?) {
        if (!hasFragments()) return
        val notice = EventType.CHANGE_WEIRDO_LATEST_HISTORIES
        notifyFragments(notice.name, appState!!.latestWeirdoHistories)
        notifyFragmentChange(notice.name)
    }

    /**
     * 安否ボタンの押下を処理する
     *
     * @param param パラメータ Params.
     * @param tag   タグ Tag.
     */
    fun onTappedSafe(param: Map<String, Any>?, tag: String) {
        // The step runs startPutSafeStatus with null params.
        state = AppStep.ON_TAPPED_SAFE
        dispatchPhase(null)
    }

    /**
     * Remote Config の取得を開始する
     *
     * @param param パラメータ Params.
     */
    fun fetchRemoteConfig(param: Map<String, Any>?) {
        // Settings and defaults are applied asynchronously and the fetch is started;
        // GET_FIREBASE_REMOTE_CONFIG_COMPLETE is reported at once, without waiting. The listener
        // is tied to this activity, so the Tasks API removes it when the activity stops, and a
        // fetch that completes after that delivers nothing.
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        remoteConfig.setConfigSettingsAsync(FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(resources.getInteger(R.integer.firebase_remote_config_min_fetch_interval).toLong())
            .build())
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
        val activity = this
        remoteConfig.fetchAndActivate().addOnCompleteListener(this) { task -> onRemoteConfigFetched(remoteConfig, activity, task) }
        dispatchEvent(AppResult.GET_FIREBASE_REMOTE_CONFIG_COMPLETE, param)
    }

    /**
     * 読み込んだ契約番号と保持している契約番号を比較する
     *
     * @param param 結果 Result.
     * @param tag   タグ Tag.
     */
    fun onLoadContractIdResult(param: Map<String, Any>?, tag: String) {
        // An error counts as a mismatch. Example: contractId null and loaded X reports
        // NOT_SAME_CONTRACT_ID, while both X reports SAME_CONTRACT_ID. A missing or non-String
        // loaded id returns with no event.
        if (param == null) return
        if (extractErrorInfo(param).isNotEmpty()) {
            dispatchEvent(AppResult.NOT_SAME_CONTRACT_ID, param)
            return
        }
        val loadedContractId = param["LOAD_CONTRACT_ID"] as? String ?: return
        if (contractId != loadedContractId) {
            dispatchEvent(AppResult.NOT_SAME_CONTRACT_ID, param)
            return
        }
        dispatchEvent(AppResult.SAME_CONTRACT_ID, param)
    }

    /**
     * 災害時の保存地点の変更をフラグメントに通知する
     *
     * @param param パラメータ Params.
     */
    fun onChangeWeirdoSavedLocation(param: Map<String, Any>?) {
        if (!hasFragments()) return
        val notice = EventType.CHANGE_WEIRDO_SAVED_LOCATION
        notifyFragments(notice.name, appState!!.locateMemberWeirdoHistories)
        notifyFragmentChange(notice.name)
    }

    /**
     * ミッション達成の更新処理を開始する
     *
     * @param param パラメータ Params.
     */
    fun startMissionAccomplish(param: Map<String, Any>?) {
        // Starts an UPDATE_MISSION_ACCOMPLISH worker for the join-practice mission. Unlike the
        // contract workers, it shows no indicator. Its end arrives through notifyResult under the
        // action id.
        val tag = ScreenId.MAIN_ACTIVITY.name
        val bridge = application as? AppBridge ?: return
        val action = AppFeatureAction.UPDATE_MISSION_ACCOMPLISH_FOR_FOR_ACTIVITY
        val workerParams = mapOf(
            AppBridge.ParamKey.WorkerKind.name to "UPDATE_MISSION_ACCOMPLISH",
            AppBridge.ParamKey.Activity.name to this,
            AppBridge.ParamKey.InOut.name to this,
            AppBridge.ParamKey.WorkerInOut.name to this,
            AppBridge.ParamKey.PushType.name to action.id,
            AppBridge.ParamKey.Tag.name to tag,
            AppBridge.ParamKey.WorkerParameter.name to
                mapOf(AppBridge.ParamKey.MissionType.name to MissionType.JoinPractice.value)
        )
        val flow = bridge.sendForResult(AppBridge.NativeApiCall.GetWorker.name, workerParams) as? BaseFlow ?: return
        /** イベント毎固有のキーで保持する  */
        pushHandlers[action.id + "/" + tag] = flow
        flow.start()
    }

    /**
     * 緊急モードの読み込み結果を反映する
     *
     * @param param 結果 Result.
     * @param tag   タグ Tag.
     */
    fun onLoadEmergencyModeResult(param: Map<String, Any>?, tag: String) {
        // An error still reports completion and leaves the old status in place. A missing or
        // wrong-type status returns with no event, so neither appState nor the theme changes.
        if (param == null) return
        if (extractErrorInfo(param).isNotEmpty()) {
            dispatchEvent(AppResult.LOAD_EMERGENCY_MODE_COMPLETE, param)
            return
        }
        val emergencyStatus = param["LOAD_EMERGENCY_STATUS"] as? StatusCollection ?: return
        appState!!.emergencyStatus = emergencyStatus
        if (emergencyStatus.hasActive()) {
            EventTracker.sendEvent(
                this,
                mapOf(ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.CHANGE_IS_EMERGENCY),
                ScreenId.MAIN_ACTIVITY.name
            )
        }
        // The theme colors follow the mode from here on.
        ThemeResources.setEmergencyMode(emergencyStatus.hasActive())
        dispatchEvent(AppResult.LOAD_EMERGENCY_MODE_COMPLETE, param)
    }

    /**
     * ホーム画面へ遷移する
     *
     * @param param パラメータ Params.
     */
    fun goHome(param: Map<String, Any>?) {
        // The top fragment is told to go home, and tap analytics are sent for a cached push. A
        // cached push with a step in pushStateMap runs that step with SHOW_DISASTER_DIALOG as its
        // end step, and in either case the cache is then cleared and nothing else runs. Without a
        // cached push, the step becomes INITIAL_FIND_IS_APP_OPENED.
        MonitorLogger.logMonitorEvent(this, firebaseAnalytics, LaunchAppEvent.LaunchAppPresentHome)
        notifyFragmentChange(EventType.GO_HOME.name)
        handlePushIntent(pendingBundle)
        /** 通知から起動した場合は通知終了画面へ進める  */
        if (currentScreenTag != null && pendingBundle != null) {
            if (pushStateMap != null) {
                val endState = pushStateMap!![currentScreenTag!!]
                if (endState != null) {
                    val extras = mapOf("OPEN_NOTIFY_END_STATE" to AppStep.SHOW_DISASTER_DIALOG)
                    state = endState
                    dispatchPhase(extras)
                }
                currentScreenTag = null
                pendingBundle = null
                return
            }
        }
        // Only the bundle is cleared here; a cached push type with no bundle stays in
        // currentScreenTag.
        pendingBundle = null
        state = AppStep.INITIAL_FIND_IS_APP_OPENED
        dispatchPhase(null)
    }

    /**
     * 最前面のフラグメントだけを表示してトラッカーに送信する
     *
     */
    fun showFrontFragment() {
        // Hides every non-dialog fragment and shows the last one in the same transaction, so only
        // the front screen stays visible.
        val transaction = supportFragmentManager.beginTransaction()
        for (fragment in supportFragmentManager.fragments) {
            if (FragmentHelper.isDialogFragment(fragment)) continue
            transaction.hide(fragment)
        }
        val frontFragment = FragmentHelper.findLastFragment(supportFragmentManager.fragments) ?: return
        transaction.show(frontFragment)
        transaction.commit()
        notifyFragmentChange(EventType.FRONT_FRAGMENT.name)
        val tag = frontFragment.tag ?: return
        // analyticsScreens must already be set. Tags with no entry, or marked NOT_SEND, produce no
        // screen event.
        val sendMode = analyticsScreens!![tag] ?: return
        if (sendMode == TrackerSendMode.NOT_SEND) return
        ScreenTracker.sendScreen(
            this,
            mapOf(
                ExtraKey.TRACKER_SCREEN.name to sendMode,
                ExtraKey.TRACKER_SCREEN_CLASS.name to frontFragment.javaClass.simpleName
            ),
            ScreenId.MAIN_ACTIVITY.name
        )
    }

    /**
     * 大雨情報の取得を開始する
     *
     * @param param パラメータ Params.
     */
    fun startGetHeavyRain(param: Map<String, Any>?) {
        // STARTED is reported before the request, as in requestSeismicIntensity, and the request
        // runs once per pending key.
        dispatchEvent(AppResult.GET_HEAVY_RAIN_ASYNC_STARTED, param)
        val request = registerPushReceiver(StartupTask.GET_HEAVY_RAIN_ASYNC.id, param, ScreenId.MAIN_ACTIVITY.name) ?: return
        request.sendHeavyRain(null)
    }

    /**
     * アプリの起動済み確認の結果を処理する
     *
     * @param param 結果 Result.
     * @param tag   タグ Tag.
     */
    fun onFindIsAppOpenedResult(param: Map<String, Any>?, tag: String) {
        // An error, like an app already opened, goes to SHOW_START_SCREEN, where presentHome picks
        // the screen from the settings. Only a missing or false flag opens home through the
        // navigation call and reports PRESENT_HOME_COMPLETE directly.
        if (param == null) return
        if (extractErrorInfo(param).isNotEmpty()) {
            state = AppStep.SHOW_START_SCREEN
            dispatchPhase(null)
            return
        }
        val isAppOpened = param["FIND_IS_APP_OPENED"] as? Boolean
        if (isAppOpened != null && isAppOpened) {
            state = AppStep.SHOW_START_SCREEN
            dispatchPhase(null)
            return
        }
        presentHome(this, null, ScreenId.MAIN_ACTIVITY.name)
        dispatchEvent(AppResult.PRESENT_HOME_COMPLETE, param)
    }

    /**
     * イントロ画面へ遷移する
     *
     * @param param パラメータ Params.
     */
    fun goIntro(param: Map<String, Any>?) {
        // Same replay as goHome, except that the replayed step ends at INITIALIZED, and without a
        // push it reports PRESENT_INTRO_COMPLETE.
        notifyFragmentChange(EventType.GO_INTRO.name)
        handlePushIntent(pendingBundle)
        /** 通知から起動した場合は通知終了画面へ進める  */
        if (currentScreenTag != null && pendingBundle != null) {
            if (pushStateMap != null) {
                val endState = pushStateMap!![currentScreenTag!!]
                if (endState != null) {
                    val extras = mapOf("OPEN_NOTIFY_END_STATE" to AppStep.INITIALIZED)
                    state = endState
                    dispatchPhase(extras)
                }
                currentScreenTag = null
                pendingBundle = null
                return
            }
        }
        pendingBundle = null
        dispatchEvent(AppResult.PRESENT_INTRO_COMPLETE, param)
    }

    /**
     * 接続時に状態とダイアログを初期化する
     *
     * @param param パラメータ Params.
     */
    fun onConnect(param: Map<String, Any>?) {
        // Each connect replaces any earlier MainUiState with a new one. The manager restores its
        // state before it starts observing, and the dialog manager and listener are created before
        // CONNECTED_COMPLETE, because later steps assert them.
        AppLogger.debug("======================= valid /s : $this")
        MonitorLogger.logMonitorEvent(this, firebaseAnalytics, LaunchAppEvent.LaunchAppInitialize)
        appState = MainUiState()
        ScreenStateManager.getInstance(this).restore()
        ScreenStateManager.getInstance(this).observe()
        dialogManager = DialogManager.create(this)
        val listener = DialogListener()
        dialogListener = listener
        dialogListener!!.selectCallback = SimpleDialogActionHandler(this)::invoke
        dialogListener!!.resultCallback = CustomDialogActionHandler(this)::invoke
        AppLogger.debug("======================= valid /e : $this")
        dispatchEvent(AppResult.CONNECTED_COMPLETE, param)
    }

    // ---- setters and joins used by _M_Activity, the handler tables and the screens

    // The same members under the names the activity-bound actions use
    var repository: DialogListener? by this::dialogListener
    // dialogController and mainState both read and write appState itself through property
    // delegation, so assigning either one replaces appState.
    var dialogController: MainUiState? by this::appState
    var mainState: MainUiState? by this::appState
    // JvmName is needed because the repository property already compiles to a getRepository
    // method; this function returns the same dialogListener.
    @JvmName("repositoryOrNull")
    fun getRepository(): DialogListener? = dialogListener
    // Same reason as above: the cameraState property compiles to getCameraState.
    @JvmName("cameraStateOrNull")
    fun getCameraState(): DialogManager? = dialogManager
    // Read-only views that are read fresh on every access: iCamera is dialogManager and
    // apiResultListener is navigator.
    val iCamera: DialogManager? get() = dialogManager
    val apiResultListener: DisasterEventHandler? get() = navigator
    // cameraState, dialogState and iCamera all refer to dialogManager; writing through a delegate
    // replaces it.
    var cameraState: DialogManager? by this::dialogManager
    var locationProvider: TutorialDialogController? by this::tutorialDialogController
    var tutorialDialog: DialogFragment? by this::currentDialog
    // The live pushHandlers map, not a copy, so callers can add and remove workers through it.
    val screenHandlers: MutableMap<String, BaseFlow> get() = pushHandlers

    /** A screen transition or other finished step, reported to the current screen and workers. */
    fun notifyScreenTransition(type: String, tag: String, result: Any?) = dispatchResult(type, tag, result)

    /** SHOW_X: X's navigator has taken the old X down; X is put up afresh as PRESENT_X does. */
    fun performTransition(type: String, tag: String, result: Any?) {
        // Example: a type X.SHOW_HOME first runs the register handler for X.PRESENT_HOME with null
        // params, and replace swaps every occurrence in the string. The result then goes to the
        // screen and the workers in both cases.
        if (".SHOW_" in type) register(type.replace(".SHOW_", ".PRESENT_"), tag, null)
        dispatchResult(type, tag, result)
    }

    // dispatchData and the forwarders that follow it pass their arguments unchanged to the
    // three-argument dispatchResult, so each sends an empty error map.
    fun dispatchData(type: String, tag: String, result: Any?) = dispatchResult(type, tag, result)

    fun dispatchRequest(type: String, tag: String, result: Any?) = dispatchResult(type, tag, result)

    fun dispatchMessage(type: String, tag: String, result: Any?) = dispatchResult(type, tag, result)

    fun sendAction(type: String, tag: String, result: Any?) = dispatchResult(type, tag, result)

    fun dispatchSuccess(type: String, tag: String, result: Any?) = dispatchResult(type, tag, result)

    /** Practice notifications held until the next resume. */
    val queuedEvents: MutableList<Map<String, Any>> get() = pendingDialogs

    fun sendSuccessResult(type: String, tag: String, result: Any?) = dispatchResult(type, tag, result)

    @Suppress("UNUSED_PARAMETER")
    fun sendErrorResult(type: String, tag: String, router: NativeMessageRouter?, error: Map<String, Any>) =
        dispatchResult(type, tag, null, error)

    /** A tutorial dialog action, handed to the screen that opened the dialog. */
    fun onTutorialDialogAction(values: Map<String, Any>, type: String, tag: String) = dispatchResult(type, tag, values)

    fun dispatchString(type: String, tag: String, result: Any?) = dispatchResult(type, tag, result)

    fun sendResult(type: String, tag: String, result: Any?) = dispatchResult(type, tag, result)

    /** A finished request or action that succeeded, reported to the current screen and workers. */
    fun dispatchEvent(type: String, tag: String, result: Any?) = dispatchResult(type, tag, result)

    // By default this sends no data and an empty error map.
    fun cb2To(type: String, tag: String, data: Any? = null, error: Map<String, Any> = emptyMap()) =
        dispatchResult(type, tag, data, error)

    // The cast to Map<String, Any> is unchecked, so null values in error reach the screens as they
    // are.
    fun sendResponse(type: String, tag: String, result: Any?, error: Map<String, Any?> = emptyMap()) {
        @Suppress("UNCHECKED_CAST")
        dispatchResult(type, tag, result, error as Map<String, Any>)
    }

    // With the defaults, only ERROR_STATUS is in the map.
    fun errorResult(status: Int, code: String? = null, data: String? = null) = buildErrorMap(status, code, data)

    // JvmName keeps this extension apart from the member extractErrorInfo(Map), which has the same
    // JVM signature. The call inside resolves to that member and not back to this function.
    @JvmName("extractErrorInfoOf")
    fun Map<String, Any?>.extractErrorInfo(): Map<String, Any> = extractErrorInfo(this)

    var dialogState: DialogManager? by this::dialogManager

    // Both return null when the type and tag are already registered, just as registerPushReceiver
    // does.
    fun createMessageRouter(type: String, param: Map<String, Any>?, tag: String) = registerPushReceiver(type, param, tag)

    fun registerObserver(type: String, param: Map<String, Any?>?, tag: String) = registerPushReceiver(type, param, tag)

    /** The error entries of a result, under the name the find handlers use. */
    fun filterWidgetParams(result: Map<String, Any?>): Map<String, Any> = extractErrorInfo(result)

    // Sets the step without running it; dispatchPhase must be called to act on the new step.
    fun setState(step: AppStep) {
        state = step
    }

    // Read by endInitialLoad; only RESTART_CURRENT_FRAGMENT is consumed there.
    fun setPendingState(step: AppStep?) {
        pendingState = step
    }

    /** Handlers for register() calls from the screens (MainActivityRegistry). */
    fun setPrimaryHandlers(handlers: Map<String, (Map<String, Any>?, String) -> Unit>) {
        // Read by register; until the init setup sets it, register throws on the assertion.
        dialogOkHandlers = handlers
    }

    /** Handlers for the results of queued requests, keyed by request id (MainActivityHandlers). */
    fun setSecondaryHandlers(handlers: Map<String, (Map<String, Any>?, String) -> Unit>) {
        // Read by handleReceiverResult and onResponse, which both assert it is set.
        dialogDismissHandlers = handlers
    }

    /** Handlers for the results of workers, keyed by worker action id (MainActivityHandlers2). */
    fun setTertiaryHandlers(handlers: Map<String, (Map<String, Any>?, String) -> Unit>) {
        // Read by notifyResult, which skips the result when this is unset.
        dialogCancelHandlers = handlers
    }

    /**
     * A worker reports its end here. The worker is dropped from pushHandlers, then the handler
     * registered for its type gets the result.
     */
    override fun notifyResult(type: String?, tag: String?, result: Map<String, Any?>?) {
        // A null type or tag returns before the worker is removed from pushHandlers. When both are
        // given, the entry is removed even if no handler exists for the type.
        type ?: return
        tag ?: return
        pushHandlers.remove("$type/$tag")
        val handler = dialogCancelHandlers?.get(type) ?: return
        @Suppress("UNCHECKED_CAST")
        handler.invoke(result as Map<String, Any>?, tag)
    }

    /** Result without error info, sent to the current screen and the running workers. */
    fun dispatchResult(type: String, tag: String, result: Any?) {
        // Overload used by most forwarders; it sends errors as an empty map.
        dispatchResult(type, tag, result, emptyMap())
    }

    // Reaches the workers through dispatchResult: the top fragment gets the command first, and
    // nothing goes out when no fragment is found.
    fun sendWorkerCommand(type: String, tag: String, result: Any?) {
        dispatchResult(type, tag, result)
    }

    // Goes to register, so the values reach the dialogOkHandlers entry for type; unknown types are
    // ignored.
    fun sendMessage(type: String, tag: String, values: Map<String, Any>) {
        register(type, tag, values)
    }

    /** Hands a dialog button tap to the screen that owns the dialog. */
    fun dispatchDialogInternal(id: String, screenTag: String, values: Map<String, Any>) {
        // id is the screen dialog id taken from dialogIdMap, and screenTag is the part after the
        // slash in the dialog tag.
        dispatchResult(id, screenTag, values)
    }

    // Dismisses every managed dialog; resumeFromBackground calls it before the receivers are
    // cleared.
    fun dispatchDialogReset() {
        dialogManager?.dismissAll()
    }

    // Same as clearScreenReceivers: every pending request registered through registerPushReceiver
    // is dropped and its key freed.
    fun dispatchScreenReset() {
        clearScreenReceivers()
    }
}
