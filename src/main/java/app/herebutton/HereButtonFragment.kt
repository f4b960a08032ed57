/*
 * Runs a screen that posts the user's current location as a chat message to chosen groups, as a
 * state machine. Each handler in stateHandlers does one step, sets the next state and calls
 * dispatchState, so a chain runs until it reaches INITIALIZED, which has no handler and so stops.
 * At startup the screen asks the controller for the user, the groups, the members and the last
 * sent message id, one after another. Each reply comes back through onResultReceived and tagStates
 * to the matching ON_FOUND handler, and LOAD_VIEW finally draws the screen. Radio, check box,
 * location and change callbacks reach further states through eventStates, actionStates and
 * typeStates, and all of them share the inbox model that the list shows.
 */
package app.herebutton

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import app.base.BaseScreen
import app.colors.TabConfig
import app.core.AppBridge
import app.data.Keys
import app.data.ThemeResources
import app.data.TutorialStep
import com.afollestad.materialdialogs.DialogAction
import app.dialog4.DialogCreator.ConfigKey
import app.event2.EventType
import app.event3.AnalyticsEvent
import app.event3.ApiRequestType
import app.event3.AppFeatureAction
import app.event3.ComponentType
import app.event3.DialogShowEvent
import app.event3.ExtraKey
import app.event3.PostAction
import app.event3.PreferenceKey
import app.event3.ScreenTransition
import app.event3.SendLocationDialog
import app.event3.TrackerEvents
import app.herebutton.HereButtonScreen.HereButtonEvent as DetailState
import app.herebutton.HereButtonScreen as DetailStateHelper
import app.inbox.HereButtonListConfig.HereButtonAction
import app.inbox.HereButtonListFragment
import app.inbox.InboxModel
import app.memberprofile.MemberProfileConstants
import app.model.Group
import app.model.Member
import app.model.User2
import app.resource.DimenRes
import app.resource.LayoutRes
import app.resource.StringResourceIds
import app.resource.ViewIds
import app.screen.list.BaseListFragment
import app.selection.GroupCheckItem
import app.selection.RadioItem
import app.toolbar.ToolBar
import app.analytics3.AnalyticsEvent as TrackingAction
import app.util.ShadowHelper
import java.util.Locale

