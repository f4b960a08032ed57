package jp.pririvel.consumer.android.screen.base.activity

import alert.BaseDialog
import alert.DialogAction
import app.analytics3.AnalyticsEvent
import analytics.LaunchEvent
import analytics.LaunchTracker
import app.analytics3.TrackerSendMode
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.tasks.Task
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import app.core.AppBridge
import app.dialog4.DialogListener
import app.dialog4.DialogManager
import event.ProcessResultReceiver
import app.event3.ScreenId
import app.event3.TrackerEvents
import jp.pririvel.consumer.android.screen.data.ScreenStateManager
import app.model.User2
import app.navigation.PresentPrivacyPolicyAction
import process.ScreenProcess
import process.ScreenRequest
import app.resource.IntegerResources
import app.resource.ViewIds
import app.splash.SplashFragment
import app.state.AppResult
import app.state.AppStep
import app.state.MainUiState
import app.analytics2.EventTracker
import app.util.AppLogger
import app.util.TimeAgoFormatter
import worker.WorkerInOut
import java.util.Calendar
import java.util.Locale

/**
 * Abstract base for the main screen. Each handler reads a parameter map, reports the outcome with
 * dispatchEvent, and then returns. The companion functions below give outside callers a static way
 * to call these handlers on a given instance.
 */
abstract class bMainActivity : AppCompatActivity(), ProcessResultReceiver, WorkerInOut {


    lateinit var mFirebaseAnalytics: FirebaseAnalytics
    var backPressed = false
    @JvmField
    var appState: MainUiState? = null


    var dialogManager: DialogManager? = null
    var dialogListener: DialogListener? = null

    var savedBundle: Bundle? = null
    @JvmField
    var currentScreenTag: String? = null
    var pendingState: AppStep? = null
    var lastTag: String? = null
    val pendingEvents = mutableListOf<Map<String, Any?>>()
    val pendingDialogs = mutableListOf<Map<String, Any?>>()
    var activityResultTargets: Map<Int, Pair<String, String>>? = null
    var intentActionMap: Map<String, Pair<String, String>>? = null
    var notifyEndStates: Map<String, AppStep>? = null
    var featureByName: Map<String, TrackerSendMode>? = null
    val analyticsEventsByName: Map<String, AnalyticsEvent>
    val analyticsEventsByTag: Map<String, AnalyticsEvent>

    /**
     * Reports whether the contract check must run again. A null map returns without sending any
     * event. Error info in the map always leads to NOT_CONTRACT_CHEKCED. A missing or non-Long
     * timestamp also ends with no event, so the caller gets no answer in that case.
     */
    fun checkContractStatus(param: Map<String, Any>?, tag: String){
        if (param == null){
            return
        }

        val map = extractErrorInfo(param)
        if (map.isNotEmpty()){
            dispatchEvent(AppResult.NOT_CONTRACT_CHEKCED, param)
            return
        }

        // The value must be a Long in epoch milliseconds. A boxed Integer or a String fails the
        // is-check and is ignored without any event.
        val lastCheckTime = param.get("LOAD_LAST_CONTRACT_CHECKED_AT")
        if (lastCheckTime is Long){
            // Both calendars use the device's default time zone. Whether two instants fall on the
            // same day therefore follows local midnight, not UTC.
            val lastCheckCalendar = Calendar.getInstance(Locale.getDefault())
            lastCheckCalendar.timeInMillis = lastCheckTime
            val mills = System.currentTimeMillis()
            val currentCalendar = Calendar.getInstance(Locale.getDefault())
            currentCalendar.timeInMillis = mills

            // On the same day the check is skipped until the configured interval has passed.
            if (lastCheckCalendar.get(Calendar.YEAR) == currentCalendar.get(Calendar.YEAR) &&
                lastCheckCalendar.get(Calendar.MONTH) == currentCalendar.get(Calendar.MONTH) &&
                lastCheckCalendar.get(Calendar.DATE) == currentCalendar.get(Calendar.DATE)){

                // Example: the interval resource is 300 and the last check was 600000 ms ago. That
                // gives 600 s, and 600 > 300, so the check runs again. At exactly 300 s it still
                // counts as already checked, because the comparison is strict. A last-check time
                // in the future gives a negative value and also counts as already checked.
                val sec = TimeAgoFormatter.millisToSeconds(mills - lastCheckTime)
                val intervalSec = resources.getInteger(IntegerResources.interval_for_contract_check_within_the_same_date)
                if (sec > intervalSec){
                    dispatchEvent(AppResult.NOT_CONTRACT_CHEKCED, param)
                }else{
                    dispatchEvent(AppResult.ALREADY_CONTRACT_CHEKCED)
                }
                return
            }

            // A last check on any other calendar day, including one in the future, always requests
            // a new check.
            dispatchEvent(AppResult.NOT_CONTRACT_CHEKCED, param)

        }
    }

