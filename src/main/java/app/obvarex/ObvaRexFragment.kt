/*
 * Runs the family tab's startup as a chain of states. Each handler either registers a request with
 * the controller under DetailStateHelper.tag and waits, or sets screenState and calls
 * invokeCurrentHandler to run the next step at once. Replies reach onResultReceived, where
 * findStates turns the request id into the matching ON_ state, and that handler reads its payload
 * under "KEY_PUSH_RESULT". The chain loads settings, the account and its groups, and two stored
 * timestamps, then runs prompts and location setup until it reaches INITIALIZED, which has no
 * handler and so ends dispatch. Only in INITIALIZED do onTypeUpdated events start the chain again,
 * while onValueChanged keeps the cached account and groups current.
 */
package app.obvarex

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.colors.TabConfig.TabType
import app.core.AppBridge
import app.data.Keys.LocationPermissionState
import com.afollestad.materialdialogs.DialogAction
import app.dialog4.DialogCreator.ConfigKey
import app.event2.EventType
import app.screen2.ReloadProperty as FamilyFrontRoute
import app.jallelio.TabConstants
import app.jallelio.ToHomeRoute
import app.jallelio.ToMyPageRoute
import app.jallelio.ToWeatherRoute
import app.model.AppSetting
import app.model.Group
import app.model.User2 as UserAccount
import app.notification.settings.NotificationSettings.ReceiveSetting
import app.event3.AccountSettingDialog
import app.event3.ApiRequestType
import app.event3.AppFeatureAction
import app.event3.ComponentType
import app.event3.DataOperation
import app.event3.ExtraKey
import app.event3.PreferenceKey
import app.event3.ScreenTransition
import app.event3.ServiceCommand
import app.event3.TrackerEvents
import app.resource.R
import app.obvarex.ObvaRexConfig as DetailStateHelper
import app.obvarex.ObvaRexConfig.ObvaRexState as DetailState
import app.switcher.SwitcherScreen
import app.util.DeviceInfoHelper
import app.util.LocationPermissions
import app.util.TimeAgoFormatter
import screen.tabs.TabSwitcherFragment

/**
 * Every step handler starts with areHandlersReady, so none of them acts before the lookup maps and
 * the controller exist.
 */
class ObvaRexFragment : SwitcherScreen() {

    private var groupList: List<Group>? = null
    private var appSettings: Map<String, AppSetting>? = null
    /**
     * Set once the location service start commands are registered, so later passes through
     * START_LOCATION go straight to LOAD_VIEW; nothing in this class resets it.
     */
    private var isStartLocationRequested = false
    /**
     * Set in onFoundLastTimeLocationPermission; when true, determineScreenNextState asks for
     * background location if permission is only granted while in use.
     */
    private var isBackgroundLocationInterval = false
    /**
     * Set in onFoundLastTimeIgnoreBatteryOptimize; when true, the battery optimization prompt runs
     * if location permission is fully allowed.
     */
    private var isLocationPermissionInterval = false
    private var pushParams: Map<String, Any>? = null
    private var meAccount: UserAccount? = null

    // ステート分類
    private var screenState: DetailState = DetailState.NONE

    // 通知設定状態
    private var notificationSetting = ReceiveSetting.NONE

    // ステート別処理マップ
    private var stateHandlers: Map<DetailState, (Map<String, Any>?) -> Unit>? = null

    /**
     * Maps the id of each registered request to the ON_ state that consumes its reply; an id
     * absent here makes onResultReceived drop the result.
     */
    private var findStates: Map<String, DetailState>? = null
    /**
     * Handlers for onValueChanged, keyed by event name; they only cache the new value and never
     * move screenState.
     */
    private var changeHandlers: Map<String, (String, Any?) -> Unit>? = null
    /**
     * Event names that restart dispatch at the given state, honoured only while screenState is
     * INITIALIZED.
     */
    private var changeStates: Map<String, DetailState>? = null
    /**
     * Always empty here; it matters only by being non-null in areHandlersReady.
     */
    private var tabStates: Map<Int, DetailState>? = null