class HereButtonFragment: BaseScreen() {
    /**
     * Filled by onFoundGroup or by CHANGE_GROUP value changes, and read to build the group check
     * items; rebuildGroupData and reloadGroup dereference it with !!, so it must be set before
     * LOAD_VIEW or RELOAD_GROUP runs.
     */
    var selectedGroups: List<Group>? = null
    var lastSendMessages: Map<String, List<Member>>? = null
    private var user: User2? = null
    /**
     * Index of the chosen message radio; starts at 0, is replaced by the stored last value in
     * onFoundLastSendMessage or by the CHANGE_ON radio event, and picks the HereButtonAction text
     * and tracker event when sending.
     */
    private var messageId: Int = 0
    private var launchParam: Map<String, Any>? = null
    /**
     * Computed once at construction and used as the key for every setItemProperty call, so the
     * lister sees each inbox update under the same tag.
     */
    val fragmentTag: String = super.buildFragmentTag(HereButtonFragment::class.java, ComponentType.LISTER.name, 0)
    /**
     * Current step of the machine; dispatchState runs the handler for this value, so every handler
     * must set it before calling dispatchState again.
     */
    private var state: DetailState = DetailState.NONE
    /**
     * Holds the group check items and message radio items the list displays; handlers mutate it
     * and then push it again with setItemProperty.
     */
    private var inbox: InboxModel = InboxModel(emptyList(), emptyList())
    /**
     * State-to-handler table. NONE and INITIALIZED are absent on purpose in effect: dispatching
     * them does nothing, which is how every chain ends and how the screen waits for the next
     * outside callback.
     */
    private var stateHandlers: Map<DetailState, (Map<String, Any>?) -> Unit>? = mapOf(
        DetailState.FIND_ME to this::findMe,
        DetailState.ON_FOUND_ME to this::onFoundMe,
        DetailState.FIND_GROUP to this::findGroup,
        DetailState.ON_FOUND_GROUP to this::onFoundGroup,
        DetailState.FIND_MEMBER to this::findMember,
        DetailState.ON_FOUND_MEMBER to this::onFoundMember,
        DetailState.FIND_LAST_SEND_MESSAGE to this::findLastSendMessage,
        DetailState.ON_FOUND_LAST_SEND_MESSAGE to this::onFoundLastSendMessage,
        DetailState.LOAD_VIEW to this::loadView,
        DetailState.CHANGED_RADIO to this::changeRadio,
        DetailState.CHANGED_CHECK_BOX to this::changeCheckBox,
        DetailState.CHANGE_ME to this::drawChangedUser,
        DetailState.CHANGE_GROUP to this::drawChangedGroup,
        DetailState.LOCATION_UPDATED to this::locationUpdated,
        DetailState.RELOAD_USER to this::reloadUser,
        DetailState.RELOAD_GROUP to this::reloadGroup,
        DetailState.ON_TAPPED_SEND_BUTTON to this::onTappedSendButton,
        DetailState.SHOW_NO_LOCATION_ERROR_DIALOG to this::showNoLocationErrorDialog,
        DetailState.SHOW_GROUP_NOT_SELECTED_ERROR_DIALOG to this::showGroupNotSelectedErrorDialog,
        DetailState.SHOW_CONFIRM_SEND_LOCATION_DIALOG to this::showConfirmSendLocationDialog,
        DetailState.TAPPED_CONFIRM_SEND_LOCATION_DIALOG to this::tappedConfirmSendLocationeDialog,
        DetailState.SEND_LOCATION to this::sendLocation,
        DetailState.END_SEND_LOCATION to this::endSendLocation,
        DetailState.SHOW_FAILED_SEND_LOCATION_DIALOG to this::showFailedSendLocationDialog,
        DetailState.SHOW_COMPLETE_SEND_LOCATION_DIALOG to this::showCompleteSendLocationDialog,
        DetailState.TAPPED_COMPLETE_SEND_LOCATION_DIALOG to this::tappedCompleteSendLocationDialog,
        DetailState.UPDATE_MISSION_ACCOMPLISH to this::updateMissionAccomplish,
        DetailState.ON_UPDATED_MISSION_ACCOMPLISH to this::onUpdatedMissionAccomplish,
        DetailState.BACK_SCREEN to this::backScreen,
    )
    /**
     * Value-change handlers that only store the new user, groups or member map; redrawing is
     * started separately by typeStates in onTypeUpdated.
     */
    private var eventHandlers: Map<String, (String, Any?) -> Unit>? = mapOf(
        EventType.CHANGE_ME.name to this::onChangedMe,
        EventType.CHANGE_GROUP.name to this::onChangedGroup,
        EventType.CHANGE_MEMBER.name to this::onChangedMember
    )
    /**
     * Maps the type of a result coming back from the controller to the state that consumes it,
     * pairing each register call with its ON_FOUND, END or TAPPED handler.
     */
    private var tagStates: Map<String, DetailState>? = mapOf(
        ApiRequestType.FIND_ME.id to DetailState.ON_FOUND_ME,
        ApiRequestType.FIND_GROUP.id to DetailState.ON_FOUND_GROUP,
        ApiRequestType.FIND_MEMBER.id to DetailState.ON_FOUND_MEMBER,
        PreferenceKey.FIND_HERE_BUTTON_LAST_SEND_MESSAGE.id to DetailState.ON_FOUND_LAST_SEND_MESSAGE,
        PostAction.POST_HERE_BUTTON_MESSAGE.id to DetailState.END_SEND_LOCATION,
        SendLocationDialog.SHOW_CONFIRM_SEND_LOCATION_DIALOG.id to DetailState.TAPPED_CONFIRM_SEND_LOCATION_DIALOG,
        SendLocationDialog.SHOW_COMPLETE_SEND_LOCATION_DIALOG.id to DetailState.TAPPED_COMPLETE_SEND_LOCATION_DIALOG,
        AppFeatureAction.UPDATE_MISSION_ACCOMPLISH.id to DetailState.ON_UPDATED_MISSION_ACCOMPLISH,
    )
    private var typeStates: Map<String, DetailState>? = mapOf(
        EventType.CHANGE_ME.name to DetailState.CHANGE_ME,
        EventType.CHANGE_GROUP.name to DetailState.CHANGE_GROUP,
    )
    /**
     * UI event names from the list, for example a radio change or a group check toggle, mapped to
     * the state that applies them to the inbox.
     */
    private var eventStates: Map<String, DetailState>? = mapOf(
        "CHANGE_ON" to DetailState.CHANGED_RADIO,
        "HERE_BUTTON_GROUP_IS_CHECKED" to DetailState.CHANGED_CHECK_BOX,
    )
    private var actionStates: Map<String, DetailState>? = mapOf(
        "RELOAD_LOCATION_FOR_HERE" to DetailState.LOCATION_UPDATED
    )
    /**
     * Only the send button id is mapped, so clicks from any other view fall through in
     * onSendButtonClicked.
     */
    private var viewStates: Map<Int, DetailState>? = mapOf(
        ViewIds.here_button_send_button to DetailState.ON_TAPPED_SEND_BUTTON
    )

