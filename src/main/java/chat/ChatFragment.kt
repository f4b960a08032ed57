/*
 * Drives a chat screen as a state machine: each step is a ChatScreenStep value held in state, and
 * dispatchState runs the handler that stateHandlers holds for it. Inputs from the host arrive
 * through onResultReceived, onEvent, onValueChanged, onAction and onTypeUpdated, and through
 * button taps. One of the lookup maps turns each input into the next step. Start-up runs
 * CHECK_PRESENT_PARAMETER, FIND_ME, FIND_GROUP and LOAD_VIEW in turn, then the screen rests in
 * INITIALIZED. Sending text, posting the current location, opening a map and adding members each
 * run a chain of steps that registers requests with the controller and, on their normal paths,
 * returns to INITIALIZED.
 */
package chat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import androidx.core.content.ContextCompat
import app.analytics3.AnalyticsEvent as TrackerAnalyticsEvent
import app.base.BaseScreen
import app.colors.TabConfig
import app.data.Keys.SafetyStatus
import app.data.ThemeResources
import app.dialog4.DialogCreator
import app.event2.EventType
import app.event3.ApiRequestType
import app.event3.AppFeatureAction
import app.event3.AnalyticsEvent
import app.event3.ComponentType
import app.event3.DialogShowEvent
import app.event3.ExtraKey
import app.event3.ExternalLinkAction
import app.event3.InputValidation
import app.event3.PostAction
import app.event3.ScreenTransition
import app.event3.ServiceCommand
import app.event3.TrackerEvents
import app.helper.GroupHelper
import app.input.validation.InputValidator2
import app.input.validation.ValidationParameter
import app.location2.LocationPermissionConfig.LocationAction
import app.model.Group
import app.model.User2
import app.model.ChatMessage
import app.model.UserLocation
import app.resource.LayoutRes
import app.resource.StringResourceIds
import app.resource.ViewIds
import app.creategroup.CreateGroupConstants
import app.screen.list.BaseListFragment
import app.toolbar.ToolBar
import app.util.LocationPermissions
import chat.ChatScreenConfig.ChatReceiveMode
import chat.ChatScreenConfig.ChatScreenStep
import chat.list.ChatListFragment
import chat.list.NewMessageEvent
import chat.list.SetPresentParameterEvent

/**
 * Built through Factory.create, so the controller and params are set before onActivityCreated
 * starts the start-up chain.
 */
