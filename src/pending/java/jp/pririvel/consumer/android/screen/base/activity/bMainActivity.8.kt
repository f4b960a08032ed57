package jp.pririvel.consumer.android.screen.base.activity

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings

import java.util.LinkedHashMap

import jp.pririvel.consumer.android.R
import jp.pririvel.consumer.android.screen.data.ScreenStateManager

import account.setSafeStatus
import app.analytics3.AnalyticsEvent
import analytics.AppLaunchEvent
import analytics.AppLaunchTracker
import app.analytics3.TrackerSendMode
import appstate.AppEvent
import app.state.AppStep
import app.state.MainUiState
import app.core.AppBridge
import app.dialog4.DialogListener
import app.dialog4.DialogManager
import dialog.DialogRequest
import app.event3.AccountApiRequest
import app.event3.AppFeatureAction
import app.event3.ExtraKey
import event.LocationRequest
import app.event3.ScreenId
import app.event3.TrackerEvents
import event.WeatherRequest
import app.helper.FragmentHelper
import mode.AppMode
import mode.MissionType
import model.EmergencyStatus
import navigation.presentHome
import notice.FragmentNotice
import receipt.checkReceipt
import startup.requestStartOnce
import tracking.trackEvent
import tracking.trackScreen
import app.util.AppLogger
import util.ThemeApplier
import weather.sendHeavyRain
import worker.BaseFlow
import worker.WorkerInOut

abstract class bMainActivity : AppCompatActivity(), TrackerEvents, WorkerInOut {

    /**
     * Firebase Analytics を保持する
     *
     */
    var firebaseAnalytics: FirebaseAnalytics? = null

    /**
     * アプリの状態を保持する
     *
     */
    var appState: MainUiState? = null

    /**
     * ダイアログ手配師(アプリ内)を定義
     *
     */
    var dialogManager: DialogManager? = null

    /**
     * ダイアログのコールバック
     *
     */
    var dialogListener: DialogListener? = null

    /**
     * 通知から来たら付加情報を一回保持して消費する
     */
    var pendingBundle: Bundle? = null

    /**
     * 通知終了画面の一意キーを保持する
     *
     */
    var currentScreenTag: String? = null

    /**
     * 契約番号を保持する
     *
     */
    var contractId: String? = null

    /**
     * ステートを保持しておく
     *
     */
    var state: AppStep = AppStep.NONE

    /**
     * 各プッシュごとに一意にして保持しておく
     *
     */
    var pushHandlers: MutableMap<String, BaseFlow> = LinkedHashMap()

    /**
     * 通知削除状態を保持
     *
     */
    var notifyEndStates: Map<String, AppStep>? = null

    /**
     * 各画面のトラッカーの定義を保持する
     *
     */
    var featureByName: Map<String, TrackerSendMode>? = null

    /**
     * 位置情報の再取得を開始する
     *
     * @param param パラメータ Params.
     */
    fun startReloadLocation(param: Map<String, Any>?) {
        val tag = ScreenId.MAIN_ACTIVITY.name
        trackEvent(
            this,
            mapOf(ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.REQUEST_LOCATION_ALERT_RELOAD_LOCATION),
            tag
        )
        /** 読み込み中ダイアログを表示する  */
        val dialogParams = mapOf(DialogRequest.Param.CONTENT to R.string.dialog_confirm_update_location_reloading_location)
        val dialog = DialogRequest(this, DialogRequest.Kind.LOADING, tag, dialogParams)
        // The indicator is shown under a fixed id so a later result handler can dismiss it by that
        // id.
        dialogManager!!.showDialog(dialog, "DIALOG_ID_INDICATOR")
        val request = createRequest(LocationRequest.START_ONCE_FOR_ACTIVITY.id, param, tag) ?: return
        requestStartOnce(request, param)
        // The phase advances only after the one-shot location request has been issued.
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
        if (param == null) return
        // Every field is copied from the manager before any change notice is sent. This way each
        // listener sees the whole refreshed state, not a partly updated one.
        appState!!.regions = ScreenStateManager.getInstance(this).regions
        appState!!.locationHistory = ScreenStateManager.getInstance(this).locationHistory
        appState!!.regionBadges = ScreenStateManager.getInstance(this).regionBadges
        appState!!.disasterInfo = ScreenStateManager.getInstance(this).disasterInfo
        appState!!.shelterList = ScreenStateManager.getInstance(this).shelterList
        appState!!.liveSpots = ScreenStateManager.getInstance(this).liveSpots
        appState!!.pushHistory = ScreenStateManager.getInstance(this).pushHistory
        appState!!.dailyWeather = ScreenStateManager.getInstance(this).dailyWeather
        appState!!.hourlyWeather = ScreenStateManager.getInstance(this).hourlyWeather
        appState!!.heavyRain = ScreenStateManager.getInstance(this).heavyRain
        appState!!.appSetting = ScreenStateManager.getInstance(this).appSetting
        appState!!.members = ScreenStateManager.getInstance(this).members
        appState!!.userState = ScreenStateManager.getInstance(this).userState
        /** 各変更を通知する  */
        onChangeRegions(null)
        onChangeLocationHistory(null)
        onChangeRegionBadges(null)
        onChangeDisasterInfo(null)
        onChangeShelterList(null)
        onChangeLiveSpots(null)
        onChangePushHistory(null)
        onChangeDailyWeather(null)
        onChangeHourlyWeather(null)
        onChangeHeavyRain(null)
        onChangeAppSetting(null)
        onChangeMembers(null)
        onChangeUserState(null)
        broadcastToFragments(FragmentNotice.RETURN_FORE_GROUND.name)
    }