    /** process events  **/

    private fun dispatchState(param: Map<String, Any>?) {
        // Every entry point checks isReady first, so no handler runs until all lookup tables and
        // the controller are present.
        if (!isReady()) return
        // Handlers call this again after setting state, so one outside event can run several steps
        // in a row on the same call stack.
        stateHandlers?.get(state)?.invoke(param)
    }

    /* components is ready? */
    private fun isReady(): Boolean = tagStates != null && eventHandlers != null && typeStates != null && controller != null && viewStates != null && actionStates != null && eventStates != null

    /** dispatch processes  **/

    private fun reloadGroup(param: Map<String, Any>?) {
        if (!isReady()) return
        drawDescription()
        // Builds fresh items from selectedGroups and then copies the old checked flags across. For
        // example, if group g1 was unchecked before, it stays unchecked after the rebuild, while a
        // group that was not shown before keeps the default from createList.
        val groups = GroupCheckItem.createList(context!!, selectedGroups!!)
        // keep the checked state of groups that were already shown
        groups.forEach { item ->
            inbox.groups.firstOrNull { it.groupId == item.groupId }?.checked?.let { isChecked ->
                item.checked = isChecked
            }
        }
        inbox.groups = groups
        super.setItemProperty(fragmentTag, inbox)
        state = DetailState.INITIALIZED
        // Returning to INITIALIZED with a dispatch ends the chain, because INITIALIZED has no
        // handler.
        dispatchState(null)
    }

    private fun setupSendButton() {
        val sendButton = view!!.findViewById<Button>(ViewIds.here_button_send_button)
        sendButton.setOnClickListener {
            onSendButtonClicked(it)
        }
        // The background is set before the context check, so the button still gets its drawable
        // when no context is available, but then gets no shadow or color registration.
        sendButton.setBackgroundResource(ThemeResources.buttonMainDrawable)
        if (context == null) return
        ShadowHelper.setShadow(context!!, sendButton, DimenRes.shadow_depth_sl)
        // Registers the button under the action name plus a suffix, so later theme color changes
        // of MAIN_BUTTON_COLOR can recolor it.
        super.putColorParam(DetailStateHelper.getAction() + "VIEW_TAG_MAIN_BUTTON", mapOf(
            "CHANGE_COLOR_VIEW_KEY_PARAM" to emptyMap<String, Any>(),
            "CHANGE_COLOR_VIEW_KEY_TYPE" to TabConfig.TabBarColor.MAIN_BUTTON_COLOR,
            "CHANGE_COLOR_VIEW_KEY_VIEW" to sendButton
        ))
    }

    private fun changeRadio(param: Map<String, Any>?) {
        if (!isReady()) return
        // Takes the new radio index from MESSAGE_ID; a missing param or a non-Int value leaves
        // messageId and the state untouched.
        messageId = (param ?: return)["MESSAGE_ID"] as? Int ?: return
        inbox.messages = RadioItem.createList(context!!, messageId)
        super.setItemProperty(fragmentTag, inbox)
        state = DetailState.INITIALIZED
        dispatchState(null)
    }

    private fun drawChangedGroup(param: Map<String, Any>?) {
        if (!isReady()) return
        // The state is reset first, so with no groups or an empty group list the machine simply
        // rests at INITIALIZED and no reload happens.
        state = DetailState.INITIALIZED
        if (selectedGroups == null) return
        if (selectedGroups!!.isEmpty()) return
        state = DetailState.RELOAD_GROUP
        dispatchState(null)
    }

