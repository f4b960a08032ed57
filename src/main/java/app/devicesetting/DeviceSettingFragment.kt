package app.devicesetting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.analytics3.AnalyticsEvent
import app.event3.AnalyticsEvent as RequestEvent
import app.colors.TabConfig
import app.core.AppBridge
import app.core.AppBridge.LayoutType
import app.core.AppBridge.ParamKey
import app.data.Keys.LocationAccuracy
import app.data.Keys.LocationMode
import app.data.Keys.LocationPermissionState
import app.data.Keys.StartScreen
import app.data.RequestCode
import app.data.ThemeResources
import app.devicesetting.DeviceSettings.LocationInterval
import app.devicesetting.DeviceSettings.SettingEvent
import app.dialog4.DialogCreator.ConfigKey
import com.afollestad.materialdialogs.DialogAction
import app.event3.ConfirmPermissionDialog
import app.event3.DataOperation
import app.event3.DialogShowEvent
import app.event3.ExternalLinkAction
import app.event3.ExtraKey
import app.event3.FindUpdateOperation
import app.event3.TrackerEvents
import app.helper.WeirdoSettings
import app.model.AppSetting
import app.model.AppSetting.PushCategory
import app.model.AppSetting.SettingKey
import app.model.AppSetting.SettingType
import app.resource.ColorRes
import app.resource.DimenRes
import app.resource.LayoutRes
import app.resource.StringResourceIds
import app.resource.ViewIds
import app.tool.base.BaseToolActivity
import app.toolbar.ToolBar
import app.util.BatteryHelper
import app.util.DeviceInfoHelper
import app.util.LocationPermissions
import app.util.ShadowHelper
import kotlin.jvm.internal.FunctionReferenceImpl

class DeviceSettingFragment : BaseToolActivity() {

    private var settingState: SettingEvent = SettingEvent.NONE
    private var initParams: Map<String, Any?>? = null
    private var locationInterval: Int? = null
    private var batteryOptimized: Boolean? = null
    private var startScreen: String = StartScreen.HOME.value
    private var weirdoEnabled: Boolean = true
    private var appSettings: Map<String, AppSetting>? = null

    // Runs the handler registered for the current state.
    private fun dispatchState(data: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        val handlers = actionHandlers ?: return
        handlers[settingState]?.invoke(data)
    }

    /**
     * True only when controller and all five lookup maps are non-null. controller is set only by
     * create(), so an instance built any other way never dispatches.
     */
    private fun isReady(): Boolean {
        if (eventStates != null && changeHandlers != null && typeStates != null) {
            if (controller == null) {
                return false
            }
            if (actionStates == null) {
                return false
            }
            return viewStates != null
        }
        return false
    }

    companion object {
        /**
         * Use this instead of the constructor. Without the controller every handler returns early
         * and the screen never loads.
         */
        fun create(pushRequest: TrackerEvents, initParams: Map<String, Any?>?): DeviceSettingFragment {
            return DeviceSettingFragment().apply {
                this.controller = pushRequest
                this.initParams = initParams
            }
        }
    }

    /**
     * Every handler here sets the next settingState and calls dispatchState itself, so a whole
     * chain of states runs on one call stack. The chain ends at INITIALIZED because that state has
     * no entry in this map. A state missing from this map silently stops the chain.
     */
    private var actionHandlers: Map<SettingEvent, (Map<String, Any?>?) -> Unit>? = mapOf(
        SettingEvent.FIND_LOCATION_INTERVAL_SETTING to this::requestAppFind,
        SettingEvent.ON_FOUND_LOCATION_INTERVAL_SETTING to this::handleFindAppSettingResult,
        SettingEvent.FIND_APP_SETTING to this::requestAppSettingFind,
        SettingEvent.ON_FOUND_APP_SETTING to this::handleFoundAppSetting,
        SettingEvent.LOAD_VIEW to this::loadView,
        SettingEvent.TAPPED_LOCATION_INTERVAL to this::saveLocationInterval,
        SettingEvent.CHANGE_LOCATION_INTERVAL to this::handleLocationIntervalSelected,
        SettingEvent.TAPPED_START_SCREEN to this::saveStartScreen,
        SettingEvent.CHANGE_START_SCREEN to this::handleStartScreenSelected,
        SettingEvent.TAPPED_WEIRDO_ENABLE to this::saveWeirdo,
        SettingEvent.CHANGE_WEIRDO_ENABLE to this::handleWeirdoSelected,
        SettingEvent.TAPPED_IGNORE_BATTERY_OPTIMIZE to this::saveBatteryOptimize,
        SettingEvent.OPEN_SETTING_IGNORE_BATTERY_OPTIMIZE_SETTING to this::showIgnoreBatteryOptimize,
        SettingEvent.RESULT_SETTING_IGNORE_BATTERY_OPTIMIZE_SETTING to this::refreshIgnoreBatteryState,
        SettingEvent.SHOW_CONFIRM_IGNORE_BATTERY_OPTIMIZE_DIALOG to this::showConfirmDialog,
        SettingEvent.TAPPED_CONFIRM_IGNORE_BATTERY_OPTIMIZE_DIALOG to this::handleIgnoreBatteryDialogResult,
        SettingEvent.REQUEST_IGNORE_BATTERY_OPTIMIZE to this::registerIgnoreBatteryOptimize,
        SettingEvent.END_IGNORE_BATTERY_OPTIMIZE to this::refreshIgnoreBattery,
        SettingEvent.TAPPED_LOCATION_PERMISSION to this::openLocationPermissionSetting,
        SettingEvent.OPEN_LOCATION_PERMISSION_SETTING to this::permitLocation,
        SettingEvent.RESULT_LOCATION_PERMISSION_SETTING to this::refreshPermissionView,
        SettingEvent.TAPPED_LOCATION_SETTING to this::openLocationSetting,
        SettingEvent.OPEN_LOCATION_SETTING to this::requestLocationSettingResult,
        SettingEvent.RESULT_LOCATION_SETTING to this::refreshLocationView,
        SettingEvent.TAPPED_DECISION_BUTTON to this::showIndicator,
        SettingEvent.START_UPDATE_LOCATION_INTERVAL to this::updateLocationInterval,
        SettingEvent.START_UPDATE_APP_SETTING to this::updateAll,
        SettingEvent.END_UPDATE_APP_SETTING to this::putUpdateSetting,
        SettingEvent.END_UPDATE_SETTING_DEVICE to this::hideIndicator
    )
    /**
     * Maps a result type from onResultReceived to the state that handles it. The startup load uses
     * FIND results, the battery and location flows use the external-link and dialog results, and
     * the save flow uses UPDATE_ALL.
     */
    private var eventStates: Map<String, SettingEvent>? = mapOf(
        FindUpdateOperation.FIND.id to SettingEvent.ON_FOUND_LOCATION_INTERVAL_SETTING,
        DataOperation.FIND.id to SettingEvent.ON_FOUND_APP_SETTING,
        ExternalLinkAction.SETTING_IGNORE_BATTERY_OPTIMIZE.id to SettingEvent.RESULT_SETTING_IGNORE_BATTERY_OPTIMIZE_SETTING,
        ConfirmPermissionDialog.CONFIRM_IGNORE_BATTERY_OPTIMIZE.id to SettingEvent.TAPPED_CONFIRM_IGNORE_BATTERY_OPTIMIZE_DIALOG,
        ExternalLinkAction.REGISTER_IGNORE_BATTERY_OPTIMIZE.id to SettingEvent.END_IGNORE_BATTERY_OPTIMIZE,
        ExternalLinkAction.SETTING_PERMIT_LOCATION.id to SettingEvent.RESULT_LOCATION_PERMISSION_SETTING,
        ExternalLinkAction.SETTING_LOCATION_ENABLED.id to SettingEvent.RESULT_LOCATION_SETTING,
        DataOperation.UPDATE_ALL.id to SettingEvent.END_UPDATE_APP_SETTING
    )
    private var changeHandlers: Map<String, (String, Any?) -> Unit>? = emptyMap()
    private var typeStates: Map<String, SettingEvent>? = emptyMap()
    private var actionStates: Map<String, SettingEvent>? = emptyMap()
    private var viewStates: Map<Int, SettingEvent>? = mapOf(
        ViewIds.setting_device_decision_button to SettingEvent.TAPPED_DECISION_BUTTON,
        ViewIds.setting_device_interval_value_15 to SettingEvent.TAPPED_LOCATION_INTERVAL,
        ViewIds.setting_device_interval_value_30 to SettingEvent.TAPPED_LOCATION_INTERVAL,
        ViewIds.setting_device_interval_value_45 to SettingEvent.TAPPED_LOCATION_INTERVAL,
        ViewIds.setting_device_interval_value_60 to SettingEvent.TAPPED_LOCATION_INTERVAL,
        ViewIds.setting_device_start_screen_value_home to SettingEvent.TAPPED_START_SCREEN,
        ViewIds.setting_device_start_screen_value_weather to SettingEvent.TAPPED_START_SCREEN,
        ViewIds.setting_device_weirdo_on to SettingEvent.TAPPED_WEIRDO_ENABLE,
        ViewIds.setting_device_weirdo_off to SettingEvent.TAPPED_WEIRDO_ENABLE,
        ViewIds.setting_device_location_button to SettingEvent.TAPPED_LOCATION_SETTING,
        ViewIds.setting_device_location_permission_button to SettingEvent.TAPPED_LOCATION_PERMISSION,
        ViewIds.setting_device_ignore_battery_optimize_button to SettingEvent.TAPPED_IGNORE_BATTERY_OPTIMIZE
    )

