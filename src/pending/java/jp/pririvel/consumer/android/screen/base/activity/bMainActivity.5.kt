package jp.pririvel.consumer.android.screen.base.activity

import android.os.Handler
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import app.alert.sendHeavyRainState
import app.analytics2.sendEvent
import app.analytics3.AnalyticsEvent
import app.analytics3.AnalyticsTracker
import app.analytics3.LaunchEvents
import app.core.AppBridge
import app.data.DataOrCallbackType
import app.data.Keys
import app.data.TypedEnumRegistry
import app.dialog4.DialogCreator
import app.dialog4.DialogListener
import app.dialog4.DialogManager
import app.dialog6.showMainDialog
import app.event2.EventType
import app.event3.ApiRequestType
import app.event3.DisasterDialogState
import app.event3.ExtraKey
import app.event3.ScreenId
import app.event3.StartupTask
import app.event3.TrackerEvents
import app.flow.BaseFlow
import app.flow.WorkerInOut
import app.cytavo.CytaVoDialog
import app.model.AppSetting
import app.model.HeavyRainAlert
import app.navigation.HomeScreenNavigation
import app.navigation.WeatherScreenNavigation
import app.resource.StringResourceIds
import app.screen.find.MultiRequestHandler
import app.screen.find.ScreenCallbacks
import app.screen.response.ClearDataHandler
import app.screen.response.DisasterDialogHandler
import app.screen.response.HeavyRainDialogLoader
import app.screen.response.MeHandler
import app.screen.response.PrivacyPolicyHandler
import app.screen.response.ScreenResetHandler
import app.state.AppResult
import app.state.AppStep
import app.state.MainUiState
import app.util.AppLogger
import app.util.JsonParser
import app.util.LocationPermissions
import app.util.TimeAgoFormatter

import java.util.concurrent.TimeUnit

import jp.pririvel.consumer.android.screen.data.ScreenStateManager
import jp.pririvel.consumer.android.service.IntegerResources

/**
 * Base screen that drives a step machine: each handler sets `state` and calls dispatchPhase, or
 * reports an AppResult through dispatchEvent, so the next step is chosen from the result.
 */
abstract class bMainActivity : AppCompatActivity(), TrackerEvents, WorkerInOut {

    
    var backPressed: Boolean = false


    var appState: MainUiState? = null

    var dialogManager: DialogManager? = null



    var dialogListener: DialogListener? = null

    var dialogOkHandlers: Map<String, (Map<String, Any>?, String) -> Unit>? = null
    var dialogDismissHandlers: Map<String, (Map<String, Any>?, String) -> Unit>? = null

    var state: AppStep = AppStep.NONE

    /**
     * Pending requests keyed by "type/tag". LinkedHashMap keeps the order in which they were
     * registered.
     */
    var pushHandlers: MutableMap<String, BaseFlow> = LinkedHashMap()




        var eventHandlers: Map<Keys.ActionType, (Map<String, Any>?) -> Unit>? = null







    override fun register(type: String, tag: String, param: Map<String, Any>?) {

        // Unknown types are ignored; dialogOkHandlers must be assigned before any register call or
        // the non-null assertion throws.
        val handler = dialogOkHandlers!!.get(type) ?: return

        handler.invoke(param, tag)

    }

    /**
     * A response is handled at most once: the "type/tag" key is removed before any handler runs,
     * so a repeated or late response for the same key returns here without effect.
     */
    override fun onResponse(type: String, tag: String, result: Map<String, Any>) {
        // Only responses to requests that are still pending are handled
        val key = "$type/$tag"
        if (pushHandlers!!.containsKey(key)) {
            pushHandlers!!.remove(key)
        } else {
            return
        }
        // Error info takes precedence over the dismiss handler; when the extracted map is
        // non-empty the result goes to dispatchResult with a null payload and the handler for this
        // type is never invoked.
        val errorMap = extractErrorInfo(result)
        if (errorMap.isNullOrEmpty().not()) {
            dispatchResult(type, tag, null, errorMap)
            return
        }
        // A type with no entry in dialogDismissHandlers is dropped silently after its pending key
        // has already been cleared.
        val handler = dialogDismissHandlers!!.get(type) ?: return
        handler.invoke(result, tag)
    }