    private fun drawChangedUser(param: Map<String, Any>?) {
        if (!isReady()) return
        // A change that arrives before the first user has loaded is ignored, because
        // drawCurrentLocation needs a user.
        if (user == null) return
        state = DetailState.RELOAD_USER
        dispatchState(null)
    }

    private fun findGroup(param: Map<String, Any>?) {
        if (!isReady()) return
        // Only registers the request; the state stays FIND_GROUP until the FIND_GROUP result
        // arrives and tagStates moves it to ON_FOUND_GROUP.
        controller!!.register(ApiRequestType.FIND_GROUP.id, DetailStateHelper.getAction())
    }

    private fun findMe(param: Map<String, Any>?) {
        if (!isReady()) return
        // First request of the startup chain, issued from onActivityCreated.
        controller!!.register(ApiRequestType.FIND_ME.id, DetailStateHelper.getAction(), null)
    }

    private fun findMember(param: Map<String, Any>?) {
        if (!isReady()) return
        controller!!.register(ApiRequestType.FIND_MEMBER.id, DetailStateHelper.getAction())
    }

    private fun loadView(param: Map<String, Any>?) {
        if (!isReady()) return
        // Draw order matters: rebuildGroupData needs selectedGroups and messageId, which the
        // earlier found steps set.
        drawDescription()
        drawCurrentLocation()
        rebuildGroupData()
        setupSendButton()
        state = DetailState.INITIALIZED
        dispatchState(null)
    }

    private fun onSendButtonClicked(view: View) {
        if (!isReady()) return
        // Clicks are ignored while any chain or dialog is pending. For example, after the confirm
        // dialog is shown the state stays SHOW_CONFIRM_SEND_LOCATION_DIALOG, so a second tap does
        // nothing until the dialog answers.
        if (state != DetailState.INITIALIZED) return
        state = viewStates?.get(view.id) ?: return
        dispatchState(null)
    }

    /** event handlers **/

    private fun onChangedGroup(type: String, changed: Any?) {
        // An unchecked cast: a value that is not a List becomes null, which drawChangedGroup then
        // treats as nothing to redraw.
        selectedGroups = changed as? List<Group>
    }

    private fun onChangedMe(type: String, changed: Any?) {
        user = changed as? User2
    }

    private fun onChangedMember(type: String, changed: Any?) {
        lastSendMessages = changed as? Map<String, List<Member>>
    }

    private fun onFoundGroup(param: Map<String, Any>?) {
        if (!isReady()) return
        val params = param ?: return
        // The chain continues only when KEY_ERROR is present as a map and empty; a missing error
        // map, a non-empty one or a missing result stops startup at this step.
        if ((params["KEY_ERROR"] as? Map<*, *> ?: return).isNotEmpty()) return
        selectedGroups = params["KEY_PUSH_RESULT"] as? List<Group> ?: return
        state = DetailState.FIND_MEMBER
        dispatchState(null)
    }

    private fun onFoundMe(param: Map<String, Any>?) {
        if (!isReady()) return
        val origin = param ?: return
        // Unlike the group and member steps, this one does not inspect KEY_ERROR; only a User2
        // result lets the chain go on.
        user = origin["KEY_PUSH_RESULT"] as? User2 ?: return
        state = DetailState.FIND_GROUP
        dispatchState(null)
    }

    private fun onFoundMember(param: Map<String, Any>?) {
        if (!isReady()) return
        val params = param ?: return
        if ((params["KEY_ERROR"] as? Map<*, *> ?: return).isNotEmpty()) return
        lastSendMessages = params["KEY_PUSH_RESULT"] as? Map<String, List<Member>> ?: return
        state = DetailState.FIND_LAST_SEND_MESSAGE
        dispatchState(null)
    }

    private fun backScreen(param: Map<String, Any>?) {
        if (!isReady()) return
        // The back transition is registered and the machine then rests, so any later callbacks
        // still go through the normal tables.
        controller!!.register(ScreenTransition.BACK_SCREEN.id, DetailStateHelper.getAction())
        state = DetailState.INITIALIZED
        dispatchState(null)
    }

