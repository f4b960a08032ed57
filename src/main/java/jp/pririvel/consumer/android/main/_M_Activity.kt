/*
 * Turns result events from processing steps into moves of the app's step machine. dispatchEvent
 * looks up the incoming AppResult in eventHandlers2 and calls the handler mapped to it. Each
 * handler picks the next AppStep, stores it with setState, and then calls dispatchPhase with
 * either null or a small parameter map. The one exception is endAppCallback, which calls finish
 * instead. The current step, and the pending step set on resume, live in the base class, so
 * handlers share that state. Startup runs as a chain: splash, connect, LDB initial, resources,
 * remote config, token check, receipt check, emergency status, disaster dialog load, find-me,
 * initial data, the three async fetches, home, and then the disaster dialog. Most branches end in
 * INITIALIZED.
 */
package jp.pririvel.consumer.android.main

import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import app.event3.ExtraKey
import app.opening.OpeningScreenConstants
import app.state.AppResult
import app.state.AppStep

/**
 * 各処理の結果イベントを受け取り、次の状態へ遷移させるActivity
 */
open class _M_Activity : bMainActivity() {

    /** Eventハンドラ Map
     */
    var eventHandlers2: Map<AppResult, (AppResult, Map<String, Any?>?) -> Unit>? = mapOf(
        AppResult.ON_CREATE_COMPLETE to ::onCreateCompleteCallback,
        AppResult.PRESENT_SPLASH_CONNECTED to ::presentSplashAtSSMConnected,
        AppResult.PRESENT_SPLASH_NOT_CONNECT to ::presentSplashAtSSMNotConnect,
        AppResult.ON_RESUME_COMPLETE to ::onResumeCompleteCallback,
        AppResult.CONNECT_COMPLETE to ::connect,
        AppResult.CONNECTED_COMPLETE to ::connectedCallback,
        AppResult.START_LDB_INITIAL_COMPLETE to ::startLdbInitialCallback,
        AppResult.GET_RESOURCE_COMPLETE to ::getResourceCallback,
        AppResult.GET_RESOURCE_FAIL to ::getResourceFailCallback,
        AppResult.GET_FIREBASE_REMOTE_CONFIG_COMPLETE to ::getFirebaseRemoteConfigCompleteCallback,
        AppResult.CHECK_TOKEN_USER_EXISTS to ::checkTokenForUserExistsCallback,
        AppResult.CHECK_TOKEN_USER_NOT_EXIST to ::checkTokenForUserNotExistCallback,
        AppResult.CHECK_TOKEN_INVALID_USER to ::checkTokenForInvalidUserCallback,
        AppResult.CHECK_TOKEN_FAIL to ::checkTokenForFailedCallback,
        AppResult.RE_INITIAL_COMPLETE to ::reInitialCallback,
        AppResult.END_APP_COMPLETE to ::endAppCallback,
        AppResult.START_RECEIPT_CHECK_COMPLETE to ::startReceiptCheckCompleteCallback,
        AppResult.LOAD_EMERGENCY_MODE_COMPLETE to ::getEmergencyModeCallback,
        AppResult.LOAD_SHOW_DISASTER_DIALOG_COMPLETE to ::getShowDisasterDialogCallback,
        AppResult.GET_HEAVY_RAIN_ASYNC_STARTED to ::getHeavyRainAsyncCallback,
        AppResult.GET_HEAVY_RAIN_ASYNC_FAIL to ::heavyRainAsyncfailedCallback,
        AppResult.LOAD_SHOW_HEAVY_RAIN_DIALOG_COMPLETE to ::getShowHeavyRainDialogCallback,
        AppResult.GET_WEIRDO_ASYNC_STARTED to ::getWeirdoAsyncCallback,
        AppResult.GET_WEIRDO_ASYNC_FAIL to ::weirdoAsyncfailedCallback,
        AppResult.GET_SEISMIC_INTENSITY_ASYNC_STARTED to ::getSeismicIntensityAsyncCallback,
        AppResult.PRESENT_OPENING_COMPLETE to ::presentOpeningCompleteCallback,
        AppResult.INITIAL_FIND_ME_BELONG_GROUP to ::initialFindMeBelongGroupCallback,
        AppResult.INITIAL_FIND_ME_NOT_BELONG_GROUP to ::initialFindMeNotBelongGroupCallback,
        AppResult.INITIAL_FIND_ME_NO_USER to ::initialFindMeNoUserCallback,
        AppResult.INITIAL_FIND_ME_INCORRECT_USER to ::initialFindMeIncorrectUserCallback,
        AppResult.INITIAL_FIND_ME_FAIL to ::initialFindMeFailCallback,
        AppResult.PRESENT_INTRO_COMPLETE to ::presentIntroCompleteCallback,
        AppResult.INITIAL_DATA_COMPLETE to ::initialDataCompleteCallback,
        AppResult.PRESENT_HOME_COMPLETE to ::presentHomeCompleteCallback,
        AppResult.SHOW_DISASTER_DIALOG_NO_ALERT to ::showDisasterDialogNoAlertCallback,
        AppResult.SHOW_DISASTER_DIALOG_NO_GROUP to ::showDisasterDialogNoGroupCallback,
        AppResult.SHOW_DISASTER_DIALOG_ALREADY_SHOWED to ::showDisasterDialogAlreadyShowedCallback,
        AppResult.SHOW_DISASTER_DIALOG_PARSE_ERROR to ::showDisasterDialogParseErrorCallback,
        AppResult.SHOW_DISASTER_DIALOG_TIME_OVER to ::showDisasterDialogTimeOverCallback,
        AppResult.SHOW_DISASTER_DIALOG_NOT_SHOW to ::showDisasterDialogNotShowCallback,
        AppResult.SHOW_DISASTER_DIALOG_PRACTICE_CLOSED to ::showDisasterDialogPracticeClosedCallback,
        AppResult.SHOW_DISASTER_DIALOG_COMPLETE to ::showDisasterDialogCompleteCallback,
        AppResult.ON_TAPPED_DISASTER_ALERT_BUTTON_COMPLETE to ::onTappedDisasterAlertButtonCompleteCallback,
        AppResult.DELETE_SHOW_DISASTER_DIALOG_COMPLETE to ::deleteShowDisasterDialogCompleteCallback,
        AppResult.SHOW_HEAVY_RAIN_DIALOG_NO_ALERT to ::showHeavyRainDialogNoAlertCallback,
        AppResult.SHOW_HEAVY_RAIN_DIALOG_NO_GROUP to ::showHeavyRainDialogNoGroupCallback,
        AppResult.SHOW_HEAVY_RAIN_DIALOG_NO_NEED_ALERT to ::showHeavyRainDialogNoNeedAlertCallback,
        AppResult.SHOW_HEAVY_RAIN_DIALOG_PARSE_ERROR to ::showHeavyRainDialogParseErrorCallback,
        AppResult.SHOW_HEAVY_RAIN_DIALOG_COMPLETE to ::showHeavyRainDialogCompleteCallback,
        AppResult.ON_TAPPED_HEAVY_RAIN_ALERT_BUTTON_COMPLETE to ::onTappedHeavyRainAlertButtonCompleteCallback,
        AppResult.DELETE_SHOW_HEAVY_RAIN_DIALOG_COMPLETE to ::deleteShowHeavyRainDialogCompleteCallback,
        AppResult.SHOW_WEIRDO_DIALOG_NO_ALERT to ::showWeirdoDialogNoAlertCallback,
        AppResult.SHOW_WEIRDO_DIALOG_NO_GROUP to ::showWeirdoDialogNoGroupCallback,
        AppResult.SHOW_WEIRDO_DIALOG_NO_NEED_ALERT to ::showWeirdoDialogNoNeedAlertCallback,
        AppResult.SHOW_WEIRDO_DIALOG_PARSE_ERROR to ::showWeirdoDialogParseErrorCallback,
        AppResult.SHOW_WEIRDO_DIALOG_COMPLETE to ::showWeirdoDialogCompleteCallback,
        AppResult.ON_TAPPED_WEIRDO_ALERT_BUTTON_COMPLETE to ::onTappedWeirdoAlertButtonCompleteCallback,
        AppResult.DELETE_SHOW_WEIRDO_DIALOG_COMPLETE to ::deleteShowWeirdoDialogCompleteCallback,
        AppResult.ON_TAPPED_SAFE_COMPLETE to ::onTappedSafeCompleteCallback,
        AppResult.ON_TAPPED_SAFE_FAIL to ::onTappedSafeFailCallback,
        AppResult.SHOW_COMPLETE_SAFE_DIALOG_COMPLETE to ::showCompleteSafeDialogCompleteCallback,
        AppResult.SHOW_FAIL_SAFE_DIALOG_COMPLETE to ::showFailSafeDialogCompleteCallback,
        AppResult.ON_TAPPED_COMPLETE_SAFE_DIALOG_OK to ::onTappedCompleteSafeDialogOkCompleteCallback,
        AppResult.ON_TAPPED_HELP_COMPLETE to ::onTappedHelpCompleteCallback,
        AppResult.ON_TAPPED_HELP_FAIL to ::onTappedHelpFailCallback,
        AppResult.SHOW_COMPLETE_HELP_DIALOG_COMPLETE to ::showCompleteHelpDialogCompleteCallback,
        AppResult.SHOW_FAIL_HELP_DIALOG_COMPLETE to ::showFailHelpDialogCompleteCallback,
        AppResult.ON_TAPPED_CANCEL_COMPLETE to ::onTappedCancelCompleteCallback,
        AppResult.ON_TAPPED_DISASTER_ALERT_CLOSE_COMPLETE to ::onTappedDisasterAlertCloseCompleteCallback,
        AppResult.ON_TAPPED_HEAVY_RAIN_CONFIRM_COMPLETE to ::onTappedHeavyRainConfirmCompleteCallback,
        AppResult.ON_TAPPED_HEAVY_RAIN_CONFIRM_FAIL to ::onTappedHeavyRainConfirmFailCallback,
        AppResult.SHOW_COMPLETE_HEAVY_RAIN_CONFIRM_DIALOG_COMPLETE to ::showCompleteHeavyRainConfirmDialogCompleteCallback,
        AppResult.SHOW_FAIL_HEAVY_RAIN_CONFIRM_DIALOG_COMPLETE to ::showFailHeavyRainConfirmDialogCompleteCallback,
        AppResult.ON_TAPPED_HEAVY_RAIN_ALERT_CLOSE_COMPLETE to ::onTappedHeavyRainAlertCloseCompleteCallback,
        AppResult.ON_TAPPED_WEIRDO_ALERT_CLOSE_COMPLETE to ::onTappedWeirdoAlertCloseCompleteCallback,
        AppResult.ON_TAPPED_SIMPLE_DIALOG_OK_COMPLETE to ::onTappedSimpleDialogOkCompleteCallback,
        AppResult.ON_TAPPED_ERROR_DIALOG_OK_COMPLETE to ::onTappedErrorDialogOkCompleteCallback,
        AppResult.RESTART_CURRENT_FRAGMENT_COMPLETE to ::restartCurrentFragmentCompleteCallback,
        AppResult.RECEIVE_CHAT_PUSH_COMPLETE to ::receiveChatPushCompleteCallback,
        AppResult.RECEIVE_NOTIFY_EXPIRED_COMPLETE to ::receiveNotifyExpiredCompleteCallback,
        AppResult.RECEIVE_WEATHER_DAILY_REGION_COMPLETE to ::receiveWeatherDailyRegionCompleteCallback,
        AppResult.RECEIVE_MARKET_COMMUNICATION_COMPLETE to ::receiveMarketCommunicationCompleteCallback,
        AppResult.RECEIVE_HEAVY_RAIN_RISK_COMPLETE to ::receiveHeavyRainRiskCompleteCallback
    )

