package jp.pririvel.consumer.android.screen.base.activity

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import analytics.AnalyticsTracker
import analytics.LaunchEvent
import analytics.TrackerAction
import com.google.firebase.analytics.FirebaseAnalytics
import app.event3.ApiRequestType
import constants.ContractTaskType
import app.event3.DisasterDialogState
import app.event3.ExtraKey
import constants.InOut
import app.event3.PostAction
import app.event3.ScreenId
import constants.WorkerTaskType
import data.Constants
import app.data.DataOrCallbackType
import app.data.TypedEnumRegistry
import app.dialog4.DialogCreator
import app.dialog4.DialogListener
import app.dialog4.DialogManager
import dialogview.LocationPermitDialog
import app.colors.BaseStatusFragment
import fragmentstate.FragmentStateType
import app.helper.FragmentHelper
import jp.pririvel.consumer.android.common.application.CocoApplicationIF
import jp.pririvel.consumer.android.screen.data.ScreenStateManager
import app.model.AlertData
import app.model.AppSetting
import pushapi.PushApiCaller
import app.chatpost.HeavyRainConfirmHandler
import pushtask.EarthQuakeDialogTask
import pushtask.HeavyRainDialogTask
import pushtask.WeirdoConfirmMessage
import pushtask.WeirdoDialogTask
import app.resource.StringResourceIds
import app.dialog6.SimpleDialog
import app.state.AppResult
import app.state.AppStep
import app.state.MainUiState
import tracker.TrackerEventSender
import app.util.JsonParser
import worker.BaseFlow
import worker.WorkerInOut

// This section covers the handlers for weirdo, heavy rain, contract check, token check and
// region or member change events, and the helpers that route them to fragments and dialogs.
abstract class bMainActivity : AppCompatActivity(), InOut, WorkerInOut {

    var firebaseAnalytics: FirebaseAnalytics? = null
    var appState: MainUiState? = null
    var dialogManager: DialogManager? = null
    var dialogListener: DialogListener? = null
    var state: AppStep = AppStep.NONE
    var eventParams = mutableMapOf<String, Map<String, Any>>()
    var pushHandlers = mutableMapOf<String, BaseFlow>()
    var phaseHandlers: Map<AppStep, (Map<String, Any>?) -> Unit>? = null
    var eventHandlers: Map<Constants.ActionType, (Map<String, Any>?) -> Unit>? = null