    private fun updateLocationView() {
        var stringResId = StringResourceIds.setting_device_location_off
        val locationMode = LocationPermissions.getLocationMode(context!!)
        // Modes not listed here, including off, keep the "off" text.
        when (locationMode) {
            LocationMode.HIGH_ACCURACY -> stringResId = StringResourceIds.setting_device_location_high
            LocationMode.BATTERY_SAVING -> stringResId = StringResourceIds.setting_device_location_save
            LocationMode.SENSORS_ONLY -> stringResId = StringResourceIds.setting_device_location_gps
            else -> {}
        }
        view!!.findViewById<TextView>(ViewIds.setting_device_location).setText(stringResId)
        val locationButton = view!!.findViewById<Button>(ViewIds.setting_device_location_button)
        locationButton.setOnClickListener {
            onViewTapped(it)
        }
        locationButton.background =
            ContextCompat.getDrawable(context!!, ThemeResources.buttonActionDrawable)
        ShadowHelper.applyShadow(context!!, locationButton, DimenRes.shadow_depth_sl)
        val viewTag = "VIEW_TAG_LO_BUTTON"
        // Each themed view is registered under screenName plus a distinct tag. Reusing a tag would
        // make a later view replace an earlier one's entry.
        putColorParam(
            DeviceSettings.screenName + viewTag,
            mapOf(
                "CHANGE_COLOR_VIEW_KEY_PARAM" to emptyMap<String, Any?>(),
                "CHANGE_COLOR_VIEW_KEY_TYPE" to TabConfig.TabBarColor.ACTION_BUTTON_COLOR,
                "CHANGE_COLOR_VIEW_KEY_VIEW" to locationButton
            )
        )
    }

    private fun onViewTapped(view: View) {
        if (!isReady()) {
            return
        }
        // Taps only count once loading has finished and no save or external flow is running. A tap
        // that arrives while a chain is still waiting for a result is ignored, not queued.
        if (settingState != SettingEvent.INITIALIZED) {
            return
        }
        val nextState = viewStates!![view.id] ?: return
        settingState = nextState
        // The tapped view travels under radioViewKey through TAPPED_* to the save step, then
        // through CHANGE_* to the select handler. The select handler reads the id or tag from that
        // view.
        dispatchState(mapOf(DeviceSettings.radioViewKey to view))
    }

    fun requestAppSettingFind(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        controller!!.register(DataOperation.FIND.id, DeviceSettings.screenName)
    }

    fun handleFoundAppSetting(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        if (param == null) {
            return
        }
        // The as? check only verifies that the value is a Map. Because of type erasure, the key
        // and value types are not checked, so a wrongly typed entry would fail later, when it is
        // read.
        val settings = param["KEY_PUSH_RESULT"] as? Map<String, AppSetting> ?: return
        appSettings = settings
        val savedStartScreen = settings[SettingType.START_SCREEN.value]?.value
        // A missing or empty saved value keeps the current startScreen, which starts as HOME.
        if (!savedStartScreen.isNullOrEmpty()) {
            startScreen = savedStartScreen
        }
        weirdoEnabled = WeirdoSettings.isWeirdoEnabled(settings)
        // View loading waits until both the interval and the app settings have been stored,
        // because the update* methods read those fields.
        settingState = SettingEvent.LOAD_VIEW
        dispatchState(null)
    }

    fun loadView(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        updateIgnoreBatteryView()
        updatePermissionView()
        updateLocationView()
        updateLocationIntervalView()
        updateStartScreenView()
        updateWeirdoView()
        updateDecisionButton()
        // From here on, taps are accepted. INITIALIZED has no handler, so this dispatch ends the
        // chain.
        settingState = SettingEvent.INITIALIZED
        dispatchState(null)
    }

    fun updatePermissionView() {
        val permission = LocationPermissions.getLocationPermission(context!!)
        val accuracy = LocationPermissions.getLocationAccuracy(context!!)
        // The when covers every LocationPermissionState, so resId is always assigned.
        var resId = when (permission) {
            LocationPermissionState.ALLOW -> StringResourceIds.setting_device_location_permission_allow
            LocationPermissionState.ONLY_WHEN_USE -> StringResourceIds.setting_device_location_permission_allow_only_when_use
            LocationPermissionState.DENY -> StringResourceIds.setting_device_location_permission_deny
        }
        // Reduced accuracy only changes the text for the two granted states; DENY keeps the deny
        // text.
        if (permission == LocationPermissionState.ALLOW && accuracy == LocationAccuracy.REDUCED) {
            resId = StringResourceIds.setting_device_location_permission_allow_not_precise
        }
        if (permission == LocationPermissionState.ONLY_WHEN_USE && accuracy == LocationAccuracy.REDUCED) {
            resId = StringResourceIds.setting_device_location_permission_allow_only_when_use_not_precise
        }
        view!!.findViewById<TextView>(ViewIds.setting_device_location_permission).setText(resId)
        val permissionButton = view!!.findViewById<Button>(ViewIds.setting_device_location_permission_button)
        permissionButton.setOnClickListener {
            onViewTapped(it)
        }
        permissionButton.background =
            ContextCompat.getDrawable(context!!, ThemeResources.buttonActionDrawable)
        ShadowHelper.applyShadow(context!!, permissionButton, DimenRes.shadow_depth_sl)
        val viewTag = "VIEW_TAG_LOP_BUTTON"
        putColorParam(
            DeviceSettings.screenName + viewTag,
            mapOf(
                "CHANGE_COLOR_VIEW_KEY_PARAM" to emptyMap<String, Any?>(),
                "CHANGE_COLOR_VIEW_KEY_TYPE" to TabConfig.TabBarColor.ACTION_BUTTON_COLOR,
                "CHANGE_COLOR_VIEW_KEY_VIEW" to permissionButton
            )
        )
    }