class ChatFragment : BaseScreen() {
    /**
     * Presentation parameters given to Factory.create; checkPresentParameter reads them once for
     * CHAT_GROUP_ID and CHAT_PRESENT_TYPE.
     */
    private var params: Map<String, Any?>? = null
    /**
     * Set from params. While it is null the start-up chain stops at CHECK_PRESENT_PARAMETER, and
     * every later step that needs it returns early.
     */
    private var groupId: String? = null
    /**
     * Current user, set by onFoundMe and replaced by changeMe. Its userId is the sender id on both
     * kinds of post, so no post is made while it or its userId is null.
     */
    private var pushUser: User2? = null
    /**
     * Group matched to groupId in onFoundGroup; only its name is used here, as the toolbar title.
     */
    private var chatGroup: Group? = null
    /**
     * Stays NONE unless params carry a ChatReceiveMode under CHAT_PRESENT_TYPE.
     */
    private var presentType: ChatReceiveMode = ChatReceiveMode.NONE
    /**
     * Position from the one-shot location request. It is kept from endGetNotifyLocation through
     * the confirm dialog so that startPostLocationChat can read the latitude, longitude and
     * message text from it.
     */
    private var location: UserLocation? = null
    /**
     * Current step. INITIALIZED has no entry in stateHandlers, so dispatching it does nothing; it
     * is the idle value that onTappedView waits for.
     */
    private var state: ChatScreenStep = ChatScreenStep.NONE
    // Handler run by dispatchState for the current screen step
    private var stateHandlers: Map<ChatScreenStep, (Map<String, Any?>?) -> Unit>? = mapOf(
            ChatScreenStep.CHECK_PRESENT_PARAMETER to ::checkPresentParameter,
            ChatScreenStep.FIND_ME to ::findMe,
            ChatScreenStep.ON_FOUND_ME to ::onFoundMe,
            ChatScreenStep.FIND_GROUP to ::findGroup,
            ChatScreenStep.ON_FOUND_GROUP to ::onFoundGroup,
            ChatScreenStep.LOAD_VIEW to ::loadView,
            ChatScreenStep.ON_TAPPED_ADD_MEMBER to ::tappedAddMember,
            ChatScreenStep.GO_ADD_MEMBER to ::goAddMember,
            ChatScreenStep.ON_TAPPED_LOCATION to ::tappedLocation,
            ChatScreenStep.OPEN_MAP to ::openMap,
            ChatScreenStep.ON_TAPPED_NOTIFY_LOCATION to ::tappedLocationSend,
            ChatScreenStep.START_LOCATION_PERMISSION to ::startLocationPermission,
            ChatScreenStep.END_LOCATION_PERMISSION to ::endLocationPermission,
            ChatScreenStep.SHOW_ENABLED_POST_LOCATION_CHAT to ::showDisabledPostLocationChatDialog,
            ChatScreenStep.SHOW_NOT_PERMISSION_POST_LOCATION_CHAT to ::showNotPermissionPostLocatinoChatDialog,
            ChatScreenStep.START_GET_NOTIFY_LOCATION to ::startGetNotifyLocation,
            ChatScreenStep.END_GET_NOTIFY_LOCATION to ::endGetNotifyLocation,
            ChatScreenStep.SHOW_ERROR_GET_NOTIFY_LOCATION to ::showErrorGetNotifyLocationDialog,
            ChatScreenStep.SHOW_CONFIRM_POST_LOCATION_CHAT to ::showConfirmPostLocationChatDialog,
            ChatScreenStep.TAPPED_CONFIRM_POST_LOCATION_CHAT to ::tappedConfirmPostLocationChatDialog,
            ChatScreenStep.START_POST_LOCATION_CHAT to ::startPostLocationChat,
            ChatScreenStep.END_POST_LOCATION_CHAT to ::endPostLocationChat,
            ChatScreenStep.ON_TAPPED_SEND to ::tappedSend,
            ChatScreenStep.VALIDATE_INPUT to ::validateInput,
            ChatScreenStep.ON_VALIDATE_INPUT to ::onValidateInput,
            ChatScreenStep.SHOW_INVALIDATE_INPUT_DIALOG to ::showInvalidateInputDialog,
            ChatScreenStep.START_POST_CHAT to ::startPostChat,
            ChatScreenStep.END_POST_CHAT to ::endPostChat,
            ChatScreenStep.SHOW_FAILED_POST_CHAT to ::showFailedPostChat,
            ChatScreenStep.COMPLETE_POST_CHAT to ::completePostChat
    )
    /**
     * Maps the ids of requests this screen registers to the step that handles their reply, and
     * onResultReceived looks the reply type up here. For example, a FIND_ME reply goes to
     * ON_FOUND_ME, which expects the user under KEY_PUSH_RESULT.
     */
    private var typeStates: Map<String, ChatScreenStep>? = mapOf(
            ApiRequestType.FIND_ME.id to ChatScreenStep.ON_FOUND_ME,
            ApiRequestType.FIND_GROUP.id to ChatScreenStep.ON_FOUND_GROUP,
            InputValidation.VALIDATE.id to ChatScreenStep.ON_VALIDATE_INPUT,
            PostAction.POST_MESSAGE.id to ChatScreenStep.END_POST_CHAT,
            AppFeatureAction.LOCATION_PERMISSION.id to ChatScreenStep.END_LOCATION_PERMISSION,
            ServiceCommand.START_ONCE.id to ChatScreenStep.END_GET_NOTIFY_LOCATION,
            DialogShowEvent.SHOW_POST_LOCATION_CHAT.id to ChatScreenStep.TAPPED_CONFIRM_POST_LOCATION_CHAT,
            PostAction.POST_LOCATION.id to ChatScreenStep.END_POST_LOCATION_CHAT
    )
    /**
     * Only CHANGE_ME value changes have a handler (changeMe); other types are ignored.
     */
    private var changeHandlers: Map<String, (String, Any?) -> Unit>? = mapOf(EventType.CHANGE_ME.name to ::changeMe)
    /**
     * Looked up by onTypeUpdated, and actionResultStates by onAction. A type or action with no
     * entry leaves state unchanged and dispatches nothing.
     */
    private var actionStates: Map<String, ChatScreenStep>? = emptyMap()
    private var actionResultStates: Map<String, ChatScreenStep>? = emptyMap()
    /**
     * Maps button view ids to the step their tap starts. Only the send and location buttons are
     * wired to onTappedView.
     */
    private var viewIdStates: Map<Int, ChatScreenStep>? = mapOf(
            ViewIds.chat_send_button to ChatScreenStep.ON_TAPPED_SEND,
            ViewIds.chat_location_button to ChatScreenStep.ON_TAPPED_NOTIFY_LOCATION
    )
    /**
     * Maps host event names to steps. onEvent passes the event's param map along, so OPEN_MAP must
     * carry a URL string for openMap to act.
     */
    private var eventStates: Map<String, ChatScreenStep>? = mapOf(
            "ADD_MEMBER" to ChatScreenStep.ON_TAPPED_ADD_MEMBER,
            "OPEN_MAP" to ChatScreenStep.ON_TAPPED_LOCATION
    )

    /**
     * Reported to BaseScreen as the list component class. loadView and completePostChat address
     * that component through the LISTER fragment tag.
     */
    override val listerClass: Class<out BaseListFragment> get() {
        return ChatListFragment::class.java
    }