    /**
     * The incoming map is ignored. The terms screen always opens with no back button, with the
     * agree button, and without the option to go back, so the user must agree to continue.
     */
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

    /**
     * Resolves the launch path from the FIND_ME result. A null map returns with no event, and
     * error info sends INITIAL_FIND_ME_FAIL. Otherwise the checks run in order: does a user exist,
     * is it the correct user, and does it belong to a group. Each failed check sends its own
     * result with the original map.
     */
    fun checkFindMeStatus(param: Map<String, Any>?, tag: String){
        if (param == null){
            return
        }
        val error = extractErrorInfo(param)
        if (error.isNotEmpty()){

            dispatchEvent(AppResult.INITIAL_FIND_ME_FAIL, param)
            return
        }
        // A missing FIND_ME returns with no event and leaves emergencyMode untouched.
        val findMe = param.get("FIND_ME") ?: return
        // A value that is not a User2 becomes null here. It then takes the INITIAL_FIND_ME_NO_USER
        // branch below.
        appState!!.emergencyMode = findMe as? User2
        if (appState!!.emergencyMode == null){
            dispatchEvent(AppResult.INITIAL_FIND_ME_NO_USER, param)
            return
        }

        // If the application is not an AppBridge, this returns with no event, even though
        // emergencyMode has already been set above.
        val application = application as? AppBridge ?: return
        val result = application.sendForResult(AppBridge.NativeApiCall.IsCorrectUser.name,
            mapOf(Pair(AppBridge.ParamKey.Me.name, appState!!.emergencyMode!!)))

        // A null or non-Boolean result counts the same as false and leads to
        // INITIAL_FIND_ME_INCORRECT_USER.
        val isCorrectUser = result as? Boolean
        if (isCorrectUser == true){
            // The user id goes to FirebaseAnalytics before the launch event is sent, so that the
            // event is tied to this user.
            mFirebaseAnalytics.setUserId(appState!!.emergencyMode!!.userId)
            m5.g_2.a().c(appState!!.emergencyMode!!.userId ?: "")
            EventTracker.sendEvent(this,
                mapOf(Pair(TrackerEvents.TRACKER_EVENT_ACTION.name, AnalyticsEvent.APPLICATION_LAUNCH_WITH_USER_ID)),
                ScreenId.MAIN_ACTIVITY.name)


            // Only an explicit false takes the not-belong branch. Every other result sends
            // INITIAL_FIND_ME_BELONG_GROUP.
            val belongGroup = appState!!.emergencyMode!!.hasGroups()
            if (belongGroup == false){
                dispatchEvent(AppResult.INITIAL_FIND_ME_NOT_BELONG_GROUP, param)
            }else{
                dispatchEvent(AppResult.INITIAL_FIND_ME_BELONG_GROUP, param)
            }

        }else{
            dispatchEvent(AppResult.INITIAL_FIND_ME_INCORRECT_USER, param)
        }

    }