    /**
     * Every event enters the machine here. A type with no entry in eventHandlers2 is ignored, and
     * so is every event while eventHandlers2 is null. Both cases return without changing the step.
     * Because eventHandlers2 is a public var, replacing the map or clearing it changes routing for
     * all events at once.
     */
    override fun dispatchEvent(type: AppResult, params: Map<String, Any?>?) {
        // invoke returns Unit, so the elvis branch only runs when the lookup yields null. Either
        // way the method ends here. Handlers receive the event type again, but none of the shown
        // handlers reads it.
        eventHandlers2?.get(type)?.invoke(type, params)
            ?: return
    }

    /** onCreate完了
     */
    fun onCreateCompleteCallback(type: AppResult, params: Map<String, Any?>?) {
        // The first startup move after onCreate finishes is the splash step.
        super.setState(AppStep.PRESENT_SPLASH)
        // The step is stored before dispatchPhase is called, and every handler that moves the
        // machine keeps this order. Null means no phase parameters are passed on.
        super.dispatchPhase(null)
    }

    /** Connect完了
     */
    fun connect(type: AppResult, params: Map<String, Any?>?) {
        // CONNECT_COMPLETE is the follow-up to presentSplashAtSSMNotConnect, which set CONNECT.
        // After the explicit connect, this handler joins the already-connected path at CONNECTED.
        super.setState(AppStep.CONNECTED)
        super.dispatchPhase(null)
    }