    /**
     * Built from the shared item config. bindToolbar builds a second one from the same items so it
     * can set the group name as title.
     */
    override val toolBarConfig: ToolBar get() {
        return ToolBar.fromMap(ChatScreenConfig.toolBarItems)
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(LayoutRes.chat_fragment, container, false)
    }

    /**
     * Action results move the machine only when the action has an entry in actionResultStates.
     * dispatchState is called without a param, so the result map is not passed on.
     */
    override fun onAction(action: String, result: Map<String, Any?>?) {
        if (!isReady()) return
        val aActionResultStates = actionResultStates!!
        state = aActionResultStates[action] ?: return
        dispatchState()
    }

    /**
     * super runs first, so the base screen sees every type update, including the ones this screen
     * ignores.
     */
    override fun onTypeUpdated(type: String) {
        super.onTypeUpdated(type)
        if (!isReady()) return
        val aActionStates = actionStates!!
        state = aActionStates[type] ?: return
        dispatchState()
    }

    /**
     * Unlike the other entry points this leaves state alone; the handler runs directly with the
     * type and the new value.
     */
    override fun onValueChanged(type: String, changed: Any?) {
        super.onValueChanged(type, changed)
        if (!isReady()) return
        val aHandlers = changeHandlers!!
        val hand = aHandlers[type] ?: return
        hand(type, changed)
    }

    /**
     * Routes replies to registered requests. The reply type picks the next step, and the tag must
     * equal chatScreenName, so replies tagged for other screens are dropped. The whole result map
     * becomes the handler's param.
     */
    override fun onResultReceived(type: String, tag: String, result: Map<String, Any?>?) {
        super.onResultReceived(type, tag, result)
        if (!isReady()) return
        val aTypeStates = typeStates!!
        val nextState = aTypeStates[type] ?: return
        if (tag != ChatScreenConfig.chatScreenName) return
        state = nextState
        dispatchState(result)
    }

    /**
     * The event's param map goes straight to the step; for OPEN_MAP this carries the URL through
     * tappedLocation to openMap.
     */
    override fun onEvent(eventType: String, param: Map<String, Any?>?) {
        if (!isReady()) return
        val aEventStates = eventStates!!
        state = aEventStates[eventType] ?: return
        dispatchState(param)
    }

    /**
     * Starts the start-up chain once the activity exists, which is after Factory.create has set
     * params.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        state = ChatScreenStep.CHECK_PRESENT_PARAMETER
        dispatchState()
    }

    /**
     * True only when the controller and every lookup map except stateHandlers are non-null;
     * dispatchState checks stateHandlers on its own. Each entry point and handler calls this
     * first, because these fields are nullable and are dereferenced with !!.
     */
    private fun isReady(): Boolean {
        return typeStates != null
                && changeHandlers != null
                && actionStates != null
                && controller != null
                && viewIdStates != null
                && actionResultStates != null
                && eventStates != null
    }

    /**
     * Runs the handler for the current state with the given param. Handlers move on by setting
     * state and calling this again, so a chain of steps runs as nested calls on one stack. The
     * chain ends when a step waits for a reply, returns early or reaches INITIALIZED.
     */
    private fun dispatchState(param: Map<String, Any?>? = null) {
        if (!isReady()) return
        val aStateHandlers = stateHandlers ?: return
        val handler: (Map<String, Any?>?) -> Unit = aStateHandlers[state] ?: return
        handler(param)
    }

    /**
     * A value that is not a User2 is ignored, and the previous user is kept.
     */
    private fun changeMe(type: String, changed: Any?) {
        pushUser = changed as? User2 ?: return
    }

    /**
     * Reads the start parameters. Without params or a string CHAT_GROUP_ID it returns with state
     * left at CHECK_PRESENT_PARAMETER, and no request is made. A missing or wrongly typed
     * CHAT_PRESENT_TYPE keeps the current presentType.
     */
    private fun checkPresentParameter(param: Map<String, Any?>?) {
        if (!isReady()) return
        val cParams = params ?: return
        groupId = cParams["CHAT_GROUP_ID"] as? String ?: return
        presentType = cParams["CHAT_PRESENT_TYPE"] as? ChatReceiveMode ?: presentType
        state = ChatScreenStep.FIND_ME
        dispatchState()
    }

    /**
     * Only registers the request. The next step runs when onResultReceived maps the FIND_ME reply
     * to ON_FOUND_ME.
     */
    private fun findMe(param: Map<String, Any?>?) {
        if (!isReady()) return
        controller!!.register(ApiRequestType.FIND_ME.id, ChatScreenConfig.chatScreenName)
    }

    /**
     * Takes the user from KEY_PUSH_RESULT. If that value is missing or not a User2 the chain stops
     * here, and FIND_GROUP is never requested.
     */
    private fun onFoundMe(param: Map<String, Any?>?) {
        if (!isReady()) return
        if (param == null) return
        pushUser = param["KEY_PUSH_RESULT"] as? User2 ?: return
        state = ChatScreenStep.FIND_GROUP
        dispatchState()
    }