    /**
     * Fills every lookup table at construction, before any lifecycle callback, so afterwards
     * areHandlersReady depends only on controller.
     */
    init {
        // Each entry binds a state to a handler that takes the optional result map; INITIALIZED
        // and NONE have no entry, so dispatch does nothing in them and the chain rests there.
        stateHandlers = mapOf(
            DetailState.FIND_APP_SETTING to ::findAppSetting,
            DetailState.ON_FOUND_APP_SETTING to ::onFoundAppSetting,
            DetailState.FIND_ME to ::findMe,
            DetailState.ON_FOUND_ME to ::onFoundMe,
            DetailState.FIND_GROUP to ::findGroup,
            DetailState.ON_FOUND_GROUP to ::onFoundGroup,
            DetailState.FIND_LAST_TIME_LOCATION_PERMISSION to ::findLastTimeLocationPermission,
            DetailState.ON_FOUND_LAST_TIME_LOCATION_PERMISSION to ::onFoundLastTimeLocationPermission,
            DetailState.FIND_LAST_TIME_IGNORE_BATTERY_OPTIMIZE to ::findLastTimeIgnoreBatteryOptimize,
            DetailState.ON_FOUND_LAST_TIME_IGNORE_BATTERY_OPTIMIZE to ::onFoundLastTimeIgnoreBatteryOptimize,
            DetailState.VERSION_UP_RECOMMEND to ::versionUpRecommend,
            DetailState.ON_VERSION_UP_RECOMMEND to ::onVersionUpRecommend,
            DetailState.PUSH_PERMISSION to ::pushPermission,
            DetailState.ON_PUSH_PERMISSION to ::onPushPermission,
            DetailState.REQUEST_NOTIFICATION_SYSTEM_PERMISSION to ::requestNotificationPermission,
            DetailState.ON_REQUESTED_NOTIFICATION_SYSTEM_PERMISSION to ::onRequestedNotificationPermission,
            DetailState.GO_SETTING_NOTIFICATION to ::goSettingNotification,
            DetailState.SHOW_TUTORIAL to ::showTutorial,
            DetailState.ON_END_TUTORIAL to ::onEndTutorial,
            DetailState.DISCLOSURE_USE_LOCATION to ::disclosureUseLocation,
            DetailState.ON_DISCLOSURE_USE_LOCATION to ::onDisclosureUseLocation,
            DetailState.SHOW_REVIEW_PROMOTION_ALERT to ::showElsaNexAlert,
            DetailState.ON_END_REVIEW_PROMOTION_ALERT to ::onEndElsaNexAlert,
            DetailState.DETERMINE_SCREEN_NEXT_STATE to ::determineScreenNextState,
            DetailState.LOAD_VIEW to ::loadView,
            DetailState.BACKGROUND_LOCATION_PERMISSION to ::backgroundLocationPermission,
            DetailState.ON_BACKGROUND_LOCATION_PERMISSION to ::onBackgroundLocationPermission,
            DetailState.START_LOCATION to ::startLocation,
            DetailState.IGNORE_BATTERY_OPTIMIZE to ::ignoreBatteryOptimize,
            DetailState.ON_IGNORE_BATTERY_OPTIMIZE to ::onIgnoreBatteryOptimize,
            DetailState.CHANGE_ME to ::onDrawChangedMe,
            DetailState.CHANGE_GROUP to ::onDrawChangedGroup,
            DetailState.SHOW_RECOMMEND_REGISTER_ACCOUNT to ::showRecommendRegisterAccount,
            DetailState.ON_ACTION_RECOMMEND_REGISTER_ACCOUNT to ::onActionRecommendRegisterAccount,
            DetailState.ON_FRONT to ::beFront,
            DetailState.GO_OPENING to ::goOpening,
            DetailState.GO_INTRO to ::goIntro,
            DetailState.GO_REGISTER_ACCOUNT to ::goRegister
        )

        findStates = mapOf(
            DataOperation.FIND.id to DetailState.ON_FOUND_APP_SETTING,
            ApiRequestType.FIND_ME.id to DetailState.ON_FOUND_ME,
            ApiRequestType.FIND_GROUP.id to DetailState.ON_FOUND_GROUP,
            PreferenceKey.FIND_LAST_TIME_LOCATION_PERMISSION.id to
                    DetailState.ON_FOUND_LAST_TIME_LOCATION_PERMISSION,
            PreferenceKey.FIND_LAST_TIME_IGNORE_BATTERY_OPTIMIZE.id to
                    DetailState.ON_FOUND_LAST_TIME_IGNORE_BATTERY_OPTIMIZE,
            AppFeatureAction.VERSION_UP_RECOMMEND.id to
                    DetailState.ON_VERSION_UP_RECOMMEND,
            AppFeatureAction.PUSH_PERMISSION.id to
                    DetailState.ON_PUSH_PERMISSION,
            AppFeatureAction.TUTORIAL.id to DetailState.ON_END_TUTORIAL,
            AppFeatureAction.IGNORE_BATTERY_OPTIMIZE.id to
                    DetailState.ON_IGNORE_BATTERY_OPTIMIZE,
            AppFeatureAction.DISCLOSURE_USE_LOCATION.id to
                    DetailState.ON_DISCLOSURE_USE_LOCATION,
            AppFeatureAction.REVIEW_PROMOTION.id to
                    DetailState.ON_END_REVIEW_PROMOTION_ALERT,
            AppFeatureAction.BACKGROUND_LOCATION_PERMISSION.id to
                    DetailState.ON_BACKGROUND_LOCATION_PERMISSION,
            AccountSettingDialog.RECOMMEND_ACCOUNT_SETTING_DIALOG.id to
                    DetailState.ON_ACTION_RECOMMEND_REGISTER_ACCOUNT,
            AppFeatureAction.REQUEST_NOTIFICATION_PERMISSION.id to
                    DetailState.ON_REQUESTED_NOTIFICATION_SYSTEM_PERMISSION
        )

        changeHandlers = mapOf(
            EventType.CHANGE_ME.name to ::onChangedMe,
            EventType.CHANGE_GROUP.name to ::onChangedGroup
        )

        changeStates = mapOf(
            EventType.CHANGE_ME.name to DetailState.CHANGE_ME,
            EventType.CHANGE_GROUP.name to DetailState.CHANGE_GROUP,
            EventType.RECOMMEND_REGISTER_ACCOUNT.name to DetailState.SHOW_RECOMMEND_REGISTER_ACCOUNT,
            EventType.FRONT_FRAGMENT.name to DetailState.ON_FRONT
        )

        tabStates = mapOf()
    }