    fun updateStartScreenView() {
        val startScreenGroup = view!!.findViewById<RadioGroup>(ViewIds.setting_device_start_screen)
        // HOME is checked unless WEATHER matches. If startScreen matches neither value, HOME is
        // checked but neither button gets the selected text color.
        var checkedId = ViewIds.setting_device_start_screen_value_home
        val currentScreen = startScreen
        run {
            val button = view!!.findViewById<RadioButton>(checkedId)
            button.setOnClickListener {
                onViewTapped(it)
            }
            button.background = ContextCompat.getDrawable(context!!, ThemeResources.segmentalLeftDrawable)
            button.setTextColor(ContextCompat.getColor(context!!, ThemeResources.segmentalButtonTextColor))
            button.tag = StartScreen.HOME.value
            val isSelected = currentScreen == StartScreen.HOME.value
            if (isSelected) {
                button.setTextColor(ContextCompat.getColor(context!!, ColorRes.segmental_selected_button_text))
            }
            val viewTag = "VIEW_TAG_START_SCREEN_RADIO_LEFT_BUTTON"
            putColorParam(
                DeviceSettings.screenName + viewTag,
                mapOf(
                    "CHANGE_COLOR_VIEW_KEY_PARAM" to mapOf("CHANGE_COLOR_PARAM_KEY_SELECTED" to isSelected),
                    "CHANGE_COLOR_VIEW_KEY_TYPE" to TabConfig.TabBarColor.SEGMENTAL_LEFT,
                    "CHANGE_COLOR_VIEW_KEY_VIEW" to button
                )
            )
        }
        run {
            val button = view!!.findViewById<RadioButton>(ViewIds.setting_device_start_screen_value_weather)
            button.setOnClickListener {
                onViewTapped(it)
            }
            button.background = ContextCompat.getDrawable(context!!, ThemeResources.segmentalRightDrawable)
            button.setTextColor(ContextCompat.getColor(context!!, ThemeResources.segmentalButtonTextColor))
            button.tag = StartScreen.WEATHER.value
            val isSelected = currentScreen == StartScreen.WEATHER.value
            if (isSelected) {
                button.setTextColor(ContextCompat.getColor(context!!, ColorRes.segmental_selected_button_text))
                checkedId = ViewIds.setting_device_start_screen_value_weather
            }
            val viewTag = "VIEW_TAG_START_SCREEN_RADIO_RIGHT_BUTTON"
            putColorParam(
                DeviceSettings.screenName + viewTag,
                mapOf(
                    "CHANGE_COLOR_VIEW_KEY_PARAM" to mapOf("CHANGE_COLOR_PARAM_KEY_SELECTED" to isSelected),
                    "CHANGE_COLOR_VIEW_KEY_TYPE" to TabConfig.TabBarColor.SEGMENTAL_RIGHT,
                    "CHANGE_COLOR_VIEW_KEY_VIEW" to button
                )
            )
        }
        startScreenGroup.check(checkedId)
    }

    fun updateWeirdoView() {
        val weirdoGroup = view!!.findViewById<RadioGroup>(ViewIds.setting_device_weirdo)
        // weirdoEnabled is a plain Boolean, so exactly one of the two buttons is selected.
        var checkedId = ViewIds.setting_device_weirdo_on
        val isWeirdoEnabled = weirdoEnabled
        run {
            val button = view!!.findViewById<RadioButton>(checkedId)
            button.setOnClickListener {
                onViewTapped(it)
            }
            button.background = ContextCompat.getDrawable(context!!, ThemeResources.segmentalLeftDrawable)
            button.setTextColor(ContextCompat.getColor(context!!, ThemeResources.segmentalButtonTextColor))
            val isSelected = isWeirdoEnabled
            if (isSelected) {
                button.setTextColor(ContextCompat.getColor(context!!, ColorRes.segmental_selected_button_text))
            }
            val viewTag = "VIEW_TAG_WEIRDO_RADIO_OK_BUTTON"
            putColorParam(
                DeviceSettings.screenName + viewTag,
                mapOf(
                    "CHANGE_COLOR_VIEW_KEY_PARAM" to mapOf("CHANGE_COLOR_PARAM_KEY_SELECTED" to isSelected),
                    "CHANGE_COLOR_VIEW_KEY_TYPE" to TabConfig.TabBarColor.SEGMENTAL_LEFT,
                    "CHANGE_COLOR_VIEW_KEY_VIEW" to button
                )
            )
        }
        run {
            val button = view!!.findViewById<RadioButton>(ViewIds.setting_device_weirdo_off)
            button.setOnClickListener {
                onViewTapped(it)
            }
            button.background = ContextCompat.getDrawable(context!!, ThemeResources.segmentalRightDrawable)
            button.setTextColor(ContextCompat.getColor(context!!, ThemeResources.segmentalButtonTextColor))
            val isSelected = !isWeirdoEnabled
            if (isSelected) {
                button.setTextColor(ContextCompat.getColor(context!!, ColorRes.segmental_selected_button_text))
                checkedId = ViewIds.setting_device_weirdo_off
            }
            val viewTag = "VIEW_TAG_WEIRDO_RADIO_OFF_BUTTON"
            putColorParam(
                DeviceSettings.screenName + viewTag,
                mapOf(
                    "CHANGE_COLOR_VIEW_KEY_PARAM" to mapOf("CHANGE_COLOR_PARAM_KEY_SELECTED" to isSelected),
                    "CHANGE_COLOR_VIEW_KEY_TYPE" to TabConfig.TabBarColor.SEGMENTAL_RIGHT,
                    "CHANGE_COLOR_VIEW_KEY_VIEW" to button
                )
            )
        }
        weirdoGroup.check(checkedId)
    }

    /**
     * Applies theme drawables only; the selected text colors are set later by the update* methods.
     * The safe calls on these lookups skip any button that is not in the layout.
     */
    fun updateAllViewColors() {
        view!!.findViewById<Button>(ViewIds.setting_device_ignore_battery_optimize_button)?.background =
            ContextCompat.getDrawable(context!!, ThemeResources.buttonActionDrawable)
        view!!.findViewById<Button>(ViewIds.setting_device_location_permission_button)?.background =
            ContextCompat.getDrawable(context!!, ThemeResources.buttonActionDrawable)
        view!!.findViewById<Button>(ViewIds.setting_device_location_button)?.background =
            ContextCompat.getDrawable(context!!, ThemeResources.buttonActionDrawable)
        val interval15Button = view!!.findViewById<RadioButton>(ViewIds.setting_device_interval_value_15)
        interval15Button?.background = ContextCompat.getDrawable(context!!, ThemeResources.segmentalLeftDrawable)
        interval15Button?.setTextColor(ContextCompat.getColor(context!!, ThemeResources.segmentalButtonTextColor))
        val interval30Button = view!!.findViewById<RadioButton>(ViewIds.setting_device_interval_value_30)
        interval30Button?.background = ContextCompat.getDrawable(context!!, ThemeResources.segmentalCenterDrawable)
        interval30Button?.setTextColor(ContextCompat.getColor(context!!, ThemeResources.segmentalButtonTextColor))
        val interval45Button = view!!.findViewById<RadioButton>(ViewIds.setting_device_interval_value_45)
        interval45Button?.background = ContextCompat.getDrawable(context!!, ThemeResources.segmentalCenterDrawable)
        interval45Button?.setTextColor(ContextCompat.getColor(context!!, ThemeResources.segmentalButtonTextColor))
        val interval60Button = view!!.findViewById<RadioButton>(ViewIds.setting_device_interval_value_60)
        interval60Button?.background = ContextCompat.getDrawable(context!!, ThemeResources.segmentalRightDrawable)
        interval60Button?.setTextColor(ContextCompat.getColor(context!!, ThemeResources.segmentalButtonTextColor))
        val homeButton = view!!.findViewById<RadioButton>(ViewIds.setting_device_start_screen_value_home)
        homeButton?.background = ContextCompat.getDrawable(context!!, ThemeResources.segmentalLeftDrawable)
        homeButton?.setTextColor(ContextCompat.getColor(context!!, ThemeResources.segmentalButtonTextColor))
        val weatherButton = view!!.findViewById<RadioButton>(ViewIds.setting_device_start_screen_value_weather)
        weatherButton?.background = ContextCompat.getDrawable(context!!, ThemeResources.segmentalRightDrawable)
        weatherButton?.setTextColor(ContextCompat.getColor(context!!, ThemeResources.segmentalButtonTextColor))
        view!!.findViewById<Button>(ViewIds.setting_device_decision_button)?.background =
            ContextCompat.getDrawable(context!!, ThemeResources.buttonActionDrawable)
    }

    fun updateDecisionButton() {
        val decisionButton = view!!.findViewById<Button>(ViewIds.setting_device_decision_button)
        ShadowHelper.applyShadow(context!!, decisionButton, DimenRes.shadow_depth_sl)
        decisionButton.setOnClickListener {
            onViewTapped(it)
        }
        decisionButton.background = ContextCompat.getDrawable(context!!, ThemeResources.buttonMainDrawable)
        val viewTag = "VIEW_TAG_MAIN_BUTTON"
        putColorParam(
            DeviceSettings.screenName + viewTag,
            mapOf(
                "CHANGE_COLOR_VIEW_KEY_PARAM" to emptyMap<String, Any?>(),
                "CHANGE_COLOR_VIEW_KEY_TYPE" to TabConfig.TabBarColor.MAIN_BUTTON_COLOR,
                "CHANGE_COLOR_VIEW_KEY_VIEW" to decisionButton
            )
        )
    }

