/*
 * Runs the notification permission prompt as a step machine: it reads a saved record of which
 * notification types were already shown. If every type was shown, it reports at once. Otherwise it
 * loads the app notification settings, shows a confirmation dialog, writes the chosen receive
 * flags and marks every type as shown. Steps that only compute set `state` and call
 * `runStateHandler` directly. Steps that need data register a request with `pushInout` and wait
 * for `onResult`, which uses `typeStates` to pick the next step. `pushResults`,
 * `inheritedSettings` and `eventType` carry data between steps, and `onEnd` sends `eventType` back
 * through `workerInout`.
 */
package app.notification.settings

import android.app.Activity
import app.event3.DataOperation
import app.event3.DialogShowEvent
import app.event3.ExtraKey
import app.event3.PreferenceKey
import app.event3.TrackerEvents
import app.event3.UpdateRequest
import app.activity.BaseFlow
import app.activity.WorkerInOut
import app.helper.WeirdoSettings
import app.listdialog.ListItemType
import app.model.AppSetting
import app.notification.settings.NotificationSettings.AuthAlertStep
import app.notification.settings.NotificationSettings.NotificationType
import app.notification.settings.NotificationSettings.ReceiveSetting
import app.data.Keys.DisplayState
import app.resource.DimenRes
import app.resource.StringResourceIds
import app.util.JsonParser

/**
 * The step machine; the factory sets the inherited `context`, `pushInout`, `workerInout`,
 * `pushType` and `tag`, and every step checks them through `isReady`.
 */
class NotificationAuthFlow: BaseFlow() {

    companion object Factory {
        /**
         * Builds a flow with all five inputs set, so that `isReady` passes once `start` is called;
         * a flow built with the bare constructor does nothing.
         */
        fun create(
            activity: Activity,
            pushInout: TrackerEvents,
            workerInout: WorkerInOut,
            pushType: String,
            tag: String,
        ): NotificationAuthFlow {
            return NotificationAuthFlow().also {
                it.context = activity
                it.pushInout = pushInout
                it.workerInout = workerInout
                it.pushType = pushType
                it.tag = tag
            }
        }
    }

    /**
     * Saved app settings from the FIND result, keyed by setting type; `updateAppSetting` reads the
     * NOTIFICATION entry from here.
     */
    private var pushResults: Map<String, AppSetting>? = null
    /**
     * Parsed prompt record from a previous run, set only when some type is not yet marked as
     * shown; non-null selects the inherit dialog.
     */
    private var inheritedSettings: Map<String, Any>? = null
    private var state = AuthAlertStep.NONE
    /**
     * The choice from the dialog, mapped through `NotificationSettings.eventTypeMap`; `onEnd`
     * reports it.
     */
    private var eventType = ReceiveSetting.NONE
    private var stateHandlers: Map<AuthAlertStep, (Map<String, Any>?) -> Unit>? = null
    /**
     * Maps a request's result type to the step that handles its result; types not listed here are
     * ignored by `onResult`.
     */
    private var typeStates: Map<String, AuthAlertStep>? = null

    init {
        // INITIALIZED has no handler, so nothing runs until `start` moves the flow to its first
        // step.
        state = AuthAlertStep.INITIALIZED

        // Step to handler; a state with no entry, such as NONE or INITIALIZED, makes
        // `runStateHandler` return without doing anything.
        stateHandlers = mapOf(
            AuthAlertStep.FIND_NOTIFICATION_AUTH_ALERT to ::findNotificationAuthAlert,
            AuthAlertStep.ON_FOUND_NOTIFICATION_AUTH_ALERT to ::onFoundNotificationAuthAlert,
            AuthAlertStep.FIND_APP_SETTING to ::findAppSetting,
            AuthAlertStep.ON_FOUND_APP_SETTING to ::onFoundAppSetting,
            AuthAlertStep.SHOW_CONFIRM_NOTIFICATION_AUTH_FIRST_TIME to ::showConfirmNotificationAuthFirstTime,
            AuthAlertStep.SHOW_CONFIRM_NOTIFICATION_AUTH_INHERIT to ::showConfirmNotificationAuthInherit,
            AuthAlertStep.ON_TAPPED_CONFIRM_NOTIFICATION_AUTH_BUTTON to ::onTappedConfirmNotificationAuthButton,
            AuthAlertStep.UPDATE_APP_SETTING to ::updateAppSetting,
            AuthAlertStep.ON_UPDATE_APP_SETTING to ::onUpdatedAppSetting,
            AuthAlertStep.UPDATE_NOTIFICATION_AUTH_ALERT to ::updateNotificationAuthAlert,
            AuthAlertStep.ON_UPDATED_NOTIFICATION_AUTH_ALERT to ::onUpdatedNotificationAuthAlert,

            AuthAlertStep.NOTIFY_RESULT to ::onEnd
        )
        // Result type of a finished request -> step that handles it
        typeStates = mapOf(
            PreferenceKey.FIND_NOTIFICATION_AUTH_ALERT.id to AuthAlertStep.ON_FOUND_NOTIFICATION_AUTH_ALERT,
            PreferenceKey.UPDATE_NOTIFICATION_AUTH_ALERT.id to AuthAlertStep.ON_UPDATED_NOTIFICATION_AUTH_ALERT,
            DataOperation.FIND.id to AuthAlertStep.ON_FOUND_APP_SETTING,
            DataOperation.UPDATE.id to AuthAlertStep.ON_UPDATE_APP_SETTING,
            DialogShowEvent.SHOW_NOTIFICATION_AUTH.id to AuthAlertStep.ON_TAPPED_CONFIRM_NOTIFICATION_AUTH_BUTTON
        )
    }

