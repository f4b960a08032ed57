/*
 * Runs a group's settings screen as a state machine: next() records a State and runs the handler
 * stored for it in stateHandlers, and many handlers move on again by calling next() themselves. A
 * step that needs outside work, such as loading data, validating, uploading, deleting or showing a
 * confirm dialog, registers a request with controller under screenName and returns. The reply
 * comes back through onResultReceived, where resultStates turns its type into the following state
 * and hands the result map to it. Taps, tool-bar actions and type updates enter through their own
 * tables, and taps and most type updates are accepted only while state is INITIALIZED, the idle
 * state that finished flows return to. The loaded user, group and members are read by every step.
 * avatarPath and uploadedImagePath carry a new avatar from the picker, through the upload, into
 * the group update.
 */
package app.findme.group

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.analytics3.AnalyticsEvent
import app.data.ErrorCodes
import app.data.Keys
import app.data.RequestCode
import app.data.ThemeResources
import app.data.TopicNames
import app.dialog4.DialogCreator.ConfigKey
import app.event2.EventType
import app.event3.ActionType
import app.event3.AnalyticsEvent as AnalyticsRequest
import app.event3.ApiRequestType
import app.event3.DeleteLeaveDialog
import app.event3.DialogShowEvent
import app.event3.ExternalLinkAction
import app.event3.ExtraKey
import app.event3.HttpMethodAction
import app.event3.InputValidation
import app.event3.RegionStateRequest
import app.event3.ScreenId
import app.event3.ScreenTransition
import app.event3.SendMode
import app.event3.TrackerEvents
import app.helper.MapMarkerHelper
import app.input.validation.InputValidator2
import app.input.validation.ValidationParameter
import app.model.Group
import app.model.Member
import app.model.User2
import app.resource.DimenRes
import app.resource.IntegerResources
import app.resource.LayoutRes
import app.resource.StringResourceIds
import app.resource.ViewIds
import app.tool.base.BaseToolActivity
import app.toolbar.ToolBar
import app.toolbar.ToolBarProperties
import app.util.ImageUtil
import com.afollestad.materialdialogs.DialogAction

/**
 * The group's settings: name, avatar and lesson mode (leader only), plan and capacity, the watched
 * regions, and deleting (leader) or leaving (member) the group. Load order: CHECK_PRESENT_PARAMETER,
 * FIND_ME, ON_FOUND_ME, FIND_GROUP, ON_FOUND_GROUP, FIND_MEMBER, ON_FOUND_MEMBER, LOAD_VIEW,
 * INITIALIZED. Each nested handler below is a named Function1 or Function2 that forwards its
 * argument unchanged to the matching method of this fragment; together with the handler classes
 * of this package they make up the state table.
 */
internal class SettingGroupFragment : BaseToolActivity()
{
    /**
     * Each step of the screen: the load, the idle state INITIALIZED, and for each flow its tap,
     * request, result and dialog states. NONE is the state before the load starts. INITIALIZED and
     * NONE have no entry in stateHandlers, so next(State.INITIALIZED) only records the state and
     * runs nothing.
     */
    enum class State {
        NONE, CHECK_PRESENT_PARAMETER, FIND_ME, ON_FOUND_ME, FIND_GROUP, ON_FOUND_GROUP, FIND_MEMBER,
        ON_FOUND_MEMBER, LOAD_VIEW, INITIALIZED, ON_FRONT, DRAW_CHANGED_ME, DRAW_CHANGED_GROUP,
        TAPPED_AVATAR, START_SELECT_AVATAR, END_SELECT_AVATAR,
        TAPPED_APPLY_BUTTON, VALIDATE_INPUT, ON_VALIDATE_INPUT, SHOW_INVALIDATE_INPUT_DIALOG,
        START_UPLOAD_AVATAR, END_UPLOAD_AVATAR, SHOW_FAILED_UPLOAD_AVATAR_DIALOG,
        START_UPDATE_GROUP, ON_END_UPDATE_GROUP, SHOW_COMPLETE_UPDATE_GROUP, SHOW_FAIL_UPDATE_GROUP_DIALOG,
        TAPPED_DELETE_GROUP, SHOW_NOT_DELETE_GROUP, SHOW_CONFIRM_DELETE_GROUP_DIALOG, TAPPED_CONFIRM_DELETED_DIALOG,
        START_DELETE_GROUP, END_DELETE_GROUP, SHOW_COMPLETE_DELETE_GROUP_DIALOG, SHOW_FAIL_DELETE_GROUP_DIALOG,
        ON_OK_COMPLETE_DELETE_DIALOG,
        TAPPED_REMOVE_GROUP, SHOW_CONFIRM_REMOVE_GROUP_DIALOG, TAPPED_CONFIRM_LEAVE_DIALOG, START_LEAVE_GROUP,
        END_LEAVE_GROUP, SHOW_COMPLETE_LEAVE_GROUP_DIALOG, SHOW_FAIL_LEAVE_GROUP_DIALOG, ON_OK_COMPLETE_LEAVE_DIALOG,
        TAPPED_PURCHASE_BUTTON, GO_IXVI_REL, TAPPED_COURSE_CHANGE, TAPPED_CHANGE_CAPACITY, GO_REAFI,
        TAPPED_RETIRE, GO_STORE_SUBSCRIPTION, TAPPED_SETTING_REGION_STATE, GO_SETTING_REGION_STATE,
        START_REQUEST_PURCHASE, END_REQUEST_PURCHASE, SHOW_COMPLETE_REQUEST_PURCHASE_DIALOG,
        SHOW_FAILED_REQUEST_PURCHASE_DIALOG, BACK_SCREEN
    }

    /**
     * These are the arguments given to newInstance. Within this class only SETTING_GROUP_ID is
     * read from it, by checkPresentParameter.
     */
    private var launchParam: Map<String, Any?>? = null
    /**
     * This is the id of the group being edited, copied from launchParam. It picks this group out
     * of the FIND_GROUP list and its members out of the FIND_MEMBER map, and it goes into every
     * group request. The later groupId!! reads rely on checkPresentParameter having set it before
     * the screen reaches INITIALIZED, which is the only state that takes taps.
     */
    private var groupId: String? = null
    /**
     * This is the signed-in user from FIND_ME, replaced on CHANGE_ME. Its userId decides isLeader
     * and finds this user's own entry when leaving the group or requesting a purchase.
     */
    private var user: User2? = null
    /**
     * This is the group matching groupId, from FIND_GROUP and then from CHANGE_GROUP updates. It
     * stays null until the load finds it, and onFront, loadView and drawGroup all do nothing
     * without it.
     */
    private var group: Group? = null
    /**
     * These are the group's members from FIND_MEMBER. Their count fills the capacity text and,
     * when it is above one, blocks deleting the group.
     */
    private var members: List<Member>? = null
    /**
     * This is the local path of a picked and compressed avatar that has not been uploaded yet. An
     * empty string means no new avatar, which makes startUploadAvatar skip the upload. It is
     * cleared only after a successful upload.
     */
    private var avatarPath = ""
    /**
     * This is the path returned by a successful upload, and it is sent as the avatar in the next
     * group update. It is cleared only when that update succeeds, so a failed update can be
     * applied again without uploading the image a second time.
     */
    private var uploadedImagePath = ""
    /**
     * This is the current step, changed only by next(). onViewTapped and onTypeUpdated compare it
     * with INITIALIZED to tell an idle screen from one with a flow still running.
     */
    private var state = State.NONE

