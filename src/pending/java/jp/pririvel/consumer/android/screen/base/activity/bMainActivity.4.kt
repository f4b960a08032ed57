package jp.pririvel.consumer.android.screen.base.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.analytics.FirebaseAnalytics
import alert.sendDisasterState
import app.analytics3.AnalyticsEvent
import browser.openExternal
import app.dialog4.DialogCreator
import app.dialog4.DialogCreator.DialogType
import app.dialog4.DialogListener
import app.dialog4.DialogManager
import app.cytavo.DisasterAlertDialog
import app.event3.DisasterDialogState
import app.event3.ExtraKey
import app.event3.ScreenId
import app.event3.StartupTask
import app.event3.TrackerEvents
import jp.pririvel.consumer.android.screen.data.ScreenStateManager
import app.model.AlertState
import popup.ErrorDialog
import app.dialog6.SimpleDialog
import push.PushMessage.IntentKey
import app.data.PushType
import app.resource.StringResourceIds
import app.screen.response.AppOpenedHandler
import app.screen.response.ContractCheckedAtHandler
import app.screen.response.ContractIdHandler
import app.screen.response.EmergencyStatusHandler
import app.screen.response.FullSyncHandler
import app.screen.response.NotResourceHandler
import app.event2.EventType
import app.state.AppResult
import app.state.AppStep
import app.state.MainUiState
import app.analytics2.EventTracker
import app.util.JsonParser
import app.util.TimeAgoFormatter
import worker.WorkerInOut
import java.util.Date

abstract class bMainActivity : AppCompatActivity(), TrackerEvents, WorkerInOut {

    @JvmField
    var firebaseAnalytics: FirebaseAnalytics? = null

    @JvmField
    var appState: MainUiState? = null
    @JvmField
    var navigator: DisasterEventHandler? = null
    @JvmField
    var screenDataReceiver: ScreenStateManager.ScreenDataReceiver? = null

    @JvmField
    var dialogManager: DialogManager? = null
    @JvmField
    var dialogListener: DialogListener? = null

    @JvmField
    var pendingBundle: Bundle? = null
    @JvmField
    var currentScreenTag: String? = null

    @JvmField
    var state = AppStep.NONE

    fun handleDisasterAlertEvent(param: Map<String, Any>?) {

        // Disaster-related
        if (param == null) return
        // Both the event type and the practice flag must be present with the expected types,
        // otherwise nothing happens and no completion event is dispatched.
        val eventType = param["KEY_EVENT_TYPE"] as? String ?: return
        val isPractice = param["KEY_IS_PRACTICE"] as? Boolean ?: return

        // The group name field is parsed as serialized AlertState JSON; a null group name throws
        // here, while an unparsable value makes the handler return before any dialog is dismissed
        // or event is tracked.
        val alertState = JsonParser.parseAs(appState!!.groupName!!, AlertState::class.java) ?: return

        // The receiver is registered, used once to send the alert state, then unregistered right
        // away under the same id and screen name; if registration yields null the method returns
        // and the disaster dialog stays open.
        val disasterHandler =
            registerPushReceiver(
                DisasterDialogState.UPDATE_EARTH_QUAKE_ALREADY_SHOW.id,
                null,
                ScreenId.MAIN_ACTIVITY.name
            ) ?: return
        sendDisasterState(disasterHandler, alertState)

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

        // Unknown event types fall back to the non-practice safe tag, and CLOSE maps to one tag
        // whether or not the alert is a practice.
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
        // Uses the shared simple-dialog id, so onSimpleDialogOk dismisses it.
        SimpleDialog.showSimpleDialog(
            this, mapOf(
                ExtraKey.DIALOG_ID.name to "DIALOG_ID_SIMPLE",
                ExtraKey.DIALOG_PARAMETER.name to mapOf(
                    DialogCreator.ConfigKey.CONTENT to StringResourceIds.complete_report_help
                )
            ), ScreenId.MAIN_ACTIVITY.name
        )
        dispatchEvent(AppResult.SHOW_COMPLETE_HELP_DIALOG_COMPLETE, param)
    }

    fun startFullSync(param: Map<String, Any>?) {
        // When registration returns null, no sync is started and nothing is dispatched; the sync
        // itself receives null, not param.
        val fullSyncHandler = registerPushReceiver(
            StartupTask.FULL_SYNC.id, param, ScreenId.MAIN_ACTIVITY.name
        ) ?: return
        FullSyncHandler.sync(fullSyncHandler, null)
    }

    fun onErrorDialogOk(param: Map<String, Any>?) {
        dialogManager!!.dismissDialog("DIALOG_ID_ERROR")
        // The error and simple dialog OK handlers dispatch their completion without forwarding
        // param.
        dispatchEvent(AppResult.ON_TAPPED_ERROR_DIALOG_OK_COMPLETE)
    }