    /**
     * Runs the handler for the current `state` with `param`; the callers set `state` first, then
     * call this.
     */
    private fun runStateHandler(param: Map<String, Any>?) {
        if (!isReady()) return
        val handler = stateHandlers!![state] ?: return
        handler.invoke(param)
    }

    /**
     * `stateHandlers` is set in `init`, so in practice this checks that the five inputs from the
     * factory are non-null.
     */
    private fun isReady(): Boolean {
        if (stateHandlers == null) return false
        return (context != null && pushType != null && pushInout != null && workerInout != null && tag != null)
    }

    /**
     * Last step: reports `eventType` under "PUSH_PERMISSION_RESULT" for `pushType` and `tag`. A
     * run that shows nothing still reports the value NONE set in `start`.
     */
    private fun onEnd(param: Map<String, Any>?) {
        if (!isReady()) return

        val result = mapOf(
            "PUSH_PERMISSION_RESULT" to eventType
        )
        workerInout!!.notifyResult(
            pushType!!,
            tag!!,
            result
        )

        // With NONE there is no handler, so the next call stops the chain; a new run needs
        // `start`.
        state = AuthAlertStep.NONE
        runStateHandler(null)
    }

    /**
     * Asks for the saved app settings; the FIND result comes back through `onResult` as
     * ON_FOUND_APP_SETTING.
     */
    fun findAppSetting(param: Map<String, Any>?) {
        if (!isReady()) return

        val workerName = NotificationSettings.pushPermissionWorkerName
        pushInout!!.register(DataOperation.FIND.id, workerName)
    }

    /**
     * Asks for the saved prompt record; its result comes back as ON_FOUND_NOTIFICATION_AUTH_ALERT.
     */
    fun findNotificationAuthAlert(param: Map<String, Any>?) {
        if (!isReady()) return

        val workerName = NotificationSettings.pushPermissionWorkerName
        pushInout!!.register(PreferenceKey.FIND_NOTIFICATION_AUTH_ALERT.id, workerName)
    }

    fun onFoundAppSetting(param: Map<String, Any>?) {
        if (!isReady()) return
        if (param == null) return
        // If the result has no settings map, the flow returns here and stays in this step until a
        // matching result arrives.
        pushResults = param["KEY_PUSH_RESULT"] as? Map<String, AppSetting> ?: return

        // `inheritedSettings` is non-null only when a record exists with some type not yet shown.
        // With no record at all, the first-time dialog is used.
        state = if (inheritedSettings == null) {
            AuthAlertStep.SHOW_CONFIRM_NOTIFICATION_AUTH_FIRST_TIME
        } else {
            AuthAlertStep.SHOW_CONFIRM_NOTIFICATION_AUTH_INHERIT
        }
        runStateHandler(null)
    }