    /**
     * 災害情報の非同期取得の結果を処理する
     *
     * @param param 結果 Result.
     * @param tag   タグ Tag.
     */
    fun onGetWeirdoAsyncResult(param: Map<String, Any>?, tag: String) {
        if (param == null) return
        if (extractErrors(param).isNotEmpty()) {
            // Only errors raise an event here. A successful result dispatches nothing.
            dispatchEvent(AppEvent.GET_WEIRDO_ASYNC_FAIL, param)
        }
    }

    /**
     * 災害バッヂの変更をフラグメントに通知する
     *
     * @param param パラメータ Params.
     */
    fun onChangeWeirdoBadge(param: Map<String, Any>?) {
        // With no fragments attached, nothing is sent. The typed notice goes out before the
        // general broadcast.
        if (!hasFragments()) return
        val notice = FragmentNotice.CHANGE_WEIRDO_BADGE
        notifyFragments(notice.name, appState!!.weirdoBadge)
        broadcastToFragments(notice.name)
    }

    /**
     * レシートの確認を開始する
     *
     * @param param パラメータ Params.
     */
    fun startReceiptCheck(param: Map<String, Any>?) {
        // The receipt check is started and its complete event is dispatched at once, without
        // waiting for a result.
        checkReceipt(this, null, ScreenId.MAIN_ACTIVITY.name)
        dispatchEvent(AppEvent.START_RECEIPT_CHECK_COMPLETE, param)
    }

    /**
     * ユーザーの位置情報の結果を反映する
     *
     * @param param 結果 Result.
     * @param tag   タグ Tag.
     */
    fun onUserLocationResult(param: Map<String, Any>?, tag: String) {
        if (param == null) return
        // The current location is copied to lastUserLocation before it is overwritten. Swapping
        // these lines would lose the previous value.
        appState!!.lastUserLocation = appState!!.userLocation
        appState!!.userLocation = ScreenStateManager.getInstance(this).userLocation
        // userLocation and pendingUserLocation receive the same value from the manager.
        appState!!.pendingUserLocation = ScreenStateManager.getInstance(this).userLocation
        appState!!.regionState = ScreenStateManager.getInstance(this).regionState
        appState!!.userState = ScreenStateManager.getInstance(this).userState
        onChangeUserLocation(null)
        onChangeRegionState(null)
        onChangeUserState(null)
        broadcastToFragments(FragmentNotice.RETURN_FORE_GROUND.name)
    }

    /**
     * 初期データの取得完了を通知する
     *
     * @param param 結果 Result.
     * @param tag   タグ Tag.
     */
    fun onInitialDataResult(param: Map<String, Any>?, tag: String) {
        if (param == null) return
        dispatchEvent(AppEvent.INITIAL_DATA_COMPLETE, param)
    }

    /**
     * 災害アラートの変更を通知してダイアログを表示する
     *
     * @param param パラメータ Params.
     */
    fun onChangeWeirdoAlert(param: Map<String, Any>?) {
        // With no fragments, the alert dialog step is also skipped, not just the notices.
        if (!hasFragments()) return
        val notice = FragmentNotice.CHANGE_WEIRDO_ALERT
        notifyFragments(notice.name, appState!!.weirdoAlert)
        broadcastToFragments(notice.name)
        // The dialog step is entered only after the fragments have received the new alert.
        state = AppStep.SHOW_WEIRDO_DIALOG
        dispatchPhase(null)
    }