    /**
     * A value that is not a List is ignored and the previous list stays; as? checks only the List
     * type, not the element type.
     */
    private fun onChangedGroup(key: String, value: Any?) {
        val groups = value as? List<Group> ?: return
        groupList = groups
    }

    /**
     * Caches the pushed account for onDrawChangedMe; a value of another type leaves the old
     * account in place.
     */
    private fun onChangedMe(key: String, value: Any?) {
        val user = value as? UserAccount ?: return
        meAccount = user
    }

    /**
     * First reply of the chain; appSettings becomes null if the key is missing or mistyped, but
     * the chain still moves on to FIND_ME.
     */
    private fun onFoundAppSetting(extras: Map<String, Any>?) {
        if (!areHandlersReady()) return
        extras ?: return
        appSettings = extras["KEY_PUSH_RESULT"] as? Map<String, AppSetting>
        screenState = DetailState.FIND_ME
        invokeCurrentHandler(null)
    }

    /**
     * A missing or mistyped group list returns before screenState changes, so the chain halts with
     * screenState left at ON_FOUND_GROUP.
     */
    private fun onFoundGroup(extras: Map<String, Any>?) {
        if (!areHandlersReady()) return
        extras ?: return
        groupList = extras["KEY_PUSH_RESULT"] as? List<Group> ?: return
        screenState = DetailState.FIND_LAST_TIME_LOCATION_PERMISSION
        invokeCurrentHandler(null)
    }

    // アカウント情報を受け取る
    private fun onFoundMe(extras: Map<String, Any>?) {
        if (!areHandlersReady()) return
        extras ?: return
        val account = extras["KEY_PUSH_RESULT"] as? UserAccount

        if (account == null) {
            screenState = DetailState.GO_OPENING
            invokeCurrentHandler(null)
            return
        }

        if (!account.hasGroups()) {
            screenState = DetailState.GO_INTRO
            invokeCurrentHandler(null)
            return
        }

        meAccount = account
        screenState = DetailState.FIND_GROUP
        invokeCurrentHandler(null)
    }

    // マップ登録するメソッドは payload（Map<String, Any>?）を受け取る設計

    private fun invokeCurrentHandler(extras: Map<String, Any>?) {
        if (!areHandlersReady()) return
        stateHandlers ?: return
        val handler = stateHandlers!![screenState] ?: return
        handler(extras)
    }

    /**
     * True only when findStates, changeHandlers, changeStates, tabStates and controller are all
     * non-null.
     */
    private fun areHandlersReady(): Boolean {
        if (findStates == null || changeHandlers == null || changeStates == null || controller == null) return false
        return tabStates != null
    }