    fun onFoundNotificationAuthAlert(param: Map<String, Any>?) {
        if (!isReady()) return
        if (param == null) return
        val receiveNotification = param["KEY_PUSH_RESULT"] as? String
        // The record is a JSON object string. If it is missing or cannot be parsed, the user is
        // treated as never prompted, and the flow goes straight to loading settings with
        // `inheritedSettings` left null.
        val map = JsonParser.parseMap(receiveNotification)

        if (map == null) {
            state = AuthAlertStep.FIND_APP_SETTING
            runStateHandler(null)
            return
        }

        // A type counts as shown when its entry is missing as a string or already marked as displayed
        var displayAll = true
        // Example: for types A and B with a record holding only A as HAVE_DISPLAY, B's key is
        // missing, so `displayAll` turns false and the inherit dialog shows with B marked new.
        val items = NotificationType.values()
        for (item in items) {
            if (map.containsKey(item.type.value)) {
                val displayState = map[item.type.value] as? String
                if (displayState == null || displayState == DisplayState.HAVE_DISPLAY.value) continue
            }
            displayAll = false
            break
        }

        if (!displayAll) {
            inheritedSettings = map
            state = AuthAlertStep.FIND_APP_SETTING
        } else {
            state = AuthAlertStep.NOTIFY_RESULT
        }
        runStateHandler(null)
    }

    /**
     * Handles the dialog button result, whose map holds the `ACTION_PARAM` the tapped button
     * carried.
     */
    fun onTappedConfirmNotificationAuthButton(param: Map<String, Any>?) {
        if (!isReady()) return
        if (param == null) return

        val params = mapOf(
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_NOTIFICATION_AUTH"
        )
        // The dialog is hidden before the result is parsed, so it closes even if the parsing below
        // returns early and the flow stops.
        pushInout!!.register(
            DialogShowEvent.HIDE.id,
            NotificationSettings.pushPermissionWorkerName,
            params
        )

        val result = param["KEY_PUSH_RESULT"] as? Map<String, Any> ?: return
        val eventTypeR = result["KEY_EVENT_TYPE"] as? String ?: return
        // A tap type with no entry in `eventTypeMap` ends the flow here, without writing or
        // reporting anything.
        eventType = NotificationSettings.eventTypeMap[eventTypeR] ?: return

        // Individual-setting and inherit leave the app settings as they are and only mark the
        // prompt as shown. Receive-all turns every category on, and the other choices turn them
        // off.
        when (eventTypeR) {
            "EVENT_TYPE_INDIVIDUAL_SETTING", "EVENT_TYPE_INHERIT" -> {
                state = AuthAlertStep.UPDATE_NOTIFICATION_AUTH_ALERT
                runStateHandler(null)
            }
            "EVENT_TYPE_RECEIVE_ALL" -> {
                val param = mapOf(
                    "IS_RECEIVE_OF_ALL_NOTIFICATION" to true
                )
                state = AuthAlertStep.UPDATE_APP_SETTING
                // The flag travels as the handler's `param`, and `updateAppSetting` reads it under
                // the same key.
                runStateHandler(param)
            }
            "EVENT_TYPE_NOT_INHERIT_AND_INDIVIDUAL_SETTING" -> {
                val param = mapOf(
                    "IS_RECEIVE_OF_ALL_NOTIFICATION" to false
                )
                state = AuthAlertStep.UPDATE_APP_SETTING
                runStateHandler(param)
            }
            else -> {
                val param = mapOf(
                    "IS_RECEIVE_OF_ALL_NOTIFICATION" to false
                )
                // Any other tap type that `eventTypeMap` knows is handled like not-inherit.
                state = AuthAlertStep.UPDATE_APP_SETTING
                runStateHandler(param)
            }
        }
    }

    /**
     * After the settings write finishes, it registers an `UpdateRequest.UPDATE` with no
     * parameters. It then moves on to marking the prompt as shown without waiting for that
     * request.
     */
    fun onUpdatedAppSetting(param: Map<String, Any>?) {
        if (!isReady()) return

        pushInout!!.register(
            UpdateRequest.UPDATE.id,
            NotificationSettings.pushPermissionWorkerName,
            mapOf()
        )

        state = AuthAlertStep.UPDATE_NOTIFICATION_AUTH_ALERT
        runStateHandler(null)
    }

    fun onUpdatedNotificationAuthAlert(param: Map<String, Any>?) {
        if (!isReady()) return

        state = AuthAlertStep.NOTIFY_RESULT
        runStateHandler(null)
    }