    // Copies only the error entries of a push result
    fun extractErrorInfo(result: Map<String, Any>): Map<String, Any> {
        // LinkedHashMap keeps the code, data and status order. Keys that are absent are left out
        // instead of set to null.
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

    fun sendHeavyRainData(parameters: Map<String, Any>?) {
        // Nothing is sent until event handlers are set up. A heavy rain request with the same key
        // still pending also stops this call.
        if (eventHandlers == null) return
        (registerPushReceiver(ApiRequestType.MULTI_SLOWLY.id, null, ScreenId.MAIN_ACTIVITY.name) ?: return)
            .let { PushApiCaller.openMultiSlowly(it, mapOf(DataOrCallbackType.DATA_TYPES.value to
                    listOf(
                        TypedEnumRegistry.FetchTarget.HEAVY_RAIN.typeName
                    )
            )) }
    }

    fun onChangeLocationHistory(payload: Map<String, Any>?) {
        // Skips the update while no fragments are attached, so appState is not read before the
        // screen exists.
        if (!hasFragments()) return
        val stateType = FragmentStateType.CHANGE_LOCATION_HISTORY
        notifyFragments(stateType.name, appState!!.shelterList)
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
        SimpleDialog.showSimpleDialog(this, locationarguments, ScreenId.MAIN_ACTIVITY.name)

        // The step returns to INITIALIZED right after the dialog is shown, without waiting for it
        // to be dismissed.
        state = AppStep.INITIALIZED
        dispatchPhase(null)
    }

    fun registerPushReceiver(
        pushType: String,
        payload: Map<String, Any>?,
        tag: String
    ): NativeMessageRouter? {
        // The key joins push type and tag, so the same push type can be registered once per screen
        // tag. A second call with the same pair returns null and callers skip their request.
        val taskKey = "$pushType/$tag"
        // An existing entry means a receiver for this type and tag is still registered, so no
        // second router or receiver is created.
        if (eventParams.containsKey(taskKey)) return null

        val router = NativeMessageRouter.create(
            this, pushType, tag,
            PushResultAction(this)
        )
        val receiver = ScreenStateManager.getInstance(this)
            .registerReceiver(this, router)
        // The router and its receiver are kept together under the key, so both can be found again
        // when the registration is released.
        eventParams[taskKey] = mapOf("push" to router, "receiver" to receiver)
        return router
    }

    fun notifyFragments(type: String, changed: Any?) {
        for (fragment in supportFragmentManager.fragments) {
            // Only fragments based on BaseStatusFragment get the data. Any other fragment is
            // skipped.
            val statusFragment = fragment as? BaseStatusFragment ?: continue
            statusFragment.onDataChanged(type, changed)
        }
    }

    fun onChangeMe(intent: Map<String, Any>?) {
        if (!hasFragments()) return
        val stateType = FragmentStateType.CHANGE_ME
        notifyFragments(stateType.name, appState!!.emergencyMode)
        notifyFragmentChange(stateType.name)
    }

    fun showWeirdoDialog(parameter: Map<String, Any>?) {
        // Each check below that ends the flow still dispatches a result event, so the phase
        // machine always moves on. The only silent stops are an unparsable entity, a duplicate
        // receiver or a missing dialog view.
        if (appState!!.contractNumber.isNullOrEmpty()) {
            dispatchEvent(AppResult.SHOW_WEIRDO_DIALOG_NO_ALERT, parameter)
            return
        }
        if (appState!!.emergencyMode!!.groups == null || appState!!.emergencyMode!!.groups!!.isEmpty()) {
            dispatchEvent(AppResult.SHOW_WEIRDO_DIALOG_NO_GROUP, parameter)
            return
        }
        val setting = appState!!.regionStates[AppSetting.SettingType.WEIRDO_ENABLE.value] as AppSetting?
        if (!setting?.value2.isNullOrEmpty() && setting?.value2?.toBoolean() == false) {
            dispatchEvent(AppResult.SHOW_WEIRDO_DIALOG_NO_NEED_ALERT, parameter)
            return
        }
        val entity = JsonParser.parseAs(appState!!.contractNumber, AlertData::class.java) ?: return
        if (entity.isSelected) {
            dispatchEvent(AppResult.SHOW_WEIRDO_DIALOG_NO_NEED_ALERT, parameter)
            return
        }

        if (!(application as CocoApplicationIF).tracker.isEnabled()) {
            dispatchEvent(AppResult.SHOW_WEIRDO_DIALOG_NO_NEED_ALERT, parameter)
            return
        }
        // The weirdo dialog is not stacked on top of a disaster or heavy rain dialog that is
        // already showing.
        if (dialogManager!!.hasDialog("DIALOG_ID_DISASTER")
            || dialogManager!!.hasDialog("DIALOG_ID_HEAVY_RAIN")
        ) {
            dispatchEvent(AppResult.SHOW_WEIRDO_DIALOG_NO_NEED_ALERT, parameter)
            return
        }

        val dialogState = DisasterDialogState.UPDATE_WEIRDO_ALREADY_SHOW
        // The state update is sent before the dialog is shown, and the receiver is released right
        // after. If the same key is still registered, the whole display is skipped.
        val router = registerPushReceiver(dialogState.id, null, ScreenId.MAIN_ACTIVITY.name) ?: return
        WeirdoConfirmMessage.updateWeirdoState(router, entity)
        unregisterReceiver(dialogState.id, ScreenId.MAIN_ACTIVITY.name)
        TrackerEventSender.send(
            this,
            mapOf(ExtraKey.TRACKER_EVENT_ACTION.name to TrackerAction.RECEIVE_WEIRDO),
            ScreenId.MAIN_ACTIVITY.name
        )

        dialogManager!!.showDialog(DialogCreator(this, DialogCreator.DialogType.WEIRDO, ScreenId.MAIN_ACTIVITY.name, emptyMap()), "DIALOG_ID_WEIRDO")
        // If the dialog view cannot be found, the method returns before contractNumber is cleared,
        // so the same alert can be tried again.
        val contentView: View = dialogManager!!.findDialogView("DIALOG_ID_WEIRDO") ?: return
        LocationPermitDialog.create(this, contentView, entity, dialogListener!!, ScreenId.MAIN_ACTIVITY.name)
            .show()

        //--- 二回目のshowDiloagを防ぐ
        appState!!.contractNumber = ""
        // The flow completes only after contractNumber is cleared. The empty value makes the first
        // check here end any later call with NO_ALERT.
        dispatchEvent(AppResult.SHOW_WEIRDO_DIALOG_COMPLETE, parameter)
    }

    fun deleteEarthQuakeDialog(parameter: Map<String, Any>?) {
        val dialogState = DisasterDialogState.DELETE_EARTH_QUAKE_DIALOG
        (registerPushReceiver(dialogState.id, null, ScreenId.MAIN_ACTIVITY.name) ?: return)
                .let { EarthQuakeDialogTask.updateEarthQuakeDialogState(it) }
        unregisterReceiver(dialogState.id, ScreenId.MAIN_ACTIVITY.name)
        dispatchEvent(AppResult.DELETE_SHOW_DISASTER_DIALOG_COMPLETE, parameter)
    }

    fun notifyFragmentChange(type: String) {
        val fragments = supportFragmentManager.fragments
        val statusFragment = FragmentHelper.findCurrentFragment(fragments) ?: return
        statusFragment.onStatusChanged(type)
    }

    fun onChangeMeLocation(param: Map<String, Any>?) {
        if (!hasFragments()) return
        val stateType = FragmentStateType.CHANGE_ME_LOCATION
        notifyFragments(stateType.name, appState!!.emergencyMode)
        notifyFragmentChange(stateType.name)
    }

    fun onShowWeirdoDialog(param: Map<String, Any>?, tag: String) {
        state = AppStep.SHOW_WEIRDO_DIALOG
        dispatchPhase(null)
    }

    fun deleteHeavyRainDialog(parameter: Map<String, Any>?) {
        val dialogState = DisasterDialogState.DELETE_HEAVY_RAIN_DIALOG
        (registerPushReceiver(dialogState.id, null, ScreenId.MAIN_ACTIVITY.name) ?: return)
                .let { HeavyRainDialogTask.updateHeavyRainDialogState(it) }
        unregisterReceiver(dialogState.id, ScreenId.MAIN_ACTIVITY.name)
        dispatchEvent(AppResult.DELETE_SHOW_HEAVY_RAIN_DIALOG_COMPLETE, parameter)
    }

    fun goOpening(param: Map<String, Any>?) {
        notifyFragmentChange(FragmentStateType.GO_OPENING.name)
        dispatchEvent(AppResult.PRESENT_OPENING_COMPLETE, param)
    }

    fun onChangeMember(intent: Map<String, Any>?) {
        if (!hasFragments()) return
        val stateType = FragmentStateType.CHANGE_MEMBER
        notifyFragments(stateType.name, appState!!.memberList)
        notifyFragmentChange(stateType.name)
    }

    fun startContractCheckWorker(param: Map<String, Any>?) {
        val content = mapOf(DialogCreator.ConfigKey.CONTENT to StringResourceIds.indicator_contract_check_processing)
        val screenId = ScreenId.MAIN_ACTIVITY
        val creator = DialogCreator(this, DialogCreator.DialogType.LOADING, screenId.name, content)
        dialogManager!!.showDialog(creator, "DIALOG_ID_INDICATOR")
        val app = application as? CocoApplicationIF ?: return
        val pushType = WorkerTaskType.CONTRACT_CHECK
        val workerParams = mapOf(
            CocoApplicationIF.ParamKey.WorkerKind.name to "CONTRACT_CHECK",
            CocoApplicationIF.ParamKey.Activity.name to this,
            CocoApplicationIF.ParamKey.InOut.name to this,
            CocoApplicationIF.ParamKey.WorkerInOut.name to this,
            CocoApplicationIF.ParamKey.PushType.name to pushType.id,
            CocoApplicationIF.ParamKey.Tag.name to screenId.name,
            CocoApplicationIF.ParamKey.WorkerParameter.name to
                    mapOf(CocoApplicationIF.ParamKey.WoekerPattern.name to Constants.WorkerPattern.ALL)
        )
        // If the application cannot supply a worker, the loading indicator shown above stays open,
        // because nothing here closes it.
        val worker = app.execute(CocoApplicationIF.Action.GetWorker.name, workerParams) as? BaseFlow ?: return
        // The worker is stored under the same "type/tag" key format used for receivers, so
        // dispatchResult can pass results to it.
        pushHandlers["${pushType.id}/${screenId.name}"] = worker
        worker.start()
    }

    fun deleteWeirdoDialog(parameter: Map<String, Any>?) {
        val dialogState = DisasterDialogState.DELETE_WEIRDO_DIALOG
        (registerPushReceiver(dialogState.id, null, ScreenId.MAIN_ACTIVITY.name) ?: return)
                .let { WeirdoDialogTask.updateWeirdoState(it) }
        unregisterReceiver(dialogState.id, ScreenId.MAIN_ACTIVITY.name)
        dispatchEvent(AppResult.DELETE_SHOW_WEIRDO_DIALOG_COMPLETE, parameter)
    }

    fun dispatchResult(type: String, tag: String, result: Any?, error: Map<String, Any>) {
        val fragments = supportFragmentManager.fragments
        // Without a current fragment, neither the fragment nor any worker in pushHandlers receives
        // the result.
        val statusFragment = FragmentHelper.findCurrentFragment(fragments) ?: return
        statusFragment.onPushResult(type, tag, result, error)
        // Iterates over a copy, so a worker may add or remove entries in pushHandlers from inside
        // onResult without breaking the loop.
        for (entry in LinkedHashMap(pushHandlers).entries) {
            entry.value.onResult(type, tag, result, error)
        }
    }

    fun returnToInitialized(param: Map<String, Any>?, tag: String) {
        state = AppStep.INITIALIZED
        dispatchPhase(null)
    }

    fun startContractTaskWorker(param: Map<String, Any>?) {
        val content = mapOf(DialogCreator.ConfigKey.CONTENT to StringResourceIds.indicator_contract_check_processing)
        val screenId = ScreenId.MAIN_ACTIVITY
        val creator = DialogCreator(this, DialogCreator.DialogType.LOADING, screenId.name, content)
        dialogManager!!.showDialog(creator, "DIALOG_ID_INDICATOR")
        val app = application as? CocoApplicationIF ?: return
        val pushType = ContractTaskType.CONTRACT_CHECK
        val workerParams = mapOf(
            CocoApplicationIF.ParamKey.WorkerKind.name to "CONTRACT_CHECK",
            CocoApplicationIF.ParamKey.Activity.name to this,
            CocoApplicationIF.ParamKey.InOut.name to this,
            CocoApplicationIF.ParamKey.WorkerInOut.name to this,
            CocoApplicationIF.ParamKey.PushType.name to pushType.id,
            CocoApplicationIF.ParamKey.Tag.name to screenId.name,
            CocoApplicationIF.ParamKey.WorkerParameter.name to
                    mapOf(CocoApplicationIF.ParamKey.WoekerPattern.name to Constants.WorkerPattern.ALL)
        )
        val worker = app.execute(CocoApplicationIF.Action.GetWorker.name, workerParams) as? BaseFlow ?: return
        // Uses the ContractTaskType id rather than WorkerTaskType. If both ids match, this worker
        // replaces the one stored by startContractCheckWorker.
        pushHandlers["${pushType.id}/${screenId.name}"] = worker
        worker.start()
    }

    fun onDisasterAlertClose(param: Map<String, Any>?) {
        dispatchEvent(AppResult.ON_TAPPED_DISASTER_ALERT_CLOSE_COMPLETE)
    }

    fun onChangePushHistory(param: Map<String, Any>?) {
        if (!hasFragments()) return
        val stateType = FragmentStateType.CHANGE_PUSH_HISTORY
        notifyFragments(stateType.name, appState!!.weatherForecasts)
        notifyFragmentChange(stateType.name)
    }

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
                .let { HeavyRainConfirmHandler.post(it, params) }
    }