    /**
     * 安否報告の送信を開始する
     *
     * @param param パラメータ Params.
     */
    fun startPutSafeStatus(param: Map<String, Any>?) {
        val tag = ScreenId.MAIN_ACTIVITY.name
        val dialogParams = mapOf(DialogRequest.Param.CONTENT to R.string.progress_report_safety)
        val dialog = DialogRequest(this, DialogRequest.Kind.LOADING, tag, dialogParams)
        dialogManager!!.showDialog(dialog, "DIALOG_ID_INDICATOR")
        val request = createRequest(AccountApiRequest.PUT_STATUS_SAFE.id, param, tag) ?: return
        setSafeStatus(request)
    }

    /**
     * 安否報告の送信結果を処理する
     *
     * @param param 結果 Result.
     * @param tag   タグ Tag.
     */
    fun onPutSafeStatusResult(param: Map<String, Any>?, tag: String) {
        if (param == null) return
        // This dismisses the same indicator id that startPutSafeStatus shows, on both success and
        // failure.
        dialogManager!!.dismissDialog("DIALOG_ID_INDICATOR")
        if (extractErrors(param).isNotEmpty()) {
            dispatchEvent(AppEvent.ON_TAPPED_SAFE_FAIL, param)
            // On failure, the fail event is dispatched first and then the phase moves to the fail
            // dialog. The complete event is not sent.
            state = AppStep.SHOW_FAIL_SAFE_DIALOG
            dispatchPhase(null)
            return
        }
        dispatchEvent(AppEvent.ON_TAPPED_SAFE_COMPLETE, param)
    }

    /**
     * リソースの取得結果を処理する
     *
     * @param param 結果 Result.
     * @param tag   タグ Tag.
     */
    fun onGetResourceResult(param: Map<String, Any>?, tag: String) {
        if (param == null) return
        // Any Int under ERROR_STATUS counts as a failure, whatever its value.
        if (param["ERROR_STATUS"] as? Int != null) {
            dispatchEvent(AppEvent.GET_RESOURCE_FAIL, param)
            return
        }
        // If NOT_RESOURCE is missing or not a Boolean, the method returns without dispatching any
        // event.
        val notResource = param["NOT_RESOURCE"] as? Boolean ?: return
        if (notResource) {
            dispatchEvent(AppEvent.GET_RESOURCE_FAIL, param)
            return
        }
        dispatchEvent(AppEvent.GET_RESOURCE_COMPLETE, param)
    }

    /**
     * 災害の最新履歴の変更をフラグメントに通知する
     *
     * @param param パラメータ Params.
     */
    fun onChangeWeirdoLatestHistories(param: Map<String, Any>?) {
        if (!hasFragments()) return
        val notice = FragmentNotice.CHANGE_WEIRDO_LATEST_HISTORIES
        notifyFragments(notice.name, appState!!.weirdoLatestHistories)
        broadcastToFragments(notice.name)
    }

    /**
     * 安否ボタンの押下を処理する
     *
     * @param param パラメータ Params.
     * @param tag   タグ Tag.
     */
    fun onTappedSafe(param: Map<String, Any>?, tag: String) {
        // A tap only moves the phase. The actual send happens in startPutSafeStatus.
        state = AppStep.ON_TAPPED_SAFE
        dispatchPhase(null)
    }

    /**
     * Remote Config の取得を開始する
     *
     * @param param パラメータ Params.
     */
    fun fetchRemoteConfig(param: Map<String, Any>?) {
        val remoteConfig = Firebase.remoteConfig
        remoteConfig.setConfigSettingsAsync(remoteConfigSettings {
            d(resources.getInteger(R.integer.firebase_remote_config_min_fetch_interval).toLong())
        })
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
        val activity = this
        // Passing the activity ties the listener to its lifecycle, so the callback is dropped once
        // the activity stops.
        remoteConfig.i().addOnCompleteListener(this) { task -> onRemoteConfigFetched(remoteConfig, activity, task) }
        // The completion event is dispatched right away and does not wait for the fetch. Fetched
        // values arrive later through onRemoteConfigFetched.
        dispatchEvent(AppEvent.GET_FIREBASE_REMOTE_CONFIG_COMPLETE, param)
    }