    /**
     * Builds the first-time dialog: a title, one row per notification type (none marked new), a
     * receive-all main button, an individual-setting text button and a bottom spacer. Each
     * button's `ACTION_PARAM` holds the `KEY_EVENT_TYPE` that
     * `onTappedConfirmNotificationAuthButton` reads back.
     */
    fun showConfirmNotificationAuthFirstTime(param: Map<String, Any>?) {
        if (!isReady()) return

        val listItems = mutableListOf<Any>()

        listItems.add(
            mapOf(
                "VIEW_TYPE" to ListItemType.TITLE.code,
                "TITLE_ID" to StringResourceIds.dialog_notification_content
            )
        )

        val items = NotificationType.values()
        items.forEach {
            listItems.add(mapOf(
                "VIEW_TYPE" to ListItemType.NOTIFICATION_AUTH_ITEM.code,
                "TITLE_ID" to it.titleId,
                "DESCRIPTION_ID" to it.descriptionId,
                "IS_NEW" to false
            ))
        }
        listItems.add(
            mapOf(
                "VIEW_TYPE" to ListItemType.MAIN_BUTTON.code,
                "BUTTON_TEXT_ID" to StringResourceIds.dialog_notification_receive_all_button,
                "ACTION_PARAM" to mapOf(
                    "KEY_EVENT_TYPE" to "EVENT_TYPE_RECEIVE_ALL"
                )
            )
        )
        listItems.add(
            mapOf(
                "VIEW_TYPE" to ListItemType.TEXT_BUTTON.code,
                "BUTTON_TEXT_ID" to StringResourceIds.dialog_notification_individual_setting_button,
                "ACTION_PARAM" to mapOf(
                    "KEY_EVENT_TYPE" to "EVENT_TYPE_INDIVIDUAL_SETTING"
                )
            )
        )

        val height = context!!.resources.getDimensionPixelOffset(DimenRes.margin_ml)
        listItems.add(
            mapOf(
                "VIEW_TYPE" to ListItemType.SPACE.code,
                "HEIGHT" to height
            )
        )

        // Uses the same dialog id as the HIDE request in `onTappedConfirmNotificationAuthButton`,
        // so the two ids must stay equal.
        val params = mapOf(
            ExtraKey.DIALOG_PARAMETER.name to mapOf<String, Any>(),
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_NOTIFICATION_AUTH",
            ExtraKey.DIALOG_LIST_ITEM.name to listItems
        )

        // The button tap comes back as SHOW_NOTIFICATION_AUTH, which `typeStates` maps to
        // ON_TAPPED_CONFIRM_NOTIFICATION_AUTH_BUTTON.
        pushInout!!.register(
            DialogShowEvent.SHOW_NOTIFICATION_AUTH.id,
            NotificationSettings.pushPermissionWorkerName,
            params
        )
    }

    /**
     * Builds the dialog for users prompted before: the same layout with three buttons
     * (receive-all, inherit, not-inherit). It returns if no record was kept.
     */
    fun showConfirmNotificationAuthInherit(param: Map<String, Any>?) {
        if (!isReady()) return
        if (inheritedSettings == null) return

        val listItems = mutableListOf<Any>()

        listItems.add(
            mapOf(
                "VIEW_TYPE" to ListItemType.TITLE.code,
                "TITLE_ID" to StringResourceIds.dialog_notification_content
            )
        )

        val items = NotificationType.values()
        items.forEach {
            listItems.add(mapOf(
                "VIEW_TYPE" to ListItemType.NOTIFICATION_AUTH_ITEM.code,
                "TITLE_ID" to it.titleId,
                "DESCRIPTION_ID" to it.descriptionId,
                "IS_NEW" to !inheritedSettings!!.containsKey(it.type.value)
            ))
        }
        listItems.add(
            mapOf(
                "VIEW_TYPE" to ListItemType.MAIN_BUTTON.code,
                "BUTTON_TEXT_ID" to StringResourceIds.dialog_notification_receive_all_button,
                "ACTION_PARAM" to mapOf(
                    "KEY_EVENT_TYPE" to "EVENT_TYPE_RECEIVE_ALL"
                )
            )
        )
        listItems.add(
            mapOf(
                "VIEW_TYPE" to ListItemType.TEXT_BUTTON.code,
                "BUTTON_TEXT_ID" to StringResourceIds.dialog_notification_inherit_button,
                "ACTION_PARAM" to mapOf(
                    "KEY_EVENT_TYPE" to "EVENT_TYPE_INHERIT"
                )
            )
        )
        listItems.add(
            mapOf(
                "VIEW_TYPE" to ListItemType.TEXT_BUTTON.code,
                "BUTTON_TEXT_ID" to StringResourceIds.dialog_notification_not_inherit_and_individual_setting_button,
                "ACTION_PARAM" to mapOf(
                    "KEY_EVENT_TYPE" to "EVENT_TYPE_NOT_INHERIT_AND_INDIVIDUAL_SETTING"
                )
            )
        )

        val height = context!!.resources.getDimensionPixelOffset(DimenRes.margin_ml)
        listItems.add(
            mapOf(
                "VIEW_TYPE" to ListItemType.SPACE.code,
                "HEIGHT" to height
            )
        )

        val params = mapOf(
            ExtraKey.DIALOG_PARAMETER.name to mapOf<String, Any>(),
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_NOTIFICATION_AUTH",
            ExtraKey.DIALOG_LIST_ITEM.name to listItems
        )

        pushInout!!.register(
            DialogShowEvent.SHOW_NOTIFICATION_AUTH.id,
            NotificationSettings.pushPermissionWorkerName,
            params
        )
    }