    /**
     * The notify methods do nothing when no fragments are attached; otherwise they push the
     * current appState value under the event name and then signal the change. appState must be
     * set, since it is asserted non-null.
     */
    fun notifyEmergencyStatusChanged(param: Map<String, Any>?) {
        if (hasFragments().not()) {
            return
        }
        notifyFragments(EventType.CHANGE_EMERGENCY_STATUS.name, appState!!.locationState!!)
        notifyFragmentChange(EventType.CHANGE_EMERGENCY_STATUS.name)
    }



    fun notifyGroupChanged(param: Map<String, Any>?) {
        if (hasFragments().not()) {
            return
        }
        notifyFragments(EventType.CHANGE_GROUP.name, appState!!.memberList)
        notifyFragmentChange(EventType.CHANGE_GROUP.name)
    }



    fun notifyJoinedDisasterChanged(param: Map<String, Any>?) {
        if (hasFragments().not()) {
            return
        }
        notifyFragments(EventType.CHANGE_JOINED_DISASTER.name, appState!!.chatMessages)
        notifyFragmentChange(EventType.CHANGE_JOINED_DISASTER.name)
    }

    fun notifyDisasterAlertChanged(param: Map<String, Any>?) {
        if (hasFragments().not()) {
            return
        }
        notifyFragments(EventType.CHANGE_DISASTER_ALERT.name, appState!!.groupName!!)
        notifyFragmentChange(EventType.CHANGE_DISASTER_ALERT.name)
        // After fragments are updated, the step machine moves on to showing the disaster dialog.
        state = AppStep.SHOW_DISASTER_DIALOG as AppStep
        dispatchPhase(null)
    }

    fun notifyHeavyRainChanged(param: Map<String, Any>?) {
        if (hasFragments().not()) {
            return
        }
        notifyFragments(EventType.CHANGE_HEAVY_RAIN.name, appState!!.notices)
        notifyFragmentChange(EventType.CHANGE_HEAVY_RAIN.name)
    }



    fun notifyHeavyRainLatestChanged(param: Map<String, Any>?) {
        if (hasFragments().not()) {
            return
        }
        notifyFragments(EventType.CHANGE_HEAVY_RAIN_LATEST.name, appState!!.userProfile)
        notifyFragmentChange(EventType.CHANGE_HEAVY_RAIN_LATEST.name)
    }

    fun notifyHeavyRainRiskBadgeChanged(param: Map<String, Any>?) {
        if (hasFragments().not()) {
            return
        }
        notifyFragments(EventType.CHANGE_HEAVY_RAIN_RISK_BADGE.name, appState!!.searchKeyword)
        notifyFragmentChange(EventType.CHANGE_HEAVY_RAIN_RISK_BADGE.name)
    }

    fun notifyHeavyRainAlertChanged(param: Map<String, Any>?) {
        if (hasFragments().not()) {
            return
        }
        notifyFragments(EventType.CHANGE_HEAVY_RAIN_ALERT.name, appState!!.groupId)
        notifyFragmentChange(EventType.CHANGE_HEAVY_RAIN_ALERT.name)
        // The heavy-rain alert change re-enters the SHOW_HEAVY_RAIN_DIALOG step, which runs the
        // checks in showHeavyRainDialog again.
        state = AppStep.SHOW_HEAVY_RAIN_DIALOG as AppStep
        dispatchPhase(null)
    }

    val pendingEvents: MutableList<Map<String, Any>> = ArrayList()