    fun updateIgnoreBatteryView() {
        val statusText = view!!.findViewById<TextView>(ViewIds.setting_device_ignore_battery_optimize)
        val ignoreBatteryButton = view!!.findViewById<Button>(ViewIds.setting_device_ignore_battery_optimize_button)
        val isIgnoring = BatteryHelper.isIgnoringBatteryOptimizations2(context!!)
        // The status text is chosen from the same isIgnoring value that is stored in
        // batteryOptimized, so the label and the next tap agree.
        val resId = if (!isIgnoring) {
            StringResourceIds.setting_device_battery_optimization_setup
        } else {
            StringResourceIds.setting_device_battery_optimization_not_set
        }
        batteryOptimized = isIgnoring
        statusText.setText(resId)
        ignoreBatteryButton.setOnClickListener {
            onViewTapped(it)
        }
        ignoreBatteryButton.background =
            ContextCompat.getDrawable(context!!, ThemeResources.buttonActionDrawable)
        ShadowHelper.applyShadow(context!!, ignoreBatteryButton, DimenRes.shadow_depth_sl)
        val viewTag = "VIEW_TAG_IBO_BUTTON"
        putColorParam(
            DeviceSettings.screenName + viewTag,
            mapOf(
                "CHANGE_COLOR_VIEW_KEY_PARAM" to emptyMap<String, Any?>(),
                "CHANGE_COLOR_VIEW_KEY_TYPE" to TabConfig.TabBarColor.ACTION_BUTTON_COLOR,
                "CHANGE_COLOR_VIEW_KEY_VIEW" to ignoreBatteryButton
            )
        )
    }

    fun updateLocationIntervalView() {
        val intervalGroup = view!!.findViewById<RadioGroup>(ViewIds.setting_device_location_interval)
        val defaultId = ViewIds.setting_device_interval_value_30
        val interval = LocationInterval.findByValue(context!!, locationInterval!!)
        // Falls back to the 30 button when the stored value has no matching option.
        val checkedId = if (locationInterval != null && interval != null) interval.id else defaultId
        // The group is checked before the buttons are restyled. Each button's selected color is
        // taken from checkedId, not from the group.
        intervalGroup.check(checkedId)
        run {
            val button = view!!.findViewById<RadioButton>(ViewIds.setting_device_interval_value_15)
            button.setOnClickListener {
                onViewTapped(it)
            }
            button.background = ContextCompat.getDrawable(context!!, ThemeResources.segmentalLeftDrawable)
            button.setTextColor(ContextCompat.getColor(context!!, ThemeResources.segmentalButtonTextColor))
            val isSelected = checkedId == ViewIds.setting_device_interval_value_15
            if (isSelected) {
                button.setTextColor(ContextCompat.getColor(context!!, ColorRes.segmental_selected_button_text))
            }
            val viewTag = "VIEW_TAG_LOCATION_INTERVAL_RADIO_LEFT_BUTTON"
            putColorParam(
                DeviceSettings.screenName + viewTag,
                mapOf(
                    "CHANGE_COLOR_VIEW_KEY_PARAM" to mapOf("CHANGE_COLOR_PARAM_KEY_SELECTED" to isSelected),
                    "CHANGE_COLOR_VIEW_KEY_TYPE" to TabConfig.TabBarColor.SEGMENTAL_LEFT,
                    "CHANGE_COLOR_VIEW_KEY_VIEW" to button
                )
            )
        }
        run {
            val button = view!!.findViewById<RadioButton>(ViewIds.setting_device_interval_value_30)
            button.setOnClickListener {
                onViewTapped(it)
            }
            button.background = ContextCompat.getDrawable(context!!, ThemeResources.segmentalCenterDrawable)
            button.setTextColor(ContextCompat.getColor(context!!, ThemeResources.segmentalButtonTextColor))
            val isSelected = checkedId == ViewIds.setting_device_interval_value_30
            if (isSelected) {
                button.setTextColor(ContextCompat.getColor(context!!, ColorRes.segmental_selected_button_text))
            }
            val viewTag = "VIEW_TAG_LOCATION_INTERVAL_RADIO_CENTER_1_BUTTON"
            putColorParam(
                DeviceSettings.screenName + viewTag,
                mapOf(
                    "CHANGE_COLOR_VIEW_KEY_PARAM" to mapOf("CHANGE_COLOR_PARAM_KEY_SELECTED" to isSelected),
                    "CHANGE_COLOR_VIEW_KEY_TYPE" to TabConfig.TabBarColor.SEGMENTAL_CENTER,
                    "CHANGE_COLOR_VIEW_KEY_VIEW" to button
                )
            )
        }
        run {
            val button = view!!.findViewById<RadioButton>(ViewIds.setting_device_interval_value_45)
            button.setOnClickListener {
                onViewTapped(it)
            }
            button.background = ContextCompat.getDrawable(context!!, ThemeResources.segmentalCenterDrawable)
            button.setTextColor(ContextCompat.getColor(context!!, ThemeResources.segmentalButtonTextColor))
            val isSelected = checkedId == ViewIds.setting_device_interval_value_45
            if (isSelected) {
                button.setTextColor(ContextCompat.getColor(context!!, ColorRes.segmental_selected_button_text))
            }
            val viewTag = "VIEW_TAG_LOCATION_INTERVAL_RADIO_CENTER_2_BUTTON"
            putColorParam(
                DeviceSettings.screenName + viewTag,
                mapOf(
                    "CHANGE_COLOR_VIEW_KEY_PARAM" to mapOf("CHANGE_COLOR_PARAM_KEY_SELECTED" to isSelected),
                    "CHANGE_COLOR_VIEW_KEY_TYPE" to TabConfig.TabBarColor.SEGMENTAL_CENTER,
                    "CHANGE_COLOR_VIEW_KEY_VIEW" to button
                )
            )
        }
        run {
            val button = view!!.findViewById<RadioButton>(ViewIds.setting_device_interval_value_60)
            button.setOnClickListener {
                onViewTapped(it)
            }
            button.background = ContextCompat.getDrawable(context!!, ThemeResources.segmentalRightDrawable)
            button.setTextColor(ContextCompat.getColor(context!!, ThemeResources.segmentalButtonTextColor))
            val isSelected = checkedId == ViewIds.setting_device_interval_value_60
            if (isSelected) {
                button.setTextColor(ContextCompat.getColor(context!!, ColorRes.segmental_selected_button_text))
            }
            val viewTag = "VIEW_TAG_LOCATION_INTERVAL_RADIO_RIGHT_BUTTON"
            putColorParam(
                DeviceSettings.screenName + viewTag,
                mapOf(
                    "CHANGE_COLOR_VIEW_KEY_PARAM" to mapOf("CHANGE_COLOR_PARAM_KEY_SELECTED" to isSelected),
                    "CHANGE_COLOR_VIEW_KEY_TYPE" to TabConfig.TabBarColor.SEGMENTAL_RIGHT,
                    "CHANGE_COLOR_VIEW_KEY_VIEW" to button
                )
            )
        }
    }

    fun showConfirmDialog(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        val dialogParam = mapOf(
            ConfigKey.CONTENT to StringResourceIds.dialog_setting_confirm_ignore_battery_optimization,
            ConfigKey.POSITIVE_BUTTON_TEXT to StringResourceIds.dialog_setting_device_setting,
            ConfigKey.NEGATIVE_BUTTON_TEXT to StringResourceIds.dialog_setting_device_no
        )
        val params = mapOf(
            ExtraKey.DIALOG_PARAMETER.name to dialogParam,
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_DEVICE_SETTING_CONFIRM_BATTERY_OPTIMIZE"
        )
        // The answer comes back under the same CONFIRM id and is handled by
        // handleIgnoreBatteryDialogResult.
        controller!!.register(ConfirmPermissionDialog.CONFIRM_IGNORE_BATTERY_OPTIMIZE.id, DeviceSettings.screenName, params)
    }