    /**
     * Sets IS_RECEIVE on every category in the saved NOTIFICATION settings JSON and writes the
     * result back. This needs `pushResults` from `onFoundAppSetting`, which always runs before the
     * dialog in this flow.
     */
    fun updateAppSetting(param: Map<String, Any>?) {
        if (!isReady()) return
        if (param == null) return
        val isReceiveMap = param["IS_RECEIVE_OF_ALL_NOTIFICATION"] as? Boolean ?: return

        val categories = pushResults!![AppSetting.SettingType.NOTIFICATION.value]?.value
        // If the settings value is missing or not valid JSON, the flow stops without a write.
        val settings = JsonParser.parseMap(categories) ?: return

        val newScheduleCategories = mutableMapOf<String, Any>()
        val isWeirdo = WeirdoSettings.isWeirdoEnabled(pushResults!!)

        for ((k, v) in settings) {

            // Entries whose value is not a map are skipped and left out of the map that is written
            // back.
            val category = (v as? MutableMap<String, Any>) ?: continue
            // Example: with receive-all chosen and the WEIRDO setting off, every category gets
            // true except WEIRDO_INFO, which gets false. With the flag false, every category gets
            // false.
            val isReceive =
                isReceiveMap && (k != AppSetting.PushCategory.WEIRDO_INFO.value || isWeirdo)

            category[AppSetting.SettingKey.IS_RECEIVE.value] = isReceive
            newScheduleCategories[k] = category
        }

        val params = mapOf(
            ExtraKey.LDB_APP_SETTING_TYPE.name to AppSetting.SettingType.NOTIFICATION.value,
            ExtraKey.LDB_APP_SETTING_VALUE.name to newScheduleCategories
        )
        // The write result comes back as ON_UPDATE_APP_SETTING through `onResult`.
        pushInout!!.register(
            DataOperation.UPDATE.id,
            NotificationSettings.pushPermissionWorkerName,
            params
        )
    }

    /**
     * Writes a record with every current notification type set to HAVE_DISPLAY. The next run then
     * finds all types shown and goes straight to `onEnd`.
     */
    fun updateNotificationAuthAlert(param: Map<String, Any>?) {
        if (!isReady()) return

        val requests = mutableMapOf<String, Any>()

        val items = NotificationType.values()
        items.forEach {
            requests[it.type.value] = DisplayState.HAVE_DISPLAY.value
        }

        val params = mapOf(
            ExtraKey.RECEIVE_NOTIFICATION_VALUE.name to JsonParser.mapToJson(requests)
        )
        pushInout!!.register(
            PreferenceKey.UPDATE_NOTIFICATION_AUTH_ALERT.id,
            NotificationSettings.pushPermissionWorkerName,
            params
        )
    }

    /**
     * Clears the results of an earlier run, except `pushResults`, which `onFoundAppSetting`
     * replaces before it is read.
     */
    override fun start() {
        if (!isReady()) return

        eventType = ReceiveSetting.NONE
        inheritedSettings = null
        state = AuthAlertStep.FIND_NOTIFICATION_AUTH_ALERT
        runStateHandler(null)
    }

    /**
     * Entry point for finished requests. Results of unknown types, or with a tag other than the
     * push-permission worker name, are dropped and leave `state` unchanged.
     */
    override fun onResult(type: String, tag: String, result: Map<String, Any>?) {
        if (!isReady()) return

        val step = typeStates!![type] ?: return

        if (tag != NotificationSettings.pushPermissionWorkerName) {
            return
        }

        state = step
        runStateHandler(result)
    }
}