    /**
     * The permission dialog is only informational; the flow continues at once from INITIALIZED
     * without waiting for the dialog to be dismissed.
     */
    fun showLocationPermissionDialog(param: Map<String, Any>?) {
        val map = mapOf(
            ExtraKey.DIALOG_PARAMETER.name to mapOf(DialogCreator.ConfigKey.CONTENT to StringResourceIds.dialog_confirm_update_location_not_permission),
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_ERROR"
        )
        showMainDialog(this, map, ScreenId.MAIN_ACTIVITY!!.name)
        state = AppStep.INITIALIZED as AppStep
        dispatchPhase(null)
    }

    fun showLocationReloadFailDialog(param: Map<String, Any>?) {
        val map = mapOf(
            ExtraKey.DIALOG_PARAMETER.name to mapOf(DialogCreator.ConfigKey.CONTENT to StringResourceIds.dialog_confirm_update_location_fail_reload_location),
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_ERROR"
        )
        showMainDialog(this, map, ScreenId.MAIN_ACTIVITY!!.name)
        state = AppStep.INITIALIZED as AppStep
        dispatchPhase(null)
    }

    /**
     * Each early exit reports a distinct AppResult: no group id, no groups in emergency mode,
     * alert not needed, alert too old, or tracker disabled. A null parse result or a failed
     * receiver registration returns without reporting any result.
     */
    fun showHeavyRainDialog(param: Map<String, Any>?) {
        val groupId = appState!!.groupId
        if (groupId.isNullOrEmpty()) {
            dispatchEvent(AppResult.SHOW_HEAVY_RAIN_DIALOG_NO_ALERT, param)
            return
        }
        // emergencyMode is asserted non-null here, so a state with a group id but no emergency
        // mode throws rather than falling through to NO_GROUP.
        val emergencyMode = appState!!.emergencyMode!!
        if (emergencyMode.groups != null) {
            val groups = appState!!.emergencyMode!!.groups!!
            if (groups.isEmpty().not()) {
                val alert = JsonParser.parseAs(appState!!.groupId, HeavyRainAlert::class.java)
                if (alert == null) {
                    return
                }
                if (alert!!.isNeedAlert.not()) {
                    dispatchEvent(AppResult.SHOW_HEAVY_RAIN_DIALOG_NO_NEED_ALERT, param)
                    return
                }
                // The resource value is in seconds and is converted to milliseconds;
                // alert.dateTime is also converted from seconds. For example, with a resource
                // value of 3600 an alert dated more than 3,600,000 ms before now is treated as
                // stale.
                val playTime = getResources().getInteger(IntegerResources.heavy_rain_latest_vaid_evaluate_duration)
                val heavyRainVaidEvaluateTime = TimeAgoFormatter.secondsToMillis(playTime.toLong())
                if (System.currentTimeMillis() - TimeAgoFormatter.secondsToMillis(alert!!.dateTime) > heavyRainVaidEvaluateTime) {
                    dispatchEvent(AppResult.SHOW_HEAVY_RAIN_DIALOG_NO_NEED_ALERT, param)
                    return
                }
                if ((getApplication() as AppBridge).getTracker().isEnabled().not()) {
                    dispatchEvent(AppResult.SHOW_HEAVY_RAIN_DIALOG_NO_NEED_ALERT, param)
                    return
                }
                // The registration is undone right after sendHeavyRainState, so no response to
                // UPDATE_HEAVY_RAIN_ALREADY_SHOW is awaited through onResponse.
                val serviceRequest = registerPushReceiver(DisasterDialogState.UPDATE_HEAVY_RAIN_ALREADY_SHOW.id, null, ScreenId.MAIN_ACTIVITY!!.name)
                if (serviceRequest == null) {
                    return
                }
                sendHeavyRainState(serviceRequest!!, alert)
                unregisterReceiver(DisasterDialogState.UPDATE_HEAVY_RAIN_ALREADY_SHOW.id, ScreenId.MAIN_ACTIVITY!!.name)
                sendEvent(this, mapOf(ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.RECEIVE_HEAVY_RAIN as Any), ScreenId.MAIN_ACTIVITY!!.name)
                dialogManager!!.showDialog(DialogCreator(this, DialogCreator.DialogType.HEAVY_RAIN, ScreenId.MAIN_ACTIVITY!!.name, emptyMap()), "DIALOG_ID_HEAVY_RAIN")
                // If the dialog view cannot be found the method returns without dispatching
                // COMPLETE, even though the dialog was already requested and the analytics event
                // was sent.
                val dialogView = dialogManager!!.findDialogView("DIALOG_ID_HEAVY_RAIN") ?: return
                CytaVoDialog.create(this, dialogView!!, alert, dialogListener!!, ScreenId.MAIN_ACTIVITY!!.name).show()
                dispatchEvent(AppResult.SHOW_HEAVY_RAIN_DIALOG_COMPLETE, param)
                return
            }
        }
        dispatchEvent(AppResult.SHOW_HEAVY_RAIN_DIALOG_NO_GROUP, param)
    }