    /** 接続画面（成功時）
     */
    fun presentSplashAtSSMConnected(type: AppResult, params: Map<String, Any?>?) {
        // A splash that finds an existing connection skips the CONNECT step and goes straight to
        // CONNECTED.
        super.setState(AppStep.CONNECTED)
        super.dispatchPhase(null)
    }

    /** 接続画面（非接続時）
     */
    fun presentSplashAtSSMNotConnect(type: AppResult, params: Map<String, Any?>?) {
        // Without a connection the machine takes a detour through CONNECT. Its completion event is
        // handled by connect above, which then also lands on CONNECTED.
        super.setState(AppStep.CONNECT)
        super.dispatchPhase(null)
    }

    /** 再開時完了
     * 表示中Fragmentの再起動を予約してからLDB初期化へ進む
     */
    fun onResumeCompleteCallback(type: AppResult, params: Map<String, Any?>?) {
        // Before re-running LDB initialisation, the resume path records RESTART_CURRENT_FRAGMENT
        // as a pending step in the base class. The pending step has to be stored before setState
        // and dispatchPhase start the new chain. Its completion event,
        // RESTART_CURRENT_FRAGMENT_COMPLETE, is routed to INITIALIZED by
        // restartCurrentFragmentCompleteCallback.
        super.setPendingState(AppStep.RESTART_CURRENT_FRAGMENT)
        // Resume and a fresh connect meet at START_LDB_INITIAL. From there both follow the same
        // startup chain.
        super.setState(AppStep.START_LDB_INITIAL)
        super.dispatchPhase(null)
    }

    /** LDB初期化完了
     */
    fun startLdbInitialCallback(type: AppResult, params: Map<String, Any?>?) {
        // Once LDB initialisation is done, the flow moves to INITIALIZE_APP. reInitialCallback
        // also lands on this step, so a re-initialisation repeats the chain from this point on.
        super.setState(AppStep.INITIALIZE_APP)
        super.dispatchPhase(null)
    }

    /** 接続済み完了
     */
    fun connectedCallback(type: AppResult, params: Map<String, Any?>?) {
        // Both the direct-connect path and the connect-detour path arrive here through CONNECTED.
        // This handler moves them on to LDB initialisation.
        super.setState(AppStep.START_LDB_INITIAL)
        super.dispatchPhase(null)
    }

    /** リソース取得完了
     */
    fun getResourceCallback(type: AppResult, params: Map<String, Any?>?) {
        // After resources load, remote config is fetched next, and only then is the token checked.
        super.setState(AppStep.GET_FIREBASE_REMOTE_CONFIG)
        super.dispatchPhase(null)
    }

    /** リソース取得失敗
     */
    fun getResourceFailCallback(type: AppResult, params: Map<String, Any?>?) {
        // Failing to load resources is one of two routes to SHOW_INITIAL_ERROR. The other is
        // checkTokenForFailedCallback.
        super.setState(AppStep.SHOW_INITIAL_ERROR)
        super.dispatchPhase(null)
    }

    /** Firebase Remote Config取得完了
     */
    fun getFirebaseRemoteConfigCompleteCallback(type: AppResult, params: Map<String, Any?>?) {
        // The token check runs only after the remote config fetch has completed.
        super.setState(AppStep.CHECK_TOKEN)
        super.dispatchPhase(null)
    }

    /** トークンチェック（ユーザーあり）
     */
    fun checkTokenForUserExistsCallback(type: AppResult, params: Map<String, Any?>?) {
        // Only a token that resolves to an existing user continues into the receipt check and the
        // rest of the main startup chain.
        super.setState(AppStep.START_RECEIPT_CHECK)
        super.dispatchPhase(null)
    }

    /** トークンチェック（ユーザーなし）
     */
    fun checkTokenForUserNotExistCallback(type: AppResult, params: Map<String, Any?>?) {
        // This handler calls setState and dispatchPhase without super, unlike the others. In an
        // open class, that means an override of either method in a subclass would run here but
        // would be bypassed by the super calls in the other handlers.
        setState(AppStep.PRESENT_OPENING)
        dispatchPhase(null)
    }