    /**
     * Shows the splash fragment in base_frame under the tag "SPLASH". It then rebuilds the
     * ScreenStateManager from scratch and reports whether the new instance is already connected.
     */
    fun presentSplash(param: Map<String, Any>?){
        AppLogger.debug("======================= presentSplash /s : $this")
        val manager = supportFragmentManager
        val transaction = manager.beginTransaction()
        val fragment = SplashFragment.factory.newInstance(this, null)
        transaction.c(ViewIds.base_frame, fragment, "SPLASH")
        transaction.k()

        LaunchTracker.track(this, mFirebaseAnalytics, LaunchEvent.LaunchAppPresentSplash)

        AppLogger.debug("======================= presentSplash ScreenStateManager.deleteInstance : $this")
        // Deleting the instance first makes the getOrCreate call below return a fresh manager
        // instead of one left over from an earlier launch.
        ScreenStateManager.deleteInstance()
        LaunchTracker.track(this, mFirebaseAnalytics, LaunchEvent.LaunchAppSSMDisconnect)
        val stateManager = ScreenStateManager.getOrCreate(this)
        // Both branches forward the original map. Only the result name differs.
        if (stateManager.isConnected) {
            AppLogger.debug("======================= presentSplash isConnected : $this")
            LaunchTracker.track(this, mFirebaseAnalytics, LaunchEvent.LaunchAppSSMAlreadyConnected)
            dispatchEvent(AppResult.PRESENT_SPLASH_CONNECTED, param)
        }else{
            AppLogger.debug("======================= presentSplash /e : $this")
            dispatchEvent(AppResult.PRESENT_SPLASH_NOT_CONNECT, param)
        }
    }

