/*
 * Routes analytics actions to device-setting updates, Adjust events and tracker payloads. The
 * writers, senders and skipEvents tables are filled in init, and both public entry points return
 * early unless isInitialized reports all three as set. trackEvent reads the action from the param
 * map, runs the writer for that action, which registers flag updates through inOut, and then the
 * sender, which forwards an Adjust event through app. Unless the action is in skipEvents, it then
 * builds a tracker map and passes it to app.sendEvent. trackScreen builds a screen map the same
 * way, without any tables.
 */
package analytics

import android.content.Context
import app.core.AppBridge
import app.data.DeviceSettingKey
import app.event3.ExtraKey
import app.event3.ScreenId
import app.event3.TrackerEvents
import app.event3.UpdateRequest
import app.model.User2
import app.analytics3.TrackableEvent as ACTION_TRACKER_IF
import app.analytics3.PurchaseEventMapper
import app.analytics3.AnalyticsEvent
import app.analytics3.LogCategory as ConversationsListStateUtils
import app.analytics3.TrackerParamKey
import app.analytics3.TrackerResourceProvider

class EventTracker (
        private val context: Context,
        private val inOut: TrackerEvents,
        private val app: AppBridge
){
    /**
     * Actions whose writer or sender still runs but which send no tracker payload; for example
     * RECEIVE_PRACTICE registers its flag and then trackEvent returns.
     */
    private var skipEvents: List<ACTION_TRACKER_IF>? = null
    /**
     * Keyed by action; each sender receives both the action and the full param map.
     */
    private var senders: Map<ACTION_TRACKER_IF, (event: ACTION_TRACKER_IF, param: Map<String, Any>)->Unit>? = null
    /**
     * Keyed by action; each writer receives the param map, though none of the writers here reads
     * it.
     */
    private var writers: Map<ACTION_TRACKER_IF, (param: Map<String, Any>) -> Unit>? = null

    /**
     * Factory
     */
    companion object {
        /**
         * Passed as the source name in every inOut.register call made by the writers.
         */
        private val trackerName = ScreenId.TRACKER.name
        fun create(
                context: Context,
                inOut: TrackerEvents,
                app: AppBridge
        ): EventTracker {
            /**
             * generate event tracker instance
             */
            return EventTracker(
                    context = context,
                    inOut = inOut,
                    app = app
            )
        }
    }

    /**
     * Initial State
     */
    init {
        // Several actions share one writer, so a direct invite made after creating a group sets
        // the same flags as a plain direct invite.
        writers = mapOf(
                AnalyticsEvent.INTRO_ON_BOARDING_TAP_NOTIFY_INTRO_ON_BOARDED to this::writeIsIntroOnBoardEndAt,
                AnalyticsEvent.ADD_MEMBER_DIRECT to this::writeIsInviteDirect,
                AnalyticsEvent.ADD_MEMBER_TAP_DIRECT_AFTER_CREATED_GROUP to this::writeIsInviteDirect,
                AnalyticsEvent.ADD_MEMBER_LINE to this::writeIsInviteLINE,
                AnalyticsEvent.ADD_MEMBER_TAP_LINE_AFTER_CREATED_GROUP to this::writeIsInviteLINE,
                AnalyticsEvent.ADD_MEMBER_MAIL to this::writeIsInviteMail,
                AnalyticsEvent.ADD_MEMBER_TAP_MAIL_AFTER_CREATED_GROUP to this::writeIsInviteMail,
                AnalyticsEvent.DISASTER_ALERT_TAP_SAFE to this::writeIsSafety,
                AnalyticsEvent.DISASTER_ALERT_TAP_PRACTICE_SAFE to this::writeIsSafety,
                AnalyticsEvent.RECEIVE_EARTH_QUAKE to this::writeIsReceiveEarthQuake,
                AnalyticsEvent.RECEIVE_PRACTICE to this::writeIsReceivePractice,
                AnalyticsEvent.CHANGE_IS_EMERGENCY to this::writeIsEmergency
        )
        // Three actions are looked up by the action itself; PURCHASE_COMPLETE is looked up by the
        // product id in the params instead.
        senders = mapOf(
                AnalyticsEvent.OPENING_COMPLETE_USER_CREATE to this::sendAdjust,
                AnalyticsEvent.CREATE_GROUP_PUSH_COMPLETE_DIALOG to this::sendAdjust,
                AnalyticsEvent.SETTING_PROFILE_PUSH_COMPLETE_DIALOG to this::sendAdjust,
                AnalyticsEvent.PURCHASE_COMPLETE to this::sendAdjustPurchased
        )
        // An action can appear in both writers and skipEvents: CHANGE_IS_EMERGENCY sets its flag
        // but sends no tracker event. PURCHASE_COMPLETE is absent here, so it produces both an
        // Adjust event and a tracker event.
        skipEvents = listOf(
                AnalyticsEvent.RECEIVE_PRACTICE,
                AnalyticsEvent.RECEIVE_EARTH_QUAKE,
                AnalyticsEvent.CHANGE_IS_EMERGENCY,
                AnalyticsEvent.OPENING_COMPLETE_USER_CREATE,
                AnalyticsEvent.CREATE_GROUP_PUSH_COMPLETE_DIALOG,
                AnalyticsEvent.SETTING_PROFILE_PUSH_COMPLETE_DIALOG
        )
    }

    /**
     * Whether all event tables are set
     */
    fun isInitialized() : Boolean {
        // init assigns all three tables, so this is true after construction; the checks back the
        // !! reads in trackEvent.
        skipEvents ?: return false
        senders ?: return false
        writers ?: return false
        return true
    }

    /**
     * Send Adjust Event by Tracker Event
     */
    private fun sendAdjust(
            event: ACTION_TRACKER_IF,
            param: Map<String, Any>
    ) {
        // Actions that are not AnalyticsEvent, or that have no mapped Adjust event, send nothing.
        val action = event as? AnalyticsEvent ?: return
        val adjust = PurchaseEventMapper.findEventByAction(action) ?: return
        val map =
                mapOf(AppBridge.ParamKey.Event.name to adjust)
        app.sendEvent(AppBridge.AdjustEvent2.SendAdjust.name, map)
    }

    /**
     * Send Adjust Event named by the tracker extra
     */
    private fun sendAdjustPurchased(
            event: ACTION_TRACKER_IF,
            param: Map<String, Any>
    ) {
        // The product id must be a String under TRACKER_EXTRA, or nothing is sent; the event
        // argument is not used.
        val extra = param[ExtraKey.TRACKER_EXTRA.name] as? String ?: return
        val adjust = PurchaseEventMapper.findEventByProductId(extra) ?: return
        val map =
                mapOf(AppBridge.ParamKey.Event.name to adjust)
        app.sendEvent(AppBridge.AdjustEvent2.SendAdjust.name, map)
    }

    /**
     * Send Tracker Event
     */
    fun trackEvent(me: User2?, category: String, param: Map<String, Any>) {
        if (isInitialized().not()) return
        val event = (param[ExtraKey.TRACKER_EVENT_ACTION.name] as? ACTION_TRACKER_IF) ?: return
        // The name is resolved before the skip check, so even skipped actions need a valid
        // trackerResourceId.
        val name = context.getString(event.trackerResourceId)
        val writer = writers!![event]
        // The order is writer, then sender, then skip check, so side effects happen even when the
        // tracker send is skipped or the instance is missing.
        writer?.also { it(param) }
        val sender = senders!![event]
        sender?.also { it(event, param) }
        if (skipEvents!!.contains(event)) { return }
        // Any value type is accepted for the instance; if it is absent, the event is dropped after
        // the side effects have already run.
        val instance = param[ExtraKey.TRACKER_INSTANCE.name] ?: return
        // A missing or non-String type falls back to the PRIRIVEL_EVENT name rather than dropping
        // the event.
        val type = param[ExtraKey.TRACKER_EVENT_TYPE.name] as? String ?: ConversationsListStateUtils.PRIRIVEL_EVENT.name
        // A non-String group id or content value counts as absent and is left out of the map.
        val groupId = param[ExtraKey.TRACKER_EVENT_GROUP_ID.name] as? String
        val contentValue = param[ExtraKey.TRACKER_EVENT_CONTENT_VALUE.name] as? String
        val map = mutableMapOf(
                TrackerParamKey.TrackerInstance.name to instance,
                TrackerParamKey.EventName.name to name,
                TrackerParamKey.EventType.name to type,
                TrackerParamKey.Category.name to category
        )
        // An empty or null userId is left out, as are an empty group id and an empty content value
        // on the next lines.
        if (me != null && me.userId.isNullOrEmpty().not()) map.put(TrackerParamKey.UserId.name, me.userId!!)
        if (groupId.isNullOrEmpty().not()) map.put(TrackerParamKey.GroupId.name, groupId!!)
        if (contentValue.isNullOrEmpty().not()) { map.put(TrackerParamKey.ContentValue.name, contentValue!!) }
        // The tracker map is nested under the Event key, the same key the Adjust senders use.
        val data = mapOf(
                AppBridge.ParamKey.Event.name to map)
        app.sendEvent(AppBridge.AdjustEvent2.SendEventTracker.name, data)
    }

    /**
     * Requires an instance, a TrackerResourceProvider screen and a String class name, and drops
     * the call if any is missing; no table lookup is involved.
     */
    fun trackScreen(param: Map<String, Any>) {
        if (isInitialized().not()) return
        val instance = param[ExtraKey.TRACKER_INSTANCE.name] ?: return
        val screen = param[ExtraKey.TRACKER_SCREEN.name] as? TrackerResourceProvider ?: return
        val className = param[ExtraKey.TRACKER_SCREEN_CLASS.name] as? String ?: return
        val map = mutableMapOf(
                TrackerParamKey.TrackerInstance.name to instance,
                TrackerParamKey.ScreenClassName.name to className,
                TrackerParamKey.ScreenName.name to context.getString(screen.trackerResourceId))
        val data = mapOf(AppBridge.ParamKey.Event.name to map)
        app.sendEvent(AppBridge.AdjustEvent2.SendScreenTracker.name, data)
    }

    /**
     * Write device setting flags
     */
    private fun writeIsEmergency(param: Map<String, Any>) {
        // Always sets the flag to true; clearing it is not handled here.
        val writer = mapOf(DeviceSettingKey.IS_EMERGENCY.value to true)
        inOut.register(UpdateRequest.UPDATE.id, trackerName, writer)
    }

    private fun writeIsIntroOnBoardEndAt(param: Map<String, Any>) {
        // Writes 0 for the end-at value, not a current time.
        val writer = mapOf(DeviceSettingKey.INTRO_ONBOARD_END_AT.value to 0)
        inOut.register(UpdateRequest.UPDATE.id, trackerName, writer)
    }

    private fun writeIsInviteDirect(param: Map<String, Any>) {
        // Each invite writer sets the general IS_INVITE flag together with one channel-specific
        // flag.
        val writer = mapOf(
                DeviceSettingKey.IS_INVITE.value to true,
                DeviceSettingKey.IS_DIRECT_INVITE.value to true)
        inOut.register(UpdateRequest.UPDATE.id, trackerName, writer)
    }

    private fun writeIsInviteLINE(param: Map<String, Any>) {
        val writer = mapOf(
                DeviceSettingKey.IS_INVITE.value to true,
                DeviceSettingKey.IS_LINE_INVITE.value to true)
        inOut.register(UpdateRequest.UPDATE.id, trackerName, writer)
    }

    private fun writeIsInviteMail(param: Map<String, Any>) {
        val writer = mapOf(
                DeviceSettingKey.IS_INVITE.value to true,
                DeviceSettingKey.IS_MAIL_INVITE.value to true)
        inOut.register(UpdateRequest.UPDATE.id, trackerName, writer)
    }

    private fun writeIsReceiveEarthQuake(param: Map<String, Any>) {
        // Sets the earthquake-received flag on every call, with no deduplication.
        val writer = mapOf(DeviceSettingKey.IS_RECEIVE_EARTHQUAKE.value to true)
        inOut.register(UpdateRequest.UPDATE.id, trackerName, writer)
    }

    private fun writeIsReceivePractice(param: Map<String, Any>) {
        val writer = mapOf(DeviceSettingKey.IS_RECEIVE_PRACTICE.value to true)
        inOut.register(UpdateRequest.UPDATE.id, trackerName, writer)
    }

    private fun writeIsSafety(param: Map<String, Any>) {
        // Shared by both the real and the practice safe-tap actions, so the two set the same flag.
        val writer = mapOf(DeviceSettingKey.IS_SAFETY.value to true)
        inOut.register(UpdateRequest.UPDATE.id, trackerName, writer)
    }
}
