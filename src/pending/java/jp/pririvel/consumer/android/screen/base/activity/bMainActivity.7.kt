package jp.pririvel.consumer.android.screen.base.activity

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import com.google.firebase.analytics.FirebaseAnalytics
import jp.pririvel.consumer.android.screen.data.ScreenStateManager
import app.data.Keys
import app.data.ScreenScale
import app.event3.AppFeatureAction
import app.event3.ApiRequestType
import app.event3.ExtraKey
import app.event3.PostAction
import app.event3.ScreenId
import app.event3.TrackerEvents
import app.event2.EventType
import app.state.AppResult
import app.state.AppStep
import app.state.MainUiState
import app.analytics3.AnalyticsEvent
import app.analytics3.LaunchStep
import app.analytics3.LaunchTracker
import app.analytics2.EventTracker
import app.core.AppBridge
import app.dialog4.DialogCreator
import app.dialog4.DialogManager
import app.obvarex.ObvaRexFragment
import app.helper.FragmentHelper
import app.navigation.BackNavigator
import app.resource.LayoutRes
import app.resource.StringResourceIds
import app.response.CallResult
import app.screen.find.MultiTypesHandler
import app.chatpost.ChatHelpPostHandler
import app.util.AppLogger
import app.util.LocationPermissions
import app.util.ShadowHelper
import analytics.DisasterPracticeNotifier
import app.location2.LocationPermissionFlow
import app.worker.BaseWorker2
import app.worker.WorkerInOut