    /**
     * Waits for the FIND_GROUP reply, which onResultReceived routes to onFoundGroup.
     */
    private fun findGroup(param: Map<String, Any?>?) {
        if (!isReady()) return
        controller!!.register(ApiRequestType.FIND_GROUP.id, ChatScreenConfig.chatScreenName)
    }


    /**
     * Expects KEY_PUSH_RESULT to be a list of groups and picks the one for groupId through
     * GroupHelper. Because of type erasure the cast checks only that the value is a List, not the
     * type of its elements.
     */
    private fun onFoundGroup(param: Map<String, Any?>?) {
        if (!isReady()) return
        if (param == null) return
        val aGroupId = groupId ?: return
        @Suppress("UNCHECKED_CAST")
        val groups = param["KEY_PUSH_RESULT"] as? List<Group> ?: return
        chatGroup = GroupHelper.findGroup(aGroupId, groups)
        state = ChatScreenStep.LOAD_VIEW
        dispatchState()
    }

    /**
     * groupId!! holds because this step is reached only from onFoundGroup, which returns when
     * groupId is null. The step sends the group id to the list component, binds the toolbar and
     * buttons, then sets INITIALIZED. Dispatching INITIALIZED does nothing, so the screen idles
     * until a tap or an event.
     */
    private fun loadView(param: Map<String, Any?>?) {
        if (!isReady()) return
        val presentParameter = SetPresentParameterEvent(groupId!!, null)
        setItemProperty(buildFragmentTag(ChatFragment::class.java, ComponentType.LISTER.name, 0), presentParameter)
        bindToolbar()
        bindLocationButton()
        bindSendButton()
        state = ChatScreenStep.INITIALIZED
        dispatchState()
    }

    /**
     * Without a matched group the toolbar item is not updated.
     */
    private fun bindToolbar() {
        if (chatGroup == null) return
        val tag = buildFragmentTag(ChatFragment::class.java, ComponentType.TOOL_BAR.name, 0)
        val toolbar = ToolBar.fromMap(ChatScreenConfig.toolBarItems)
        toolbar.setTitleText(chatGroup!!.name)
        setItemProperty(tag, toolbar)
    }

    /**
     * The tap goes through onTappedView, which maps this button's id to ON_TAPPED_NOTIFY_LOCATION.
     */
    private fun bindLocationButton() {
        view!!.findViewById<ImageButton>(ViewIds.chat_location_button).setOnClickListener {
            onTappedView(it)
        }
    }

    /**
     * Besides the click listener, applies the theme's action drawable and hands the button to
     * putColorParam under a screen-specific key, with ACTION_BUTTON_COLOR as the color type.
     */
    private fun bindSendButton() {
        val view = view!!
        val button = view.findViewById<Button>(ViewIds.chat_send_button)
        button.setOnClickListener {
            onTappedView(it)
        }
        val drawableRes = ThemeResources.buttonActionDrawable
        button.background = ContextCompat.getDrawable(context!!, drawableRes)
        putColorParam(ChatScreenConfig.chatScreenName + "VIEW_TAG_ACTION_BUTTON", mapOf(
                "CHANGE_COLOR_VIEW_KEY_PARAM" to emptyMap<String, Any?>(),
                "CHANGE_COLOR_VIEW_KEY_TYPE" to TabConfig.TabBarColor.ACTION_BUTTON_COLOR,
                "CHANGE_COLOR_VIEW_KEY_VIEW" to button))
    }

    /**
     * Taps are accepted only in INITIALIZED, so a tap while a request or dialog is pending is
     * ignored. For example, tapping send sets VALIDATE_INPUT, and taps on either button do nothing
     * until a later step sets INITIALIZED again.
     */
    private fun onTappedView(view: View) {
        if (!isReady()) return
        if (state != ChatScreenStep.INITIALIZED) return
        val aViewIdStates = viewIdStates!!
        state = aViewIdStates[view.id] ?: return
        dispatchState()
    }

    /**
     * Passes the event param, which must hold the URL, on to openMap.
     */
    private fun tappedLocation(param: Map<String, Any?>?) {
        if (!isReady()) return
        state = ChatScreenStep.OPEN_MAP
        dispatchState(param)
    }

    /**
     * Opens the URL through an ExternalLinkAction.MAP request. A missing or non-string URL ends
     * the step with no request.
     */
    private fun openMap(param: Map<String, Any?>?) {
        if (!isReady()) return
        if (param == null) return
        val mUrl = param["URL"] as? String ?: return
        controller!!.register(ExternalLinkAction.MAP.id, ChatScreenConfig.chatScreenName, mapOf("URL" to mUrl))
        state = ChatScreenStep.INITIALIZED
        dispatchState()
    }