    /** トークンチェック（無効なユーザー）
     */
    fun checkTokenForInvalidUserCallback(type: AppResult, params: Map<String, Any?>?) {
        // An invalid user goes to the same opening step as a missing user. The only difference is
        // the parameter passed below.
        setState(AppStep.PRESENT_OPENING)
        // The key is the name of the IS_TOKEN_INVALID constant, and its value is true. This lets
        // the opening step tell an invalid token apart from the no-user case, which dispatches
        // null.
        dispatchPhase(mapOf(OpeningScreenConstants.TokenEvent.IS_TOKEN_INVALID.name to true))
    }

    /** トークンチェック失敗
     */
    fun checkTokenForFailedCallback(type: AppResult, params: Map<String, Any?>?) {
        // A failed token check ends startup at the initial error step instead of reaching the
        // opening or receipt paths.
        super.setState(AppStep.SHOW_INITIAL_ERROR)
        super.dispatchPhase(null)
    }

    /** 再初期化完了
     */
    fun reInitialCallback(type: AppResult, params: Map<String, Any?>?) {
        // A completed re-initialisation rejoins the startup chain at INITIALIZE_APP. It does not
        // go back through connect or LDB initialisation.
        super.setState(AppStep.INITIALIZE_APP)
        super.dispatchPhase(null)
    }

    /** アプリ終了
     */
    fun endAppCallback(type: AppResult, params: Map<String, Any?>?) {
        // This is the only handler that sets no step and dispatches no phase. It just closes the
        // Activity.
        finish()
    }

    /** レシートチェック完了
     */
    fun startReceiptCheckCompleteCallback(type: AppResult, params: Map<String, Any?>?) {
        // After the receipt check, emergency status is loaded next, then the disaster dialog data.
        super.setState(AppStep.LOAD_EMERGENCY_STATUS)
        super.dispatchPhase(null)
    }

    /** エマージェンシーモード読込完了
     */
    fun getEmergencyModeCallback(type: AppResult, params: Map<String, Any?>?) {
        // Loading emergency mode is followed by loading the stored disaster dialog data. That data
        // is shown much later, after home appears.
        super.setState(AppStep.LOAD_SHOW_DISASTER_DIALOG)
        super.dispatchPhase(null)
    }

    /** 広域避難ダイアログ読込完了
     */
    fun getShowDisasterDialogCallback(type: AppResult, params: Map<String, Any?>?) {
        // The disaster dialog data is only loaded at this point. INITIAL_FIND_ME then decides,
        // through its five result handlers below, between group data, intro, opening or an alert.
        super.setState(AppStep.INITIAL_FIND_ME)
        super.dispatchPhase(null)
    }

    /** 集中豪雨情報取得開始
     */
    fun getHeavyRainAsyncCallback(type: AppResult, params: Map<String, Any?>?) {
        // The chain advances on the heavy-rain fetch's STARTED result and goes straight to the
        // weirdo fetch. The weirdo fetch then hands off to the seismic fetch in the same way.
        super.setState(AppStep.GET_WEIRDO_ASYNC)
        super.dispatchPhase(null)
    }

    /** 集中豪雨情報取得失敗
     */
    fun heavyRainAsyncfailedCallback(type: AppResult, params: Map<String, Any?>?) {
        // A failed heavy-rain fetch does not continue to the weirdo or seismic fetches or to home.
        // It moves to loading the heavy-rain dialog, whose completion leads to
        // SHOW_HEAVY_RAIN_DIALOG.
        super.setState(AppStep.LOAD_SHOW_HEAVY_RAIN_DIALOG)
        super.dispatchPhase(null)
    }

    /** 集中豪雨ダイアログ読込完了
     */
    fun getShowHeavyRainDialogCallback(type: AppResult, params: Map<String, Any?>?) {
        // After the heavy-rain dialog data is loaded, the dialog step comes next. Its outcomes are
        // handled by the SHOW_HEAVY_RAIN_DIALOG_* handlers below.
        super.setState(AppStep.SHOW_HEAVY_RAIN_DIALOG)
        super.dispatchPhase(null)
    }

    /** ウィルド情報取得開始
     */
    fun getWeirdoAsyncCallback(type: AppResult, params: Map<String, Any?>?) {
        // The weirdo fetch's STARTED result triggers the seismic-intensity fetch, the last of the
        // three fetches before home.
        super.setState(AppStep.GET_SEISMIC_INTENSITY_ASYNC)
        super.dispatchPhase(null)
    }

    /** ウィルド情報取得失敗
     */
    fun weirdoAsyncfailedCallback(type: AppResult, params: Map<String, Any?>?) {
        // A failed weirdo fetch ends the chain at INITIALIZED. It skips the seismic fetch, home,
        // and the disaster dialog that home would lead to.
        super.setState(AppStep.INITIALIZED)
        super.dispatchPhase(null)
    }

    /** 震度情報取得開始
     */
    fun getSeismicIntensityAsyncCallback(type: AppResult, params: Map<String, Any?>?) {
        // When the seismic fetch reports STARTED, the home screen is presented. Its completion
        // then brings up the disaster dialog step.
        super.setState(AppStep.PRESENT_HOME)
        super.dispatchPhase(null)
    }

    /** オープニング画面が表示完了
     */
    fun presentOpeningCompleteCallback(type: AppResult, params: Map<String, Any?>?) {
        // The opening screen ends the startup chain. No fetches or dialogs follow it.
        super.setState(AppStep.INITIALIZED)
        super.dispatchPhase(null)
    }

    /** group該当
     */
    fun initialFindMeBelongGroupCallback(type: AppResult, params: Map<String, Any?>?) {
        // Only a user who belongs to a group continues to INITIAL_DATA and from there into the
        // heavy-rain, weirdo and seismic fetches.
        super.setState(AppStep.INITIAL_DATA)
        super.dispatchPhase(null)
    }