    fun updateAll(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        val startScreenParam = mapOf(
            ExtraKey.LDB_APP_SETTING_TYPE.name to SettingType.START_SCREEN.value,
            ExtraKey.LDB_APP_SETTING_VALUE.name to startScreen
        )
        val weirdoParam = mapOf(
            ExtraKey.LDB_APP_SETTING_TYPE.name to SettingType.WEIRDO_ENABLE.value,
            ExtraKey.LDB_APP_SETTING_VALUE.name to weirdoEnabled.toString()
        )
        val pushValue = mapOf(SettingKey.IS_RECEIVE.value to weirdoEnabled)
        val notificationValue = mapOf(PushCategory.WEIRDO_INFO.value to pushValue)
        val notificationParam = mapOf(
            ExtraKey.LDB_APP_SETTING_TYPE.name to SettingType.NOTIFICATION.value,
            ExtraKey.LDB_APP_SETTING_VALUE.name to notificationValue
        )
        // Three settings go out in one UPDATE_ALL request. The on/off flag is sent twice: as the
        // strings "true" or "false" under WEIRDO_ENABLE, and as a Boolean under the nested
        // notification key NOTIFICATION -> WEIRDO_INFO -> IS_RECEIVE.
        val allParam = arrayOf(startScreenParam, weirdoParam, notificationParam)
        val params = mapOf(ExtraKey.LDB_APP_SETTING_ALL.name to allParam)
        controller!!.register(DataOperation.UPDATE_ALL.id, DeviceSettings.screenName, params)
        // Taps are re-enabled right after the request is sent. The indicator is hidden later, once
        // the UPDATE_ALL result arrives and the chain runs putUpdateSetting and then
        // hideIndicator.
        settingState = SettingEvent.INITIALIZED
        dispatchState(null)
    }

    fun updateLocationInterval(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        // Without a loaded interval there is nothing to push, and the save flow does not continue
        // past this step.
        if (locationInterval == null) {
            return
        }
        val params = mapOf(ExtraKey.LOCATION_INTERVAL_VALUE.name to locationInterval!!)
        controller!!.register(FindUpdateOperation.UPDATE.id, DeviceSettings.screenName, params)
        settingState = SettingEvent.START_UPDATE_APP_SETTING
        dispatchState(null)
    }

    /**
     * Save flow, step one: show the progress dialog, then push the location interval. The
     * following steps are START_UPDATE_LOCATION_INTERVAL and then START_UPDATE_APP_SETTING.
     */
    fun showIndicator(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        val dialogParam = mapOf(ConfigKey.CONTENT to StringResourceIds.progress_save_app_setting)
        val params = mapOf(
            ExtraKey.DIALOG_PARAMETER.name to dialogParam,
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_INDICATOR"
        )
        controller!!.register(DialogShowEvent.SHOW_INDICATOR.id, DeviceSettings.screenName, params)
        settingState = SettingEvent.START_UPDATE_LOCATION_INTERVAL
        dispatchState(null)
    }

    /**
     * typeStates is empty, so no type currently changes the state.
     */
    override fun onTypeUpdated(type: String) {
        super.onTypeUpdated(type)
        if (!isReady()) {
            return
        }
        val nextState = typeStates!![type] ?: return
        settingState = nextState
        dispatchState(null)
    }

    fun handleLocationIntervalSelected(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        if (param == null) {
            return
        }
        val selectedView = param[DeviceSettings.radioViewKey] as? View ?: return
        val interval = LocationInterval.findByViewId(selectedView.id)
        // A view with no matching interval changes nothing, but the state still returns to
        // INITIALIZED so taps keep working.
        if (interval == null) {
            settingState = SettingEvent.INITIALIZED
            dispatchState(null)
            return
        }
        // The interval is stored as the integer resource value, not as the view id. The view is
        // then redrawn from that stored value.
        locationInterval = context!!.resources.getInteger(interval.value)
        updateLocationIntervalView()
        settingState = SettingEvent.INITIALIZED
        dispatchState(null)
    }

    fun handleStartScreenSelected(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        if (param == null) {
            return
        }
        val selectedView = param[DeviceSettings.radioViewKey] as? View ?: return
        // The value comes from the tag that updateStartScreenView sets on each button, so the tag
        // must be set before any tap. loadView guarantees that, because taps are only accepted
        // after it has run.
        startScreen = selectedView.tag.toString()
        updateStartScreenView()
        settingState = SettingEvent.INITIALIZED
        dispatchState(null)
    }

    fun handleWeirdoSelected(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        if (param == null) {
            return
        }
        val selectedView = param[DeviceSettings.radioViewKey] as? View ?: return
        // Any view other than the "on" button counts as off.
        weirdoEnabled = selectedView.id == ViewIds.setting_device_weirdo_on
        updateWeirdoView()
        settingState = SettingEvent.INITIALIZED
        dispatchState(null)
    }

    fun refreshIgnoreBatteryState(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        updateIgnoreBatteryView()
        settingState = SettingEvent.INITIALIZED
        dispatchState(null)
    }

    override fun onValueChanged(type: String, value: Any?) {
        super.onValueChanged(type, value)
        if (!isReady()) {
            return
        }
        // changeHandlers is empty, so no value change currently triggers a handler.
        changeHandlers!![type]?.invoke(type, value)
    }

    fun putUpdateSetting(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        controller!!.register(DataOperation.PUT_UPDATE.id, DeviceSettings.screenName)
        settingState = SettingEvent.END_UPDATE_SETTING_DEVICE
        dispatchState(null)
    }

    fun hideIndicator(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        // The id must match the one used in showIndicator, or the wrong dialog would be targeted.
        val params = mapOf(ExtraKey.DIALOG_ID.name to "DIALOG_ID_INDICATOR")
        controller!!.register(DialogShowEvent.HIDE.id, DeviceSettings.screenName, params)
        settingState = SettingEvent.INITIALIZED
        dispatchState(null)
    }

    override fun onResultReceived(type: String, tag: String, data: Map<String, Any>?) {
        super.onResultReceived(type, tag, data)
        if (!isReady()) {
            return
        }
        // The type lookup comes before the tag check. Types absent from eventStates, and results
        // tagged for another screen, leave settingState untouched.
        val nextState = eventStates!![type] ?: return
        if (tag != DeviceSettings.screenName) {
            return
        }
        settingState = nextState
        dispatchState(data)
    }

    fun requestAppFind(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        controller!!.register(FindUpdateOperation.FIND.id, DeviceSettings.screenName)
    }

    fun handleFindAppSettingResult(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        if (param == null) {
            return
        }
        // The interval result must be an Int. Any other value stops the chain here, and the
        // app-setting find is never issued.
        val result = param["KEY_PUSH_RESULT"] as? Int ?: return
        locationInterval = result
        settingState = SettingEvent.FIND_APP_SETTING
        dispatchState(null)
    }

    fun refreshPermissionView(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        updatePermissionView()
        settingState = SettingEvent.INITIALIZED
        dispatchState(null)
    }

    fun refreshLocationView(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        updateLocationView()
        settingState = SettingEvent.INITIALIZED
        dispatchState(null)
    }

    fun refreshIgnoreBattery(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        updateIgnoreBatteryView()
        settingState = SettingEvent.INITIALIZED
        dispatchState(null)
    }

    fun handleIgnoreBatteryDialogResult(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        if (param == null) {
            return
        }
        // The dialog result arrives nested in the payload, as KEY_PUSH_RESULT -> DIALOG_ACTION.
        // Any action other than POSITIVE, including a missing one, returns to INITIALIZED.
        val pushResult = param["KEY_PUSH_RESULT"] as? Map<String, Any?>
        val action = pushResult?.get("DIALOG_ACTION") as? DialogAction
        if (action == DialogAction.POSITIVE) {
            settingState = SettingEvent.REQUEST_IGNORE_BATTERY_OPTIMIZE
            dispatchState(null)
        } else {
            settingState = SettingEvent.INITIALIZED
            dispatchState(null)
        }
    }

    override fun getToolBarSpec(): ToolBar {
        return ToolBar.AnimationFactory.create(DeviceSettings.toolBarTitleArgs)
    }