    /**
     * Maps each state to the handler that next() runs on entering it. The table is built during
     * construction with this passed in, and it is read only through dispatchState. Its handlers
     * return Unit, which the table's Any? result type accepts.
     */
    private var stateHandlers: Map<State, (Map<String, Any>?) -> Any?>? = mapOf(
        State.CHECK_PRESENT_PARAMETER to CheckPresentParameterHandler(this),
        State.FIND_ME to FindMeHandler(this),
        State.ON_FOUND_ME to OnFoundMeHandler(this),
        State.FIND_GROUP to FindGroupHandler(this),
        State.ON_FOUND_GROUP to OnFoundGroupHandler(this),
        State.FIND_MEMBER to FindMemberHandler(this),
        State.ON_FOUND_MEMBER to OnFoundMemberHandler(this),
        State.LOAD_VIEW to LoadViewHandler(this),
        State.ON_FRONT to OnFrontHandler(this),
        State.DRAW_CHANGED_ME to DrawChangedMeHandler(this),
        State.DRAW_CHANGED_GROUP to DrawChangedGroupHandler(this),
        State.TAPPED_AVATAR to TappedAvatarHandler(this),
        State.START_SELECT_AVATAR to StartSelectAvatarHandler(this),
        State.END_SELECT_AVATAR to EndSelectAvatarHandler(this),
        State.TAPPED_APPLY_BUTTON to TappedApplyButtonHandler(this),
        State.VALIDATE_INPUT to ValidateInputHandler(this),
        State.ON_VALIDATE_INPUT to OnValidateInputHandler(this),
        State.SHOW_INVALIDATE_INPUT_DIALOG to ShowInvalidateInputDialogHandler(this),
        State.START_UPLOAD_AVATAR to StartUploadAvatarHandler(this),
        State.END_UPLOAD_AVATAR to EndUploadAvatarHandler(this),
        State.SHOW_FAILED_UPLOAD_AVATAR_DIALOG to ShowFailedUploadAvatarDialogHandler(this),
        State.START_UPDATE_GROUP to StartUpdateGroupHandler(this),
        State.ON_END_UPDATE_GROUP to OnEndUpdateGroupHandler(this),
        State.SHOW_COMPLETE_UPDATE_GROUP to ShowCompleteUpdateGroupHandler(this),
        State.SHOW_FAIL_UPDATE_GROUP_DIALOG to ShowFailUpdateGroupDialogHandler(this),
        State.TAPPED_DELETE_GROUP to TappedDeleteGroupHandler(this),
        State.SHOW_NOT_DELETE_GROUP to ShowNotDeleteGroupHandler(this),
        State.SHOW_CONFIRM_DELETE_GROUP_DIALOG to ShowConfirmDeleteGroupDialogHandler(this),
        State.TAPPED_CONFIRM_DELETED_DIALOG to TappedConfirmDeletedDialogHandler(this),
        State.START_DELETE_GROUP to StartDeleteGroupHandler(this),
        State.END_DELETE_GROUP to EndDeleteGroupHandler(this),
        State.SHOW_COMPLETE_DELETE_GROUP_DIALOG to ShowCompleteDeleteGroupDialogHandler(this),
        State.SHOW_FAIL_DELETE_GROUP_DIALOG to ShowFailDeleteGroupDialogHandler(this),
        State.ON_OK_COMPLETE_DELETE_DIALOG to OnOKCompleteDeleteDialogHandler(this),
        State.TAPPED_REMOVE_GROUP to TappedRemoveGroupHandler(this),
        State.SHOW_CONFIRM_REMOVE_GROUP_DIALOG to ShowConfirmRemoveGroupDialogHandler(this),
        State.TAPPED_CONFIRM_LEAVE_DIALOG to TappedConfirmLeaveDialogHandler(this),
        State.START_LEAVE_GROUP to StartLeaveGroupHandler(this),
        State.END_LEAVE_GROUP to EndLeaveGroupHandler(this),
        State.SHOW_COMPLETE_LEAVE_GROUP_DIALOG to ShowCompleteLeaveGroupDialogHandler(this),
        State.SHOW_FAIL_LEAVE_GROUP_DIALOG to ShowFailLeaveGroupDialogHandler(this),
        State.ON_OK_COMPLETE_LEAVE_DIALOG to OnOKCompleteLeaveDialogHandler(this),
        State.TAPPED_PURCHASE_BUTTON to TappedPurchaseButtonHandler(this),
        State.GO_IXVI_REL to GoIxviRelHandler(this),
        State.TAPPED_COURSE_CHANGE to TappedCourseChangeHandler(this),
        State.TAPPED_CHANGE_CAPACITY to TappedChangeCapacityHandler(this),
        State.GO_REAFI to GoReafiHandler(this),
        State.TAPPED_RETIRE to TappedRetireHandler(this),
        State.GO_STORE_SUBSCRIPTION to GoStoreSubscriptionHandler(this),
        State.TAPPED_SETTING_REGION_STATE to TappedSettingRegionStateHandler(this),
        State.GO_SETTING_REGION_STATE to GoSettingRegionStateHandler(this),
        State.START_REQUEST_PURCHASE to StartRequestPurchaseHandler(this),
        State.END_REQUEST_PURCHASE to EndRequestPurchaseHandler(this),
        State.SHOW_COMPLETE_REQUEST_PURCHASE_DIALOG to ShowCompleteRequestPurchaseDialogHandler(this),
        State.SHOW_FAILED_REQUEST_PURCHASE_DIALOG to ShowFailedRequestPurchaseDialogHandler(this),
        State.BACK_SCREEN to BackScreenHandler(this)
    )

    /**
     * Maps an EventType name to the handler run by onValueChanged. The group entry stores the new
     * group through onChangedGroup. Redrawing is left to the DRAW_CHANGED_ME and
     * DRAW_CHANGED_GROUP states, which are reached through typeStates.
     */
    private var changeHandlers: Map<String, (String, Any?) -> Any?>? = mapOf(
        EventType.CHANGE_ME.name to OnChangedMeHandler(this),
        EventType.CHANGE_GROUP.name to OnChangedGroupHandler(this)
    )

    /**
     * Maps an updated type name to the state that onTypeUpdated starts. The two change types
     * redraw the screen, and FRONT_FRAGMENT returns it to idle through onFront.
     */
    private var typeStates: Map<String, State>? = mapOf(
        EventType.CHANGE_ME.name to State.DRAW_CHANGED_ME,
        EventType.CHANGE_GROUP.name to State.DRAW_CHANGED_GROUP,
        EventType.FRONT_FRAGMENT.name to State.ON_FRONT
    )

    /**
     * Maps the type of a result delivered by controller to the state that handles it, and
     * onResultReceived passes the result map on as that state's param. The DeleteLeaveDialog
     * entries make a confirm or complete dialog's button press come back exactly like a request
     * result.
     */
    private var resultStates: Map<String, State>? = mapOf(
        ApiRequestType.FIND_ME.id to State.ON_FOUND_ME,
        ApiRequestType.FIND_GROUP.id to State.ON_FOUND_GROUP,
        ApiRequestType.FIND_MEMBER.id to State.ON_FOUND_MEMBER,
        ExternalLinkAction.PHOTO_LIBRARY.id to State.END_SELECT_AVATAR,
        InputValidation.VALIDATE.id to State.ON_VALIDATE_INPUT,
        ActionType.UPLOAD_IMAGE.id to State.END_UPLOAD_AVATAR,
        RegionStateRequest.PUT_UPDATE.id to State.ON_END_UPDATE_GROUP,
        RegionStateRequest.DELETE.id to State.END_DELETE_GROUP,
        HttpMethodAction.DELETE.id to State.END_LEAVE_GROUP,
        SendMode.SEND.id to State.END_REQUEST_PURCHASE,
        DeleteLeaveDialog.SHOW_CONFIRM_DELETE_DIALOG.id to State.TAPPED_CONFIRM_DELETED_DIALOG,
        DeleteLeaveDialog.SHOW_COMPLETE_DELETE_DIALOG.id to State.ON_OK_COMPLETE_DELETE_DIALOG,
        DeleteLeaveDialog.SHOW_CONFIRM_LEAVE_DIALOG.id to State.TAPPED_CONFIRM_LEAVE_DIALOG,
        DeleteLeaveDialog.SHOW_COMPLETE_LEAVE_DIALOG.id to State.ON_OK_COMPLETE_LEAVE_DIALOG
    )

    /**
     * Maps each tappable view id to the state that a tap starts, and loadView attaches a listener
     * to every key. The request button maps straight to START_REQUEST_PURCHASE, so that flow has
     * no separate tap state.
     */
    private var viewStates: Map<Int, State>? = mapOf(
        ViewIds.setting_group_avatar_image to State.TAPPED_AVATAR,
        ViewIds.setting_group_apply_button to State.TAPPED_APPLY_BUTTON,
        ViewIds.setting_group_delete_button to State.TAPPED_DELETE_GROUP,
        ViewIds.setting_group_remove_button to State.TAPPED_REMOVE_GROUP,
        ViewIds.setting_group_purchase_button to State.TAPPED_PURCHASE_BUTTON,
        ViewIds.setting_group_change_capacity_button to State.TAPPED_CHANGE_CAPACITY,
        ViewIds.setting_group_retire_button to State.TAPPED_RETIRE,
        ViewIds.setting_group_setting_region_button to State.TAPPED_SETTING_REGION_STATE,
        ViewIds.setting_group_request_button to State.START_REQUEST_PURCHASE
    )