    /** group非該当
     */
    fun initialFindMeNotBelongGroupCallback(type: AppResult, params: Map<String, Any?>?) {
        // A user outside any group sees the intro, and the chain stops at INITIALIZED once the
        // intro completes.
        super.setState(AppStep.PRESENT_INTRO)
        super.dispatchPhase(null)
    }

    /** no user
     */
    fun initialFindMeNoUserCallback(type: AppResult, params: Map<String, Any?>?) {
        // With no user, find-me sends the flow to the opening screen, the same destination the
        // token check uses for a missing user.
        super.setState(AppStep.PRESENT_OPENING)
        super.dispatchPhase(null)
    }

    /** incorrect user
     */
    fun initialFindMeIncorrectUserCallback(type: AppResult, params: Map<String, Any?>?) {
        // An incorrect user is the only find-me outcome that raises a dedicated alert step. The
        // other failures fall back to the opening screen.
        super.setState(AppStep.SHOW_INCORRECT_USER_ALERT)
        super.dispatchPhase(null)
    }

    /** fail
     */
    fun initialFindMeFailCallback(type: AppResult, params: Map<String, Any?>?) {
        // A failed find-me is treated like having no user and goes to PRESENT_OPENING with no
        // parameters.
        super.setState(AppStep.PRESENT_OPENING)
        super.dispatchPhase(null)
    }

    /** イントロ画面が表示完了
     */
    fun presentIntroCompleteCallback(type: AppResult, params: Map<String, Any?>?) {
        // Like the opening screen, the intro ends the chain at INITIALIZED.
        super.setState(AppStep.INITIALIZED)
        super.dispatchPhase(null)
    }

    /** 初期データが保存完了
     */
    fun initialDataCompleteCallback(type: AppResult, params: Map<String, Any?>?) {
        // After the initial data is saved, the three background fetches start, beginning with
        // heavy rain.
        super.setState(AppStep.GET_HEAVY_RAIN_ASYNC)
        super.dispatchPhase(null)
    }

    /** ホーム画面が表示完了
     */
    fun presentHomeCompleteCallback(type: AppResult, params: Map<String, Any?>?) {
        // Showing home triggers the disaster dialog check. That check ends either at INITIALIZED,
        // at a delete step, or with a shown dialog.
        super.setState(AppStep.SHOW_DISASTER_DIALOG)
        super.dispatchPhase(null)
    }

    /** 【広域避難】アラート無し
     */
    fun showDisasterDialogNoAlertCallback(type: AppResult, params: Map<String, Any?>?) {
        // The three disaster outcomes no alert, no group and already shown all finish directly at
        // INITIALIZED, and no stored dialog data is deleted.
        super.setState(AppStep.INITIALIZED)
        super.dispatchPhase(null)
    }

    /** 【広域避難】group情報なし
     */
    fun showDisasterDialogNoGroupCallback(type: AppResult, params: Map<String, Any?>?) {
        super.setState(AppStep.INITIALIZED)
        super.dispatchPhase(null)
    }

    /** 【広域避難】ダイアログ表示済み
     */
    fun showDisasterDialogAlreadyShowedCallback(type: AppResult, params: Map<String, Any?>?) {
        super.setState(AppStep.INITIALIZED)
        super.dispatchPhase(null)
    }

    /** 【広域避難】parse失敗
     */
    fun showDisasterDialogParseErrorCallback(type: AppResult, params: Map<String, Any?>?) {
        // Parse error, time over, not shown and practice closed all route to
        // DELETE_SHOW_DISASTER_DIALOG, so the stored dialog data is removed. Its completion then
        // ends at INITIALIZED.
        super.setState(AppStep.DELETE_SHOW_DISASTER_DIALOG)
        super.dispatchPhase(null)
    }

    /** 【広域避難】表示期限切れ
     */
    fun showDisasterDialogTimeOverCallback(type: AppResult, params: Map<String, Any?>?) {
        // An expired display window takes the same delete route as a parse error.
        super.setState(AppStep.DELETE_SHOW_DISASTER_DIALOG)
        super.dispatchPhase(null)
    }

    /** 【広域避難】ダイアログ表示しない
     */
    fun showDisasterDialogNotShowCallback(type: AppResult, params: Map<String, Any?>?) {
        // A dialog that is not to be shown is also deleted rather than kept for a later check.
        super.setState(AppStep.DELETE_SHOW_DISASTER_DIALOG)
        super.dispatchPhase(null)
    }

    /** 【広域避難】訓練終了
     */
    fun showDisasterDialogPracticeClosedCallback(type: AppResult, params: Map<String, Any?>?) {
        // A closed practice drill is the fourth outcome that routes to the delete step.
        super.setState(AppStep.DELETE_SHOW_DISASTER_DIALOG)
        super.dispatchPhase(null)
    }

    /** 【広域避難】ダイアログ表示完了
     */
    fun showDisasterDialogCompleteCallback(type: AppResult, params: Map<String, Any?>?) {
        // Showing the dialog ends the chain. What follows comes from the user's tap, which arrives
        // as ON_TAPPED_DISASTER_ALERT_BUTTON_COMPLETE.
        super.setState(AppStep.INITIALIZED)
        super.dispatchPhase(null)
    }