    private fun changeCheckBox(param: Map<String, Any>?) {
        if (!isReady()) return
        val groupId = (param ?: return)["GROUP_ID"] as? String ?: return
        // Toggles the checked flag of the matching group; an unknown GROUP_ID changes nothing, but
        // the inbox is still pushed again.
        inbox.groups.firstOrNull { it.groupId == groupId }?.let {
            it.checked = !it.checked
        }
        super.setItemProperty(fragmentTag, inbox)
        state = DetailState.INITIALIZED
        dispatchState(null)
    }

    fun onFoundLastSendMessage(param: Map<String, Any>?) {
        if (!isReady()) return
        // A missing or non-Int stored value falls back to 0, so the first radio is chosen when
        // nothing was sent before; only a null param stops the chain.
        messageId = (param ?: return)["KEY_PUSH_RESULT"] as? Int ?: 0
        state = DetailState.LOAD_VIEW
        dispatchState(null)
    }

    fun locationUpdated(param: Map<String, Any>?) {
        if (!isReady()) return

        // Reports the reload to analytics and then shows a simple completion dialog; the location
        // text itself is redrawn through the CHANGE_ME path, not here.
        val analyticsParam = mapOf(ExtraKey.TRACKER_EVENT_ACTION.name to TrackingAction.HERE_BUTTON_RELOAD_LOCATION)
        controller!!.register(AnalyticsEvent.SEND_EVENT.id, DetailStateHelper.getAction(), analyticsParam)
        val dialogContent = mapOf(ConfigKey.CONTENT to StringResourceIds.dialog_here_button_complete_update_location)
        val dialogParam = mapOf(ExtraKey.DIALOG_PARAMETER.name to dialogContent, ExtraKey.DIALOG_ID.name to "DIALOG_ID_SIMPLE")
        controller!!.register(DialogShowEvent.SHOW_SIMPLE.id, DetailStateHelper.getAction(), dialogParam)
        state = DetailState.INITIALIZED
        dispatchState(null)
    }

    fun onTappedSendButton(param: Map<String, Any>?) {
        if (!isReady()) return
        // Assumes the user and their position are loaded, which holds once startup has reached
        // INITIALIZED.
        val loc = user!!.position!!

        // no location???
        if (!loc.hasUpdated()) {
            state = DetailState.SHOW_NO_LOCATION_ERROR_DIALOG
            dispatchState(null)
            return
        }

        // no selected any group?
        if (inbox.getActiveGroupTitles().isEmpty()) {
            state = DetailState.SHOW_GROUP_NOT_SELECTED_ERROR_DIALOG
            dispatchState(null)
            return
        }

        val extraParam = mapOf(ExtraKey.TRACKER_EVENT_ACTION.name to TrackingAction.HERE_BUTTON_TAPPED_SEND_LOCATION)
        // The tap is tracked only after both checks pass.
        controller!!.register(AnalyticsEvent.SEND_EVENT.id, MemberProfileConstants.screenName, extraParam)

        // The state stays at the confirm step until the dialog result comes back through tagStates
        // as TAPPED_CONFIRM_SEND_LOCATION_DIALOG.
        state = DetailState.SHOW_CONFIRM_SEND_LOCATION_DIALOG
        dispatchState(null)
    }

    fun onUpdatedMissionAccomplish(param: Map<String, Any>?) {
        if (!isReady()) return
        state = DetailState.BACK_SCREEN
        dispatchState(null)
    }

    /** draw processes **/

    fun reloadUser(param: Map<String, Any>?) {
        if (!isReady()) return

        drawCurrentLocation()
        state = DetailState.INITIALIZED
        dispatchState(null)
    }