    fun showCompleteSafeDialog(param: Map<String, Any>?) {
        // Uses its own id, so onSimpleDialogOk does not dismiss this dialog.
        SimpleDialog.showSimpleDialog(
            this, mapOf(
                ExtraKey.DIALOG_ID.name to "DIALOG_ID_COMPLETE_SAFE",
                ExtraKey.DIALOG_PARAMETER.name to mapOf(
                    DialogCreator.ConfigKey.CONTENT to StringResourceIds.complete_report_safety
                )
            ), ScreenId.MAIN_ACTIVITY.name
        )
        dispatchEvent(AppResult.SHOW_COMPLETE_SAFE_DIALOG_COMPLETE, param)
    }

    fun initializeApp(param: Map<String, Any>?) {
        // This registration passes null instead of param, unlike the other startup loads.
        val notResourceHandler = registerPushReceiver(
            StartupTask.INITIALIZE_APP.id, null, ScreenId.MAIN_ACTIVITY.name
        ) ?: return
        NotResourceHandler.checkContractState(notResourceHandler)
    }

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

    fun showUpdateLocationDialog(param: Map<String, Any>?) {
        // Only acts when the current screen tag matches this push type and a pending bundle and
        // param are present; otherwise nothing is shown and no event is dispatched.
        if (currentScreenTag != PushType.REQUEST_UPDATE_LOCATION.id) return
        val bundle = pendingBundle ?: return
        param ?: return
        // Without a sender name in the bundle, the default sender string fills the formatted
        // message.
        val senderName = bundle.getString(IntentKey.INTENT_RECEIVE_PUSH_SENDER_NAME.intentExtraName)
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

    fun hasFragments(): Boolean {
        val fragments = supportFragmentManager.fragments.isNotEmpty()
        return fragments
    }

    fun openHelpArticle(param: Map<String, Any>?) {

        openExternal(this, mapOf("URL" to "https://support.example/hc/ja/articles/4407409981591"), ScreenId.MAIN_ACTIVITY.name)
        // The step is set to INITIALIZED before dispatchPhase so that the phase dispatch runs from
        // that step; param is not used.
        state = AppStep.INITIALIZED
        dispatchPhase(null)

    }

    fun showDisasterDialog(param: Map<String, Any>?) {

        // An empty group name means there is no alert data; this is checked before the membership
        // groups and before any parsing.
        val isGroupHasData = appState!!.groupName != ""

        if (!isGroupHasData) {
            dispatchEvent(
                AppResult.SHOW_DISASTER_DIALOG_NO_ALERT, param
            )
            return
        }

        // contractMembership must be set at this point or this line throws.
        val contractMembership = appState!!.contractMembership!!
        if (contractMembership.groups == null || contractMembership.groups!!.isEmpty()) {
            dispatchEvent(
                AppResult.SHOW_DISASTER_DIALOG_NO_GROUP, param
            )
            return
        }

        val alertState = JsonParser.parseAs(
            appState!!.groupName!!,
            AlertState::class.java
        ) ?: return

        if (alertState.isAlreadyAlerted) {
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

        // Elapsed time is in milliseconds, e.g. an origin of 1000 s gives 1,000,000 ms, so a
        // current time of 1,060,000 ms yields 60,000 ms; the same value is passed to the dialog
        // binder.
        val now = Date()
        val earthQuakeTime = TimeAgoFormatter.secondsToMillis(eventInfo.originTimeSec)
        val timeElapsed = now.time - earthQuakeTime

        // validation
        if (alertState.isEarthquakeAlertExpired(this, timeElapsed)) {
            if (appState!!.memberList.isEmpty()) {
                dispatchEvent(
                    AppResult.SHOW_DISASTER_DIALOG_TIME_OVER, param
                )
                return
            } else if (!alertState.isDisasterStatusChanged && !alertState.isUserStatusChanged && !alertState.isMemberStatusChanged) {
                dispatchEvent(
                    AppResult.SHOW_DISASTER_DIALOG_NOT_SHOW, param
                )
                return
            }
        }
        // A closed practice earthquake is checked after the expiry rules, so it blocks the dialog
        // even when status changes would otherwise let it show.
        if (alertState.isPracticeEarthquakeExpired(this)) {
            dispatchEvent(
                AppResult.SHOW_DISASTER_DIALOG_PRACTICE_CLOSED, param
            )
            return
        }

        // Analytics
        val tagReceiveEarthQuake = AnalyticsEvent.RECEIVE_EARTH_QUAKE
        val tagReceivePractice = AnalyticsEvent.RECEIVE_PRACTICE
        // The disaster is already known to be non-null here, so only its practice flag chooses the
        // tag.
        val analysisTag =
            if (alertState.disaster != null && alertState.disaster!!.isPractice) tagReceivePractice else tagReceiveEarthQuake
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
        // The dialog must be shown before its view is looked up; if no view is found the method
        // returns without dispatching the completion event.
        this.dialogManager!!.showDialog(dialogManager, "DIALOG_ID_DISASTER")

        val dialogView = this.dialogManager!!.findDialogView("DIALOG_ID_DISASTER") ?: return
        val disasterDialog = DisasterAlertDialog.FACTORY.create(this, dialogView, alertState, timeElapsed, dialogListener!!, ScreenId.MAIN_ACTIVITY.name)
        disasterDialog.bind()

        dispatchEvent(AppResult.SHOW_DISASTER_DIALOG_COMPLETE, param)
    }

    /**
     * All five dependencies must be set before any handler runs, because the handlers dereference
     * them with !!.
     */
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

    fun requestDisasterDialog(param: Map<String, Any>?, tag: String) {
        // The step must be set before dispatchPhase, which is called with no parameters; param and
        // tag are not used.
        state = AppStep.SHOW_DISASTER_DIALOG
        dispatchPhase(null)
    }

    fun loadContractId(param: Map<String, Any>?) {
        val contractIdHandler =
            registerPushReceiver(
                StartupTask.LOAD_CONTRACT_ID.id, param,
                ScreenId.MAIN_ACTIVITY.name
            ) ?: return
        ContractIdHandler.resetContractId(contractIdHandler)
    }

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

    fun showNotifyExpiredDialog(param: Map<String, Any>?) {
        // The same guard pattern as the location dialog: wrong tag, no pending bundle or null
        // param means silent return.
        if (currentScreenTag != PushType.NOTIFY_EXPIRED.id) return
        val bundle = pendingBundle ?: return
        param ?: return
        // Falls back to the built-in expired-group text when the push carries no message.
        val content = bundle.getString(IntentKey.INTENT_RECEIVE_PUSH_MESSAGE.intentExtraName)
            ?: getString(StringResourceIds.dialog_expired_group)
        SimpleDialog.showSimpleDialog(
            this,
            mapOf(
                ExtraKey.DIALOG_PARAMETER.name to mapOf(
                    DialogCreator.ConfigKey.CONTENT_STRING to content
                ),
                ExtraKey.DIALOG_ID.name to "DIALOG_ID_SIMPLE"
            ), ScreenId.MAIN_ACTIVITY.name
        )
        dispatchEvent(AppResult.RECEIVE_NOTIFY_EXPIRED_COMPLETE, param)
    }

    fun loadEmergencyStatus(param: Map<String, Any>?) {
        val emergencyStatusHandler =
            registerPushReceiver(
                StartupTask.LOAD_EMERGENCY_STATUS.id,
                param,
                ScreenId.MAIN_ACTIVITY.name
            ) ?: return
        EmergencyStatusHandler.resetEmergencyStatus(emergencyStatusHandler)
    }

    fun forwardValues(values: Map<String, Any>, type: String, tag: String) {
        sendMessage(type, tag, values)
    }

    fun showFailHeavyRainConfirmDialog(param: Map<String, Any>?) {
        ErrorDialog.showErrorDialog(
            this, mapOf(
                ExtraKey.DIALOG_ID.name to "DIALOG_ID_ERROR",
                ExtraKey.DIALOG_PARAMETER.name to mapOf(
                    DialogCreator.ConfigKey.CONTENT to StringResourceIds.fail_heavy_rain_confirm
                )
            ), ScreenId.MAIN_ACTIVITY.name
        )
        dispatchEvent(AppResult.SHOW_FAIL_HEAVY_RAIN_CONFIRM_DIALOG_COMPLETE, param)
    }

    fun loadIsAppOpened(param: Map<String, Any>?) {
        val appOpenedHandler =
            registerPushReceiver(
                StartupTask.LOAD_IS_APP_OPENED.id, param,
                ScreenId.MAIN_ACTIVITY.name
            ) ?: return
        AppOpenedHandler.resetAppOpened(appOpenedHandler)
    }

    fun changeAppSetting(param: Map<String, Any>?) {

        // Fragments are notified only when at least one is attached; otherwise the change is
        // dropped.
        if (!hasFragments()) return
        notifyFragments(
            EventType.CHANGE_APP_SETTING.name, appState!!.regionStates
        )
        notifyFragmentChange(EventType.CHANGE_APP_SETTING.name)

    }

    fun showFailReportHelpDialog(param: Map<String, Any>?) {
        ErrorDialog.showErrorDialog(
            this, mapOf(
                ExtraKey.DIALOG_ID.name to "DIALOG_ID_ERROR",
                ExtraKey.DIALOG_PARAMETER.name to mapOf(
                    DialogCreator.ConfigKey.CONTENT to StringResourceIds.fail_report_help
                )
            ), ScreenId.MAIN_ACTIVITY.name
        )
        dispatchEvent(AppResult.SHOW_FAIL_HELP_DIALOG_COMPLETE, param)
    }

    fun loadLastContractCheckedAt(param: Map<String, Any>?) {
        val contractCheckedAtHandler = registerPushReceiver(
            StartupTask.LOAD_LAST_CONTRACT_CHECKED_AT.id, param, ScreenId.MAIN_ACTIVITY.name
        ) ?: return
        ContractCheckedAtHandler.resetContractCheckedAt(contractCheckedAtHandler)
    }

    fun changeChat(param: Map<String, Any>?) {

        if (!hasFragments()) return
        notifyFragments(
            EventType.CHANGE_CHAT.name, mapOf(
                "NEW_CHAT" to appState!!.weirdoAlerts,
                "CURRENT_CHAT" to appState!!.disasterAlerts
            )
        )
        notifyFragmentChange(EventType.CHANGE_CHAT.name)
    }
}