    fun showHeavyRainDialogState(param: Map<String, Any>?, tag: String) {
        state = AppStep.SHOW_HEAVY_RAIN_DIALOG as AppStep
        dispatchPhase(null)
    }

    fun showFailSafeErrorDialog(param: Map<String, Any>?) {
        val map = mapOf(
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_ERROR",
            ExtraKey.DIALOG_PARAMETER.name to mapOf(DialogCreator.ConfigKey.CONTENT to StringResourceIds.fail_report_safety))
        showMainDialog(this, map, ScreenId.MAIN_ACTIVITY!!.name)
        dispatchEvent(AppResult.SHOW_FAIL_SAFE_DIALOG_COMPLETE, param)
    }

    /**
     * Both buttons share dialogListener, so the listener tells the choices apart by the dialog tag
     * "APP_INITIAL_ERROR" and which button was pressed.
     */
    fun showAppInitialErrorDialog(param: Map<String, Any>?) {
        val map = mapOf(
            DialogCreator.ConfigKey.CONTENT to StringResourceIds.error_app_initialized,
            DialogCreator.ConfigKey.POSITIVE_CALLBACK to dialogListener!!,

            DialogCreator.ConfigKey.POSITIVE_BUTTON_TEXT to StringResourceIds.dialog_re_initial,

            DialogCreator.ConfigKey.NEGATIVE_CALLBACK to dialogListener!!,

            DialogCreator.ConfigKey.NEGATIVE_BUTTON_TEXT to StringResourceIds.dialog_end_app
        )
        dialogManager!!.showDialog(DialogCreator.create(this, DialogCreator.DialogType.CONFIRM, ScreenId.MAIN_ACTIVITY!!.name, map), "APP_INITIAL_ERROR")
    }

    fun showIncorrectUserDialog(param: Map<String, Any>?) {
        val map = mapOf(DialogCreator.ConfigKey.CONTENT to StringResourceIds.incorrect_user,
            DialogCreator.ConfigKey.POSITIVE_CALLBACK to dialogListener!!,
            DialogCreator.ConfigKey.POSITIVE_BUTTON_TEXT to StringResourceIds.dialog_btn_ok)
        dialogManager!!.showDialog(DialogCreator.create(this, DialogCreator.DialogType.ERROR, ScreenId.MAIN_ACTIVITY!!.name, map), "INCORRECT_USER")
    }