    /** 【広域避難】アラートボタンタップ
     * KEY_EVENT_TYPE に応じて遷移先を決める（既定は無事）
     */
    fun onTappedDisasterAlertButtonCompleteCallback(type: AppResult, params: Map<String, Any?>?) {
        // If params is null, the handler returns without changing the step, and the machine stays
        // where it is.
        if (params == null) {
            return
        }
        // A missing key, or a value that is not a String, also returns silently with no step
        // change.
        val eventType = params["KEY_EVENT_TYPE"] as? String ?: return
        // The choice of next step goes by the string value. For example, "DIALOG_EVENT_TYPE_HELP"
        // gives ON_TAPPED_HELP and "DIALOG_EVENT_TYPE_CANCEL" gives ON_TAPPED_CANCEL. Any string
        // not listed, including an empty one, falls to ON_TAPPED_SAFE, the same as
        // "DIALOG_EVENT_TYPE_SAFE".
        val nextStep = when (eventType) {
            "DIALOG_EVENT_TYPE_HELP" -> AppStep.ON_TAPPED_HELP
            "DIALOG_EVENT_TYPE_SAFE" -> AppStep.ON_TAPPED_SAFE
            "DIALOG_EVENT_TYPE_CLOSE" -> AppStep.ON_TAPPED_DISASTER_ALERT_CLOSE
            "DIALOG_EVENT_TYPE_CANCEL" -> AppStep.ON_TAPPED_CANCEL
            else -> AppStep.ON_TAPPED_SAFE
        }
        // The chosen step is dispatched with null. None of the tap parameters is passed on to the
        // next phase.
        super.setState(nextStep)
        super.dispatchPhase(null)
    }

    /** 【広域避難】ダイアログ削除完了
     */
    fun deleteShowDisasterDialogCompleteCallback(type: AppResult, params: Map<String, Any?>?) {
        // Once the stored disaster dialog data has been deleted, the flow settles at INITIALIZED.
        super.setState(AppStep.INITIALIZED)
        super.dispatchPhase(null)
    }

    /** 【集中豪雨】アラート無し
     */
    fun showHeavyRainDialogNoAlertCallback(type: AppResult, params: Map<String, Any?>?) {
        // The heavy-rain outcomes no alert, no group and no need to alert finish directly at
        // INITIALIZED without deleting anything.
        super.setState(AppStep.INITIALIZED)
        super.dispatchPhase(null)
    }

    /** 【集中豪雨】group情報なし
     */
    fun showHeavyRainDialogNoGroupCallback(type: AppResult, params: Map<String, Any?>?) {
        super.setState(AppStep.INITIALIZED)
        super.dispatchPhase(null)
    }

    /** 【集中豪雨】アラート不要
     */
    fun showHeavyRainDialogNoNeedAlertCallback(type: AppResult, params: Map<String, Any?>?) {
        super.setState(AppStep.INITIALIZED)
        super.dispatchPhase(null)
    }

    /** 【集中豪雨】parse失敗
     */
    fun showHeavyRainDialogParseErrorCallback(type: AppResult, params: Map<String, Any?>?) {
        // Only a parse error in the heavy-rain dialog leads to deleting its stored data. Its
        // completion then ends at INITIALIZED.
        super.setState(AppStep.DELETE_SHOW_HEAVY_RAIN_DIALOG)
        super.dispatchPhase(null)
    }

    /** 【集中豪雨】ダイアログ表示完了
     */
    fun showHeavyRainDialogCompleteCallback(type: AppResult, params: Map<String, Any?>?) {
        // After the heavy-rain dialog has been shown, the user's choice arrives later as
        // ON_TAPPED_HEAVY_RAIN_ALERT_BUTTON_COMPLETE.
        super.setState(AppStep.INITIALIZED)
        super.dispatchPhase(null)
    }

    /** 【集中豪雨】アラートボタンタップ
     * POST の場合は豪雨レベルを付けて確認へ進む
     */
    fun onTappedHeavyRainAlertButtonCompleteCallback(type: AppResult, params: Map<String, Any?>?) {
        // If params is null, or KEY_EVENT_TYPE is missing or not a String, the handler returns
        // before any step is set.
        if (params == null) {
            return
        }
        val eventType = params["KEY_EVENT_TYPE"] as? String ?: return
        // phaseParams stays an empty, non-null map unless the POST branch fills it, so
        // dispatchPhase always receives a map from this handler.
        val phaseParams = HashMap<String, Any>()
        // CLOSE is the default, so any event type other than POST ends at
        // ON_TAPPED_HEAVY_RAIN_CLOSE with an empty map.
        var nextStep = AppStep.ON_TAPPED_HEAVY_RAIN_CLOSE
        when (eventType) {
            "DIALOG_EVENT_TYPE_CLOSE" -> nextStep = AppStep.ON_TAPPED_HEAVY_RAIN_CLOSE
            "DIALOG_EVENT_TYPE_POST" -> {
                // Changing nextStep here only affects a local variable. If the level check on the
                // next line returns, no step has been stored.
                nextStep = AppStep.ON_TAPPED_HEAVY_RAIN_CONFIRM
                // POST requires KEY_HEAVY_RAIN_LEVEL as a String. When it is missing or of another
                // type, the whole tap is dropped instead of being sent without a level.
                val level = params["KEY_HEAVY_RAIN_LEVEL"] as? String ?: return
                // The level is copied under the name of ExtraKey.API_CHAT_HEAVY_RAIN_LEVEL. For
                // example, KEY_EVENT_TYPE "DIALOG_EVENT_TYPE_POST" with a level string dispatches
                // ON_TAPPED_HEAVY_RAIN_CONFIRM with a one-entry map holding that string.
                phaseParams[ExtraKey.API_CHAT_HEAVY_RAIN_LEVEL.name] = level
            }
        }
        super.setState(nextStep)
        // This is one of the few handlers that pass a non-null map to dispatchPhase. The next
        // phase receives the level here.
        super.dispatchPhase(phaseParams)
    }

    /** 【集中豪雨】ダイアログ削除完了
     */
    fun deleteShowHeavyRainDialogCompleteCallback(type: AppResult, params: Map<String, Any?>?) {
        // After the stored heavy-rain dialog data has been deleted, the flow ends at INITIALIZED.
        super.setState(AppStep.INITIALIZED)
        super.dispatchPhase(null)
    }