    /**
     * Logs the start of a location share with the group id, or an empty string when there is none,
     * then moves on to ask for location permission.
     */
    private fun tappedLocationSend(param: Map<String, Any?>?) {
        if (!isReady()) return
        var trackerParams: Map<String, Any?>? = mapOf(
                ExtraKey.TRACKER_EVENT_ACTION.name to TrackerAnalyticsEvent.CMB_START_NOTIFY_LOCATION,
                ExtraKey.TRACKER_EVENT_GROUP_ID.name to "")
        if (groupId != null) {
            trackerParams = mapOf(
                    ExtraKey.TRACKER_EVENT_ACTION.name to TrackerAnalyticsEvent.CMB_START_NOTIFY_LOCATION,
                    ExtraKey.TRACKER_EVENT_GROUP_ID.name to groupId)
        }
        controller!!.register(AnalyticsEvent.SEND_EVENT.id, ChatScreenConfig.chatScreenName, trackerParams)
        state = ChatScreenStep.START_LOCATION_PERMISSION
        dispatchState()
    }

    /**
     * Waits for the permission flow. Its reply, keyed by LOCATION_PERMISSION, comes back as
     * END_LOCATION_PERMISSION.
     */
    private fun startLocationPermission(param: Map<String, Any?>?) {
        if (!isReady()) return
        controller!!.register(AppFeatureAction.LOCATION_PERMISSION.id, ChatScreenConfig.chatScreenName, mapOf("TYPE" to LocationAction.SEND_LOCATION))
    }

    /**
     * Ignores the reply content and checks the device itself through LocationPermissions.
     * isLocationEnabled is checked before hasLocationPermissions, so when both fail only the
     * disabled-location message is shown. The fetch starts only when both checks pass.
     */
    private fun endLocationPermission(param: Map<String, Any?>?) {
        if (!isReady()) return
        if (!LocationPermissions.isLocationEnabled(context!!)) {
            state = ChatScreenStep.SHOW_ENABLED_POST_LOCATION_CHAT
            dispatchState()
            return
        }
        if (!LocationPermissions.hasLocationPermissions(context!!)) {
            state = ChatScreenStep.SHOW_NOT_PERMISSION_POST_LOCATION_CHAT
            dispatchState()
            return
        }
        state = ChatScreenStep.START_GET_NOTIFY_LOCATION
        dispatchState()
    }

    /**
     * Shows the error dialog under DIALOG_ID_ERROR and returns to INITIALIZED at once, without
     * waiting for the dialog to close.
     */
    private fun showDisabledPostLocationChatDialog(param: Map<String, Any?>?) {
        if (!isReady()) return
        val content = DialogCreator.ConfigKey.CONTENT to StringResourceIds.dialog_chat_location_disabled
        controller!!.register(DialogShowEvent.SHOW_ERROR.id, ChatScreenConfig.chatScreenName, mapOf(
                ExtraKey.DIALOG_PARAMETER.name to mapOf(content),
                ExtraKey.DIALOG_ID.name to "DIALOG_ID_ERROR"
        ))
        state = ChatScreenStep.INITIALIZED
        dispatchState()
    }

    /**
     * Same as the disabled-location dialog, but with the missing-permission message.
     */
    private fun showNotPermissionPostLocatinoChatDialog(param: Map<String, Any?>?) {
        if (!isReady()) return
        val content = DialogCreator.ConfigKey.CONTENT to StringResourceIds.dialog_chat_not_location_permission
        controller!!.register(DialogShowEvent.SHOW_ERROR.id, ChatScreenConfig.chatScreenName, mapOf(
                ExtraKey.DIALOG_PARAMETER.name to mapOf(content),
                ExtraKey.DIALOG_ID.name to "DIALOG_ID_ERROR"
        ))
        state = ChatScreenStep.INITIALIZED
        dispatchState()
    }

    /**
     * Shows a progress indicator under DIALOG_ID_INDICATOR, then requests a single location with
     * LOCATION_WAIT_RESULT set. The reply arrives as END_GET_NOTIFY_LOCATION.
     */
    private fun startGetNotifyLocation(param: Map<String, Any?>?) {
        if (!isReady()) return
        val content = DialogCreator.ConfigKey.CONTENT to StringResourceIds.dialog_chat_getting_location
        controller!!.register(DialogShowEvent.SHOW_INDICATOR.id, ChatScreenConfig.chatScreenName, mapOf(
                ExtraKey.DIALOG_PARAMETER.name to mapOf(content),
                ExtraKey.DIALOG_ID.name to "DIALOG_ID_INDICATOR"
        ))
        controller!!.register(ServiceCommand.START_ONCE.id, ChatScreenConfig.chatScreenName, mapOf(ExtraKey.LOCATION_WAIT_RESULT.name to true))
    }