    /**
     * Decides whether the privacy policy has been accepted. A null map, or a version that is
     * missing or not a String, returns with no event. Error info sends PRIVACY_POLICY_NOT_CHECKE
     * along with the map.
     */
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
        // Only the exact string "5" counts as checked. Any other stored version, including an
        // empty one, sends PRIVACY_POLICY_NOT_CHECKE. On that path the map is not forwarded.
        if (string == "5"){
            dispatchEvent(AppResult.PRIVACY_POLICY_CHECKED)
        }else{
            dispatchEvent(AppResult.PRIVACY_POLICY_NOT_CHECKE)
        }


    }

    companion object {

        // Entry points that forward to the instance handlers.
        fun dispatchContractCheck(self: bMainActivity, param: Map<String, Any>?) = self.goOpening(param)
        fun dispatchShowDisasterDialog(self: bMainActivity, param: Map<String, Any>?) = self.showDisasterDialog(param)
        /**
         * Arguments pass through in the same order: param, then scopeType, then tag.
         */
        fun dispatchTrackWithParams(self: bMainActivity, param: Map<String, Any>?, scopeType: String, tag: String) = self.dispatchEvent2(param, scopeType, tag)
        fun dispatchShowNotifyExpiredDialog(self: bMainActivity, param: Map<String, Any>?) = self.showNotifyExpiredDialog(param)
        fun dispatchRegisterResult(self: bMainActivity, param: Map<String, Any>?) = self.onEndAppComplete(param)
        fun dispatchShowFailHeavyRainConfirmDialog(self: bMainActivity, param: Map<String, Any>?) = self.showFailHeavyRainConfirmDialog(param)
        /**
         * Forwards a process result that has no parameter map, only the action type, type and tag.
         */
        fun dispatchProcessType(self: bMainActivity, processType: ScreenProcess.ActionType, type: String, tag: String) = self.handleReceiverResult(processType, type, tag)
        fun dispatchShowFailReportHelpDialog(self: bMainActivity, param: Map<String, Any>?) = self.showFailReportHelpDialog(param)
        fun dispatchReInitialize(self: bMainActivity, param: Map<String, Any>?) = self.reInitialize(param)
        fun dispatchShowLocationReloadFailDialog(self: bMainActivity, param: Map<String, Any>?) = self.showLocationReloadFailDialog(param)
        fun dispatchAdvanceProcess(self: bMainActivity, processType: ScreenProcess.ActionType) = self.advanceProcess(processType)
        fun dispatchShowFailSafeErrorDialog(self: bMainActivity, param: Map<String, Any>?) = self.showFailSafeErrorDialog(param)
        fun dispatchPromptRecommendRegister(self: bMainActivity, param: Map<String, Any>?) = self.promptRecommendRegister(param)
        fun dispatchShowHeavyRainDialog(self: bMainActivity, param: Map<String, Any>?) = self.showHeavyRainDialog(param)
        fun dispatchDialogAction(self: bMainActivity, dialogTag: String, action: DialogAction, dialog: BaseDialog) = self.onDialogAction(dialogTag, action, dialog)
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
        fun dispatchStartContractCheck(self: bMainActivity, param: Map<String, Any>?) = self.startContractCheck(param)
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
        fun dispatchReloadLocation(self: bMainActivity, param: Map<String, Any>?) = self.reloadLocation(param)
        fun dispatchNotifyGroupChanged(self: bMainActivity, param: Map<String, Any>?) = self.notifyGroupChanged(param)
        fun dispatchOnReceiptCheckComplete(self: bMainActivity, param: Map<String, Any>?) = self.onReceiptCheckComplete(param)
        fun dispatchNotifyHeavyRainChanged(self: bMainActivity, param: Map<String, Any>?) = self.notifyHeavyRainChanged(param)
        fun dispatchPutStatusSafe(self: bMainActivity, param: Map<String, Any>?) = self.putStatusSafe(param)
        fun dispatchNotifyHeavyRainAlertChanged(self: bMainActivity, param: Map<String, Any>?) = self.notifyHeavyRainAlertChanged(param)
        fun dispatchHandleWeirdoAlertShown(self: bMainActivity, param: Map<String, Any>?) = self.handleWeirdoAlertShown(param)
        fun dispatchCheckToken(self: bMainActivity, param: Map<String, Any>?) = self.checkToken(param)
        fun dispatchNotifyHeavyRainLatestChanged(self: bMainActivity, param: Map<String, Any>?) = self.notifyHeavyRainLatestChanged(param)
        fun dispatchHandleWeirdoAlertTapped(self: bMainActivity, param: Map<String, Any>?) = self.handleWeirdoAlertTapped(param)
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
        fun dispatchGetHeavyRainAsync(self: bMainActivity, param: Map<String, Any>?) = self.getHeavyRainAsync(param)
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
        fun dispatchUpdateWeirdoBadge(self: bMainActivity, param: Map<String, Any>?) = self.updateWeirdoBadge(param)
        fun dispatchHandleMarketCommunication(self: bMainActivity, param: Map<String, Any>?) = self.handleMarketCommunication(param)
        fun dispatchShowWeirdoAlert(self: bMainActivity, param: Map<String, Any>?) = self.showWeirdoAlert(param)
        fun dispatchHandleWeatherRegion(self: bMainActivity, param: Map<String, Any>?) = self.handleWeatherRegion(param)
        fun dispatchUpdateWeirdoHistories(self: bMainActivity, param: Map<String, Any>?) = self.updateWeirdoHistories(param)
        fun dispatchOnHeavyRainAlertClosed(self: bMainActivity, param: Map<String, Any>?) = self.onHeavyRainAlertClosed(param)
        fun dispatchUpdateWeirdoLocation(self: bMainActivity, param: Map<String, Any>?) = self.updateWeirdoLocation(param)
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
            // A failed fetch sends nothing to the state manager, so earlier values stay as they
            // were.
            if (!task.isSuccessful) return
            val results = mutableMapOf<String, Any?>()
            for ((key, value) in remoteConfig.all) {
                // Example: a config key "region" is sent as "FRC_region".
                val configKey = String.format("FRC_%s", key)
                // Every value is sent as a String, whatever its type in the config. Receivers must
                // parse numbers and booleans themselves.
                val configValue = value.asString()
                results[configKey] = configValue
            }
            // A successful fetch with no keys still sends the request, with an empty map.
            ScreenStateManager.getOrCreate(context).sendRequest(ScreenRequest.ProcessTypes.FIREBASE_REMOTE_CONFIG, results)
        }
        fun dispatchLoadHeavyRainDialog(self: bMainActivity, param: Map<String, Any>?) = self.loadHeavyRainDialog(param)
        fun dispatchShowUpdateLocationDialog(self: bMainActivity, param: Map<String, Any>?) = self.showUpdateLocationDialog(param)

        /**
         * Resets the back-press flag so that a later back press is handled again.
         */
        fun clearBusyFlag(activity: bMainActivity) {
            activity.backPressed = false
        }

    }

}