    /** 【ウィルド】アラート無し
     */
    fun showWeirdoDialogNoAlertCallback(type: AppResult, params: Map<String, Any?>?) {
        // The weirdo outcomes no alert, no group and no need to alert end at INITIALIZED,
        // mirroring the heavy-rain handlers.
        super.setState(AppStep.INITIALIZED)
        super.dispatchPhase(null)
    }

    /** 【ウィルド】group情報なし
     */
    fun showWeirdoDialogNoGroupCallback(type: AppResult, params: Map<String, Any?>?) {
        super.setState(AppStep.INITIALIZED)
        super.dispatchPhase(null)
    }

    /** 【ウィルド】アラート不要
     */
    fun showWeirdoDialogNoNeedAlertCallback(type: AppResult, params: Map<String, Any?>?) {
        super.setState(AppStep.INITIALIZED)
        super.dispatchPhase(null)
    }

    /** 【ウィルド】parse失敗
     */
    fun showWeirdoDialogParseErrorCallback(type: AppResult, params: Map<String, Any?>?) {
        // As with heavy rain, only a parse error causes the stored weirdo dialog data to be
        // deleted.
        super.setState(AppStep.DELETE_SHOW_WEIRDO_DIALOG)
        super.dispatchPhase(null)
    }

    /** 【ウィルド】ダイアログ表示完了
     */
    fun showWeirdoDialogCompleteCallback(type: AppResult, params: Map<String, Any?>?) {
        // After the weirdo dialog has been shown, the user's tap arrives later as
        // ON_TAPPED_WEIRDO_ALERT_BUTTON_COMPLETE.
        super.setState(AppStep.INITIALIZED)
        super.dispatchPhase(null)
    }

    /** 【ウィルド】アラートボタンタップ
     */
    fun onTappedWeirdoAlertButtonCompleteCallback(type: AppResult, params: Map<String, Any?>?) {
        // Any non-null params, whatever they contain, lead to the close step. Only null params
        // stop the handler.
        if (params == null) {
            return
        }
        super.setState(AppStep.ON_TAPPED_WEIRDO_CLOSE)
        // An empty map is dispatched rather than null, so the close phase receives a map with no
        // entries.
        super.dispatchPhase(LinkedHashMap<String, Any>())
    }

    /** 【ウィルド】ダイアログ削除完了
     */
    fun deleteShowWeirdoDialogCompleteCallback(type: AppResult, params: Map<String, Any?>?) {
        super.setState(AppStep.INITIALIZED)
        super.dispatchPhase(null)
    }

    /** 【無事】タップ成功完了
     */
    fun onTappedSafeCompleteCallback(type: AppResult, params: Map<String, Any?>?) {
        // A successful safe report shows the success dialog. A failed one shows the fail dialog,
        // and both end at INITIALIZED.
        super.setState(AppStep.SHOW_COMPLETE_SAFE_DIALOG)
        super.dispatchPhase(null)
    }

    /** 【無事】タップ失敗完了
     */
    fun onTappedSafeFailCallback(type: AppResult, params: Map<String, Any?>?) {
        super.setState(AppStep.SHOW_FAIL_SAFE_DIALOG)
        super.dispatchPhase(null)
    }

    /** 【無事】ダイアログ成功表示完了時
     */
    fun showCompleteSafeDialogCompleteCallback(type: AppResult, params: Map<String, Any?>?) {
        // From here on, every dialog-shown and OK-tap completion in this group finishes at
        // INITIALIZED without passing parameters.
        super.setState(AppStep.INITIALIZED)
        super.dispatchPhase(null)
    }

    /** 【無事】ダイアログ失敗表示完了時
     */
    fun showFailSafeDialogCompleteCallback(type: AppResult, params: Map<String, Any?>?) {
        super.setState(AppStep.INITIALIZED)
        super.dispatchPhase(null)
    }

    /** 【無事】成功ダイアログOKタップ完了時
     */
    fun onTappedCompleteSafeDialogOkCompleteCallback(type: AppResult, params: Map<String, Any?>?) {
        super.setState(AppStep.INITIALIZED)
        super.dispatchPhase(null)
    }

    /** 【助け】タップ成功完了
     */
    fun onTappedHelpCompleteCallback(type: AppResult, params: Map<String, Any?>?) {
        // A successful help request shows its success dialog. A failure goes to the fail dialog,
        // mirroring the safe flow.
        super.setState(AppStep.SHOW_COMPLETE_HELP_DIALOG)
        super.dispatchPhase(null)
    }

    /** 【助け】タップ失敗完了
     */
    fun onTappedHelpFailCallback(type: AppResult, params: Map<String, Any?>?) {
        super.setState(AppStep.SHOW_FAIL_HELP_DIALOG)
        super.dispatchPhase(null)
    }

    /** 【助け】ダイアログ成功表示完了時
     */
    fun showCompleteHelpDialogCompleteCallback(type: AppResult, params: Map<String, Any?>?) {
        super.setState(AppStep.INITIALIZED)
        super.dispatchPhase(null)
    }

    /** 【助け】ダイアログ失敗表示完了時
     */
    fun showFailHelpDialogCompleteCallback(type: AppResult, params: Map<String, Any?>?) {
        super.setState(AppStep.INITIALIZED)
        super.dispatchPhase(null)
    }

    /** キャンセルタップ完了時
     */
    fun onTappedCancelCompleteCallback(type: AppResult, params: Map<String, Any?>?) {
        // Cancel from the disaster alert ends the flow at INITIALIZED without a report.
        super.setState(AppStep.INITIALIZED)
        super.dispatchPhase(null)
    }

    /** 【広域避難】アラートクローズタップ完了時
     */
    fun onTappedDisasterAlertCloseCompleteCallback(type: AppResult, params: Map<String, Any?>?) {
        // Closing the disaster alert also ends at INITIALIZED and leaves the stored dialog data in
        // place.
        super.setState(AppStep.INITIALIZED)
        super.dispatchPhase(null)
    }