    fun showNotSameContractIdDialog(param: Map<String, Any>?) {
        val map = mapOf(
            DialogCreator.ConfigKey.CONTENT to StringResourceIds.error_not_same_contract_id,
            DialogCreator.ConfigKey.POSITIVE_CALLBACK to dialogListener!!,

            DialogCreator.ConfigKey.POSITIVE_BUTTON_TEXT to StringResourceIds.dialog_use_new_id,

            DialogCreator.ConfigKey.NEGATIVE_CALLBACK to dialogListener!!,

            DialogCreator.ConfigKey.NEGATIVE_BUTTON_TEXT to StringResourceIds.dialog_use_old_id)
        dialogManager!!.showDialog(DialogCreator.create(this, DialogCreator.DialogType.CONFIRM, ScreenId.MAIN_ACTIVITY!!.name, map), "NOT_SAME_CONTRACT_ID")
    }

    /**
     * The pattern repeated below: registerPushReceiver records a pending request and returns a
     * callback, or null, in which case nothing is sent and no result will arrive. The outcome is
     * reported later through onResponse.
     */
    fun clearData(param: Map<String, Any>?) {
        val callback = registerPushReceiver(StartupTask.CLEAR_DATA.id, param, ScreenId.MAIN_ACTIVITY!!.name)
        if (callback == null) {
            return
        }
        ClearDataHandler.clearData(callback!!)
    }

    fun connectScreenStateManager(param: Map<String, Any>?) {
        AppLogger.debug("======================= connect /s : " + this)
        val ssm = ScreenStateManager.getOrCreate(this)
        AnalyticsTracker.track(this, firebaseAnalytics, LaunchEvents.LaunchAppSSMCreateInstance)
        // When the manager is already connected, no CONNECT_COMPLETE is dispatched here, so the
        // step machine does not advance from this call.
        if (ssm.isConnected.not()) {
            AppLogger.debug("======================= connect !ssm.isConnected : " + this)
            AnalyticsTracker.track(this, firebaseAnalytics, LaunchEvents.LaunchAppSSMConnect)
            ssm!!.connect(object : ScreenStateManager.ConnectedListener {
                override fun onConnected(ssm: ScreenStateManager) {
                    AppLogger.debug("======================= connect onConnected : " + this@bMainActivity)
                    AnalyticsTracker.track(this@bMainActivity, firebaseAnalytics, LaunchEvents.LaunchAppSSMConnected)
                    dispatchEvent(AppResult.CONNECT_COMPLETE)
                }
            })
        }
        AppLogger.debug("======================= connect /e : " + this)
    }

    fun checkToken(param: Map<String, Any>?) {
        AnalyticsTracker.track(this, firebaseAnalytics, LaunchEvents.LaunchAppCheckTokenStart)
        val callback = registerPushReceiver(StartupTask.CHECK_TOKEN.id, null, ScreenId.MAIN_ACTIVITY!!.name)
        if (callback == null) {
            return
        }
        ScreenResetHandler.resetState(callback!!)
    }

    fun loadPrivacyPolicyVersion(param: Map<String, Any>?) {
        val callback = registerPushReceiver(StartupTask.LOAD_PRIVACY_POLICY_CHECKED_VERSION.id, param, ScreenId.MAIN_ACTIVITY!!.name)
        if (callback == null) {
            return
        }
        PrivacyPolicyHandler.resetPrivacyPolicyVersion(callback!!)
    }

    fun loadMe(param: Map<String, Any>?) {
        val callback = registerPushReceiver(StartupTask.LOAD_ME.id, param, ScreenId.MAIN_ACTIVITY!!.name)
        if (callback == null) {
            return
        }
        MeHandler.resetMe(callback!!)
    }

    fun loadEarthQuakeDialog(param: Map<String, Any>?) {
        val callback = registerPushReceiver(StartupTask.LOAD_EARTH_QUAKE_DIALOG.id, param, ScreenId.MAIN_ACTIVITY!!.name)
        if (callback == null) {
            return
        }
        DisasterDialogHandler.resetDisasterDialog(callback!!)
    }

    fun loadHeavyRainDialog(param: Map<String, Any>?) {
        val callback = registerPushReceiver(StartupTask.LOAD_HEAVY_RAIN_DIALOG.id, param, ScreenId.MAIN_ACTIVITY!!.name)
        if (callback == null) {
            return
        }
        HeavyRainDialogLoader.load(callback!!)
    }