    /**
     * 読み込んだ契約番号と保持している契約番号を比較する
     *
     * @param param 結果 Result.
     * @param tag   タグ Tag.
     */
    fun onLoadContractIdResult(param: Map<String, Any>?, tag: String) {
        if (param == null) return
        if (extractErrors(param).isNotEmpty()) {
            dispatchEvent(AppEvent.NOT_SAME_CONTRACT_ID, param)
            return
        }
        // If the loaded id is missing or not a String, no event is dispatched. An error result is
        // treated as a mismatch.
        val loadedContractId = param["LOAD_CONTRACT_ID"] as? String ?: return
        if (contractId != loadedContractId) {
            dispatchEvent(AppEvent.NOT_SAME_CONTRACT_ID, param)
            return
        }
        dispatchEvent(AppEvent.SAME_CONTRACT_ID, param)
    }

    /**
     * 災害時の保存地点の変更をフラグメントに通知する
     *
     * @param param パラメータ Params.
     */
    fun onChangeWeirdoSavedLocation(param: Map<String, Any>?) {
        if (!hasFragments()) return
        val notice = FragmentNotice.CHANGE_WEIRDO_SAVED_LOCATION
        notifyFragments(notice.name, appState!!.weirdoSavedLocation)
        broadcastToFragments(notice.name)
    }

    /**
     * ミッション達成の更新処理を開始する
     *
     * @param param パラメータ Params.
     */
    fun startMissionAccomplish(param: Map<String, Any>?) {
        val tag = ScreenId.MAIN_ACTIVITY.name
        val bridge = application as? AppBridge ?: return
        val action = AppFeatureAction.UPDATE_MISSION_ACCOMPLISH_FOR_FOR_ACTIVITY
        val workerParams = mapOf(
            AppBridge.NativeKey.WorkerKind.name to "UPDATE_MISSION_ACCOMPLISH",
            AppBridge.NativeKey.Activity.name to this,
            AppBridge.NativeKey.InOut.name to this,
            AppBridge.NativeKey.WorkerInOut.name to this,
            AppBridge.NativeKey.PushType.name to action.id,
            AppBridge.NativeKey.Tag.name to tag,
            AppBridge.NativeKey.WorkerParameter.name to
                mapOf(AppBridge.NativeKey.MissionType.name to MissionType.JoinPractice.value)
        )
        // If the application is not an AppBridge, or the worker is not a BaseFlow, nothing is
        // stored or started.
        val flow = bridge.execute(AppBridge.Command.GetWorker.name, workerParams) as? BaseFlow ?: return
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
        if (param == null) return
        if (extractErrors(param).isNotEmpty()) {
            // Errors still dispatch the COMPLETE event so startup keeps going. In that case
            // appState.emergencyStatus keeps its previous value.
            dispatchEvent(AppEvent.LOAD_EMERGENCY_MODE_COMPLETE, param)
            return
        }
        val emergencyStatus = param["LOAD_EMERGENCY_STATUS"] as? EmergencyStatus ?: return
        appState!!.emergencyStatus = emergencyStatus
        if (emergencyStatus.isEmergency) {
            trackEvent(
                this,
                mapOf(ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.CHANGE_IS_EMERGENCY),
                ScreenId.MAIN_ACTIVITY.name
            )
        }
        // The mode must be set before the theme is applied, because the theme is read back from
        // AppMode.
        AppMode.setEmergency(emergencyStatus.isEmergency)
        ThemeApplier.apply(this, AppMode.currentTheme())
        dispatchEvent(AppEvent.LOAD_EMERGENCY_MODE_COMPLETE, param)
    }

    /**
     * ホーム画面へ遷移する
     *
     * @param param パラメータ Params.
     */
    fun goHome(param: Map<String, Any>?) {
        AppLaunchTracker.track(this, obtainFirebaseAnalytics(), AppLaunchEvent.LaunchAppPresentHome)
        broadcastToFragments(FragmentNotice.GO_HOME.name)
        // The extras are handled before pendingBundle is cleared below, so every path out of this
        // method consumes the bundle exactly once.
        handleExtras(pendingBundle)
        /** 通知から起動した場合は通知終了画面へ進める  */
        if (currentScreenTag != null && pendingBundle != null) {
            if (notifyEndStates != null) {
                val endState = notifyEndStates!![currentScreenTag!!]
                if (endState != null) {
                    // The extras carry the step to resume after the end screen. Home passes
                    // SHOW_DISASTER_DIALOG, while goIntro passes INITIALIZED.
                    val extras = mapOf("OPEN_NOTIFY_END_STATE" to AppStep.SHOW_DISASTER_DIALOG)
                    state = endState
                    dispatchPhase(extras)
                }
                currentScreenTag = null
                pendingBundle = null
                return
            }
        }
        pendingBundle = null
        state = AppStep.INITIAL_FIND_IS_APP_OPENED
        dispatchPhase(null)
    }