    /**
     * Returns true only when every table and controller are non-null. Each step checks it first,
     * so no handler runs and no request is registered while controller is null.
     */
    private fun isReady(): Boolean =
        stateHandlers != null && changeHandlers != null && typeStates != null && resultStates != null &&
            viewStates != null && controller != null

    /**
     * Runs the handler for the current state with param. A state with no handler is a resting
     * state in which the screen waits for a result or a tap.
     */
    private fun dispatchState(param: Map<String, Any>?) {
        if (!isReady()) return
        stateHandlers?.get(state)?.invoke(param)
    }

    /**
     * This is the only place state changes. The state is set before the handler runs, so a handler
     * that calls next() again moves on within the same call. For example, TAPPED_APPLY_BUTTON
     * passes to VALIDATE_INPUT in one call stack, which then stops at its register call.
     */
    private fun next(next: State, param: Map<String, Any>? = null) {
        state = next
        dispatchState(param)
    }

    /**
     * This is false when user or its userId is missing, or when group is still null. Otherwise
     * group.isLeader decides.
     */
    private val isLeader: Boolean
        get() = user?.userId?.let { group?.isLeader(it) } ?: false

    /**
     * Registers an analytics event with this group's id attached, using an empty string while
     * groupId is unknown. It sends nothing else and leaves state unchanged.
     */
    private fun sendEvent(event: AnalyticsEvent) {
        val param = mapOf(ExtraKey.TRACKER_EVENT_ACTION.name to event, ExtraKey.TRACKER_EVENT_GROUP_ID.name to (groupId ?: ""))
        controller!!.register(AnalyticsRequest.SEND_EVENT.id, screenName, param)
    }

    /**
     * DIALOG_ID is always sent. The content string resource goes under DIALOG_PARAMETER only when
     * content is non-null, so hideIndicator sends the id alone.
     */
    private fun showDialog(type: String, dialogId: String, content: Int?) {
        val param = mutableMapOf<String, Any>(ExtraKey.DIALOG_ID.name to dialogId)
        if (content != null) param[ExtraKey.DIALOG_PARAMETER.name] = mapOf(ConfigKey.CONTENT to content)
        controller!!.register(type, screenName, param)
    }

    /**
     * Every failure path ends here. The screen goes back to idle as soon as the error dialog is
     * requested, without waiting for the dialog to close.
     */
    private fun showError(content: Int) {
        showDialog(DialogShowEvent.SHOW_ERROR.id, "DIALOG_ID_ERROR", content)
        next(State.INITIALIZED)
    }

    /**
     * Showing and hiding the indicator both use DIALOG_ID_INDICATOR, so a hide request names the
     * same dialog that the last show opened.
     */
    private fun showIndicator(content: Int) = showDialog(DialogShowEvent.SHOW_INDICATOR.id, "DIALOG_ID_INDICATOR", content)

    private fun hideIndicator() = showDialog(DialogShowEvent.HIDE.id, "DIALOG_ID_INDICATOR", null)

    /** A dialog result counts as a yes unless it was NEGATIVE or NEUTRAL. */
    private fun isPositive(param: Map<String, Any>?): Boolean {
        // A result with no KEY_PUSH_RESULT map, or with no DialogAction under DIALOG_ACTION,
        // counts as no. A dialog dismissed without pressing a button therefore cancels the flow,
        // while POSITIVE gives true.
        val result = param?.get("KEY_PUSH_RESULT") as? Map<*, *> ?: return false
        val action = result["DIALOG_ACTION"] as? DialogAction ?: return false
        return action != DialogAction.NEGATIVE && action != DialogAction.NEUTRAL
    }

    /**
     * A result counts as a success only when it carries a KEY_ERROR map and that map is empty. For
     * example, KEY_ERROR = {} is a success. KEY_ERROR with one entry, or no KEY_ERROR at all,
     * counts as an error.
     */
    private fun hasError(param: Map<String, Any>?): Boolean =
        (param?.get("KEY_ERROR") as? Map<*, *>)?.isNotEmpty() ?: true

    /**
     * This is the first step of the load. Without a String under SETTING_GROUP_ID the method
     * returns with the state still CHECK_PRESENT_PARAMETER, so the load never reaches INITIALIZED
     * and taps stay ignored.
     */
    private fun checkPresentParameter(param: Map<String, Any>?) {
        if (!isReady()) return
        groupId = launchParam?.get("SETTING_GROUP_ID") as? String ?: return
        next(State.FIND_ME)
    }

    /**
     * Requests the current user and returns. The state stays FIND_ME until the FIND_ME result
     * moves it to ON_FOUND_ME.
     */
    private fun findMe(param: Map<String, Any>?) {
        if (!isReady()) return
        controller!!.register(ApiRequestType.FIND_ME.id, screenName)
    }

    /**
     * Stores the user and goes on to the group request. A result that is not a User2 leaves the
     * load stopped in this state.
     */
    private fun onFoundMe(param: Map<String, Any>?) {
        if (!isReady()) return
        user = param?.get("KEY_PUSH_RESULT") as? User2 ?: return
        next(State.FIND_GROUP)
    }

    /**
     * Requests the groups. The reply carries a list, which onFoundGroup filters by groupId.
     */
    private fun findGroup(param: Map<String, Any>?) {
        if (!isReady()) return
        controller!!.register(ApiRequestType.FIND_GROUP.id, screenName)
    }

    /**
     * Only the group whose groupId matches is kept. If none matches, the load stops here with
     * group still null, and onFront and drawGroup then stay inert.
     */
    private fun onFoundGroup(param: Map<String, Any>?) {
        if (!isReady()) return
        val groups = param?.get("KEY_PUSH_RESULT") as? List<*> ?: return
        group = groups.filterIsInstance<Group>().firstOrNull { it.groupId == groupId } ?: return
        next(State.FIND_MEMBER)
    }

    /**
     * Requests the members. The reply maps group ids to member lists, and onFoundMember reads it.
     */
    private fun findMember(param: Map<String, Any>?) {
        if (!isReady()) return
        controller!!.register(ApiRequestType.FIND_MEMBER.id, screenName)
    }

    /** The result maps each group id to its members. */
    private fun onFoundMember(param: Map<String, Any>?) {
        // A group missing from the result map gets an empty list instead of stopping the load. The
        // screen therefore still opens, with the capacity text showing 0 members.
        if (!isReady()) return
        val byGroup = param?.get("KEY_PUSH_RESULT") as? Map<*, *> ?: return
        members = (byGroup[groupId] as? List<*>)?.filterIsInstance<Member>() ?: emptyList()
        next(State.LOAD_VIEW)
    }

    /**
     * Fills the form once from the loaded group, then wires up taps. It needs the fragment's view
     * and group, and if either is null it returns before going idle.
     */
    private fun loadView(param: Map<String, Any>?) {
        if (!isReady()) return
        val root = view ?: return
        val g = group ?: return
        // Shows the group's current image in the avatar view. A newly picked image replaces it
        // later, through endSelectAvatar.
        MapMarkerHelper.loadImage(requireContext(), root.findViewById(ViewIds.setting_group_avatar_image), g.image, 0, 0, 0)
        // The name field starts from the group's name, or empty when the group has none.
        // validateInput and startUpdateGroup later read whatever the user has typed there.
        root.findViewById<EditText>(ViewIds.setting_group_group_name_edit)?.setText(g.name ?: "")
        root.findViewById<CheckBox>(ViewIds.setting_group_lesson_check_box)?.isChecked = g.isLessonMode
        // Sets the capacity text and leader-only visibility before any listener exists, so no
        // control is tappable while it is still in the wrong role.
        drawGroup()
        // Listeners are attached only here, once the data has loaded, so before this point no tap
        // can start a flow.
        for (id in viewStates!!.keys) {
            root.findViewById<View>(id)?.setOnClickListener { onViewTapped(it) }
        }
        // The purchase button's line count is known only after layout, so its height is adjusted
        // from a global layout listener.
        root.findViewById<Button>(ViewIds.setting_group_purchase_button)?.let {
            it.viewTreeObserver.addOnGlobalLayoutListener(ButtonHeightLayoutListener(it.viewTreeObserver, it, this))
        }
        // The load is complete. From here the screen is idle and accepts taps.
        next(State.INITIALIZED)
    }