    fun sendLocation(param: Map<String, Any>?) {
        if (!isReady()) return

        // The chosen radio index decides both the tracker event and the message text prefix.
        val hereButtonAction = HereButtonAction.fromMessageId(messageId)
        val param0 = mapOf(ExtraKey.TRACKER_EVENT_ACTION.name to hereButtonAction.event)
        controller!!.register(AnalyticsEvent.SEND_EVENT.id, MemberProfileConstants.screenName, param0)

        val dialogContent = mapOf(ConfigKey.CONTENT to StringResourceIds.dialog_here_button_sending)
        val param1 = mapOf(ExtraKey.DIALOG_PARAMETER.name to dialogContent, ExtraKey.DIALOG_ID.name to "DIALOG_ID_INDICATOR")
        // The sending indicator is shown before the position check, and endSendLocation hides it
        // by the same DIALOG_ID_INDICATOR id.
        controller!!.register(DialogShowEvent.SHOW_INDICATOR.id, DetailStateHelper.getAction(), param1)

        val loc = user!!.position ?: return

        // send location
        val locMessage = loc.getLocationMessage(context!!, Keys.SafetyStatus.SAFE, true, true)
        val message = String.format(
            Locale.getDefault(),
            "%s %s",
            context!!.getString(hereButtonAction.messageId),
            locMessage
        )
        val param2 = mapOf(
            ExtraKey.API_CHAT_MESSAGE.name to message,
            ExtraKey.API_CHAT_LATITUDE.name to loc.latitude,
            ExtraKey.API_CHAT_LONGITUDE.name to loc.longitude,
            ExtraKey.API_CHAT_GROUP_IDS.name to inbox.getActiveGroupTitles()
        )
        controller!!.register(
            PostAction.POST_HERE_BUTTON_MESSAGE.id,
            DetailStateHelper.getAction(),
            param2
        )
        // The machine rests while the post is in flight; the reply enters as END_SEND_LOCATION
        // through tagStates.
        state = DetailState.INITIALIZED
        dispatchState(null)
    }

    fun drawCurrentLocation() {
        val loc = user?.position ?: return
        // The time label is only written for a position that has been updated, while the location
        // text is always written.
        if (loc.hasUpdated()) {
            val timeView = view!!.findViewById<TextView>(ViewIds.here_button_current_location_time)
            timeView.text = loc.getUpdatedDateText(context!!)
        }
        val locationView = view!!.findViewById<TextView>(ViewIds.here_button_current_location)
        locationView.text = loc.getLocationMessage(context!!, Keys.SafetyStatus.SAFE, true, true)
    }

    fun drawDescription() {
        val descriptionView = view!!.findViewById<TextView>(ViewIds.here_button_description)
        // With no groups the existing text stays. One group selects the single-group description,
        // and two or more select the multi-group one.
        if (!selectedGroups.isNullOrEmpty()) {
            val multi = selectedGroups!!.size > 1
            descriptionView.setText(if (multi) StringResourceIds.here_button_description_multi_group else StringResourceIds.here_button_description)
        }
    }

    fun rebuildGroupData() {
        // Replaces the whole model, so any earlier check marks are lost; reloadGroup is the path
        // that keeps them.
        inbox = InboxModel(
            GroupCheckItem.createList(context!!, selectedGroups!!),
            RadioItem.createList(context!!, messageId)
        )
        super.setItemProperty(fragmentTag, inbox)
    }

    fun showCompleteSendLocationDialog(param: Map<String, Any>?) {
        if (!isReady()) return

        val dialogContent = mapOf(
            ConfigKey.CONTENT to StringResourceIds.dialog_here_button_complete_send_location,
            ConfigKey.POSITIVE_BUTTON_TEXT to StringResourceIds.dialog_btn_ok
        )
        val param = mapOf(
            ExtraKey.DIALOG_PARAMETER.name to dialogContent,
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_HERE_BUTTON_COMPLETE_SEND_LOCATION"
        )
        // No state change follows here; the state stays at this step until the tap on this dialog
        // comes back as TAPPED_COMPLETE_SEND_LOCATION_DIALOG.
        controller!!.register(SendLocationDialog.SHOW_COMPLETE_SEND_LOCATION_DIALOG.id, DetailStateHelper.getAction(), param)
    }

    fun showConfirmSendLocationDialog(param: Map<String, Any>?) {
        if (!isReady()) return
        val dialogContent = mapOf(
            ConfigKey.CONTENT to StringResourceIds.dialog_here_button_confirm_send_location,
            ConfigKey.POSITIVE_BUTTON_TEXT to StringResourceIds.dialog_btn_yes,
            ConfigKey.POSITIVE_BUTTON_TEXT_COLOR to ThemeResources.defaultEmergencyColor,
            ConfigKey.NEGATIVE_BUTTON_TEXT to StringResourceIds.dialog_btn_no,
            ConfigKey.NEGATIVE_BUTTON_TEXT_COLOR to ThemeResources.defaultSafetyColor
        )
        val param = mapOf(
            ExtraKey.DIALOG_PARAMETER.name to dialogContent,
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_HERE_BUTTON_CONFIRM_SEND_LOCATION"
        )
        // Uses its own request type, not SHOW_SIMPLE or SHOW_ERROR, so that the button result is
        // routed back through tagStates.
        controller!!.register(SendLocationDialog.SHOW_CONFIRM_SEND_LOCATION_DIALOG.id, DetailStateHelper.getAction(), param)
    }