    fun dispatchPhase(param: Map<String, Any>?) {
        // When no handler is registered for the current step, the call does nothing, so state
        // still changes but no action follows.
        val handlers = phaseHandlers ?: return
        val handler = handlers[state] ?: return
        handler(param)
    }

    fun onCheckTokenEnd(param: Map<String, Any>?, tag: String) {
        AnalyticsTracker.logEvent(this, requireFirebaseAnalytics(), LaunchEvent.LaunchAppCheckTokenEnd)
        // A null payload only logs the end event, and neither state nor event changes.
        if (param == null) return
        val connectionError = param["TOKEN_CONNECTION_ERROR"] as? Boolean ?: false
        val isEmptyToken = param["IS_EMPTY_TOKEN"] as? Boolean ?: false
        val isInvalidToken = param["IS_INVALID_TOKEN"] as? Boolean ?: false
        val isToken = param["IS_TOKEN"] as? Boolean ?: false
        // A connection error is checked first and wins over all token flags. After it, empty beats
        // invalid, and only when both are false is the token result stored.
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
        // hasToken is set to false when IS_TOKEN is missing or not a Boolean, yet the USER_EXISTS
        // event is still sent.
        appState!!.hasToken = isToken
        dispatchEvent(AppResult.CHECK_TOKEN_USER_EXISTS, param)
    }

    fun onChangeRegionState(param: Map<String, Any>?) {
        if (!hasFragments()) return
        val stateType = FragmentStateType.CHANGE_REGION_STATE
        notifyFragments(stateType.name, appState!!.spotList)
        notifyFragmentChange(stateType.name)
    }
}