    /** Leader-only parts are hidden from members, who get the leave and request buttons instead. */
    private fun drawGroup() {
        // Reads only group, members and user, so it can be rerun after any of them changes. The
        // name, lesson checkbox and avatar are left alone, which keeps the user's unsaved edits.
        val root = view ?: return
        val g = group ?: return
        val leader = isLeader
        // The capacity line takes the member count and the group's capacity. For example, 3
        // members and capacity 5 pass the arguments 3 and 5, and members that are not loaded yet
        // count as 0.
        root.findViewById<TextView>(ViewIds.setting_group_capacity)?.text =
            getString(StringResourceIds.setting_group_capacity, members?.size ?: 0, g.capacity)
        // The edit, apply, delete, region and capacity controls are shown only to the leader.
        for (id in listOf(ViewIds.setting_group_content_edit, ViewIds.setting_group_apply_button, ViewIds.setting_group_delete_button,
                ViewIds.setting_group_setting_region_button, ViewIds.setting_group_change_capacity_button)) {
            root.findViewById<View>(id)?.visibility = if (leader) View.VISIBLE else View.GONE
        }
        // The leave and request-purchase buttons are the reverse, shown only to members.
        for (id in listOf(ViewIds.setting_group_remove_button, ViewIds.setting_group_request_button)) {
            root.findViewById<View>(id)?.visibility = if (leader) View.GONE else View.VISIBLE
        }
        // The retire button shows only for a leader whose group hasProduct. A leader without a
        // product, and every member, never see it.
        root.findViewById<View>(ViewIds.setting_group_retire_button)?.visibility =
            if (leader && g.hasProduct()) View.VISIBLE else View.GONE
        // The availability note appears only while the group is not available.
        root.findViewById<TextView>(ViewIds.setting_group_available_description)?.visibility =
            if (g.isAvailable) View.GONE else View.VISIBLE
    }

    private fun onViewTapped(view: View) {
        if (!isReady()) return
        // Taps count only while the screen is idle, so a tap during a request cannot change the flow.
        if (state != State.INITIALIZED) return
        // A view id with no entry in viewStates leaves the state as it is.
        next(viewStates!![view.id] ?: return)
    }

    /**
     * Puts the screen back to idle when it returns to the front, but only once a group has loaded,
     * so a load that has not finished is never marked as done.
     */
    private fun onFront(param: Map<String, Any>?) {
        if (!isReady()) return
        if (group == null) return
        next(State.INITIALIZED)
    }

    /**
     * Keeps the previous user when the value is not a User2. This method only stores the user, and
     * the redraw comes from the CHANGE_ME type update.
     */
    private fun onChangedMe(path: String, data: Any?) {
        user = data as? User2 ?: return
    }

    /**
     * Keeps the current group when the value is not a list or has no entry for groupId. The screen
     * therefore keeps the last group it knew.
     */
    private fun onChangedGroup(path: String, data: Any?) {
        val groups = data as? List<*> ?: return
        group = groups.filterIsInstance<Group>().firstOrNull { it.groupId == groupId } ?: group
    }

    /**
     * The user is redrawn through drawGroup because isLeader depends on the user, which decides
     * which controls are visible.
     */
    private fun drawChangedMe(param: Map<String, Any?>?) {
        if (!isReady()) return
        drawGroup()
        next(State.INITIALIZED)
    }

    /**
     * Redraws the capacity and role-based controls from the updated group. The form fields are not
     * reset, so any edits in progress survive a group change.
     */
    private fun drawChangedGroup(param: Map<String, Any?>?) {
        if (!isReady()) return
        drawGroup()
        next(State.INITIALIZED)
    }

    private fun tappedAvatar(param: Map<String, Any>?) {
        // Logs the avatar tap and then opens the picker.
        if (!isReady()) return
        sendEvent(AnalyticsEvent.SETTING_GROUP_SETTING_AVATAR)
        next(State.START_SELECT_AVATAR)
    }

    /** The picked image comes back under the PHOTO_LIBRARY id and is handled in endSelectAvatar. */
    private fun startSelectAvatar(param: Map<String, Any>?) {
        if (!isReady()) return
        // Asks for any image type, using SELECT_PHOTO_RESULT as the request code. The state stays
        // START_SELECT_AVATAR until the pick returns.
        controller!!.register(ExternalLinkAction.PHOTO_LIBRARY.id, screenName,
            mapOf("PARAM_KEY_REQUEST_CODE" to RequestCode.SELECT_PHOTO_RESULT.value, "PARAM_KEY_TYPE" to "image/*"))
    }

    private fun endSelectAvatar(param: Map<String, Any>?) {
        if (!isReady()) return
        val result = param?.get("KEY_PUSH_RESULT") as? Map<*, *> ?: return
        val intent = result["ACTIVITY_RESULT_INTENT"] as? Intent
        val uri = intent?.data
        // A cancelled pick, or one with no data, returns to idle without touching avatarPath, so
        // an image picked earlier stays pending.
        if (result["ACTIVITY_RESULT_CODE"] != Activity.RESULT_OK || uri == null) return next(State.INITIALIZED)
        // Compresses the image to the size given by image_size_group. A failed compression returns
        // to idle with nothing picked.
        val file = ImageUtil.compressToFile(requireContext(), uri, resources.getInteger(IntegerResources.image_size_group)) ?: return next(State.INITIALIZED)
        sendEvent(AnalyticsEvent.SETTING_GROUP_SET_AVATAR)
        // Only the local path is kept here; the file is uploaded when the changes are applied.
        avatarPath = file.path
        // Previews the local file in the avatar view. Nothing has been sent yet, since the upload
        // waits for the apply button.
        MapMarkerHelper.loadImageResized(requireContext(), view?.findViewById(ViewIds.setting_group_avatar_image), file.path, 0, 0, 0)
        next(State.INITIALIZED)
    }

    private fun tappedApplyButton(param: Map<String, Any?>?) {
        // Logs the tap and then starts the save chain: validation, then the avatar upload if one
        // is pending, then the group update.
        if (!isReady()) return
        sendEvent(AnalyticsEvent.SETTING_GROUP_PUSH_ADAPT)
        next(State.VALIDATE_INPUT)
    }

    private fun validateInput(param: Map<String, Any>?) {
        if (!isReady()) return
        // Validates only the name field, as a required GROUP_NAME. The list holds this one target,
        // so the result describes the name alone.
        val name = view?.findViewById<EditText>(ViewIds.setting_group_group_name_edit)?.text?.toString() ?: return
        val target = mapOf(
            ExtraKey.TARGET_STRING.name to name,
            ExtraKey.FREE_FIELD.name to mapOf(ValidationParameter.Entry.IS_REQUIRE to true),
            ExtraKey.INPUT_KIND.name to ValidationParameter.InputKind.GROUP_NAME
        )
        controller!!.register(InputValidation.VALIDATE.id, screenName, mapOf(ExtraKey.VALIDATE_PARAMETERS.name to listOf(target)))
    }

    private fun onValidateInput(param: Map<String, Any>?) {
        if (!isReady()) return
        // A valid name moves on to the upload step. An invalid one passes the whole result on, so
        // the dialog step can read the validators.
        if (!hasError(param)) return next(State.START_UPLOAD_AVATAR)
        next(State.SHOW_INVALIDATE_INPUT_DIALOG, param)
    }

    /** Only the first failing validator decides the message. */
    private fun showInvalidateInputDialog(param: Map<String, Any>?) {
        // The over-maximum error code picks the too-long message, and any other error code picks
        // the empty-name message. If the result has no failing validator, the screen simply goes
        // idle without a dialog.
        if (!isReady()) return
        val validator = (param?.get("KEY_PUSH_RESULT") as? List<*>)?.filterIsInstance<InputValidator2>()
            ?.firstOrNull { it.hasErrors() } ?: return next(State.INITIALIZED)
        showError(if (validator.lastErrorCode == ErrorCodes.ApiErrorCode.INVALID_INPUT_OVER_MAX_GROUP_NAME.status)
            StringResourceIds.dialog_setting_group_name_over else StringResourceIds.dialog_setting_group_name_empty)
    }

    /** With no new avatar the upload is skipped and the update starts right away. */
    private fun startUploadAvatar(param: Map<String, Any>?) {
        if (!isReady()) return
        if (avatarPath.isEmpty()) return next(State.START_UPDATE_GROUP)
        // The indicator stays up until endUploadAvatar hides it, on success and on failure alike.
        showIndicator(StringResourceIds.dialog_setting_group_indicator_upload_image)
        controller!!.register(ActionType.UPLOAD_IMAGE.id, screenName, mapOf(ExtraKey.API_IMAGE_PATH.name to avatarPath))
    }