    // 次の画面状態をアプリに問い合わせる
    private fun onDisclosureUseLocation(extras: Map<String, Any>?) {
        if (!areHandlersReady()) return
        val nextState = (requireActivity().application as AppBridge)
            .sendForValue(AppBridge.LayoutType.NextScreenState.name, mapOf(AppBridge.ParamKey.CurrentScreenState.name to screenState)) as? DetailState ?: return
        screenState = nextState
        invokeCurrentHandler(null)
    }

    // グループ変更時
    private fun onDrawChangedGroup(extras: Map<String, Any>?) {
        if (!areHandlersReady()) return
        screenState = DetailState.INITIALIZED
        invokeCurrentHandler(null)
    }

    // Me 変更時
    private fun onDrawChangedMe(extras: Map<String, Any>?) {
        if (!areHandlersReady()) return
        if (meAccount == null) {
            screenState = DetailState.GO_OPENING
            invokeCurrentHandler(null)
            return
        }

        if (!meAccount!!.hasGroups()) {
            screenState = DetailState.GO_INTRO
            invokeCurrentHandler(null)
            return
        }

        screenState = DetailState.INITIALIZED
        invokeCurrentHandler(null)
    }

    // 画面遷移先依頼
    private fun onEndElsaNexAlert(extras: Map<String, Any>?) {
        if (!areHandlersReady()) return
        screenState = DetailState.DETERMINE_SCREEN_NEXT_STATE
        invokeCurrentHandler(null)
    }

    // 位置情報利用の開示へ進む
    private fun onEndTutorial(extras: Map<String, Any>?) {
        if (!areHandlersReady()) return
        screenState = DetailState.DISCLOSURE_USE_LOCATION
        invokeCurrentHandler(null)
    }

    /**
     * Stores its result in isLocationPermissionInterval, which later gates the battery
     * optimization prompt.
     */
    private fun onFoundLastTimeIgnoreBatteryOptimize(extras: Map<String, Any>?) {
        if (!areHandlersReady()) return
        extras ?: return
        val lastTime = extras["KEY_PUSH_RESULT"] as? Long ?: 0L
        // Compares the seconds elapsed since the stored time with the location_permission_interval
        // resource. A missing or non-Long value counts as 0, which makes the flag true. For
        // example, now at 100,000 s and stored at 99,000 s gives 1,000, so with an interval of
        // 3,600 the flag is false.
        isLocationPermissionInterval =
            (TimeAgoFormatter.millisToSeconds(System.currentTimeMillis()) - lastTime) >=
                    context!!.resources.getInteger(R.integer.location_permission_interval)
        screenState = DetailState.VERSION_UP_RECOMMEND
        invokeCurrentHandler(null)
    }

    /**
     * Runs the same elapsed-time test as the battery step but stores the result in
     * isBackgroundLocationInterval, then moves to the battery timestamp lookup.
     */
    private fun onFoundLastTimeLocationPermission(extras: Map<String, Any>?) {
        if (!areHandlersReady()) return
        extras ?: return
        val lastTime = extras["KEY_PUSH_RESULT"] as? Long ?: 0L
        isBackgroundLocationInterval =
            (TimeAgoFormatter.millisToSeconds(System.currentTimeMillis()) - lastTime) >=
                    context!!.resources.getInteger(R.integer.location_permission_interval)
        screenState = DetailState.FIND_LAST_TIME_IGNORE_BATTERY_OPTIMIZE
        invokeCurrentHandler(null)
    }

    // バッテリー最適化除外の最終日時を保存
    private fun onIgnoreBatteryOptimize(extras: Map<String, Any>?) {
        if (!areHandlersReady()) return
        val now = TimeAgoFormatter.millisToSeconds(System.currentTimeMillis()).toString()
        controller!!.register(
            PreferenceKey.UPDATE_LAST_TIME_IGNORE_BATTERY_OPTIMIZE.id,
            DetailStateHelper.tag,
            mapOf(ExtraKey.IGNORE_BATTERY_OPTIMIZE_LAST_TIME.name to now)
        )
        if (DeviceInfoHelper.isFineLocationEnabled(context!!)) {
            screenState = DetailState.START_LOCATION
            invokeCurrentHandler(null)
        } else {
            screenState = DetailState.LOAD_VIEW
            invokeCurrentHandler(null)
        }
    }