    /**
     * Hides the indicator before reading the result, so it goes away whatever the outcome.
     * KEY_ERROR must be present as a map. A non-empty map leads to the error dialog; an empty one
     * means the position is read from KEY_PUSH_RESULT and the user is asked to confirm.
     */
    private fun endGetNotifyLocation(param: Map<String, Any?>?) {
        if (!isReady()) return
        if (param == null) return
        controller!!.register(DialogShowEvent.HIDE.id, ChatScreenConfig.chatScreenName, mapOf(ExtraKey.DIALOG_ID.name to "DIALOG_ID_INDICATOR"))
        @Suppress("UNCHECKED_CAST")
        val aError = param["KEY_ERROR"] as? Map<String, Any?> ?: return
        if (aError.isNotEmpty()) {
            state = ChatScreenStep.SHOW_ERROR_GET_NOTIFY_LOCATION
            dispatchState(aError)
            return
        }
        location = param["KEY_PUSH_RESULT"] as? UserLocation ?: return
        state = ChatScreenStep.SHOW_CONFIRM_POST_LOCATION_CHAT
        dispatchState()
    }

    /**
     * The error details passed in are not shown; the dialog always uses the fixed failure message.
     */
    private fun showErrorGetNotifyLocationDialog(param: Map<String, Any?>?) {
        if (!isReady()) return
        val content = DialogCreator.ConfigKey.CONTENT to StringResourceIds.dialog_chat_fail_location_get
        controller!!.register(DialogShowEvent.SHOW_ERROR.id, ChatScreenConfig.chatScreenName, mapOf(
                ExtraKey.DIALOG_PARAMETER.name to mapOf(content),
                ExtraKey.DIALOG_ID.name to "DIALOG_ID_ERROR"
        ))
        state = ChatScreenStep.INITIALIZED
        dispatchState()
    }

    /**
     * Shows the confirm dialog with the fetched position. State stays here until the dialog's
     * reply is routed to TAPPED_CONFIRM_POST_LOCATION_CHAT.
     */
    private fun showConfirmPostLocationChatDialog(param: Map<String, Any?>?) {
        if (!isReady()) return
        val mLocation = location ?: return
        val trackerParams = mapOf(
                ExtraKey.DIALOG_POST_LOCATION_POSITION.name to mLocation
        )
        controller!!.register(DialogShowEvent.SHOW_POST_LOCATION_CHAT.id, ChatScreenConfig.chatScreenName, trackerParams)
    }

    /**
     * Hides the confirm dialog and reads the event type from KEY_PUSH_RESULT. A close event
     * returns to INITIALIZED. Any other type, or none at all, logs the share with the group id or
     * an empty string, then starts the post.
     */
    private fun tappedConfirmPostLocationChatDialog(param: Map<String, Any?>?) {
        if (!isReady()) return
        if (param == null) return
        controller!!.register(DialogShowEvent.HIDE.id, ChatScreenConfig.chatScreenName, mapOf(ExtraKey.DIALOG_ID.name to "DIALOG_ID_POST_LOCATION"))
        val aPushResult = param["KEY_PUSH_RESULT"] as? Map<*, *> ?: return
        val type = aPushResult["KEY_EVENT_TYPE"] as? String
        if (type == "DIALOG_EVENT_TYPE_CLOSE") {
            state = ChatScreenStep.INITIALIZED
            dispatchState()
            return
        }
        var trackerParams: Map<String, Any?> = mapOf(
                ExtraKey.TRACKER_EVENT_ACTION.name to TrackerAnalyticsEvent.CMB_NOTIFY_LOCATION,
                ExtraKey.TRACKER_EVENT_GROUP_ID.name to "")
        if (groupId != null) {
            trackerParams = mapOf(
                    ExtraKey.TRACKER_EVENT_ACTION.name to TrackerAnalyticsEvent.CMB_NOTIFY_LOCATION,
                    ExtraKey.TRACKER_EVENT_GROUP_ID.name to groupId)
        }
        controller!!.register(AnalyticsEvent.SEND_EVENT.id, ChatScreenConfig.chatScreenName, trackerParams)
        state = ChatScreenStep.START_POST_LOCATION_CHAT
        dispatchState()
    }

    /**
     * Posts the location with the current user id, the group id, the latitude and longitude, and a
     * text built from the location. If the group id, the location or the user id is missing,
     * nothing is posted.
     */
    private fun startPostLocationChat(param: Map<String, Any?>?) {
        if (!isReady()) return
        val mGroupId = groupId ?: return
        val mLocation = location ?: return
        val mPostId = pushUser?.userId ?: return
        controller!!.register(PostAction.POST_LOCATION.id, ChatScreenConfig.chatScreenName, mapOf(
                ExtraKey.API_CHAT_USER_ID.name to mPostId,
                ExtraKey.API_CHAT_GROUP_ID.name to mGroupId,
                ExtraKey.API_CHAT_LATITUDE.name to mLocation.latitude,
                ExtraKey.API_CHAT_LONGITUDE.name to mLocation.longitude,
                ExtraKey.API_CHAT_MESSAGE.name to mLocation.getLocationMessage(context!!, SafetyStatus.SAFE, true, true)
        ))
    }