    private fun endUploadAvatar(param: Map<String, Any>?) {
        if (!isReady()) return
        // The indicator is hidden before branching, so neither outcome leaves it on screen.
        hideIndicator()
        // On failure avatarPath is kept, so the next apply uploads the same file again.
        if (hasError(param)) return next(State.SHOW_FAILED_UPLOAD_AVATAR_DIALOG)
        // Cleared on success, so a later apply does not upload the same image a second time.
        avatarPath = ""
        uploadedImagePath = param?.get("KEY_PUSH_RESULT") as? String ?: return
        next(State.START_UPDATE_GROUP)
    }

    private fun showFailedUploadAvatarDialog(param: Map<String, Any>?) {
        if (!isReady()) return
        showError(StringResourceIds.dialog_setting_group_fail_upload_image)
    }

    private fun startUpdateGroup(param: Map<String, Any>?) {
        if (!isReady()) return
        val root = view ?: return
        // The name and the lesson flag come from the form. The avatar is the uploaded path if
        // there is one, otherwise the group's current image, and it is left out when both are
        // missing. For example, with uploadedImagePath empty and group.image set, the current
        // image is sent back unchanged.
        val request = mutableMapOf<String, Any>(
            ExtraKey.API_GROUP_ID.name to groupId!!,
            ExtraKey.API_GROUP_NAME.name to root.findViewById<EditText>(ViewIds.setting_group_group_name_edit).text.toString(),
            ExtraKey.API_GROUP_IS_PRACTICE.name to (root.findViewById<CheckBox>(ViewIds.setting_group_lesson_check_box)?.isChecked ?: false)
        )
        (uploadedImagePath.ifEmpty { group?.image })?.let { request[ExtraKey.API_GROUP_AVATAR_URL.name] = it }
        showIndicator(StringResourceIds.dialog_setting_group_updating)
        controller!!.register(RegionStateRequest.PUT_UPDATE.id, screenName, request)
    }

    private fun onEndUpdateGroup(param: Map<String, Any>?) {
        if (!isReady()) return
        hideIndicator()
        // After a failure uploadedImagePath is kept, so applying again reuses the uploaded image
        // without a new upload.
        if (!hasError(param)) uploadedImagePath = ""
        next(if (hasError(param)) State.SHOW_FAIL_UPDATE_GROUP_DIALOG else State.SHOW_COMPLETE_UPDATE_GROUP)
    }

    private fun showCompleteUpdateGroup(param: Map<String, Any?>?) {
        if (!isReady()) return
        // Shows the confirmation and goes idle at once. The group on screen is redrawn only when a
        // CHANGE_GROUP update arrives.
        showDialog(DialogShowEvent.SHOW_SIMPLE.id, "DIALOG_ID_SIMPLE", StringResourceIds.dialog_setting_group_complete_update)
        next(State.INITIALIZED)
    }

    private fun showFailUpdateGroupDialog(param: Map<String, Any>?) {
        if (!isReady()) return
        // The update, delete and leave failures all share the fail_handle_group message.
        showError(StringResourceIds.dialog_setting_group_fail_handle_group)
    }

    /** A group that still has other members cannot be deleted. */
    private fun tappedDeleteGroup(param: Map<String, Any?>?) {
        if (!isReady()) return
        sendEvent(AnalyticsEvent.SETTING_GROUP_DELETE)
        // More than one member blocks deletion. For example, a leader with one member (size 2)
        // gets the not-delete error, while a leader alone (size 1), or a member list that is null
        // (counted as 0), goes on to confirmation.
        next(if ((members?.size ?: 0) > 1) State.SHOW_NOT_DELETE_GROUP else State.SHOW_CONFIRM_DELETE_GROUP_DIALOG)
    }

    private fun showNotDeleteGroup(param: Map<String, Any>?) {
        if (!isReady()) return
        // Shows the error and goes idle, and no request is sent.
        showError(StringResourceIds.dialog_setting_group_not_delete)
    }

    private fun showConfirmDeleteGroupDialog(param: Map<String, Any>?) {
        if (!isReady()) return
        // The confirm button uses the emergency color and the cancel button the safety color. The
        // press comes back as a SHOW_CONFIRM_DELETE_DIALOG result and leads to
        // TAPPED_CONFIRM_DELETED_DIALOG.
        val config = mapOf(
            ConfigKey.CONTENT to StringResourceIds.dialog_setting_group_confirm_delete,
            ConfigKey.POSITIVE_BUTTON_TEXT_COLOR to ThemeResources.defaultEmergencyColor,
            ConfigKey.NEGATIVE_BUTTON_TEXT_COLOR to ThemeResources.defaultSafetyColor
        )
        controller!!.register(DeleteLeaveDialog.SHOW_CONFIRM_DELETE_DIALOG.id, screenName,
            mapOf(ExtraKey.DIALOG_PARAMETER.name to config, ExtraKey.DIALOG_ID.name to "DIALOG_ID_SETTING_GROUP_CONFIRM_DELETE"))
    }

    private fun tappedConfirmDeletedDialog(param: Map<String, Any>?) {
        if (!isReady()) return
        // Anything other than a yes goes back to idle. A yes logs the decision and starts the
        // deletion.
        if (!isPositive(param)) return next(State.INITIALIZED)
        sendEvent(AnalyticsEvent.SETTING_GROUP_DELETE_DECISION)
        next(State.START_DELETE_GROUP)
    }

    private fun startDeleteGroup(param: Map<String, Any>?) {
        if (!isReady()) return
        showIndicator(StringResourceIds.dialog_setting_group_deleting)
        // Deletes the whole group by its id. The indicator stays up until endDeleteGroup hides it.
        controller!!.register(RegionStateRequest.DELETE.id, screenName, mapOf(ExtraKey.API_GROUP_ID.name to groupId!!))
    }

    private fun endDeleteGroup(param: Map<String, Any>?) {
        if (!isReady()) return
        hideIndicator()
        // The indicator is hidden first, then the error check chooses between the fail dialog and
        // the complete dialog.
        next(if (hasError(param)) State.SHOW_FAIL_DELETE_GROUP_DIALOG else State.SHOW_COMPLETE_DELETE_GROUP_DIALOG)
    }

    private fun showCompleteDeleteGroupDialog(param: Map<String, Any>?) {
        if (!isReady()) return
        // Unlike the update flow, the state stays here. The complete dialog's press returns as a
        // result under SHOW_COMPLETE_DELETE_DIALOG and leads to ON_OK_COMPLETE_DELETE_DIALOG.
        showDialog(DeleteLeaveDialog.SHOW_COMPLETE_DELETE_DIALOG.id, "DIALOG_ID_SETTING_GROUP_COMPLETE_DELETE",
            StringResourceIds.dialog_setting_group_complete_delete)
    }

    private fun showFailDeleteGroupDialog(param: Map<String, Any>?) {
        if (!isReady()) return
        showError(StringResourceIds.dialog_setting_group_fail_handle_group)
    }

    private fun onOKCompleteDeleteDialog(param: Map<String, Any>?) {
        if (!isReady()) return
        // The group no longer exists, so the screen closes instead of going idle.
        next(State.BACK_SCREEN)
    }

    private fun tappedRemoveGroup(param: Map<String, Any?>?) {
        if (!isReady()) return
        // Logs the leave tap before asking for confirmation.
        sendEvent(AnalyticsEvent.SETTING_GROUP_LEAVE_GROUP)
        next(State.SHOW_CONFIRM_REMOVE_GROUP_DIALOG)
    }

    private fun showConfirmRemoveGroupDialog(param: Map<String, Any>?) {
        if (!isReady()) return
        val config = mapOf(
            ConfigKey.CONTENT to StringResourceIds.dialog_setting_group_confirm_leave,
            ConfigKey.POSITIVE_BUTTON_TEXT_COLOR to ThemeResources.defaultEmergencyColor,
            ConfigKey.NEGATIVE_BUTTON_TEXT_COLOR to ThemeResources.defaultSafetyColor
        )
        // Works like the delete confirmation, with the same button colors but the leave text and
        // dialog id. The press returns under SHOW_CONFIRM_LEAVE_DIALOG.
        controller!!.register(DeleteLeaveDialog.SHOW_CONFIRM_LEAVE_DIALOG.id, screenName,
            mapOf(ExtraKey.DIALOG_PARAMETER.name to config, ExtraKey.DIALOG_ID.name to "DIALOG_ID_SETTING_GROUP_CONFIRM_LEAVE"))
    }