    /**
     * 最前面のフラグメントだけを表示してトラッカーに送信する
     *
     */
    fun showFrontFragment() {
        val transaction = supportFragmentManager.beginTransaction()
        for (fragment in supportFragmentManager.fragments) {
            // Every fragment not excluded by FragmentHelper is hidden in this transaction before
            // the front one is shown.
            if (FragmentHelper.isExcluded(fragment)) continue
            transaction.o(fragment)
        }
        // If no front fragment is found, the transaction is never committed, so nothing is hidden.
        val frontFragment = FragmentHelper.findFrontFragment(supportFragmentManager.fragments) ?: return
        transaction.u(frontFragment)
        transaction.k()
        broadcastToFragments(FragmentNotice.FRONT_FRAGMENT.name)
        val tag = frontFragment.tag ?: return
        // featureByName must already be set. Tags with no entry, or marked NOT_SEND, produce no
        // screen event.
        val sendMode = featureByName!![tag] ?: return
        if (sendMode == TrackerSendMode.NOT_SEND) return
        trackScreen(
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
        // The started event is dispatched before the request is built, so it fires even if
        // createRequest returns null.
        dispatchEvent(AppEvent.GET_HEAVY_RAIN_ASYNC_STARTED, param)
        val request = createRequest(WeatherRequest.GET_HEAVY_RAIN_ASYNC.id, param, ScreenId.MAIN_ACTIVITY.name) ?: return
        sendHeavyRain(request, null)
    }

    /**
     * アプリの起動済み確認の結果を処理する
     *
     * @param param 結果 Result.
     * @param tag   タグ Tag.
     */
    fun onFindIsAppOpenedResult(param: Map<String, Any>?, tag: String) {
        if (param == null) return
        if (extractErrors(param).isNotEmpty()) {
            state = AppStep.SHOW_START_SCREEN
            dispatchPhase(null)
            return
        }
        val isAppOpened = param["FIND_IS_APP_OPENED"] as? Boolean
        // A missing or non-Boolean flag is treated as "not opened", which leads to presentHome.
        // Errors go to the start screen, the same as an opened app.
        if (isAppOpened != null && isAppOpened) {
            state = AppStep.SHOW_START_SCREEN
            dispatchPhase(null)
            return
        }
        presentHome(this, null, ScreenId.MAIN_ACTIVITY.name)
        dispatchEvent(AppEvent.PRESENT_HOME_COMPLETE, param)
    }

    /**
     * イントロ画面へ遷移する
     *
     * @param param パラメータ Params.
     */
    fun goIntro(param: Map<String, Any>?) {
        broadcastToFragments(FragmentNotice.GO_INTRO.name)
        handleExtras(pendingBundle)
        /** 通知から起動した場合は通知終了画面へ進める  */
        if (currentScreenTag != null && pendingBundle != null) {
            if (notifyEndStates != null) {
                val endState = notifyEndStates!![currentScreenTag!!]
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
        dispatchEvent(AppEvent.PRESENT_INTRO_COMPLETE, param)
    }

    /**
     * 接続時に状態とダイアログを初期化する
     *
     * @param param パラメータ Params.
     */
    fun onConnect(param: Map<String, Any>?) {
        AppLogger.debug("======================= valid /s : $this")
        AppLaunchTracker.track(this, obtainFirebaseAnalytics(), AppLaunchEvent.LaunchAppInitialize)
        // Each connect replaces the UI state, the dialog manager and the listener with fresh
        // instances.
        appState = MainUiState()
        // Saved state is restored before observation starts, so observers begin from the restored
        // values.
        ScreenStateManager.getInstance(this).restore()
        ScreenStateManager.getInstance(this).observe()
        dialogManager = DialogManager.create(this)
        val listener = DialogListener()
        dialogListener = listener
        // Both callbacks must be set before CONNECTED_COMPLETE is dispatched, because later phases
        // may show dialogs.
        dialogListener!!.selectCallback = SimpleDialogActionHandler(this)
        dialogListener!!.resultCallback = CustomDialogActionHandler(this)
        AppLogger.debug("======================= valid /e : $this")
        dispatchEvent(AppEvent.CONNECTED_COMPLETE, param)
    }
}