    /**
     * Shares its failure and success steps with text posting. A non-empty KEY_ERROR goes to
     * SHOW_FAILED_POST_CHAT, and success goes to COMPLETE_POST_CHAT with the whole result map.
     * Unlike endPostChat, it leaves the text field untouched.
     */
    private fun endPostLocationChat(param: Map<String, Any?>?) {
        if (!isReady()) return
        if (param == null) return
        @Suppress("UNCHECKED_CAST")
        val aError = param["KEY_ERROR"] as? Map<String, Any?> ?: return
        if (aError.isNotEmpty()) {
            state = ChatScreenStep.SHOW_FAILED_POST_CHAT
            dispatchState(aError)
            return
        }
        state = ChatScreenStep.COMPLETE_POST_CHAT
        dispatchState(param)
    }

    /**
     * Logs the invite tap with the group id, or an empty string when it is unset, then moves on to
     * GO_ADD_MEMBER.
     */
    private fun tappedAddMember(param: Map<String, Any?>?) {
        if (!isReady()) return
        var trackerParams: Map<String, Any?> = mapOf(
                ExtraKey.TRACKER_EVENT_ACTION.name to TrackerAnalyticsEvent.CMB_GO_INVITE,
                ExtraKey.TRACKER_EVENT_GROUP_ID.name to "")
        if (groupId != null) {
            trackerParams = mapOf(
                    ExtraKey.TRACKER_EVENT_ACTION.name to TrackerAnalyticsEvent.CMB_GO_INVITE,
                    ExtraKey.TRACKER_EVENT_GROUP_ID.name to groupId)
        }
        controller!!.register(AnalyticsEvent.SEND_EVENT.id, ChatScreenConfig.chatScreenName, trackerParams)
        state = ChatScreenStep.GO_ADD_MEMBER
        dispatchState()
    }

    /**
     * Opens the add-member screen for this group with an empty EXEC_AFTER_TYPE list and returns to
     * INITIALIZED at once. Without a group id nothing opens.
     */
    private fun goAddMember(param: Map<String, Any?>?) {
        if (!isReady()) return
        val mGroupId = groupId ?: return
        val trackerParams = mapOf(
                "EXEC_AFTER_TYPE" to emptyList<Any>(),
                "ADD_MEMBER_GROUP_ID" to mGroupId
        )
        controller!!.register(ScreenTransition.PRESENT_ADD_MEMBER.id, ChatScreenConfig.chatScreenName, trackerParams)
        state = ChatScreenStep.INITIALIZED
        dispatchState()
    }

    /**
     * Sending always goes through validation first. The text is read from the field both in
     * validateInput and again in startPostChat.
     */
    private fun tappedSend(param: Map<String, Any?>?) {
        if (!isReady()) return
        state = ChatScreenStep.VALIDATE_INPUT
        dispatchState()
    }

    /**
     * Logs the send, then posts the field's text with the user and group ids. If the group id, the
     * user or the userId is missing, neither the log nor the post is sent.
     */
    private fun startPostChat(param: Map<String, Any?>?) {
        if (!isReady()) return
        val mGroupId = groupId ?: return
        val mPushUser = pushUser ?: return
        val mPushUserId = mPushUser.userId ?: return
        val trackerParams = mapOf(
                ExtraKey.TRACKER_EVENT_ACTION.name to TrackerAnalyticsEvent.CMB_PUSH_SEND,
                ExtraKey.TRACKER_EVENT_GROUP_ID.name to mGroupId
        )
        controller!!.register(AnalyticsEvent.SEND_EVENT.id, ChatScreenConfig.chatScreenName, trackerParams)
        val message = view!!.findViewById<EditText>(ViewIds.chat_edit_message)
        controller!!.register(PostAction.POST_MESSAGE.id, ChatScreenConfig.chatScreenName, mapOf(
                ExtraKey.API_CHAT_USER_ID.name to mPushUserId,
                ExtraKey.API_CHAT_GROUP_ID.name to mGroupId,
                ExtraKey.API_CHAT_MESSAGE.name to message.text.toString()
        ))
    }

    /**
     * Clears the input only after a successful post, so the typed text stays in the field after a
     * failure. For example, KEY_ERROR = {} clears the field and passes the result on to
     * COMPLETE_POST_CHAT.
     */
    private fun endPostChat(param: Map<String, Any?>?) {
        if (!isReady()) return
        if (param == null) return
        @Suppress("UNCHECKED_CAST")
        val aError = param["KEY_ERROR"] as? Map<String, Any?> ?: return
        if (aError.isNotEmpty()) {
            state = ChatScreenStep.SHOW_FAILED_POST_CHAT
            dispatchState(aError)
            return
        }
        val message = view!!.findViewById<EditText>(ViewIds.chat_edit_message)
        message.setText("")
        state = ChatScreenStep.COMPLETE_POST_CHAT
        dispatchState(param)
    }