    private fun tappedConfirmLeaveDialog(param: Map<String, Any>?) {
        if (!isReady()) return
        // Anything other than a yes goes back to idle. A yes logs the decision and starts leaving.
        if (!isPositive(param)) return next(State.INITIALIZED)
        sendEvent(AnalyticsEvent.SETTING_GROUP_LEAVE_GROUP_DECISION)
        next(State.START_LEAVE_GROUP)
    }

    /** Leaving is deleting this user's own member entry from the group. */
    private fun startLeaveGroup(param: Map<String, Any>?) {
        if (!isReady()) return
        val userId = user?.userId ?: return
        showIndicator(StringResourceIds.dialog_setting_group_leaving)
        // Sends the group id together with this user's id as the member id. The indicator stays up
        // until endLeaveGroup hides it.
        controller!!.register(HttpMethodAction.DELETE.id, screenName,
            mapOf(ExtraKey.API_MEMBER_GROUP_ID.name to groupId!!, ExtraKey.API_MEMBER_MEMBER_ID.name to userId))
    }

    private fun endLeaveGroup(param: Map<String, Any>?) {
        if (!isReady()) return
        hideIndicator()
        // The indicator is hidden, then the error check picks the fail dialog or the complete
        // dialog.
        next(if (hasError(param)) State.SHOW_FAIL_LEAVE_GROUP_DIALOG else State.SHOW_COMPLETE_LEAVE_GROUP_DIALOG)
    }

    private fun showCompleteLeaveGroupDialog(param: Map<String, Any>?) {
        if (!isReady()) return
        // The state waits here until the complete dialog's press returns under
        // SHOW_COMPLETE_LEAVE_DIALOG.
        showDialog(DeleteLeaveDialog.SHOW_COMPLETE_LEAVE_DIALOG.id, "DIALOG_ID_SETTING_GROUP_COMPLETE_LEAVE",
            StringResourceIds.dialog_setting_group_complete_leave)
    }

    private fun showFailLeaveGroupDialog(param: Map<String, Any>?) {
        if (!isReady()) return
        // Shows the shared failure message and goes idle, so the user can try again.
        showError(StringResourceIds.dialog_setting_group_fail_handle_group)
    }

    private fun onOKCompleteLeaveDialog(param: Map<String, Any>?) {
        if (!isReady()) return
        // After leaving, the user is no longer in this group, so the screen closes.
        next(State.BACK_SCREEN)
    }

    private fun tappedPurchaseButton(param: Map<String, Any>?) {
        if (!isReady()) return
        // Logs the purchase tap and then opens the premium description.
        sendEvent(AnalyticsEvent.SETTING_GROUP_PURCHASE)
        next(State.GO_IXVI_REL)
    }

    private fun goIxviRel(param: Map<String, Any>?) {
        if (!isReady()) return
        // Passes this group's id with reason NONE, then goes idle at once without waiting for the
        // other screen.
        controller!!.register(ScreenTransition.PRESENT_DESCRIBE_PREMIUM.id, screenName,
            mapOf("PURCHASE_GROUP_ID" to groupId!!, "PURCHASE_REASON_TYPE" to "NONE"))
        next(State.INITIALIZED)
    }

    private fun tappedCourseChange(param: Map<String, Any?>?) {
        if (!isReady()) return
        // Logs the course change and then opens the purchase screen through GO_REAFI.
        sendEvent(AnalyticsEvent.SETTING_GROUP_CHANGE_COURSE)
        next(State.GO_REAFI)
    }

    private fun tappedChangeCapacity(param: Map<String, Any>?) {
        if (!isReady()) return
        // The capacity button follows the course-change path, so both lead to the same purchase
        // screen and the same analytics event.
        next(State.TAPPED_COURSE_CHANGE)
    }

    /** The course is changed on the purchase screen. */
    private fun goReafi(param: Map<String, Any>?) {
        if (!isReady()) return
        // Uses the same group id key and reason NONE as goIxviRel, but the PRESENT_PURCHASE
        // transition.
        controller!!.register(ScreenTransition.PRESENT_PURCHASE.id, screenName,
            mapOf("PURCHASE_GROUP_ID" to groupId!!, "PURCHASE_REASON_TYPE" to "NONE"))
        next(State.INITIALIZED)
    }

    private fun tappedRetire(param: Map<String, Any>?) {
        if (!isReady()) return
        // Logs the store visit and then opens the store's subscription page.
        sendEvent(AnalyticsEvent.SETTING_GROUP_GO_STORE)
        next(State.GO_STORE_SUBSCRIPTION)
    }

    /** A subscription is cancelled in the store's own subscription page. */
    private fun goStoreSubscription(param: Map<String, Any>?) {
        if (!isReady()) return
        // Opens the page through the BROWSER link action and goes idle right away.
        controller!!.register(ExternalLinkAction.BROWSER.id, screenName,
            mapOf("URL" to "https://play.google.com/store/account/subscriptions"))
        next(State.INITIALIZED)
    }

    private fun tappedSettingRegionState(param: Map<String, Any>?) {
        if (!isReady()) return
        // No analytics event is sent for this tap, which goes straight to the region screen.
        next(State.GO_SETTING_REGION_STATE)
    }

    private fun goSettingRegionState(param: Map<String, Any>?) {
        if (!isReady()) return
        // Passes the group id under the same SETTING_GROUP_ID key that this screen reads from its
        // own launch arguments.
        controller!!.register(ScreenTransition.PRESENT_SETTING_REGION_STATE.id, screenName, mapOf("SETTING_GROUP_ID" to groupId!!))
        next(State.INITIALIZED)
    }

    /** A member asks the group's leader, by push, to buy the plan. */
    private fun startRequestPurchase(param: Map<String, Any>?) {
        if (!isReady()) return
        val g = group ?: return
        // The sender's own member entry supplies the name in the message. A user missing from
        // members sends nothing and gets no indicator.
        val me = members?.firstOrNull { it.memberId == user?.userId } ?: return
        sendEvent(AnalyticsEvent.SETTING_GROUP_REQUEST_PURCHASE)
        showIndicator(StringResourceIds.dialog_setting_group_requesting_purchase)
        // The push is addressed to the leader's user topic, with leaderId as the topic id and
        // NOTIFY_EXPIRED as the type. Its message is built from the group name and this member's
        // name.
        val push = mapOf(
            ExtraKey.PUSH_TYPE.name to TopicNames.PushCategory.NOTIFY_EXPIRED,
            ExtraKey.PUSH_TOPIC_TYPE.name to TopicNames.TopicScope.USER,
            ExtraKey.PUSH_PLATFORM.name to Keys.GroupType.FAMILY.name,
            ExtraKey.PUSH_TOPIC_ID.name to (g.leaderId ?: return),
            ExtraKey.PUSH_TITLE.name to getString(StringResourceIds.push_title_setting_group_expired_group),
            ExtraKey.PUSH_MESSAGE.name to getString(StringResourceIds.push_message_setting_group_expired_group, g.name, me.memberName)
        )
        controller!!.register(SendMode.SEND.id, screenName, push)
    }

    private fun endRequestPurchase(param: Map<String, Any>?) {
        if (!isReady()) return
        hideIndicator()
        // The indicator is hidden, then the error check picks the fail dialog or the complete
        // dialog.
        next(if (hasError(param)) State.SHOW_FAILED_REQUEST_PURCHASE_DIALOG else State.SHOW_COMPLETE_REQUEST_PURCHASE_DIALOG)
    }

    private fun showCompleteRequestPurchaseDialog(param: Map<String, Any?>?) {
        if (!isReady()) return
        // Shows the confirmation and goes idle as soon as it is shown.
        showDialog(DialogShowEvent.SHOW_SIMPLE.id, "DIALOG_ID_SIMPLE", StringResourceIds.dialog_setting_group_complete_request_purchase)
        next(State.INITIALIZED)
    }

    private fun showFailedRequestPurchaseDialog(param: Map<String, Any?>?) {
        if (!isReady()) return
        // Shows the error and goes idle, which lets the member send the request again.
        showError(StringResourceIds.dialog_setting_group_failed_request_purchase)
    }

    private fun backScreen(param: Map<String, Any>?) {
        if (!isReady()) return
        // Asks for the previous screen and then records the idle state.
        controller!!.register(ScreenTransition.BACK_SCREEN.id, screenName)
        next(State.INITIALIZED)
    }