    /**
     * batteryOptimized holds the result of isIgnoringBatteryOptimizations, captured when the
     * battery view was last drawn. It stays null until that view has been drawn once.
     */
    fun saveBatteryOptimize(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        if (batteryOptimized == null) {
            return
        }
        val trackerParam = mapOf(
            ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.APPLICATION_SETTING_BATTERY_OPTIMIZE
        )
        controller!!.register(RequestEvent.SEND_EVENT.id, DeviceSettings.screenName, trackerParam)
        // If the app is already ignoring optimizations, it opens the system screen directly.
        // Otherwise it asks first through the confirm dialog.
        if (batteryOptimized!!) {
            settingState = SettingEvent.OPEN_SETTING_IGNORE_BATTERY_OPTIMIZE_SETTING
            dispatchState(null)
        } else {
            settingState = SettingEvent.SHOW_CONFIRM_IGNORE_BATTERY_OPTIMIZE_DIALOG
            dispatchState(null)
        }
    }

    /**
     * The save* handlers only send the analytics event. They then forward the same param, which
     * still holds the tapped view, to the matching CHANGE_* handler.
     */
    fun saveLocationInterval(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        if (param == null) {
            return
        }
        val trackerParam = mapOf(
            ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.APPLICATION_SETTING_SAVE
        )
        controller!!.register(RequestEvent.SEND_EVENT.id, DeviceSettings.screenName, trackerParam)
        settingState = SettingEvent.CHANGE_LOCATION_INTERVAL
        dispatchState(param)
    }

    fun openLocationSetting(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        val params = mapOf(ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.APPLICATION_SETTING_LOCATION)
        controller!!.register(RequestEvent.SEND_EVENT.id, DeviceSettings.screenName, params)
        settingState = SettingEvent.OPEN_LOCATION_SETTING
        dispatchState(null)
    }

    fun saveStartScreen(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        if (param == null) {
            return
        }
        val trackerParam = mapOf(
            ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.APPLICATION_SETTING_SAVE
        )
        controller!!.register(RequestEvent.SEND_EVENT.id, DeviceSettings.screenName, trackerParam)
        settingState = SettingEvent.CHANGE_START_SCREEN
        dispatchState(param)
    }

    fun saveWeirdo(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        if (param == null) {
            return
        }
        val trackerParam = mapOf(
            ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.APPLICATION_SETTING_SAVE
        )
        controller!!.register(RequestEvent.SEND_EVENT.id, DeviceSettings.screenName, trackerParam)
        settingState = SettingEvent.CHANGE_WEIRDO_ENABLE
        dispatchState(param)
    }

    fun permitLocation(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        // The request code lets the permission-screen result come back as SETTING_PERMIT_LOCATION,
        // which then refreshes the permission view.
        val params = mapOf(
            "PARAM_KEY_REQUEST_CODE" to RequestCode.SETTING_LOCATION_PERMISSION.value,
            "URL" to DeviceInfoHelper.getPackageUri(context!!)
        )
        controller!!.register(ExternalLinkAction.SETTING_PERMIT_LOCATION.id, DeviceSettings.screenName, params)
    }

    fun registerIgnoreBatteryOptimize(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        controller!!.register(ExternalLinkAction.REGISTER_IGNORE_BATTERY_OPTIMIZE.id, DeviceSettings.screenName)
    }

    fun requestLocationSettingResult(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        // This request code routes the location-settings result back as SETTING_LOCATION_ENABLED,
        // which then refreshes the location view.
        val params = mapOf("PARAM_KEY_REQUEST_CODE" to RequestCode.SETTING_LOCATION_RESULT.value)
        controller!!.register(ExternalLinkAction.SETTING_LOCATION_ENABLED.id, DeviceSettings.screenName, params)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Without a controller, only the inflated layout is shown; no data is requested.
        if (controller == null) {
            return
        }
        updateAllViewColors()
        // Starts the load chain: interval find, then the result, then the app-setting find, then
        // the result, then LOAD_VIEW, then INITIALIZED. Colors are applied first, so the buttons
        // are themed before the data arrives.
        settingState = SettingEvent.FIND_LOCATION_INTERVAL_SETTING
        dispatchState(null)
    }

    override fun onToolResult(action: String, param: Map<String, Any>?) {
        if (!isReady()) {
            return
        }
        // actionStates is empty, so no tool result currently changes the state.
        val nextState = actionStates!![action] ?: return
        settingState = nextState
        dispatchState(null)
    }

    fun openLocationPermissionSetting(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        val trackerParam = mapOf(
            ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.APPLICATION_SETTING_LOCATION_PERMISSION
        )
        controller!!.register(RequestEvent.SEND_EVENT.id, DeviceSettings.screenName, trackerParam)
        settingState = SettingEvent.OPEN_LOCATION_PERMISSION_SETTING
        dispatchState(null)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val applicationContext = context!!.applicationContext
        // The layout id is resolved through the application's AppBridge. If the application
        // context is not an AppBridge, or the returned value is not an Int, this throws a
        // ClassCastException.
        val bridgeResult = (applicationContext as AppBridge).sendForValue(
            LayoutType.LayoutId.name,
            mapOf(ParamKey.LayoutKey.name to LayoutRes.setting_device_fragment)
        ) as Int

        val rootView = inflater.inflate(bridgeResult, container, false)
        return rootView
    }

    fun showIgnoreBatteryOptimize(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        controller!!.register(ExternalLinkAction.SETTING_IGNORE_BATTERY_OPTIMIZE.id, DeviceSettings.screenName)
    }
}

/** OnTappedWeirdoEnableに対応するイベント受付メソッドを呼び出すAdapterクラスです */
class OnTappedWeirdoEnableAdapter(
    fragment: Any?
) : FunctionReferenceImpl(
    1, fragment, DeviceSettingFragment::class.java,
    "onTappedWeirdoEnable", "onTappedWeirdoEnable(Ljava/util/Map;)V", 0
), Function1<Map<String, Any?>, Any?> {

    /** DeviceSettingFragment.onTappedWeirdoEnableを呼び出します */
    override fun invoke(arg: Map<String, Any?>) =
        (receiver as DeviceSettingFragment).saveWeirdo(arg)
}

/** ChangeLocationIntervalに対応するイベント受付メソッドを呼び出すAdapterクラスです */
class ChangeLocationIntervalAdapter(
    fragment: Any?
) : FunctionReferenceImpl(
    1, fragment, DeviceSettingFragment::class.java,
    "changeLocationInterval", "changeLocationInterval(Ljava/util/Map;)V", 0
), Function1<Map<String, Any?>, Any?> {

    /** DeviceSettingFragment.changeLocationIntervalを呼び出します */
    override fun invoke(arg: Map<String, Any?>) =
        (receiver as DeviceSettingFragment).handleLocationIntervalSelected(arg)
}

/** ChangeWeirdoEnableに対応するイベント受付メソッドを呼び出すAdapterクラスです */
class ChangeWeirdoEnableAdapter(
    fragment: Any?
) : FunctionReferenceImpl(
    1, fragment, DeviceSettingFragment::class.java,
    "changeWeirdoEnable", "changeWeirdoEnable(Ljava/util/Map;)V", 0
), Function1<Map<String, Any?>, Any?> {

    /** DeviceSettingFragment.changeWeirdoEnableを呼び出します */
    override fun invoke(arg: Map<String, Any?>) =
        (receiver as DeviceSettingFragment).handleWeirdoSelected(arg)
}

/** OnTappedStartScreenに対応するイベント受付メソッドを呼び出すAdapterクラスです */
class OnTappedStartScreenAdapter(
    fragment: Any?
) : FunctionReferenceImpl(
    1, fragment, DeviceSettingFragment::class.java,
    "onTappedStartScreen", "onTappedStartScreen(Ljava/util/Map;)V", 0
), Function1<Map<String, Any?>, Any?> {

    /** DeviceSettingFragment.onTappedStartScreenを呼び出します */
    override fun invoke(arg: Map<String, Any?>) =
        (receiver as DeviceSettingFragment).saveStartScreen(arg)
}