    /**
     * Sends one parameter set of kind CHAT_MESSAGE with the field text. The validation reply is
     * routed to ON_VALIDATE_INPUT.
     */
    private fun validateInput(param: Map<String, Any?>?) {
        if (!isReady()) return
        val body = view!!.findViewById<EditText>(ViewIds.chat_edit_message).text.toString()
        val parameters = listOf(
                mapOf(
                        ExtraKey.TARGET_STRING.name to body,
                        ExtraKey.FREE_FIELD.name to emptyMap<String, Any?>(),
                        ExtraKey.INPUT_KIND.name to ValidationParameter.InputKind.CHAT_MESSAGE
                )
        )
        controller!!.register(InputValidation.VALIDATE.id, ChatScreenConfig.chatScreenName, mapOf(ExtraKey.VALIDATE_PARAMETERS.name to parameters))
    }

    /**
     * KEY_ERROR decides the outcome and must be a map. An empty one means the text passed, and
     * posting starts. A non-empty one passes the KEY_PUSH_RESULT list of validators on under
     * validateResultKey, provided that list exists. For example, KEY_ERROR = {} goes to
     * START_POST_CHAT.
     */
    private fun onValidateInput(param: Map<String, Any?>?) {
        if (!isReady()) return
        if (param == null) return
        val aError = param["KEY_ERROR"] as? Map<*, *> ?: return
        val aPushResult = param["KEY_PUSH_RESULT"] as? List<*>
        if (aError.isNotEmpty()) {
            if (aPushResult == null) return
            state = ChatScreenStep.SHOW_INVALIDATE_INPUT_DIALOG
            dispatchState(mapOf(CreateGroupConstants.validateResultKey to aPushResult))
            return
        }
        state = ChatScreenStep.START_POST_CHAT
        dispatchState()
    }

    /**
     * Only the first validator is consulted, and its lastErrorCode picks the message from
     * errorDialogs. A code with no message returns to INITIALIZED without a dialog, while an empty
     * list stops the step.
     */
    private fun showInvalidateInputDialog(param: Map<String, Any?>?) {
        if (!isReady()) return
        if (param == null) return
        val aPushResult = param[CreateGroupConstants.validateResultKey] as? List<*> ?: return
        if (aPushResult.isEmpty()) return
        val validator = aPushResult.first() as InputValidator2
        val errorMessageId = ChatScreenConfig.errorDialogs[validator.lastErrorCode] as Int?
        if (errorMessageId == null) {
            state = ChatScreenStep.INITIALIZED
            dispatchState()
            return
        }
        val content = DialogCreator.ConfigKey.CONTENT to errorMessageId
        controller!!.register(DialogShowEvent.SHOW_ERROR.id, ChatScreenConfig.chatScreenName, mapOf(
                ExtraKey.DIALOG_PARAMETER.name to mapOf(content),
                ExtraKey.DIALOG_ID.name to "DIALOG_ID_ERROR"
        ))
        state = ChatScreenStep.INITIALIZED
        dispatchState()
    }

    /**
     * Looks up ERROR_STATUS in errorDialogs, and a dialog appears only when a message id exists.
     * Every path past the null check on param ends in INITIALIZED.
     */
    private fun showFailedPostChat(param: Map<String, Any?>?) {
        if (!isReady()) return
        if (param == null) return
        val errorStatus = param["ERROR_STATUS"]
        if (errorStatus == null) {
            state = ChatScreenStep.INITIALIZED
            dispatchState()
            return
        }
        val errorMessageId = ChatScreenConfig.errorDialogs[errorStatus] as Int?
        if (errorMessageId != null) {
            val content = DialogCreator.ConfigKey.CONTENT to errorMessageId
            controller!!.register(DialogShowEvent.SHOW_ERROR.id, ChatScreenConfig.chatScreenName, mapOf(
                    ExtraKey.DIALOG_PARAMETER.name to mapOf(content),
                    ExtraKey.DIALOG_ID.name to "DIALOG_ID_ERROR"
            ))
            state = ChatScreenStep.INITIALIZED
            dispatchState()
            return
        }
        state = ChatScreenStep.INITIALIZED
        dispatchState()
    }

    private fun completePostChat(param: Map<String, Any?>?) {
        if (!isReady()) return
        if (param == null) return
        // Needs a ChatMessage under KEY_PUSH_RESULT; any other value stops the step before the
        // list is updated.
        val chatModel = param["KEY_PUSH_RESULT"] as? ChatMessage ?: return
        // The list keys its sending bubbles by message id and drops one when the stored copy
        // arrives; a message without an id is not added to the list.
        val aMessageId = chatModel.messageId ?: return
        // Uses the same LISTER tag as loadView to reach the list component.
        setItemProperty(
                buildFragmentTag(ChatFragment::class.java, ComponentType.LISTER.name, 0), NewMessageEvent(aMessageId, chatModel)
        )
        state = ChatScreenStep.INITIALIZED
        dispatchState()
    }

    /**
     * Sets the controller and params on a new instance. params has no other setter in this class,
     * and checkPresentParameter stops without it.
     */
    companion object Factory {
        fun create(pushRequest: TrackerEvents, params: Map<String, Any?>?): ChatFragment {
            val instance = ChatFragment()
            instance.setController(pushRequest)
            instance.params = params
            return instance
        }

    }

}