    /** 【集中豪雨】確認送信成功時
     */
    fun onTappedHeavyRainConfirmCompleteCallback(type: AppResult, params: Map<String, Any?>?) {
        // A confirm step reached through POST reports here or in the fail handler below. Each then
        // shows its dialog and ends at INITIALIZED.
        super.setState(AppStep.SHOW_COMPLETE_HEAVY_RAIN_CONFIRM_DIALOG)
        super.dispatchPhase(null)
    }

    /** 【集中豪雨】確認送信失敗時
     */
    fun onTappedHeavyRainConfirmFailCallback(type: AppResult, params: Map<String, Any?>?) {
        super.setState(AppStep.SHOW_FAIL_HEAVY_RAIN_CONFIRM_DIALOG)
        super.dispatchPhase(null)
    }

    /** 【集中豪雨】確認成功ダイアログ表示完了時
     */
    fun showCompleteHeavyRainConfirmDialogCompleteCallback(type: AppResult, params: Map<String, Any?>?) {
        super.setState(AppStep.INITIALIZED)
        super.dispatchPhase(null)
    }

    /** 【集中豪雨】確認失敗ダイアログ表示完了時
     */
    fun showFailHeavyRainConfirmDialogCompleteCallback(type: AppResult, params: Map<String, Any?>?) {
        super.setState(AppStep.INITIALIZED)
        super.dispatchPhase(null)
    }

    /** 【集中豪雨】アラートクローズタップ完了時
     */
    fun onTappedHeavyRainAlertCloseCompleteCallback(type: AppResult, params: Map<String, Any?>?) {
        // Closing the heavy-rain alert, like closing the weirdo alert below, ends at INITIALIZED.
        super.setState(AppStep.INITIALIZED)
        super.dispatchPhase(null)
    }

    /** 【ウィルド】アラートクローズタップ完了時
     */
    fun onTappedWeirdoAlertCloseCompleteCallback(type: AppResult, params: Map<String, Any?>?) {
        super.setState(AppStep.INITIALIZED)
        super.dispatchPhase(null)
    }

    /** 【シンプルダイアログ】OKタップ完了時
     */
    fun onTappedSimpleDialogOkCompleteCallback(type: AppResult, params: Map<String, Any?>?) {
        // The OK tap on a simple dialog and on an error dialog both end the chain at INITIALIZED.
        super.setState(AppStep.INITIALIZED)
        super.dispatchPhase(null)
    }

    /** 【エラーダイアログ】OKタップ完了時
     */
    fun onTappedErrorDialogOkCompleteCallback(type: AppResult, params: Map<String, Any?>?) {
        super.setState(AppStep.INITIALIZED)
        super.dispatchPhase(null)
    }

    /** 現在のフラグメント再起動完了
     */
    fun restartCurrentFragmentCompleteCallback(type: AppResult, params: Map<String, Any?>?) {
        // This is the completion of the fragment restart that onResumeCompleteCallback stored as
        // the pending step.
        super.setState(AppStep.INITIALIZED)
        super.dispatchPhase(null)
    }

    /** PUSH受信 チャット
     * OPEN_NOTIFY_END_STATE の状態へ遷移する
     */
    fun receiveChatPushCompleteCallback(type: AppResult, params: Map<String, Any?>?) {
        // The five push handlers share one rule. Without params nothing happens.
        if (params == null) {
            return
        }
        // OPEN_NOTIFY_END_STATE must hold an actual AppStep value. A String holding a step's name
        // fails the as? cast and makes the handler return without moving.
        val endState = params["OPEN_NOTIFY_END_STATE"] as? AppStep ?: return
        // The target step comes from the notification data, so any AppStep can be set here,
        // including a startup step.
        super.setState(endState)
        super.dispatchPhase(null)
    }

    /** PUSH受信 期限切れ通知
     * OPEN_NOTIFY_END_STATE の状態へ遷移する
     */
    fun receiveNotifyExpiredCompleteCallback(type: AppResult, params: Map<String, Any?>?) {
        if (params == null) {
            return
        }
        // The same end-state rule applies: the value must be an AppStep instance, or the handler
        // returns without a step change.
        val endState = params["OPEN_NOTIFY_END_STATE"] as? AppStep ?: return
        super.setState(endState)
        super.dispatchPhase(null)
    }

    /** PUSH受信 地域の天気
     * OPEN_NOTIFY_END_STATE の状態へ遷移する
     */
    fun receiveWeatherDailyRegionCompleteCallback(type: AppResult, params: Map<String, Any?>?) {
        if (params == null) {
            return
        }
        // The daily regional weather push uses the end-state lookup unchanged and dispatches null.
        val endState = params["OPEN_NOTIFY_END_STATE"] as? AppStep ?: return
        super.setState(endState)
        super.dispatchPhase(null)
    }

    /** PUSH受信 マーケットコミュニケーション
     * OPEN_NOTIFY_END_STATE の状態へ遷移する
     */
    fun receiveMarketCommunicationCompleteCallback(type: AppResult, params: Map<String, Any?>?) {
        if (params == null) {
            return
        }
        // A marketing push behaves exactly like the other push handlers, taking its next step from
        // the parameters.
        val endState = params["OPEN_NOTIFY_END_STATE"] as? AppStep ?: return
        super.setState(endState)
        super.dispatchPhase(null)
    }

    /** PUSH受信 大雨リスク
     * OPEN_NOTIFY_END_STATE の状態へ遷移する
     */
    fun receiveHeavyRainRiskCompleteCallback(type: AppResult, params: Map<String, Any?>?) {
        if (params == null) {
            return
        }
        // The heavy-rain risk push also follows the shared rule and dispatches null once the end
        // state is set.
        val endState = params["OPEN_NOTIFY_END_STATE"] as? AppStep ?: return
        super.setState(endState)
        super.dispatchPhase(null)
    }
}