/** OnTappedIgnoreBatteryOptimizeに対応するイベント受付メソッドを呼び出すAdapterクラスです */
class OnTappedIgnoreBatteryOptimizeAdapter(
    fragment: Any?
) : FunctionReferenceImpl(
    1, fragment, DeviceSettingFragment::class.java,
    "onTappedIgnoreBatteryOptimize", "onTappedIgnoreBatteryOptimize(Ljava/util/Map;)V", 0
), Function1<Map<String, Any?>, Any?> {

    /** DeviceSettingFragment.onTappedIgnoreBatteryOptimizeを呼び出します */
    override fun invoke(arg: Map<String, Any?>) =
        (receiver as DeviceSettingFragment).saveBatteryOptimize(arg)
}

/** ChangeStartScreenに対応するイベント受付メソッドを呼び出すAdapterクラスです */
class ChangeStartScreenAdapter(
    fragment: Any?
) : FunctionReferenceImpl(
    1, fragment, DeviceSettingFragment::class.java,
    "changeStartScreen", "changeStartScreen(Ljava/util/Map;)V", 0
), Function1<Map<String, Any?>, Any?> {

    /** DeviceSettingFragment.changeStartScreenを呼び出します */
    override fun invoke(arg: Map<String, Any?>) =
        (receiver as DeviceSettingFragment).handleStartScreenSelected(arg)
}

/** OpenSettingIgnoreBatteryOptimizeに対応するイベント受付メソッドを呼び出すAdapterクラスです */
class OpenSettingIgnoreBatteryOptimizeAdapter(
    fragment: Any?
) : FunctionReferenceImpl(
    1, fragment, DeviceSettingFragment::class.java,
    "openSettingIgnoreBatteryOptimize", "openSettingIgnoreBatteryOptimize(Ljava/util/Map;)V", 0
), Function1<Map<String, Any?>, Any?> {

    /** DeviceSettingFragment.openSettingIgnoreBatteryOptimizeを呼び出します */
    override fun invoke(arg: Map<String, Any?>) =
        (receiver as DeviceSettingFragment).showIgnoreBatteryOptimize(arg)
}

/** OnResultSettingIgnoreBatteryOptimizeに対応するイベント受付メソッドを呼び出すAdapterクラスです */
class OnResultSettingIgnoreBatteryOptimizeAdapter(
    fragment: Any?
) : FunctionReferenceImpl(
    1, fragment, DeviceSettingFragment::class.java,
    "onResultSettingIgnoreBatteryOptimize", "onResultSettingIgnoreBatteryOptimize(Ljava/util/Map;)V", 0
), Function1<Map<String, Any?>, Any?> {

    /** DeviceSettingFragment.onResultSettingIgnoreBatteryOptimizeを呼び出します */
    override fun invoke(arg: Map<String, Any?>) =
        (receiver as DeviceSettingFragment).refreshIgnoreBatteryState(arg)
}

/**
 * ShowConfirmIgnoreBatteryOptimizeDialogに対応するイベント受付メソッドを呼び出すAdapterクラスです
 */
class ShowConfirmIgnoreBatteryOptimizeDialogAdapter(
    fragment: Any?
) : FunctionReferenceImpl(
    1, fragment, DeviceSettingFragment::class.java,
    "showConfirmIgnoreBatteryOptimizeDialog", "showConfirmIgnoreBatteryOptimizeDialog(Ljava/util/Map;)V", 0
), Function1<Map<String, Any?>, Any?> {

    /** DeviceSettingFragment.showConfirmIgnoreBatteryOptimizeDialogを呼び出します */
    override fun invoke(arg: Map<String, Any?>) =
        (receiver as DeviceSettingFragment).showConfirmDialog(arg)
}

/**
 * OnTappedConfirmIgnoreBatteryOptimizeDialogに対応するイベント受付メソッドを呼び出すAdapterクラスです
 */
class OnTappedConfirmIgnoreBatteryOptimizeDialogAdapter(
    fragment: Any?
) : FunctionReferenceImpl(
    1, fragment, DeviceSettingFragment::class.java,
    "onTappedConfirmIgnoreBatteryOptimizeDialog", "onTappedConfirmIgnoreBatteryOptimizeDialog(Ljava/util/Map;)V", 0
), Function1<Map<String, Any?>, Any?> {

    /** DeviceSettingFragment.onTappedConfirmIgnoreBatteryOptimizeDialogを呼び出します */
    override fun invoke(arg: Map<String, Any?>) =
        (receiver as DeviceSettingFragment).handleIgnoreBatteryDialogResult(arg)
}

/** RequestIgnoreBatteryOptimizeに対応するイベント受付メソッドを呼び出すAdapterクラスです */
class RequestIgnoreBatteryOptimizeAdapter(
    fragment: Any?
) : FunctionReferenceImpl(
    1, fragment, DeviceSettingFragment::class.java,
    "requestIgnoreBatteryOptimize", "requestIgnoreBatteryOptimize(Ljava/util/Map;)V", 0
), Function1<Map<String, Any?>, Any?> {

    /** DeviceSettingFragment.requestIgnoreBatteryOptimizeを呼び出します */
    override fun invoke(arg: Map<String, Any?>) =
        (receiver as DeviceSettingFragment).registerIgnoreBatteryOptimize(arg)
}

/** EndIgnoreBatteryOptimizeに対応するイベント受付メソッドを呼び出すAdapterクラスです */
class EndIgnoreBatteryOptimizeAdapter(
    fragment: Any?
) : FunctionReferenceImpl(
    1, fragment, DeviceSettingFragment::class.java,
    "endIgnoreBatteryOptimze", "endIgnoreBatteryOptimze(Ljava/util/Map;)V", 0
), Function1<Map<String, Any?>, Any?> {

    /** DeviceSettingFragment.endIgnoreBatteryOptimzeを呼び出します */
    override fun invoke(arg: Map<String, Any?>) =
        (receiver as DeviceSettingFragment).refreshIgnoreBattery(arg)
}

/** OnTappedLocationPermissionに対応するイベント受付メソッドを呼び出すAdapterクラスです */
class OnTappedLocationPermissionAdapter(
    fragment: Any?
) : FunctionReferenceImpl(
    1, fragment, DeviceSettingFragment::class.java,
    "onTappedLocationPermission", "onTappedLocationPermission(Ljava/util/Map;)V", 0
), Function1<Map<String, Any?>, Any?> {

    /** DeviceSettingFragment.onTappedLocationPermissionを呼び出します */
    override fun invoke(arg: Map<String, Any?>) =
        (receiver as DeviceSettingFragment).openLocationPermissionSetting(arg)
}

/** FindLocationIntervalに対応するイベント受付メソッドを呼び出すAdapterクラスです */
class FindLocationIntervalAdapter(
    fragment: Any?
) : FunctionReferenceImpl(
    1, fragment, DeviceSettingFragment::class.java,
    "findLocationInterval", "findLocationInterval(Ljava/util/Map;)V", 0
), Function1<Map<String, Any?>, Any?> {

    /** DeviceSettingFragment.findLocationIntervalを呼び出します */
    override fun invoke(arg: Map<String, Any?>) =
        (receiver as DeviceSettingFragment).requestAppFind(arg)
}

/** OpenLocationPermissionSettingに対応するイベント受付メソッドを呼び出すAdapterクラスです */
class OpenLocationPermissionSettingAdapter(
    fragment: Any?
) : FunctionReferenceImpl(
    1, fragment, DeviceSettingFragment::class.java,
    "openLocationPermissionSetting", "openLocationPermissionSetting(Ljava/util/Map;)V", 0
), Function1<Map<String, Any?>, Any?> {

    /** DeviceSettingFragment.openLocationPermissionSettingを呼び出します */
    override fun invoke(arg: Map<String, Any?>) =
        (receiver as DeviceSettingFragment).permitLocation(arg)
}

/** OnResultLocationPermissionSettingに対応するイベント受付メソッドを呼び出すAdapterクラスです */
class OnResultLocationPermissionSettingAdapter(
    fragment: Any?
) : FunctionReferenceImpl(
    1, fragment, DeviceSettingFragment::class.java,
    "onResultLocationPermissionSetting", "onResultLocationPermissionSetting(Ljava/util/Map;)V", 0
), Function1<Map<String, Any?>, Any?> {

    /** DeviceSettingFragment.onResultLocationPermissionSettingを呼び出します */
    override fun invoke(arg: Map<String, Any?>) =
        (receiver as DeviceSettingFragment).refreshPermissionView(arg)
}