abstract class bMainActivity :
    AppCompatActivity(),
    TrackerEvents,
    WorkerInOut {

    private var appState: MainUiState? = null
    private var bundle: Bundle? = null

    private var navigator: DisasterEventHandler? = null

    var pushHandlers: MutableMap<String, BaseWorker2> = mutableMapOf()

    val pendingEvents = mutableListOf<Map<String, Any>>()

    val pendingDialogs = mutableListOf<Map<String, Any>>()

    // Whether the screen data receiver is currently registered
    private var mIsReceiver = false

    private var state = AppStep.NONE
    private var pendingState: AppStep? = null

    lateinit var firebaseAnalytics: FirebaseAnalytics
    private var screenDataReceiver: ScreenStateManager.ScreenDataReceiver? = null

    private var dialogManager: DialogManager? = null
    private var dialogFragment: DialogFragment? = null

    private var notificationStateMap: Map<String, AppStep>? = null

    private var activityResultTargets: Map<Int, Pair<String, String>>? = null

    private var intentActionMap: Map<String, Pair<String, String>>? = null

    private var currentScreenTag: String? = null

    private var contractId: String? = null

    fun onTappedHeavyRainConfirm(param: Map<String, Any>?, tag: String) {
        state = AppStep.ON_TAPPED_HEAVY_RAIN_CONFIRM
        dispatchPhase(null)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Activity results and permission results share one table keyed by request code. A code
        // with no entry is ignored.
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

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppLogger.log("======================= onCreate /s : $this")
        val analytics = FirebaseAnalytics.getInstance(this)
        firebaseAnalytics = analytics
        setContentView(LayoutRes.activity_common)

        val action = intent.action
        // Only custom actions become the initial screen tag. VIEW and MAIN launches leave it null.
        if (action != Intent.ACTION_VIEW && action != Intent.ACTION_MAIN) {
            currentScreenTag = intent.action
        }
        bundle = intent.extras
        val displayMetrics = resources.displayMetrics
        // The screen scale comes from the device height in pixels and must be set before any
        // fragment lays itself out.
        ScreenScale.setScaleFromHeight(displayMetrics.heightPixels)
        onAppResult(AppResult.ON_CREATE_COMPLETE)
        val adjustCore = application as AppBridge
        adjustCore.sendEvent(
            AppBridge.AdjustEvent2.AdsReward.name,
            emptyMap(),
        )
        LaunchTracker.transition(
            this,
            firebaseAnalytics,
            LaunchStep.LaunchAppAcrivityCreated,
        )
        AppLogger.log("======================= onCreate /e : $this")
    }

    override fun onDestroy() {
        // Dialogs are dismissed before super.onDestroy() with state loss allowed, because the
        // fragment manager may already have saved its state by this point.
        if (dialogFragment != null) {
            dialogFragment!!.dismissAllowingStateLoss()
            dialogFragment = null
        }
        dialogManager?.dismissAll()
        ShadowHelper.releaseFragments(supportFragmentManager.fragments, this)
        super.onDestroy()
        clearScreenReceivers()
        if (mIsReceiver) {
            val ssm = ScreenStateManager.getInstance(this)
            // Unregistering is guarded by mIsReceiver, which is set only right after
            // registerReceiver assigns screenDataReceiver, so the non-null assertion holds
            // whenever this branch runs.
            ssm.unregisterReceiver(this, screenDataReceiver!!)
            mIsReceiver = false
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                val frg_list = FragmentHelper.filterFragments(supportFragmentManager.fragments)
                if (frg_list.isEmpty()) {
                    // 端末の戻るボタンを使えるようにするメソッド
                    return super.onKeyDown(keyCode, event)
                }
                val top_fragment = frg_list.first()

                // Returning false without calling super means the back key gets none of the
                // activity's default handling while the top fragment does not allow it.
                if (!top_fragment.isReloadEnabled) {
                    return false
                }

                if (top_fragment.tag == "SPLASH") {
                    return false
                }

                // isSwitched is null for every tab except the family tab. True means the family
                // tab replaced its inner switcher, which counts as the back step. False means the
                // family tab had nothing to replace, so the user is asked to confirm exit.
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

                // A single remaining fragment has nowhere to go back to, so back acts as an exit
                // request and goes through the confirmation.
                if (frg_list.size == 1) {
                    if (confirmExit()) {
                        return super.onKeyDown(keyCode, event)
                    }
                    return false
                }

                // A fragment with no tag cannot be looked up by BackNavigator, so default back
                // handling applies instead.
                val tag = top_fragment.tag ?: return super.onKeyDown(keyCode, event)
                BackNavigator.backTo(this, null, tag)
                false
            }
            else ->
                super.onKeyDown(keyCode, event)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        if (intent == null) return

        handlePushIntent(intent.extras)

        // Only custom actions replace the stored extras and screen tag. VIEW and MAIN intents keep
        // the values from the earlier launch.
        if (intent.action != Intent.ACTION_VIEW && intent.action != Intent.ACTION_MAIN) {
            bundle = intent.extras
            currentScreenTag = intent.action
        }

        if (intent.action == Intent.ACTION_VIEW && intent.data != null) {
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

        // A launcher re-entry counts as a contract check only when the extra is explicitly true,
        // because the default is false.
        if (intent.action == Intent.ACTION_MAIN &&
            intent.hasCategory(Intent.CATEGORY_LAUNCHER) &&
            intent.getBooleanExtra(Keys.IntentExtraKey.INTENT_CONTRACT_CHECK.intentExtraName, false)
        ) {
            state = AppStep.RECEIVE_CONTRACT_CHECK
            dispatchPhase(mapOf())
        }
    }

    override fun onPause() {
        super.onPause()
        // Queued events are shown as notifications when the screen leaves the foreground, then
        // cleared so each one is shown only once.
        for (data in pendingEvents) {
            DisasterPracticeNotifier.create(this, data).showNotification()
        }
        pendingEvents.clear()
    }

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

    override fun onResume() {
        super.onResume()
        AppLogger.log("======================= onResume /s : $this")
        val at = application as AppBridge
        if (at.tracker.isReturnedForeground()) {
            AppLogger.log("======================= onResume lifecycleCallback.isReturnedForeground : $this")
            val ssm = ScreenStateManager.getInstance(this)
            if (ssm.isConnected) {
                AppLogger.log("======================= onResume ssm.isConnected : $this")
                ssm.flushQueue()
            }
        }

        // Everything below waits until the contract check has set INITIALIZED. Until then
        // pendingDialogs keeps collecting, and the receiver is not registered.
        if (state != AppStep.INITIALIZED) {
            return
        }
        // The receiver may already be registered by endInitialLoad, and this flag keeps it from
        // being registered twice. navigator must already exist here, and endInitialLoad creates it
        // before any path reaches INITIALIZED.
        if (!mIsReceiver) {
            AppLogger.log("======================= onResume !this.mIsReceiver : $this")
            val ssm = ScreenStateManager.getInstance(this)
            screenDataReceiver = ssm.registerReceiver(this, navigator!!)
            mIsReceiver = true
        }

        for (data in pendingDialogs) {
            DisasterPracticeNotifier.create(this, data).showNotification()
        }
        pendingDialogs.clear()
        if (appState?.emergencyMode != null) {
            EventTracker.sendEvent(
                this,
                mapOf(
                    ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.APPLICATION_BECOME_ACTIVE_WITH_USER_ID,
                ),
                ScreenId.MAIN_ACTIVITY.name,
            )
        }

        AppLogger.log("======================= onResume /e : $this")
        onAppResult(AppResult.ON_RESUME_COMPLETE)
    }

    override fun onStop() {
        super.onStop()
        // Sync runs only when the whole app has gone to the background, not when one activity
        // stops while another stays visible.
        if (!(application as AppBridge).tracker.isForeground()) {
            val ssm = ScreenStateManager.getInstance(this)
            if (ssm.isConnected) {
                ssm.syncNow()
            }
        }
    }

    fun onContractCheckResult(param: Map<String, Any>?, tag: String) {
        param ?: return
        dialogManager!!.dismissDialog("DIALOG_ID_INDICATOR")
        // A result that is missing or not an Int ends the method silently, after the indicator has
        // already been dismissed.
        val result = param["CONTRACT_CHECK_RESULT"] as? Int ?: return
        if (result != CallResult.SUCCESS.value) {
            onAppResult(AppResult.CONTRACT_CHECK_FAIL, param)
            return
        }
        contractId = param["CONTRACT_ID"] as? String
        onAppResult(AppResult.CONTRACT_CHECK_COMPLETE, param)
    }

    fun onDataClearResult(param: Map<String, Any>?, tag: String) {
        param ?: return
        // Any error entry ends the app instead of reporting DATA_CLEAR_COMPLETE.
        if (extractErrorInfo(param).isNotEmpty()) {
            state = AppStep.END_APP
            dispatchPhase(null)
            return
        }
        onAppResult(AppResult.DATA_CLEAR_COMPLETE, param)
    }

    fun onRegionsBadgeChanged(param: Map<String, Any>?) {
        // canNotifyFragments() is checked before appState is asserted non-null below, so change
        // events that arrive before setup are dropped.
        if (!canNotifyFragments()) {
            return
        }
        notifyFragments(
            EventType.CHANGE_SHOW_REGIONS_STATE_BADGE.name,
            appState!!.accountId,
        )
        notifyFragmentChange(EventType.CHANGE_SHOW_REGIONS_STATE_BADGE.name)
    }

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
        ChatHelpPostHandler.post(worker)
    }

    fun onContractIdChecked(param: Map<String, Any>?, tag: String) {
        param ?: return

        dialogManager!!.dismissDialog("DIALOG_ID_INDICATOR")

        val resultEvent = param["CONTRACT_CHECK_RESULT"] as? Int ?: return

        if (resultEvent != CallResult.SUCCESS.value) {
            onAppResult(AppResult.CONTRACT_CHECK_FAIL, param)
            return
        }
        val contractIdFromIntent = param["CONTRACT_ID"] as? String
        val previousContractId = contractId
        // A contract ID that differs from the one already stored ends the flow with
        // NOT_SAME_CONTRACT_ID. A first check, when the stored ID is still null, accepts any
        // value, including null.
        if (previousContractId != null && previousContractId != contractIdFromIntent) {
            onAppResult(AppResult.NOT_SAME_CONTRACT_ID, param)
            return
        }
        contractId = contractIdFromIntent

        // This is the only place shown that sets INITIALIZED, which onResume requires before it
        // does any further work.
        state = AppStep.INITIALIZED
        dispatchPhase(param)
    }

    fun fork(values: Map<String, Any>?, type: String, tag: String) {
        // A mapped type first moves the state machine. The worker command is sent in every case,
        // even when no state is mapped.
        val stateAfterEvent = notificationStateMap!![type]
        if (stateAfterEvent != null) {
            state = stateAfterEvent
            dispatchPhase(values)
        }

        sendWorkerCommand(type, tag, values as Any)
    }

    fun onSpotChanged(param: Map<String, Any>?) {
        if (!canNotifyFragments()) {
            return
        }
        notifyFragments(
            EventType.CHANGE_SPOT.name,
            appState!!.disasterInfos,
        )
        notifyFragmentChange(EventType.CHANGE_SPOT.name)
    }

    fun onTappedHelp(param: Map<String, Any>?, tag: String) {
        state = AppStep.ON_TAPPED_HELP
        dispatchPhase(null)
    }

    fun onHeavyRainConfirmResult(param: Map<String, Any>?, tag: String) {
        param ?: return

        dialogManager!!.dismissDialog("DIALOG_ID_INDICATOR")

        val error = extractErrorInfo(param)

        if (error.isNotEmpty()) {
            onAppResult(AppResult.ON_TAPPED_HEAVY_RAIN_CONFIRM_FAIL, param)
            return
        }
        onAppResult(AppResult.ON_TAPPED_HEAVY_RAIN_CONFIRM_COMPLETE, param)
    }

    fun onEndAppComplete(param: Map<String, Any>?) {
        onAppResult(AppResult.END_APP_COMPLETE, param)
    }

    fun onWeatherDailyChanged(param: Map<String, Any>?) {
        if (!canNotifyFragments()) {
            return
        }
        notifyFragments(
            EventType.CHANGE_WEATHER_DAILY.name,
            appState!!.seismicRecords,
        )
        notifyFragmentChange(EventType.CHANGE_WEATHER_DAILY.name)
    }

    fun startInitialLoad(param: Map<String, Any>?) {
        AppLogger.log("======================= startInitialLDB /s : $this")
        LaunchTracker.transition(
            this,
            firebaseAnalytics,
            LaunchStep.LaunchApploadLDBStart,
        )
        val worker = registerPushReceiver(
            ApiRequestType.INITIAL.id,
            null,
            ScreenId.MAIN_ACTIVITY.name,
        ) ?: return

        MultiTypesHandler.showMultiTypes(worker)
        AppLogger.log("======================= startInitialLDB /e : $this")
    }

    fun onTappedHelpResult(param: Map<String, Any>?, tag: String) {
        param ?: return

        dialogManager!!.dismissDialog("DIALOG_ID_INDICATOR")

        val error = extractErrorInfo(param)
        if (error.isNotEmpty()) {
            onAppResult(AppResult.ON_TAPPED_HELP_FAIL, param)
            return
        }
        onAppResult(AppResult.ON_TAPPED_HELP_COMPLETE, param)
    }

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
        if (!canNotifyFragments()) {
            return
        }
        notifyFragments(
            EventType.CHANGE_WEATHER_HOURLY.name,
            appState!!.chatMessages,
        )
        notifyFragmentChange(EventType.CHANGE_WEATHER_HOURLY.name)
    }

    fun requestLocationPermission(param: Map<String, Any>?) {
        val alias = ScreenId.MAIN_ACTIVITY.name
        val worker = LocationPermissionFlow.create(
            this,
            this,
            this,
            AppFeatureAction.LOCATION_PERMISSION_FOR_ACTIVITY.id,
            alias,
        )
        // Workers are stored under "<action id>/<alias>", so a repeat request with the same pair
        // replaces the earlier worker in the map.
        pushHandlers[AppFeatureAction.LOCATION_PERMISSION_FOR_ACTIVITY.id + "/" + alias] =
            worker
        worker.start()
    }

    fun endInitialLoad(param: Map<String, Any>?, tag: String) {
        AppLogger.log("======================= endInitialLDB /s : $this")
        LaunchTracker.transition(
            this,
            firebaseAnalytics,
            LaunchStep.LaunchApploadLDBEnd,
        )
        // A pending RESTART_CURRENT_FRAGMENT takes priority and returns early. In that case the
        // navigator and receiver are not created, and START_LDB_INITIAL_COMPLETE is not reported.
        // Any other pending step is left in place.
        if (pendingState != null) {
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
            ReceiveProcessedAction(this),
        )
        val ssm = ScreenStateManager.getInstance(this)
        // Registering here sets mIsReceiver, so onResume does not register a second time.
        screenDataReceiver = ssm.registerReceiver(this, navigator!!)
        mIsReceiver = true
        getHeavyRainIfNeeded(null)
        AppLogger.log("======================= endInitialLDB /e : $this")
        onAppResult(AppResult.START_LDB_INITIAL_COMPLETE)
    }

    fun onHeavyRainFetchFailed(param: Map<String, Any>?, tag: String) {
        param ?: return
        val error = extractErrorInfo(param)
        // With no error entries this method reports nothing.
        if (error.isNotEmpty()) {
            onAppResult(AppResult.GET_HEAVY_RAIN_ASYNC_FAIL, param)
        }
    }

    fun onWeirdoAvailabilityChanged(param: Map<String, Any>?) {
        if (!canNotifyFragments()) {
            return
        }
        notifyFragments(
            EventType.CHANGE_WEIRDO_AVAILABLE.name,
            appState!!.regionCode,
        )
        notifyFragmentChange(EventType.CHANGE_WEIRDO_AVAILABLE.name)
    }
}