    fun showFailedSendLocationDialog(param: Map<String, Any>?) {
        if (!isReady()) return

        val dialogContent = mapOf(ConfigKey.CONTENT to StringResourceIds.dialog_here_button_failed_send_location)
        val dialogParam = mapOf(ExtraKey.DIALOG_PARAMETER.name to dialogContent, ExtraKey.DIALOG_ID.name to "DIALOG_ID_ERROR")
        // Error dialogs need no answer, so the machine returns to INITIALIZED right away.
        controller!!.register(DialogShowEvent.SHOW_ERROR.id, DetailStateHelper.getAction(), dialogParam)
        state = DetailState.INITIALIZED
        dispatchState(null)
    }

    fun showGroupNotSelectedErrorDialog(param: Map<String, Any>?) {
        if (!isReady()) return

        val dialogContent = mapOf(ConfigKey.CONTENT to StringResourceIds.dialog_here_button_group_not_selected)
        val dialogParam = mapOf(ExtraKey.DIALOG_PARAMETER.name to dialogContent, ExtraKey.DIALOG_ID.name to "DIALOG_ID_ERROR")
        controller!!.register(DialogShowEvent.SHOW_ERROR.id, DetailStateHelper.getAction(), dialogParam)
        state = DetailState.INITIALIZED
        dispatchState(null)
    }

    fun showNoLocationErrorDialog(param: Map<String, Any>?) {
        if (!isReady()) return

        val dialogContent = mapOf(ConfigKey.CONTENT to StringResourceIds.dialog_here_button_no_location)
        val param = mapOf(ExtraKey.DIALOG_PARAMETER.name to dialogContent, ExtraKey.DIALOG_ID.name to "DIALOG_ID_ERROR")
        controller!!.register(DialogShowEvent.SHOW_ERROR.id, DetailStateHelper.getAction(), param)
        state = DetailState.INITIALIZED
        dispatchState(null)
    }

    /** draw processes: ui events **/

    fun tappedCompleteSendLocationDialog(param: Map<String, Any>?) {
        if (!isReady()) return
        // Asks the application bridge for the next state, passing BACK_SCREEN; any result that is
        // not a DetailState leaves the machine waiting at this step.
        val result = (activity!!.application as AppBridge).sendForValue(
            AppBridge.LayoutType.ChangeScreenState.name, mapOf(
                AppBridge.ParamKey.ScreenState.name to DetailState.BACK_SCREEN
            )
        )
        state = result as? DetailState ?: return
        dispatchState(null)
    }

    override fun onTypeUpdated(type: String) {
        super.onTypeUpdated(type)
        if (!isReady()) return
        // Only CHANGE_ME and CHANGE_GROUP types start a redraw; any other type stops here after
        // the base class handles it.
        state = typeStates?.get(type) ?: return
        dispatchState(null)
    }

    fun tappedConfirmSendLocationeDialog(param: Map<String, Any>?) {
        if (!isReady()) return

        // The dialog result is nested under KEY_PUSH_RESULT as a map holding DIALOG_ACTION; a
        // malformed result leaves the state unchanged.
        val result = (param ?: return)["KEY_PUSH_RESULT"] as? Map<*, *> ?: return
        val action = result["DIALOG_ACTION"] as? DialogAction ?: return
        // Any button other than positive, including negative, cancels and re-enables the send
        // button by going back to INITIALIZED.
        if (action != DialogAction.POSITIVE) {
            state = DetailState.INITIALIZED
            dispatchState(null)
            return
        }
        state = DetailState.SEND_LOCATION
        dispatchState(null)
    }