/** OnTappedLocationSettingに対応するイベント受付メソッドを呼び出すAdapterクラスです */
class OnTappedLocationSettingAdapter(
    fragment: Any?
) : FunctionReferenceImpl(
    1, fragment, DeviceSettingFragment::class.java,
    "onTappedLocationSetting", "onTappedLocationSetting(Ljava/util/Map;)V", 0
), Function1<Map<String, Any?>, Any?> {

    /** DeviceSettingFragment.onTappedLocationSettingを呼び出します */
    override fun invoke(arg: Map<String, Any?>) =
        (receiver as DeviceSettingFragment).openLocationSetting(arg)
}

/** OpenLocationSettingに対応するイベント受付メソッドを呼び出すAdapterクラスです */
class OpenLocationSettingAdapter(
    fragment: Any?
) : FunctionReferenceImpl(
    1, fragment, DeviceSettingFragment::class.java,
    "openLocationSetting", "openLocationSetting(Ljava/util/Map;)V", 0
), Function1<Map<String, Any?>, Any?> {

    /** DeviceSettingFragment.openLocationSettingを呼び出します */
    override fun invoke(arg: Map<String, Any?>) =
        (receiver as DeviceSettingFragment).requestLocationSettingResult(arg)
}

/** OnResultLocationSettingに対応するイベント受付メソッドを呼び出すAdapterクラスです */
class OnResultLocationSettingAdapter(
    fragment: Any?
) : FunctionReferenceImpl(
    1, fragment, DeviceSettingFragment::class.java,
    "onResultLocationSetting", "onResultLocationSetting(Ljava/util/Map;)V", 0
), Function1<Map<String, Any?>, Any?> {

    /** DeviceSettingFragment.onResultLocationSettingを呼び出します */
    override fun invoke(arg: Map<String, Any?>) =
        (receiver as DeviceSettingFragment).refreshLocationView(arg)
}

/** TappedDecisionButtonに対応するイベント受付メソッドを呼び出すAdapterクラスです */
class TappedDecisionButtonAdapter(
    fragment: Any?
) : FunctionReferenceImpl(
    1, fragment, DeviceSettingFragment::class.java,
    "tappedDecisionButton", "tappedDecisionButton(Ljava/util/Map;)V", 0
), Function1<Map<String, Any?>, Any?> {

    /** DeviceSettingFragment.tappedDecisionButtonを呼び出します */
    override fun invoke(arg: Map<String, Any?>) =
        (receiver as DeviceSettingFragment).showIndicator(arg)
}

/** StartUpdateLocationIntervalに対応するイベント受付メソッドを呼び出すAdapterクラスです */
class StartUpdateLocationIntervalAdapter(
    fragment: Any?
) : FunctionReferenceImpl(
    1, fragment, DeviceSettingFragment::class.java,
    "startUpdateLocationInterval", "startUpdateLocationInterval(Ljava/util/Map;)V", 0
), Function1<Map<String, Any?>, Any?> {

    /** DeviceSettingFragment.startUpdateLocationIntervalを呼び出します */
    override fun invoke(arg: Map<String, Any?>) =
        (receiver as DeviceSettingFragment).updateLocationInterval(arg)
}

/** StartUpdateAppSettingに対応するイベント受付メソッドを呼び出すAdapterクラスです */
class StartUpdateAppSettingAdapter(
    fragment: Any?
) : FunctionReferenceImpl(
    1, fragment, DeviceSettingFragment::class.java,
    "startUpdateAppSetting", "startUpdateAppSetting(Ljava/util/Map;)V", 0
), Function1<Map<String, Any?>, Any?> {

    /** DeviceSettingFragment.startUpdateAppSettingを呼び出します */
    override fun invoke(arg: Map<String, Any?>) =
        (receiver as DeviceSettingFragment).updateAll(arg)
}

/** EndUpdateAppSettingに対応するイベント受付メソッドを呼び出すAdapterクラスです */
class EndUpdateAppSettingAdapter(
    fragment: Any?
) : FunctionReferenceImpl(
    1, fragment, DeviceSettingFragment::class.java,
    "endUpdateAppSetting", "endUpdateAppSetting(Ljava/util/Map;)V", 0
), Function1<Map<String, Any?>, Any?> {

    /** DeviceSettingFragment.endUpdateAppSettingを呼び出します */
    override fun invoke(arg: Map<String, Any?>) =
        (receiver as DeviceSettingFragment).putUpdateSetting(arg)
}

/** EndUpdateSettingDeviceに対応するイベント受付メソッドを呼び出すAdapterクラスです */
class EndUpdateSettingDeviceAdapter(
    fragment: Any?
) : FunctionReferenceImpl(
    1, fragment, DeviceSettingFragment::class.java,
    "endUpdateSettingDevice", "endUpdateSettingDevice(Ljava/util/Map;)V", 0
), Function1<Map<String, Any?>, Any?> {

    /** DeviceSettingFragment.endUpdateSettingDeviceを呼び出します */
    override fun invoke(arg: Map<String, Any?>) =
        (receiver as DeviceSettingFragment).hideIndicator(arg)
}

/** OnFoundLocationIntervalに対応するイベント受付メソッドを呼び出すAdapterクラスです */
class OnFoundLocationIntervalAdapter(
    fragment: Any?
) : FunctionReferenceImpl(
    1, fragment, DeviceSettingFragment::class.java,
    "onFoundLocationInterval", "onFoundLocationInterval(Ljava/util/Map;)V", 0
), Function1<Map<String, Any?>, Any?> {

    /** DeviceSettingFragment.onFoundLocationIntervalを呼び出します */
    override fun invoke(arg: Map<String, Any?>) =
        (receiver as DeviceSettingFragment).handleFindAppSettingResult(arg)
}

/** FindAppSettingに対応するイベント受付メソッドを呼び出すAdapterクラスです */
class FindAppSettingAdapter(
    fragment: Any?
) : FunctionReferenceImpl(
    1, fragment, DeviceSettingFragment::class.java,
    "findAppSetting", "findAppSetting(Ljava/util/Map;)V", 0
), Function1<Map<String, Any?>, Any?> {

    /** DeviceSettingFragment.findAppSettingを呼び出します */
    override fun invoke(arg: Map<String, Any?>) =
        (receiver as DeviceSettingFragment).requestAppSettingFind(arg)
}

/** OnFoundAppSettingに対応するイベント受付メソッドを呼び出すAdapterクラスです */
class OnFoundAppSettingAdapter(
    fragment: Any?
) : FunctionReferenceImpl(
    1, fragment, DeviceSettingFragment::class.java,
    "onFoundAppSetting", "onFoundAppSetting(Ljava/util/Map;)V", 0
), Function1<Map<String, Any?>, Any?> {

    /** DeviceSettingFragment.onFoundAppSettingを呼び出します */
    override fun invoke(arg: Map<String, Any?>) =
        (receiver as DeviceSettingFragment).handleFoundAppSetting(arg)
}

/** LoadViewに対応するイベント受付メソッドを呼び出すAdapterクラスです */
class LoadViewAdapter(
    fragment: Any?
) : FunctionReferenceImpl(
    1, fragment, DeviceSettingFragment::class.java,
    "loadView", "loadView(Ljava/util/Map;)V", 0
), Function1<Map<String, Any?>, Any?> {

    /** DeviceSettingFragment.loadViewを呼び出します */
    override fun invoke(arg: Map<String, Any?>) =
        (receiver as DeviceSettingFragment).loadView(arg)
}

/** OnTappedLocationIntervalに対応するイベント受付メソッドを呼び出すAdapterクラスです */
class OnTappedLocationIntervalAdapter(
    fragment: Any?
) : FunctionReferenceImpl(
    1, fragment, DeviceSettingFragment::class.java,
    "onTappedLocationInterval", "onTappedLocationInterval(Ljava/util/Map;)V", 0
), Function1<Map<String, Any?>, Any?> {

    /** DeviceSettingFragment.onTappedLocationIntervalを呼び出します */
    override fun invoke(arg: Map<String, Any?>) =
        (receiver as DeviceSettingFragment).saveLocationInterval(arg)
}