    /**
     * Opens the weather screen only when the stored start-screen setting matches WEATHER; any
     * other or missing value opens home. If appState or regionStates is null, the method returns
     * and PRESENT_HOME_COMPLETE is not sent.
     */
    fun presentHome(param: Map<String, Any>?) {
        val state = appState ?: return
        val map = state.regionStates ?: return
        val startScreen = map[AppSetting.SettingType.START_SCREEN.value]
        if (startScreen?.value2 == Keys.StartScreen.WEATHER.value) {
            WeatherScreenNavigation.open(this, null, ScreenId.MAIN_ACTIVITY!!.name)
        } else {
            HomeScreenNavigation.open(this, null, ScreenId.MAIN_ACTIVITY!!.name)
        }
        dispatchEvent(AppResult.PRESENT_HOME_COMPLETE, param)
    }

    /**
     * Location reload starts only when location services are on and permission is granted;
     * otherwise the flow goes to the permission step.
     */
    fun checkLocationPermission(param: Map<String, Any>?) {
        val lp = LocationPermissions
        if (lp.isLocationEnabled(this) && lp.hasLocationPermissions(this)) {
            state = AppStep.START_RELOAD_LOCATION as AppStep
            dispatchPhase(null)
            return
        }
        state = AppStep.START_LOCATION_PERMISSION as AppStep
        dispatchPhase(null)
    }

    /**
     * Does nothing until eventHandlers is set. The fast request fetches the data needed first, and
     * requestSlowlyData fetches the heavier chat, location history and heavy-rain data under a
     * separate request id.
     */
    fun requestMultiDataTypes(param: Map<String, Any>?) {
        if (eventHandlers == null) {
            return
        }
        val serviceRequest = registerPushReceiver(ApiRequestType.MULTI.id, null, ScreenId.MAIN_ACTIVITY!!.name)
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
        MultiRequestHandler.showMultiRequest(serviceRequest!!, mapOf(DataOrCallbackType.DATA_TYPES.value to dataTypes))
    }

    fun requestSlowlyData(param: Map<String, Any>?) {
        if (eventHandlers == null) {
            return
        }
        val serviceRequest = registerPushReceiver(ApiRequestType.MULTI_SLOWLY.id, null, ScreenId.MAIN_ACTIVITY!!.name)
        if (serviceRequest == null) {
            return
        }
        val dataTypes = listOf(TypedEnumRegistry.FetchTarget.CHAT.typeName,
            TypedEnumRegistry.FetchTarget.LOCATION_HISTORY.typeName,
            TypedEnumRegistry.FetchTarget.HEAVY_RAIN.typeName)
        ScreenCallbacks.openMultiSlowly(serviceRequest!!, mapOf(DataOrCallbackType.DATA_TYPES.value to dataTypes))
    }

    // The first press only shows a hint; a second press within 2.5 seconds confirms the exit.
    fun confirmExit(): Boolean {
        // Returns false on the first press so the caller keeps the screen open; returns true only
        // while backPressed is still set from a recent press.
        if (this.backPressed.not()) {
            Toast.makeText(this, StringResourceIds.msg_exit_press_again, Toast.LENGTH_SHORT).show()
            this.backPressed = true
            // After 2500 ms clearBusyFlag is posted on the main looper, which is expected to reset
            // backPressed so that a later single press shows the hint again instead of exiting.
            Handler(getMainLooper()).postDelayed(Runnable { clearBusyFlag(this) }, TimeUnit.MILLISECONDS.toMillis(2500L))
            return false
        }
        return true
    }
    /**
     * ERROR_STATUS is always present; code and data are added only when non-null. Insertion order
     * is kept, so (500, "E1", null) gives {ERROR_STATUS=500, ERROR_CODE=E1}.
     */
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

}