    override fun getToolBarSpec(): ToolBar =
        ToolBar.fromMap(ToolBarProperties.buildBackToolBar(StringResourceIds.setting_group_tool_bar_title))

    override fun onToolResult(action: String, data: Map<String, Any>?) {
        if (!isReady()) return
        // Only BACK is handled, and it is accepted in any state. It leaves through the same
        // BACK_SCREEN step as a completed delete or leave.
        if (action != "BACK") return
        next(State.BACK_SCREEN)
    }

    override fun onTypeUpdated(type: String) {
        super.onTypeUpdated(type)
        if (!isReady()) return
        // While a flow is running only FRONT_FRAGMENT gets through. A CHANGE_ME or CHANGE_GROUP
        // update arriving mid-flow therefore causes no redraw.
        if (state != State.INITIALIZED && type != EventType.FRONT_FRAGMENT.name) return
        // Types with no entry in typeStates are ignored.
        next(typeStates?.get(type) ?: return)
    }

    override fun onValueChanged(type: String, changed: Any?) {
        super.onValueChanged(type, changed)
        if (!isReady()) return
        // Stores changed values in any state, unlike onTypeUpdated, which waits for idle.
        changeHandlers?.get(type)?.invoke(type, changed)
    }

    override fun onResultReceived(type: String, tag: String, result: Map<String, Any>?) {
        super.onResultReceived(type, tag, result)
        if (!isReady()) return
        // Types with no entry in resultStates are dropped before the tag is checked.
        val nextState = resultStates?.get(type) ?: return
        // Results registered by other screens can share the same types, so only those tagged with
        // this screen's name are handled.
        if (tag != screenName) return
        // The whole result map becomes the next state's param, and that map is where
        // KEY_PUSH_RESULT and KEY_ERROR are read.
        next(nextState, result)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Starts the load. By this point newInstance has already stored launchParam for
        // checkPresentParameter.
        next(State.CHECK_PRESENT_PARAMETER)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(LayoutRes.setting_group_fragment, container, false)

    companion object {
        // This is the tag on every request the screen registers, and the filter onResultReceived
        // applies to incoming results.
        val screenName = ScreenId.SETTING_GROUP_SCREEN.name

        // Stores the push request and the launch arguments on a new fragment before it is
        // attached, so the load can read them later.
        fun newInstance(pushRequest: TrackerEvents, param: Map<String, Any?>?): SettingGroupFragment =
            SettingGroupFragment().also {
                it.setPushRequest(pushRequest)
                it.launchParam = param
            }

        // Each bridge runs the private method named in its body on the given fragment, passing the
        // same arguments. This lets code outside the class reach those methods through the
        // companion.
        fun findGroupBridge(f: SettingGroupFragment, p: Map<String, Any>?) = f.findGroup(p)
        fun findMeBridge(f: SettingGroupFragment, p: Map<String, Any>?) = f.findMe(p)
        fun formBridge(f: SettingGroupFragment, p: Map<String, Any>?) = f.startRequestPurchase(p)
        fun ioBridge2(f: SettingGroupFragment, p: Map<String, Any>?) = f.endRequestPurchase(p)
        fun ixviRelBridge(f: SettingGroupFragment, p: Map<String, Any>?) = f.goIxviRel(p)
        fun settingRegionBridge(f: SettingGroupFragment, p: Map<String, Any>?) = f.goSettingRegionState(p)
        fun goRegionBridge2(f: SettingGroupFragment, p: Map<String, Any>?) = f.tappedSettingRegionState(p)
        fun subscriptionBridge(f: SettingGroupFragment, p: Map<String, Any>?) = f.goStoreSubscription(p)
        fun memberChangedBridge(f: SettingGroupFragment, path: String, data: Any?) = f.onChangedMe(path, data)
        fun backScreenBridge2(f: SettingGroupFragment, p: Map<String, Any>?) = f.onOKCompleteLeaveDialog(p)
        fun backScreenBridge3(f: SettingGroupFragment, p: Map<String, Any>?) = f.backScreen(p)
        fun leaveCompleteBridge(f: SettingGroupFragment, p: Map<String, Any>?) = f.showCompleteLeaveGroupDialog(p)
        fun errorStatusBridge2(f: SettingGroupFragment, p: Map<String, Any>?) = f.showFailLeaveGroupDialog(p)
        fun leavingBridge(f: SettingGroupFragment, p: Map<String, Any>?) = f.startLeaveGroup(p)
        fun finishStateBridge4(f: SettingGroupFragment, p: Map<String, Any>?) = f.endLeaveGroup(p)
        fun leaveDecisionBridge(f: SettingGroupFragment, p: Map<String, Any>?) = f.tappedChangeCapacity(p)
        fun leaveDecisionBridge2(f: SettingGroupFragment, p: Map<String, Any>?) = f.tappedConfirmLeaveDialog(p)
        fun purchaseEventBridge(f: SettingGroupFragment, p: Map<String, Any>?) = f.tappedPurchaseButton(p)
    }

    /**
     * Like every handler class here, it holds the fragment and forwards its argument. The class
     * serves as one value in stateHandlers.
     */
    private class OnFrontHandler(private val _this: SettingGroupFragment) : Function1<Map<String, Any>?, Unit>
    {
        override fun invoke(p1: Map<String, Any>?)
        {
            _this.onFront(p1)
        }
    }

    private class LoadViewHandler(private val _this: SettingGroupFragment) : Function1<Map<String, Any>?, Unit>
    {
        override fun invoke(p1: Map<String, Any>?)
        {
            _this.loadView(p1)
        }
    }

    private class OnFoundGroupHandler(private val _this: SettingGroupFragment) : Function1<Map<String, Any>?, Unit>
    {
        override fun invoke(p1: Map<String, Any>?)
        {
            _this.onFoundGroup(p1)
        }
    }

    private class OnOKCompleteDeleteDialogHandler(private val _this: SettingGroupFragment) : Function1<Map<String, Any>?, Unit>
    {
        override fun invoke(p1: Map<String, Any>?)
        {
            _this.onOKCompleteDeleteDialog(p1)
        }
    }

    private class OnFoundMeHandler(private val _this: SettingGroupFragment) : Function1<Map<String, Any>?, Unit>
    {
        override fun invoke(p1: Map<String, Any>?)
        {
            _this.onFoundMe(p1)
        }
    }

    /**
     * Takes Map<String, Any?>? rather than Map<String, Any>?. It still fits the table's parameter
     * type, because Map is covariant in its value type.
     */
    private class DrawChangedMeHandler(private val _this: SettingGroupFragment) : Function1<Map<String, Any?>?, Unit>
    {
        override fun invoke(p1: Map<String, Any?>?)
        {
            _this.drawChangedMe(p1)
        }
    }

    private class DrawChangedGroupHandler(private val _this: SettingGroupFragment) : Function1<Map<String, Any?>?, Unit>
    {
        override fun invoke(p1: Map<String, Any?>?)
        {
            _this.drawChangedGroup(p1)
        }
    }

    private class TappedConfirmDeletedDialogHandler(private val _this: SettingGroupFragment) : Function1<Map<String, Any>?, Unit>
    {
        override fun invoke(p1: Map<String, Any>?)
        {
            _this.tappedConfirmDeletedDialog(p1)
        }
    }

    private class ShowConfirmDeleteGroupDialogHandler(private val _this: SettingGroupFragment) : Function1<Map<String, Any>?, Unit>
    {
        override fun invoke(p1: Map<String, Any>?)
        {
            _this.showConfirmDeleteGroupDialog(p1)
        }
    }

    private class TappedApplyButtonHandler(private val _this: SettingGroupFragment) : Function1<Map<String, Any?>?, Unit>
    {
        override fun invoke(p1: Map<String, Any?>?)
        {
            _this.tappedApplyButton(p1)
        }
    }

    private class TappedCourseChangeHandler(private val _this: SettingGroupFragment) : Function1<Map<String, Any?>?, Unit>
    {
        override fun invoke(p1: Map<String, Any?>?)
        {
            _this.tappedCourseChange(p1)
        }
    }

    private class TappedDeleteGroupHandler(private val _this: SettingGroupFragment) : Function1<Map<String, Any?>?, Unit>
    {
        override fun invoke(p1: Map<String, Any?>?)
        {
            _this.tappedDeleteGroup(p1)
        }
    }

    private class OnEndUpdateGroupHandler(private val _this: SettingGroupFragment) : Function1<Map<String, Any>?, Unit>
    {
        override fun invoke(p1: Map<String, Any>?)
        {
            _this.onEndUpdateGroup(p1)
        }
    }

    private class OnFoundMemberHandler(private val _this: SettingGroupFragment) : Function1<Map<String, Any>?, Unit>
    {
        override fun invoke(p1: Map<String, Any>?)
        {
            _this.onFoundMember(p1)
        }
    }

    private class TappedRemoveGroupHandler(private val _this: SettingGroupFragment) : Function1<Map<String, Any?>?, Unit>
    {
        override fun invoke(p1: Map<String, Any?>?)
        {
            _this.tappedRemoveGroup(p1)
        }
    }

    private class ShowConfirmRemoveGroupDialogHandler(private val _this: SettingGroupFragment) : Function1<Map<String, Any>?, Unit>
    {
        override fun invoke(p1: Map<String, Any>?)
        {
            _this.showConfirmRemoveGroupDialog(p1)
        }
    }

    /**
     * A Function2 because value changes carry both the type name and the new value. It is stored
     * in changeHandlers, not stateHandlers.
     */
    private class OnChangedGroupHandler(private val _this: SettingGroupFragment) : Function2<String, Any?, Unit>
    {
        override fun invoke(p1: String, p2: Any?)
        {
            _this.onChangedGroup(p1, p2)
        }
    }

    private class GoReafiHandler(private val _this: SettingGroupFragment) : Function1<Map<String, Any>?, Unit>
    {
        override fun invoke(p1: Map<String, Any>?)
        {
            _this.goReafi(p1)
        }
    }

    private class TappedRetireHandler(private val _this: SettingGroupFragment) : Function1<Map<String, Any>?, Unit>
    {
        override fun invoke(p1: Map<String, Any>?)
        {
            _this.tappedRetire(p1)
        }
    }

    private class FindMemberHandler(private val _this: SettingGroupFragment) : Function1<Map<String, Any>?, Unit>
    {
        override fun invoke(p1: Map<String, Any>?)
        {
            _this.findMember(p1)
        }
    }

    private class TappedAvatarHandler(private val _this: SettingGroupFragment) : Function1<Map<String, Any>?, Unit>
    {
        override fun invoke(p1: Map<String, Any>?)
        {
            _this.tappedAvatar(p1)
        }
    }

    private class OnValidateInputHandler(private val _this: SettingGroupFragment) : Function1<Map<String, Any>?, Unit>
    {
        override fun invoke(p1: Map<String, Any>?)
        {
            _this.onValidateInput(p1)
        }
    }

    private class ShowCompleteUpdateGroupHandler(private val _this: SettingGroupFragment) : Function1<Map<String, Any?>?, Unit>
    {
        override fun invoke(p1: Map<String, Any?>?)
        {
            _this.showCompleteUpdateGroup(p1)
        }
    }

    private class ShowInvalidateInputDialogHandler(private val _this: SettingGroupFragment) : Function1<Map<String, Any>?, Unit>
    {
        override fun invoke(p1: Map<String, Any>?)
        {
            _this.showInvalidateInputDialog(p1)
        }
    }

    private class ShowFailUpdateGroupDialogHandler(private val _this: SettingGroupFragment) : Function1<Map<String, Any>?, Unit>
    {
        override fun invoke(p1: Map<String, Any>?)
        {
            _this.showFailUpdateGroupDialog(p1)
        }
    }

    private class StartSelectAvatarHandler(private val _this: SettingGroupFragment) : Function1<Map<String, Any>?, Unit>
    {
        override fun invoke(p1: Map<String, Any>?)
        {
            _this.startSelectAvatar(p1)
        }
    }

    private class EndDeleteGroupHandler(private val _this: SettingGroupFragment) : Function1<Map<String, Any>?, Unit>
    {
        override fun invoke(p1: Map<String, Any>?)
        {
            _this.endDeleteGroup(p1)
        }
    }

    private class ShowNotDeleteGroupHandler(private val _this: SettingGroupFragment) : Function1<Map<String, Any>?, Unit>
    {
        override fun invoke(p1: Map<String, Any>?)
        {
            _this.showNotDeleteGroup(p1)
        }
    }

    private class EndSelectAvatarHandler(private val _this: SettingGroupFragment) : Function1<Map<String, Any>?, Unit>
    {
        override fun invoke(p1: Map<String, Any>?)
        {
            _this.endSelectAvatar(p1)
        }
    }

    /**
     * This is the first handler next() runs, called from onActivityCreated to start the load.
     */
    private class CheckPresentParameterHandler(private val _this: SettingGroupFragment) : Function1<Map<String, Any>?, Unit>
    {
        override fun invoke(p1: Map<String, Any>?)
        {
            _this.checkPresentParameter(p1)
        }
    }

    private class ShowFailDeleteGroupDialogHandler(private val _this: SettingGroupFragment) : Function1<Map<String, Any>?, Unit>
    {
        override fun invoke(p1: Map<String, Any>?)
        {
            _this.showFailDeleteGroupDialog(p1)
        }
    }

    private class ShowCompleteRequestPurchaseDialogHandler(private val _this: SettingGroupFragment) : Function1<Map<String, Any?>?, Unit>
    {
        override fun invoke(p1: Map<String, Any?>?)
        {
            _this.showCompleteRequestPurchaseDialog(p1)
        }
    }

    private class ValidateInputHandler(private val _this: SettingGroupFragment) : Function1<Map<String, Any>?, Unit>
    {
        override fun invoke(p1: Map<String, Any>?)
        {
            _this.validateInput(p1)
        }
    }

    private class ShowFailedRequestPurchaseDialogHandler(private val _this: SettingGroupFragment) : Function1<Map<String, Any?>?, Unit>
    {
        override fun invoke(p1: Map<String, Any?>?)
        {
            _this.showFailedRequestPurchaseDialog(p1)
        }
    }

    private class ShowFailedUploadAvatarDialogHandler(private val _this: SettingGroupFragment) : Function1<Map<String, Any>?, Unit>
    {
        override fun invoke(p1: Map<String, Any>?)
        {
            _this.showFailedUploadAvatarDialog(p1)
        }
    }

    private class StartDeleteGroupHandler(private val _this: SettingGroupFragment) : Function1<Map<String, Any>?, Unit>
    {
        override fun invoke(p1: Map<String, Any>?)
        {
            _this.startDeleteGroup(p1)
        }
    }

    private class ShowCompleteDeleteGroupDialogHandler(private val _this: SettingGroupFragment) : Function1<Map<String, Any>?, Unit>
    {
        override fun invoke(p1: Map<String, Any>?)
        {
            _this.showCompleteDeleteGroupDialog(p1)
        }
    }

    private class EndUploadAvatarHandler(private val _this: SettingGroupFragment) : Function1<Map<String, Any>?, Unit>
    {
        override fun invoke(p1: Map<String, Any>?)
        {
            _this.endUploadAvatar(p1)
        }
    }

    private class StartUpdateGroupHandler(private val _this: SettingGroupFragment) : Function1<Map<String, Any>?, Unit>
    {
        override fun invoke(p1: Map<String, Any>?)
        {
            _this.startUpdateGroup(p1)
        }
    }

    /**
     * Reached from onValidateInput once the name passes validation.
     */
    private class StartUploadAvatarHandler(private val _this: SettingGroupFragment) : Function1<Map<String, Any>?, Unit>
    {
        override fun invoke(p1: Map<String, Any>?)
        {
            _this.startUploadAvatar(p1)
        }
    }

    // Gives the button the taller height once its text wraps onto more than one line.
    private class ButtonHeightLayoutListener(
        val observer: ViewTreeObserver,
        val button: Button,
        val fragment: SettingGroupFragment
    ) : ViewTreeObserver.OnGlobalLayoutListener
    {
        override fun onGlobalLayout()
        {
            // The listener removes itself on the first call, so the check runs only once. Later
            // layouts, for example after a redraw, do not resize the button again.
            observer.removeOnGlobalLayoutListener(this)
            // The line count is only reliable after layout, which is why this check waits for a
            // global layout rather than running in loadView.
            if (button.lineCount > 1)
            {
                // A wrapped button takes the button_height_m height. A single-line button keeps
                // the height its layout gave it.
                val params = button.layoutParams as ViewGroup.MarginLayoutParams
                params.height = fragment.resources.getDimensionPixelSize(DimenRes.button_height_m)
                button.layoutParams = params
            }
        }
    }
}