    // プッシュ許可の結果を受け取る
    private fun onPushPermission(extras: Map<String, Any>?) {
        if (!areHandlersReady()) return
        extras ?: return
        notificationSetting = extras["KEY_PUSH_RESULT"] as? ReceiveSetting ?: return
        screenState = DetailState.REQUEST_NOTIFICATION_SYSTEM_PERMISSION
        invokeCurrentHandler(null)
    }

    /**
     * Acts only after the startup chain has finished (INITIALIZED), so events arriving mid-chain
     * don't interrupt it; unknown event names are dropped.
     */
    override fun onTypeUpdated(type: String) {
        super.onTypeUpdated(type)
        if (!areHandlersReady()) return
        if (screenState != DetailState.INITIALIZED) return
        val nextState = changeStates!![type] ?: return
        screenState = nextState
        invokeCurrentHandler(null)
    }

    /**
     * Only INDIVIDUAL_SETTING, INHERIT and NOT_INHERIT_AND_INDIVIDUAL_SETTING count as decided;
     * they open notification settings and skip the tutorial and location steps. Any other value,
     * NONE included, leads to the tutorial.
     */
    private fun onRequestedNotificationPermission(extras: Map<String, Any>?) {
        if (!areHandlersReady()) return
        val isSettingDetermined = (notificationSetting == ReceiveSetting.INDIVIDUAL_SETTING ||
                notificationSetting == ReceiveSetting.INHERIT ||
                notificationSetting == ReceiveSetting.NOT_INHERIT_AND_INDIVIDUAL_SETTING)

        if (!isSettingDetermined) {
            screenState = DetailState.SHOW_TUTORIAL
            invokeCurrentHandler(null)
            return
        }

        // 個別設定または引き継ぎ設定の場合
        screenState = DetailState.GO_SETTING_NOTIFICATION
        invokeCurrentHandler(null)
    }

    // 次の画面状態をアプリに問い合わせる
    private fun onVersionUpRecommend(extras: Map<String, Any>?) {
        if (!areHandlersReady()) return
        val nextState = (requireActivity().application as AppBridge)
            .sendForValue(AppBridge.LayoutType.NextScreenState.name, mapOf(AppBridge.ParamKey.CurrentScreenState.name to screenState)) as? DetailState ?: return
        screenState = nextState
        invokeCurrentHandler(null)
    }

    /**
     * A waiting step: its reply returns through onResultReceived as ON_PUSH_PERMISSION.
     */
    private fun pushPermission(extras: Map<String, Any>?) {
        if (!areHandlersReady()) return
        controller!!.register(AppFeatureAction.PUSH_PERMISSION.id, DetailStateHelper.tag)
    }

    /**
     * Points the child switcher at the home route. Unlike the state handlers, it skips
     * areHandlersReady and ignores extras.
     */
    fun showDefaultFragment(extras: Map<String, Any>?) {
        setItemProperty(
            buildFragmentTag(ObvaRexFragment::class.java, ComponentType.SWITCHER.name, 0),
            ToHomeRoute()
        )
    }

    /**
     * regionCode is null when "REGION_CODE" is absent or not a String, and it is passed to the
     * weather route either way.
     */
    fun showRegionFragment(extras: Map<String, Any>?) {
        val tab = buildFragmentTag(ObvaRexFragment::class.java, ComponentType.SWITCHER.name, 0)
        val regionCode = extras?.get("REGION_CODE") as? String
        setItemProperty(tab, ToWeatherRoute(regionCode))
    }

    private fun requestNotificationPermission(extras: Map<String, Any>?) {
        if (!areHandlersReady()) return
        controller!!.register(AppFeatureAction.REQUEST_NOTIFICATION_PERMISSION.id, DetailStateHelper.tag)
    }

    /**
     * Asks the controller for a two-button dialog; the pressed button comes back as
     * ON_ACTION_RECOMMEND_REGISTER_ACCOUNT.
     */
    private fun showRecommendRegisterAccount(extras: Map<String, Any>?) {
        if (!areHandlersReady()) return
        val dialogParams = mapOf(
            ConfigKey.CONTENT to R.string.family_tab_dialog_register_account,
            ConfigKey.NEGATIVE_BUTTON_TEXT to R.string.family_tab_dialog_register_account_ng,
            ConfigKey.POSITIVE_BUTTON_TEXT to R.string.family_tab_dialog_register_account_ok
        )
        controller!!.register(
            AccountSettingDialog.RECOMMEND_ACCOUNT_SETTING_DIALOG.id,
            DetailStateHelper.tag,
            mapOf(
                ExtraKey.DIALOG_PARAMETER.name to dialogParams,
                ExtraKey.DIALOG_ID.name to "DIALOG_ID_RECOMMEND_ACCOUNT_SETTING"
            )
        )
    }