    fun updateMissionAccomplish(param: Map<String, Any>?) {
        if (!isReady()) return
        // Collects the selected Group objects whose groupId appears among the active entries, in
        // the order of the active list. For example, active ["a","c"] with selected groups a, b
        // and c gives [a, c]; entries with no match are dropped.
        val groups = ArrayList<Group>().apply {
            inbox.getActiveGroupTitles().forEach { groupId ->
                selectedGroups?.firstOrNull { it.groupId == groupId }?.let { group ->
                    add(group)
                }
            }
        }
        val param = mapOf(
            ExtraKey.MISSION_TYPE.name to TutorialStep.ShareMyLocation.value,
            ExtraKey.MISSION_CHECK_VALUES.name to mapOf(AppBridge.ParamKey.Groups.name to groups)
        )
        // The state stays here until the reply maps to ON_UPDATED_MISSION_ACCOMPLISH, which then
        // leads to BACK_SCREEN.
        controller!!.register(AppFeatureAction.UPDATE_MISSION_ACCOMPLISH.id, DetailStateHelper.getAction(), param)
    }

    /*** overrides */
    override val toolBarConfig: ToolBar get() = ToolBar.fromMap(DetailStateHelper.getScreenName())
    override val listerClass: Class<out BaseListFragment> get() = HereButtonListFragment::class.java
    override fun onEvent(eventType: String, param: Map<String, Any>?) {
        if (!isReady()) return
        state = eventStates?.get(eventType) ?: return
        // Unlike the other entry points, this passes the event param on, because the radio and
        // check box handlers read MESSAGE_ID and GROUP_ID from it.
        dispatchState(param)
    }

    override fun onValueChanged(type: String, changed: Any?) {
        super.onValueChanged(type, changed)
        if (!isReady()) return
        (eventHandlers?.get(type) ?: return).invoke(type, changed)
    }

    override fun onResultReceived(type: String, tag: String, result: Map<String, Any>?) {
        super.onResultReceived(type, tag, result)
        if (!isReady()) return
        // The type lookup happens before the tag check, so results of unrelated types are ignored,
        // as are results of known types sent for another screen's action.
        val nextState = tagStates?.get(type) ?: return
        if (tag != DetailStateHelper.getAction()) return // result is not addressed to this screen.
        state = nextState
        dispatchState(result)
    }

    override fun onAction(action: String, result: Map<String, Any>?) {
        if (!isReady()) return
        // The action's result map is not passed on; locationUpdated needs no param.
        state = actionStates?.get(action) ?: return
        dispatchState(null)
    }

    fun endSendLocation(param: Map<String, Any>?) {
        if (!isReady()) return
        // The indicator is hidden only when a reply param exists. After that, a missing KEY_ERROR
        // map stops the flow with no result dialog.
        val orgParam = param ?: return
        // hide the sending indicator
        val paramHide = mapOf(ExtraKey.DIALOG_ID.name to "DIALOG_ID_INDICATOR")
        controller!!.register(DialogShowEvent.HIDE.id, DetailStateHelper.getAction(), paramHide)

        (orgParam["KEY_ERROR"] as? Map<*, *> ?: return).let { error ->
            if (error.isNotEmpty()) {
                state = DetailState.SHOW_FAILED_SEND_LOCATION_DIALOG
                dispatchState(null)
                return
            }
            // Stores the index as a string. For example, messageId 2 is saved as "2", which
            // findLastSendMessage later reads back to preselect that radio.
            val param0 = mapOf(ExtraKey.HERE_BUTTON_LAST_SEND_MESSAGE.name to "$messageId")
            controller!!.register(PreferenceKey.UPDATE_HERE_BUTTON_LAST_SEND_MESSAGE.id, DetailStateHelper.getAction(), param0)

            state = DetailState.SHOW_COMPLETE_SEND_LOCATION_DIALOG
            dispatchState(null)
        }
    }

    fun findLastSendMessage(param: Map<String, Any>?) {
        if (!isReady()) return
        controller!!.register(PreferenceKey.FIND_HERE_BUTTON_LAST_SEND_MESSAGE.id, DetailStateHelper.getAction())
    }


    /*** fragment lifecycle ***/
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Starts the load chain: FIND_ME, then FIND_GROUP, then FIND_MEMBER, then
        // FIND_LAST_SEND_MESSAGE, and finally LOAD_VIEW.
        state = DetailState.FIND_ME
        dispatchState(null)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(LayoutRes.here_button_fragment, container, false)
    }

    companion object {
        /**
         * Creates the fragment and stores the push request and launch parameters on it before it
         * is attached.
         */
        fun newInstance(pushRequest: TrackerEvents, param: Map<String, Any>?): HereButtonFragment = HereButtonFragment().also {
            it.setPushRequest(pushRequest)
            it.launchParam = param
        }
    }
}