    private fun showElsaNexAlert(extras: Map<String, Any>?) {
        if (!areHandlersReady()) return
        controller!!.register(AppFeatureAction.REVIEW_PROMOTION.id, DetailStateHelper.tag)
    }

    private fun showTutorial(extras: Map<String, Any>?) {
        if (!areHandlersReady()) return
        controller!!.register(AppFeatureAction.TUTORIAL.id, DetailStateHelper.tag)
    }

    /**
     * Registers a start and a one-shot start of the location service, the latter with
     * LOCATION_WAIT_RESULT false. Both paths then go on to LOAD_VIEW without waiting for a reply.
     */
    private fun startLocation(extras: Map<String, Any>?) {
        if (!areHandlersReady()) return
        if (isStartLocationRequested) {
            screenState = DetailState.LOAD_VIEW
            invokeCurrentHandler(null)
            return
        }

        isStartLocationRequested = true
        controller!!.register(ServiceCommand.START.id, DetailStateHelper.tag)
        controller!!.register(
            ServiceCommand.START_ONCE.id,
            DetailStateHelper.tag,
            mapOf(ExtraKey.LOCATION_WAIT_RESULT.name to false)
        )
        screenState = DetailState.LOAD_VIEW
        invokeCurrentHandler(null)
    }

    override fun getSwitcherKey(): TabType = TabType.FAMILY_TAB
    override fun getSwitcherItems(): List<Map<String, Any>> = DetailStateHelper.switcherItems

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the view to container itself.
        return inflater.inflate(R.layout.tab_family, container, false)
    }

    /**
     * Entry point of the chain; every time the activity is created, it starts again from
     * FIND_APP_SETTING.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        screenState = DetailState.FIND_APP_SETTING
        invokeCurrentHandler(null)
    }

    /**
     * Only caches pushed values; redrawing from them waits for an onTypeUpdated event.
     */
    override fun onValueChanged(type: String, value: Any?) {
        super.onValueChanged(type, value)
        if (!areHandlersReady()) return
        changeHandlers!![type]?.invoke(type, value)
    }

    /**
     * A reply is taken only when its type is in findStates and its tag equals
     * DetailStateHelper.tag, so replies meant for other requesters are ignored. The result map
     * goes to the new state's handler.
     */
    override fun onResultReceived(
        type: String,
        tag: String,
        result: Map<String, Any>?
    ) {
        super.onResultReceived(type, tag, result)
        if (!areHandlersReady()) return
        val nextState = findStates!![type] ?: return
        if (tag != DetailStateHelper.tag) return
        screenState = nextState
        invokeCurrentHandler(result)
    }

    private fun backgroundLocationPermission(extras: Map<String, Any>?) {
        if (!areHandlersReady()) return
        controller!!.register(AppFeatureAction.BACKGROUND_LOCATION_PERMISSION.id, DetailStateHelper.tag)
    }

    /**
     * The checks run in this order: first the background location prompt (interval passed and
     * permission only while in use), then the battery optimization prompt (interval passed and
     * permission allowed), then starting location if fine location is enabled, and otherwise just
     * loading the view.
     */
    private fun determineScreenNextState(extras: Map<String, Any>?) {
        if (!areHandlersReady()) return
        if (isBackgroundLocationInterval &&
            LocationPermissions.getLocationPermission(context!!) == LocationPermissionState.ONLY_WHEN_USE) {
            screenState = DetailState.BACKGROUND_LOCATION_PERMISSION
            invokeCurrentHandler(null)
            return
        }
        if (isLocationPermissionInterval &&
            LocationPermissions.getLocationPermission(context!!) == LocationPermissionState.ALLOW) {
            screenState = DetailState.IGNORE_BATTERY_OPTIMIZE
            invokeCurrentHandler(null)
            return
        }
        if (DeviceInfoHelper.isFineLocationEnabled(context!!)) {
            screenState = DetailState.START_LOCATION
            invokeCurrentHandler(null)
        } else {
            screenState = DetailState.LOAD_VIEW
            invokeCurrentHandler(null)
        }
    }

    private fun disclosureUseLocation(extras: Map<String, Any>?) {
        if (!areHandlersReady()) return
        controller!!.register(AppFeatureAction.DISCLOSURE_USE_LOCATION.id, DetailStateHelper.tag)
    }

    /**
     * Opening request of the chain; its reply arrives as ON_FOUND_APP_SETTING.
     */
    private fun findAppSetting(extras: Map<String, Any>?) {
        if (!areHandlersReady()) return
        controller!!.register(DataOperation.FIND.id, DetailStateHelper.tag)
    }

    private fun findGroup(extras: Map<String, Any>?) {
        if (!areHandlersReady()) return
        controller!!.register(ApiRequestType.FIND_GROUP.id, DetailStateHelper.tag)
    }

    /**
     * Last step of a normal pass; the INITIALIZED dispatch finds no handler, so the chain stops
     * here.
     */
    private fun loadView(extras: Map<String, Any>?) {
        if (!areHandlersReady()) return
        screenState = DetailState.INITIALIZED
        invokeCurrentHandler(null)
    }

    // 前面に戻ったときはスイッチャーを差し替えて最初から読み直す
    private fun beFront(extras: Map<String, Any>?) {
        if (!areHandlersReady()) return
        setItemProperty(
            buildFragmentTag(ObvaRexFragment::class.java, ComponentType.SWITCHER.name, 0),
            FamilyFrontRoute()
        )
        screenState = DetailState.FIND_APP_SETTING
        invokeCurrentHandler(null)
    }

    private fun findLastTimeIgnoreBatteryOptimize(extras: Map<String, Any>?) {
        if (!areHandlersReady()) return
        controller!!.register(
            PreferenceKey.FIND_LAST_TIME_IGNORE_BATTERY_OPTIMIZE.id,
            DetailStateHelper.tag
        )
    }

    private fun findLastTimeLocationPermission(extras: Map<String, Any>?) {
        if (!areHandlersReady()) return
        controller!!.register(
            PreferenceKey.FIND_LAST_TIME_LOCATION_PERMISSION.id,
            DetailStateHelper.tag
        )
    }

    private fun findMe(extras: Map<String, Any>?) {
        if (!areHandlersReady()) return
        controller!!.register(ApiRequestType.FIND_ME.id, DetailStateHelper.tag)
    }

    /**
     * The two transitions are posted to the main looper, so they run after the current dispatch
     * returns, by which time screenState is already INITIALIZED. With no activity, the method
     * returns and leaves the state at GO_INTRO.
     */
    private fun goIntro(extras: Map<String, Any>?) {
        if (!areHandlersReady()) return
        val activity = activity ?: return
        Handler(activity.mainLooper).post {
            controller!!.register(ScreenTransition.PRESENT_INTRO.id, DetailStateHelper.tag)
            controller!!.register(ScreenTransition.DISMISS_TAB_FAMILY.id, DetailStateHelper.tag)
        }
        screenState = DetailState.INITIALIZED
        invokeCurrentHandler(null)
    }

    /**
     * Same pattern as goIntro, presenting the opening screen instead.
     */
    private fun goOpening(extras: Map<String, Any>?) {
        if (!areHandlersReady()) return
        val activity = activity ?: return
        Handler(activity.mainLooper).post {
            controller!!.register(ScreenTransition.PRESENT_OPENING.id, DetailStateHelper.tag)
            controller!!.register(ScreenTransition.DISMISS_TAB_FAMILY.id, DetailStateHelper.tag)
        }
        screenState = DetailState.INITIALIZED
        invokeCurrentHandler(null)
    }

    /**
     * Unlike goIntro and goOpening, this registers the transition at once rather than posting it.
     */
    private fun goRegister(extras: Map<String, Any>?) {
        if (!areHandlersReady()) return
        controller!!.register(ScreenTransition.PRESENT_REGISTER.id, DetailStateHelper.tag)
        screenState = DetailState.INITIALIZED
        invokeCurrentHandler(null)
    }

    /**
     * Ends the chain right after opening notification settings, so the tutorial, disclosure and
     * location steps don't run on this pass.
     */
    private fun goSettingNotification(extras: Map<String, Any>?) {
        if (!areHandlersReady()) return
        controller!!.register(ScreenTransition.PRESENT_NOTIFICATION_SETTING.id, DetailStateHelper.tag)
        screenState = DetailState.INITIALIZED
        invokeCurrentHandler(null)
    }

    private fun ignoreBatteryOptimize(extras: Map<String, Any>?) {
        if (!areHandlersReady()) return
        controller!!.register(AppFeatureAction.IGNORE_BATTERY_OPTIMIZE.id, DetailStateHelper.tag)
    }

    /**
     * Expects a map under "KEY_PUSH_RESULT" that holds a DialogAction under "DIALOG_ACTION";
     * anything else stops without changing state. Any action other than POSITIVE returns to
     * INITIALIZED.
     */
    private fun onActionRecommendRegisterAccount(extras: Map<String, Any>?) {
        if (!areHandlersReady()) return
        extras ?: return
        val dialogExtras = extras["KEY_PUSH_RESULT"] as? Map<String, Any> ?: return
        val action = dialogExtras["DIALOG_ACTION"] as? DialogAction ?: return

        if (action != DialogAction.POSITIVE) {
            screenState = DetailState.INITIALIZED
            invokeCurrentHandler(null)
            return
        }

        // ポジティブボタンが押された場合
        screenState = DetailState.GO_REGISTER_ACCOUNT
        invokeCurrentHandler(null)
    }

    /**
     * Records the location permission time, then continues as determineScreenNextState does after
     * its first check.
     */
    private fun onBackgroundLocationPermission(extras: Map<String, Any>?) {
        if (!areHandlersReady()) return
        val now = TimeAgoFormatter.millisToSeconds(System.currentTimeMillis()).toString()
        controller!!.register(
            PreferenceKey.UPDATE_LAST_TIME_LOCATION_PERMISSION.id,
            DetailStateHelper.tag,
            mapOf(ExtraKey.LOCATION_PERMISSION_LAST_TIME.name to now)
        )
        if (isLocationPermissionInterval &&
            LocationPermissions.getLocationPermission(context!!) == LocationPermissionState.ALLOW) {
            screenState = DetailState.IGNORE_BATTERY_OPTIMIZE
            invokeCurrentHandler(null)
            return
        }
        if (DeviceInfoHelper.isFineLocationEnabled(context!!)) {
            screenState = DetailState.START_LOCATION
            invokeCurrentHandler(null)
        } else {
            screenState = DetailState.LOAD_VIEW
            invokeCurrentHandler(null)
        }
    }

    /**
     * Finds the child switcher by the shared tag; if several match, the index of the last one
     * wins. It routes home and returns true when no switcher is found or it isn't at
     * TabConstants.stateDefault, and returns false when it already is.
     */
    fun replaceSwitcherFragmentIfNeeded(): Boolean {
        val switcherFragments = childFragmentManager.fragments
        val switcherTag = buildFragmentTag(ObvaRexFragment::class.java, ComponentType.SWITCHER.name, 0)
        var currentSwitcherIndex: Int? = null
        switcherFragments.forEach { fragment ->
            if (fragment.tag != switcherTag) return@forEach
            val tabFrag = fragment as? TabSwitcherFragment ?: return@forEach
            currentSwitcherIndex = tabFrag.currentIndex
        }

        if (currentSwitcherIndex == null || currentSwitcherIndex != TabConstants.stateDefault) {
            setItemProperty(switcherTag, ToHomeRoute())
            return true
        }
        return false
    }

    fun replaceWithAccountFragmentIfNeeded() {
        val switcherFragments = childFragmentManager.fragments
        val switcherTag = buildFragmentTag(ObvaRexFragment::class.java, ComponentType.SWITCHER.name, 0)
        var currentSwitcherIndex: Int? = null
        switcherFragments.forEach { fragment ->
            if (fragment.tag != switcherTag) return@forEach
            val tabFrag = fragment as? TabSwitcherFragment ?: return@forEach
            currentSwitcherIndex = tabFrag.currentIndex
        }

        // Nothing to do when the switcher already shows stateFourth; a missing switcher still gets
        // the my-page route.
        if (currentSwitcherIndex != null && currentSwitcherIndex == TabConstants.stateFourth) return

        setItemProperty(switcherTag, ToMyPageRoute())
    }

    private fun versionUpRecommend(extras: Map<String, Any>?) {
        if (!areHandlersReady()) return
        controller!!.register(AppFeatureAction.VERSION_UP_RECOMMEND.id, DetailStateHelper.tag)
    }

    companion object {
        /**
         * Passes pushRequest to setController and keeps params in pushParams. The handlers need a
         * non-null controller by the time onActivityCreated starts the chain.
         */
        fun create(pushRequest: TrackerEvents, params: Map<String, Any>?): ObvaRexFragment {
            val d = ObvaRexFragment()
            d.setController(pushRequest)
            d.pushParams = params
            return d
        }
    }
}
