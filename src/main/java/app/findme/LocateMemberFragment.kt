/*
 * Drives one group's member map as a state machine. next sets the state and runs the handler
 * mapped to it; request steps register with the controller and stop, and onResultReceived maps the
 * result type back to the matching ON_FOUND_ or END_ step. The load chain fetches the user, the
 * group, its members and, when alerts are available, nearby reports, then builds the map and
 * buttons and settles in INITIALIZED, which has no handler. View taps, list events and marker taps
 * act only in INITIALIZED, so they are ignored while a request is pending. Change events re-read
 * the members or the group and redraw without moving the camera.
 */
package app.findme

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.analytics3.AnalyticsEvent
import app.base.BaseScreen
import app.data.Keys
import app.data.TopicNames
import app.data.TutorialStep
import app.dialog4.DialogCreator.ConfigKey
import app.event2.EventType
import app.event3.AccountApiRequest
import app.event3.ApiRequestType
import app.event3.AppFeatureAction
import app.event3.ComponentType
import app.event3.DialogShowEvent
import app.event3.ExtraKey
import app.event3.PreferenceKey
import app.event3.ScreenTransition
import app.event3.SendMode
import app.event3.ServiceCommand
import app.event3.TrackerEvents
import app.event3.AnalyticsEvent as TrackerRequest
import app.findme.LocateMemberToolbar.ToolbarAction as DetailState
import app.helper.WeirdoImageProvider
import app.locatemember.LocateMemberListFragment
import app.map6.MapFragment
import app.members.MemberListAction
import app.model.Group
import app.model.Member
import app.model.User2
import app.model.UserLocation
import app.model.WeirdoHistory
import app.resource.LayoutRes
import app.resource.StringResourceIds
import app.resource.ViewIds
import app.screen.list.BaseListFragment
import app.toolbar.ToolBar
import app.util.LocationPermissions
import com.afollestad.materialdialogs.DialogAction
import map.marker.MapReloadEvent
import map.marker.MemberMarker
import map.marker.WeirdoMarker

/**
 * Members of one group on a map, with a row of their avatars below it. A member can be asked to
 * update their location (a push), and the user can update their own. Load order:
 * CHECK_PRESENT_PARAMETER, REQUEST_PUT_BATTERY, FIND_ME, FIND_GROUP, FIND_MEMBER, FIND_WEIRDO_AVAILABLE,
 * FIND_WEIRDO_HISTORY_FOR_LOCATE_MEMBER (each with its ON_FOUND_ step), LOAD_VIEW, INITIALIZED.
 */
class LocateMemberFragment : BaseScreen() {
    /**
     * Set only by newInstance; checkPresentParameter reads the group id from it.
     */
    private var launchParam: Map<String, Any>? = null
    /**
     * Keys the member map in results and change events, picks the group out of the group list, and
     * is sent with every tracked event, as an empty string when null.
     */
    private var groupId: String? = null
    private var user: User2? = null
    private var group: Group? = null
    private var members: List<Member> = emptyList()
    /**
     * The member whose detail panel is shown; onValueChanged re-resolves it by id against each new
     * member list.
     */
    private var selectedMember: Member? = null
    /**
     * Reports drawn as markers; set to empty when alerts are off, so a reload that finds them off
     * clears the old markers.
     */
    private var weirdos: List<WeirdoHistory> = emptyList()
    /**
     * NONE and INITIALIZED have no handler, and the tap and event entry points act only in
     * INITIALIZED.
     */
    private var state: DetailState = DetailState.NONE
    /**
     * Recomputed on each read from the class, the MAP component name and index 0, so setupMap and
     * drawMembers address the same item.
     */
    private val mapTag: String
        get() = super.buildFragmentTag(LocateMemberFragment::class.java, ComponentType.MAP.name, 0)
    private val listerTag: String
        get() = super.buildFragmentTag(LocateMemberFragment::class.java, ComponentType.LISTER.name, 0)

    /**
     * Entries built from handler classes receive the fragment itself; the public methods below are
     * the ones reachable from outside. The three CHANGE_ states share redraw, and list taps and
     * member-marker taps share onTappedMember.
     */
    private var stateHandlers: Map<DetailState, (Map<String, Any>) -> Any?>? = mapOf(
        DetailState.CHECK_PRESENT_PARAMETER to ::checkPresentParameter,
        DetailState.REQUEST_PUT_BATTERY to RequestPutBatteryHandler(this),
        DetailState.FIND_ME to ::findMe,
        DetailState.ON_FOUND_ME to OnFoundMeHandler(this),
        DetailState.FIND_GROUP to ::findGroup,
        DetailState.ON_FOUND_GROUP to ::onFoundGroup,
        DetailState.FIND_MEMBER to ::findMember,
        DetailState.ON_FOUND_MEMBER to ::onFoundMember,
        DetailState.FIND_WEIRDO_AVAILABLE to ::findWeirdoAvailable,
        DetailState.ON_FOUND_WEIRDO_AVAILABLE to ::onFoundWeirdoAvailable,
        DetailState.FIND_WEIRDO_HISTORY_FOR_LOCATE_MEMBER to ::findWeirdoHistory,
        DetailState.ON_FOUND_WEIRDO_HISTORY_FOR_LOCATE_MEMBER to ::onFoundWeirdoHistory,
        DetailState.LOAD_VIEW to ::loadView,
        DetailState.CHANGE_MEMBER to ::redraw,
        DetailState.CHANGE_GROUP to ::redraw,
        DetailState.CHANGE_EMERGENCY_STATUS to ::redraw,
        DetailState.ON_TOOLBAR_RELOAD_COMPLETE to ::onToolbarReload,
        DetailState.ON_TAPPED_LIST_ITEM to ::onTappedMember,
        DetailState.TAPPED_MEMBER_MARKER to ::onTappedMember,
        DetailState.SHOW_UNAVAILABLE_GROUP_ALERT to ::showUnavailableGroupAlert,
        DetailState.TAPPED_REQUEST_UPDATE_LOCATION_BUTTON to ::tappedRequestUpdateLocationButton,
        DetailState.SHOW_REQUEST_UPDATE_LOCATION_DIALOG to ::showRequestUpdateLocationDialog,
        DetailState.TAPPED_CONFIRM_REQUEST_UPDATE_LOCATION_DIALOG to TappedConfirmRequestUpdateLocationDialogHandler(this),
        DetailState.START_REQUEST_UPDATE_LOCATION to StartRequestUpdateLocationHandler(this),
        DetailState.END_REQUEST_UPDATE_LOCATION to EndRequestUpdateLocationHandler(this),
        DetailState.SHOW_FAILED_REQUEST_UPDATE_LOCATION_DIALOG to ShowFailedRequestUpdateLocationDialogHandler(this),
        DetailState.SHOW_COMPLETE_REQUEST_UPDATE_LOCATION_DIALOG to ShowCompleteRequestUpdateLocationDialogHandler(this),
        DetailState.TAPPED_UPDATE_LOCATION to OnTappedUpdateLocationHandler(this),
        DetailState.START_LOCATION_PERMISSION to StartLocationPermissionHandler(this),
        DetailState.END_LOCATION_PERMISSION to EndLocationPermissionHandler(this),
        DetailState.SHOW_NOT_PERMISSION_DIALOG to ShowNotPermissionDialogHandler(this),
        DetailState.START_UPDATE_LOCATION to ::startUpdateLocation,
        DetailState.TAPPED_WEIRDO_MARKER to TappedWeirdoMarkerHandler(this),
        DetailState.TAPPED_WEIRDO_DETAIL_BUTTON to ::tappedWeirdoDetailButton,
        DetailState.SHOW_WEIRDO_DETAIL_DIALOG to ::showWeirdoDetail,
        DetailState.TAPPED_FAQ_BUTTON to ::tappedFaq,
        DetailState.TAPPED_EXPAND_MAP_BUTTON to ::expandMap,
        DetailState.TAPPED_COMPRESS_MAP_BUTTON to ::compressMap,
        DetailState.UPDATE_MISSION_ACCOMPLISH to UpdateMissionAccomplishHandler(this),
        DetailState.ON_UPDATED_MISSION_ACCOMPLISH to OnUpdatedMissionAccomplishHandler(this),
        DetailState.TAPPED_ADD_MEMBER_LINK to TappedAddMemberLinkHandler(this),
        DetailState.TAPPED_ADD_MEMBER_HERE_BUTTON to TappedAddMemberHereButtonHandler(this),
        DetailState.GO_ADD_MEMBER to GoAddMemberHandler(this),
        DetailState.ON_TAPPED_PURCHASE to OnTappedPurchaseHandler(this),
        DetailState.GO_DESCRIBE_PREMIUN to GoIxviRelHandler(this),
        DetailState.ON_TAPPED_REQUEST_PURCHASE to OnTappedRequestPurchaseHandler(this),
        DetailState.START_REQUEST_PURCHASE to StartRequestPurchaseHandler(this),
        DetailState.END_REQUEST_PURCHASE to ::endRequestPurchase
    )

    /**
     * Maps a result type to the step that consumes it. SEND.id normally leads to
     * END_REQUEST_UPDATE_LOCATION; onResultReceived diverts it while a purchase request is
     * pending.
     */
    private var resultStates: Map<String, DetailState>? = mapOf(
        ApiRequestType.FIND_ME.id to DetailState.ON_FOUND_ME,
        ApiRequestType.FIND_GROUP.id to DetailState.ON_FOUND_GROUP,
        ApiRequestType.FIND_MEMBER.id to DetailState.ON_FOUND_MEMBER,
        PreferenceKey.FIND_WEIRDO_AVAILABLE.id to DetailState.ON_FOUND_WEIRDO_AVAILABLE,
        ApiRequestType.FIND_WEIRDO_FOR_LOCATE_MEMBER.id to DetailState.ON_FOUND_WEIRDO_HISTORY_FOR_LOCATE_MEMBER,
        DialogShowEvent.SHOW_REQUEST_UPDATE_LOCATION.id to DetailState.TAPPED_CONFIRM_REQUEST_UPDATE_LOCATION_DIALOG,
        SendMode.SEND.id to DetailState.END_REQUEST_UPDATE_LOCATION,
        AppFeatureAction.LOCATION_PERMISSION.id to DetailState.END_LOCATION_PERMISSION,
        AppFeatureAction.UPDATE_MISSION_ACCOMPLISH.id to DetailState.ON_UPDATED_MISSION_ACCOMPLISH
    )

    private var typeStates: Map<String, DetailState>? = mapOf(
        EventType.CHANGE_MEMBER.name to DetailState.CHANGE_MEMBER,
        EventType.CHANGE_GROUP.name to DetailState.CHANGE_GROUP,
        EventType.CHANGE_EMERGENCY_STATUS.name to DetailState.CHANGE_EMERGENCY_STATUS
    )

    /**
     * Keys are view ids: setupButtons attaches a click listener to each of them, and onViewTapped
     * turns a click into its state.
     */
    private var viewStates: Map<Int, DetailState>? = mapOf(
        ViewIds.locate_member_request_update_location_button to DetailState.TAPPED_REQUEST_UPDATE_LOCATION_BUTTON,
        ViewIds.locate_member_update_location_button to DetailState.TAPPED_UPDATE_LOCATION,
        ViewIds.locate_member_faq_button to DetailState.TAPPED_FAQ_BUTTON,
        ViewIds.locate_member_expand_map to DetailState.TAPPED_EXPAND_MAP_BUTTON,
        ViewIds.locate_member_compress_map to DetailState.TAPPED_COMPRESS_MAP_BUTTON,
        ViewIds.locate_member_invite_member_here_link_button to DetailState.TAPPED_ADD_MEMBER_LINK
    )

    private fun isReady(): Boolean =
        stateHandlers != null && resultStates != null && typeStates != null && viewStates != null && controller != null

    /**
     * A null message becomes an empty map, so handlers can index it without null checks; missing
     * keys then read as null.
     */
    private fun dispatchState(param: Map<String, Any>?) {
        if (!isReady()) return
        stateHandlers?.get(state)?.invoke(param ?: emptyMap())
    }

    /**
     * The state is set even when the screen is not ready, though no handler runs then.
     */
    private fun next(nextState: DetailState, param: Map<String, Any>? = null) {
        state = nextState
        dispatchState(param)
    }

    private fun tag(): String = LocateMemberToolbar.screenName

    private fun track(event: AnalyticsEvent) {
        // A null groupId is sent as an empty string.
        val param = mapOf(ExtraKey.TRACKER_EVENT_ACTION.name to event, ExtraKey.TRACKER_EVENT_GROUP_ID.name to (groupId ?: ""))
        controller!!.register(TrackerRequest.SEND_EVENT.id, tag(), param)
    }

    /**
     * Builds the DIALOG_PARAMETER and DIALOG_ID entries that the dialog extensions require; the
     * message resource id goes under CONTENT.
     */
    private fun showDialog(event: DialogShowEvent, messageId: Int, dialogId: String) {
        val param = mapOf(
            ExtraKey.DIALOG_PARAMETER.name to mapOf(ConfigKey.CONTENT to messageId),
            ExtraKey.DIALOG_ID.name to dialogId
        )
        controller!!.register(event.id, tag(), param)
    }

    private fun checkPresentParameter(msg: Map<String, Any>) {
        if (!isReady()) return
        // Without a String LOCATE_MEMBER_GROUP_ID the chain stops here and nothing is fetched.
        groupId = launchParam?.get("LOCATE_MEMBER_GROUP_ID") as? String ?: return
        next(DetailState.REQUEST_PUT_BATTERY)
    }

    /** The own battery is sent first, so the map shows it fresh; no result comes back (startUpdateBattery). */
    fun requestPutBattery(msg: Map<String, Any>) {
        if (!isReady()) return
        // resultStates has no PUT_BATTERY entry, so the chain moves on without waiting.
        controller!!.register(AccountApiRequest.PUT_BATTERY.id, tag())
        next(DetailState.FIND_ME)
    }

    private fun findMe(msg: Map<String, Any>) {
        if (!isReady()) return
        // Waits; the FIND_ME result returns through onResultReceived as ON_FOUND_ME.
        controller!!.register(ApiRequestType.FIND_ME.id, tag())
    }

    fun onFoundMe(msg: Map<String, Any>) {
        if (!isReady()) return
        // A result that is not a User2 stops the chain in ON_FOUND_ME.
        user = msg["KEY_PUSH_RESULT"] as? User2 ?: return
        next(DetailState.FIND_GROUP)
    }

    private fun findGroup(msg: Map<String, Any>) {
        if (!isReady()) return
        controller!!.register(ApiRequestType.FIND_GROUP.id, tag())
    }

    private fun onFoundGroup(msg: Map<String, Any>) {
        if (!isReady()) return
        val groups = msg["KEY_PUSH_RESULT"] as? List<*> ?: return
        // Picks the group whose id matches groupId out of all the user's groups; if none matches,
        // the load stops.
        group = groups.filterIsInstance<Group>().firstOrNull { it.groupId == groupId } ?: return
        next(DetailState.FIND_MEMBER)
    }

    private fun findMember(msg: Map<String, Any>) {
        if (!isReady()) return
        controller!!.register(ApiRequestType.FIND_MEMBER.id, tag())
    }

    private fun onFoundMember(msg: Map<String, Any>) {
        if (!isReady()) return
        // The result is keyed by group id; for example, {g1: [a, b], g2: [c]} with groupId g1
        // gives members a and b. A missing key stops the load.
        val byGroup = msg["KEY_PUSH_RESULT"] as? Map<*, *> ?: return
        members = (byGroup[groupId] as? List<*>)?.filterIsInstance<Member>() ?: return
        next(DetailState.FIND_WEIRDO_AVAILABLE)
    }

    /** Whether the user's groups have weirdo alerts (premium), as the home and the weirdo list ask it. */
    private fun findWeirdoAvailable(msg: Map<String, Any>) {
        if (!isReady()) return
        controller!!.register(PreferenceKey.FIND_WEIRDO_AVAILABLE.id, tag())
    }

    /** Without weirdo alerts the map shows the members only. */
    private fun onFoundWeirdoAvailable(msg: Map<String, Any>) {
        if (!isReady()) return
        // toBoolean on the String result gives true for "true" in any letter case and false for
        // anything else, including null, so a missing result means no alerts.
        if ((msg["KEY_PUSH_RESULT"] as? String).toBoolean()) { next(DetailState.FIND_WEIRDO_HISTORY_FOR_LOCATE_MEMBER); return }
        weirdos = emptyList()
        next(DetailState.LOAD_VIEW)
    }

    /** Recent reports near the group's members and spots. */
    private fun findWeirdoHistory(msg: Map<String, Any>) {
        if (!isReady()) return
        // A null groupId returns before anything is registered.
        controller!!.register(ApiRequestType.FIND_WEIRDO_FOR_LOCATE_MEMBER.id, tag(),
            mapOf(ExtraKey.LDB_WEIRDO_GROUP_ID.name to (groupId ?: return)))
    }

    /** A report near several members or spots comes once for each; the map shows it once. */
    private fun onFoundWeirdoHistory(msg: Map<String, Any>) {
        if (!isReady()) return
        // For example, entries with ids x, x and y leave two reports, because distinctBy keeps the
        // first entry of each id.
        weirdos = (msg["KEY_PUSH_RESULT"] as? List<*>)?.filterIsInstance<WeirdoHistory>()?.distinctBy { it.id } ?: return
        next(DetailState.LOAD_VIEW)
    }

    private fun loadView(msg: Map<String, Any>) {
        if (!isReady()) return
        // Runs on every pass through LOAD_VIEW, including the pass after a toolbar reload;
        // drawMembers(true) is the only draw that asks the map to move its camera.
        setupMap()
        setupButtons()
        drawMembers(true)
        next(DetailState.INITIALIZED)
    }

    private fun redraw(msg: Map<String, Any>) {
        if (!isReady()) return
        // Before the group is found there is nothing to draw, but the state still returns to
        // INITIALIZED.
        if (group != null) drawMembers(false)
        next(DetailState.INITIALIZED)
    }

    private fun setupMap() {
        // Only the marker-tap callback is used; the other callback does nothing.
        val map = MapFragment.create(null, { _ -> }, { _, marker -> onMarkerTapped(marker) })
        map.setHandlers(controller!!, this::addChangeColorView, this::onChangeScreen)
        super.addItemFragment(mapTag, map, ViewIds.mapper, 2)
    }

    /**
     * The leader-only area is shown exactly when a found group reports isAvailable false; with no
     * group, or an available one, it stays hidden.
     */
    private fun setupButtons() {
        val root = view ?: return
        for (id in viewStates!!.keys) {
            root.findViewById<View>(id)?.setOnClickListener { onViewTapped(it) }
        }
        // Only the leader of a group out of its term sees the purchase link.
        root.findViewById<View>(ViewIds.locate_member_content_only_leader)?.visibility =
            if (group?.isAvailable == false) View.VISIBLE else View.GONE
    }

    private fun onViewTapped(view: View) {
        if (!isReady()) return
        // Taps during a load or a pending request are dropped, and ids not in viewStates are
        // ignored.
        if (state != DetailState.INITIALIZED) return
        next(viewStates!![view.id] ?: return)
    }

    /** Markers of the members whose position can be shown, and the avatar row of all members. */
    private fun drawMembers(moveCamera: Boolean) {
        // A member without a UserLocation, or whose location has not been updated, gets no marker
        // but still appears in the avatar row; for example, three members with one unlocated give
        // two markers and three avatars.
        val markers = members.mapNotNull { member ->
            val location = member.getPosition() as? UserLocation ?: return@mapNotNull null
            if (!location.hasUpdated()) return@mapNotNull null
            MemberMarker(member.memberId, member.memberName, member.image, null, member.status, location)
        }
        val weirdoMarkers = weirdos.map {
            WeirdoMarker(it.id, WeirdoImageProvider.getWeirdoMapImage(it.isChild), UserLocation(it.latitude, it.longitude))
        }
        // The map and the list receive the same members on every draw, and the detail panel is
        // redrawn after them.
        val event = MapReloadEvent(0, moveCamera, markers, weirdoMarkers)
        super.setItemProperty(mapTag, event)
        super.setItemProperty(listerTag, MemberListAction(0, members))
        drawSelectedMember()
    }

    private fun drawSelectedMember() {
        val root = view ?: return
        val member = selectedMember
        // The panel is hidden when no member is selected.
        root.findViewById<View>(ViewIds.locate_member_member_detail_content)?.visibility =
            if (member == null) View.GONE else View.VISIBLE
        if (member == null) return
        root.findViewById<TextView>(ViewIds.locate_member_detail_member_name_text)?.text = member.memberName ?: ""
        val position = member.getPosition() as? UserLocation
        // Falls back to the no-location string when the member has no UserLocation or no address
        // text.
        root.findViewById<TextView>(ViewIds.locate_member_detail_location_title_text)?.text =
            position?.getAddressText(requireContext(), member.status, false)
                ?: getString(StringResourceIds.locate_member_detail_member_no_location)
    }

    private fun onMarkerTapped(marker: Map<String, Any?>?): Boolean {
        // Returns true in every case, including taps ignored outside INITIALIZED and markers
        // without a String ID.
        if (!isReady() || state != DetailState.INITIALIZED) return true
        val id = marker?.get("ID") as? String ?: return true
        val type = marker["TYPE"] as? String
        // Any TYPE other than WEIRDO, including none, is treated as a member marker, and its ID is
        // passed on as MEMBER_ID.
        if (type == "WEIRDO") {
            next(DetailState.TAPPED_WEIRDO_MARKER, mapOf("ID" to id))
            return true
        }
        next(DetailState.TAPPED_MEMBER_MARKER, mapOf("MEMBER_ID" to id))
        return true
    }

    private fun onTappedMember(msg: Map<String, Any>) {
        if (!isReady()) return
        // A list tap carries MEMBER_MODEL, while a marker tap carries only MEMBER_ID, which is
        // resolved against members. An unknown id leaves the selection as it was.
        val member = msg["MEMBER_MODEL"] as? Member
            ?: members.firstOrNull { it.memberId == msg["MEMBER_ID"] }
        if (member != null) {
            selectedMember = member
            track(AnalyticsEvent.LOCATE_MEMBER_TAP_MEMBER_MARKER)
            drawSelectedMember()
        }
        next(DetailState.INITIALIZED)
    }

    private fun onToolbarReload(msg: Map<String, Any>) {
        if (!isReady()) return
        track(AnalyticsEvent.LOCATE_MEMBER_TAP_RELOAD)
        // Reruns the whole load chain from the battery upload, which rebuilds the map and the
        // buttons at LOAD_VIEW.
        next(DetailState.REQUEST_PUT_BATTERY)
    }

    private fun showUnavailableGroupAlert(msg: Map<String, Any>) {
        if (!isReady()) return
        showDialog(DialogShowEvent.SHOW_ERROR, StringResourceIds.dialog_expired_group, "DIALOG_ID_ERROR")
        next(DetailState.INITIALIZED)
    }

    /** Asking for a location needs a chosen member and a group in its term. */
    private fun tappedRequestUpdateLocationButton(msg: Map<String, Any>) {
        if (!isReady()) return
        // With no member chosen the tap does nothing. A group that is null or has isAvailable
        // false fails the next check and shows the expired-group alert.
        if (selectedMember == null) { next(DetailState.INITIALIZED); return }
        if (group?.isAvailable != true) { next(DetailState.SHOW_UNAVAILABLE_GROUP_ALERT); return }
        track(AnalyticsEvent.LOCATE_MEMBER_REQUEST_UPDATE_LOCATION)
        next(DetailState.SHOW_REQUEST_UPDATE_LOCATION_DIALOG)
    }

    private fun showRequestUpdateLocationDialog(msg: Map<String, Any>) {
        if (!isReady()) return
        // The state stays SHOW_REQUEST_UPDATE_LOCATION_DIALOG until the dialog's answer returns as
        // TAPPED_CONFIRM_REQUEST_UPDATE_LOCATION_DIALOG, so other taps are ignored meanwhile.
        showDialog(DialogShowEvent.SHOW_REQUEST_UPDATE_LOCATION, StringResourceIds.dialog_request_update_location,
            "DIALOG_ID_REQUEST_UPDATE_LOCATION")
    }

    fun tappedConfirmRequestUpdateLocationDialog(msg: Map<String, Any>) {
        if (!isReady()) return
        val result = msg["KEY_PUSH_RESULT"] as? Map<*, *>
        // Anything but POSITIVE, including a missing result, returns to INITIALIZED without
        // sending.
        if (result?.get("DIALOG_ACTION") != DialogAction.POSITIVE) { next(DetailState.INITIALIZED); return }
        track(AnalyticsEvent.LOCATE_MEMBER_REQUEST_UPDATE_LOCATION_DECISION)
        next(DetailState.START_REQUEST_UPDATE_LOCATION)
    }

    /** The request is a push to the chosen member's own topic. */
    fun startRequestUpdateLocation(msg: Map<String, Any>) {
        if (!isReady()) return
        // Without a selected member, or with one that has no id, nothing is sent.
        val member = selectedMember ?: return
        val param = mapOf(
            ExtraKey.PUSH_TYPE.name to TopicNames.PushCategory.REQUEST_UPDATE_LOCATION,
            ExtraKey.PUSH_TOPIC_TYPE.name to TopicNames.TopicScope.USER,
            ExtraKey.PUSH_PLATFORM.name to Keys.GroupType.FAMILY.name,
            ExtraKey.PUSH_TOPIC_ID.name to (member.memberId ?: return),
            ExtraKey.PUSH_TITLE.name to getString(StringResourceIds.push_confirm_update_location_title),
            ExtraKey.PUSH_MESSAGE.name to getString(StringResourceIds.push_confirm_update_location_message)
        )
        // Its SEND result comes back through resultStates as END_REQUEST_UPDATE_LOCATION.
        controller!!.register(SendMode.SEND.id, tag(), param)
    }

    fun endRequestUpdateLocation(msg: Map<String, Any>) {
        if (!isReady()) return
        val error = msg["KEY_ERROR"] as? Map<*, *>
        // A KEY_ERROR that is absent or an empty map counts as success.
        next(if (error.isNullOrEmpty()) DetailState.SHOW_COMPLETE_REQUEST_UPDATE_LOCATION_DIALOG
            else DetailState.SHOW_FAILED_REQUEST_UPDATE_LOCATION_DIALOG)
    }

    fun showFailedRequestUpdateLocationDialog(msg: Map<String, Any>) {
        if (!isReady()) return
        showDialog(DialogShowEvent.SHOW_ERROR, StringResourceIds.dialog_failed_request_update_location, "DIALOG_ID_ERROR")
        next(DetailState.INITIALIZED)
    }

    fun showCompleteRequestUpdateLocationDialog(msg: Map<String, Any>) {
        if (!isReady()) return
        showDialog(DialogShowEvent.SHOW_SIMPLE, StringResourceIds.dialog_complete_request_update_location, "DIALOG_ID_SIMPLE")
        next(DetailState.INITIALIZED)
    }

    fun onTappedUpdateLocation(msg: Map<String, Any>) {
        if (!isReady()) return
        track(AnalyticsEvent.LOCATE_MEMBER_UPDATE_LOCATION)
        next(DetailState.START_LOCATION_PERMISSION)
    }

    fun startLocationPermission(msg: Map<String, Any>) {
        if (!isReady()) return
        // With permission already granted, the permission request is skipped.
        if (LocationPermissions.hasLocationPermissions(requireContext())) { next(DetailState.START_UPDATE_LOCATION); return }
        controller!!.register(AppFeatureAction.LOCATION_PERMISSION.id, tag())
    }

    fun endLocationPermission(msg: Map<String, Any>) {
        if (!isReady()) return
        // The result itself is not read; permission is checked again, so a denial leads to the
        // not-permission dialog.
        next(if (LocationPermissions.hasLocationPermissions(requireContext())) DetailState.START_UPDATE_LOCATION
            else DetailState.SHOW_NOT_PERMISSION_DIALOG)
    }

    fun showNotPermissionDialog(msg: Map<String, Any>) {
        if (!isReady()) return
        showDialog(DialogShowEvent.SHOW_ERROR, StringResourceIds.dialog_locate_member_not_permission, "DIALOG_ID_ERROR")
        next(DetailState.INITIALIZED)
    }

    /** One location fix; the new position comes back as a member change, then the mission is noted. */
    private fun startUpdateLocation(msg: Map<String, Any>) {
        if (!isReady()) return
        // LOCATION_WAIT_RESULT is false, and next runs at once without waiting for the fix.
        controller!!.register(ServiceCommand.START_ONCE.id, tag(), mapOf(ExtraKey.LOCATION_WAIT_RESULT.name to false))
        next(DetailState.UPDATE_MISSION_ACCOMPLISH)
    }

    fun updateMissionAccomplish(msg: Map<String, Any>) {
        if (!isReady()) return
        val param = mapOf(ExtraKey.MISSION_TYPE.name to TutorialStep.CheckMemberLocation.value)
        // Waits; the result arrives as ON_UPDATED_MISSION_ACCOMPLISH, which only returns the state
        // to INITIALIZED.
        controller!!.register(AppFeatureAction.UPDATE_MISSION_ACCOMPLISH.id, tag(), param)
    }

    fun onUpdatedMissionAccomplish(msg: Map<String, Any>) {
        if (!isReady()) return
        next(DetailState.INITIALIZED)
    }

    /** The screen's layout holds no weirdo panel, so the marker's tap goes on as its detail button's. */
    fun tappedWeirdoMarker(msg: Map<String, Any>) {
        if (!isReady()) return
        track(AnalyticsEvent.LOCATE_MEMBER_TAP_WEIRDO_MARKER)
        // The message with its ID is passed on unchanged.
        next(DetailState.TAPPED_WEIRDO_DETAIL_BUTTON, msg)
    }

    private fun tappedWeirdoDetailButton(msg: Map<String, Any>) {
        if (!isReady()) return
        track(AnalyticsEvent.LOCATE_MEMBER_TAP_WEIRDO_DETAIL)
        next(DetailState.SHOW_WEIRDO_DETAIL_DIALOG, msg)
    }

    /** The report's detail screen, as the weirdo list opens it. */
    private fun showWeirdoDetail(msg: Map<String, Any>) {
        if (!isReady()) return
        // The tapped ID must still be among the current reports; if a reload removed it, no screen
        // opens.
        val articleId = weirdos.firstOrNull { it.id == msg["ID"] }?.id
        if (articleId != null) {
            controller!!.register(ScreenTransition.PRESENT_WEIRDO_DETAIL.id, tag(), mapOf("DETAIL_WEIRDO_ARTICLE_ID" to articleId))
        }
        next(DetailState.INITIALIZED)
    }

    private fun tappedFaq(msg: Map<String, Any>) {
        if (!isReady()) return
        track(AnalyticsEvent.LOCATE_MEMBER_TAP_FAQ)
        controller!!.register(AppFeatureAction.OPEN_WEB.id, tag(), mapOf("PAGE" to "FAQ_LOCATE_MEMBER"))
        next(DetailState.INITIALIZED)
    }

    private fun expandMap(msg: Map<String, Any>) = resizeMap(LocateMemberToolbar.MapMode.EXPAND, AnalyticsEvent.LOCATE_MEMBER_TAP_EXPAND_MAP)

    private fun compressMap(msg: Map<String, Any>) = resizeMap(LocateMemberToolbar.MapMode.DEFAULT, AnalyticsEvent.LOCATE_MEMBER_TAP_COMPRESS_MAP)

    /** Expanding hides the member detail and the buttons below the map; compressing shows them again. */
    private fun resizeMap(mode: LocateMemberToolbar.MapMode, event: AnalyticsEvent) {
        if (!isReady()) return
        track(event)
        val root = view ?: return
        val expanded = mode == LocateMemberToolbar.MapMode.EXPAND
        // EXPAND hides the button area and the expand button and shows the compress button;
        // DEFAULT reverses all three.
        root.findViewById<View>(ViewIds.locate_member_button_area)?.visibility = if (expanded) View.GONE else View.VISIBLE
        root.findViewById<View>(ViewIds.locate_member_expand_map)?.visibility = if (expanded) View.GONE else View.VISIBLE
        root.findViewById<View>(ViewIds.locate_member_compress_map)?.visibility = if (expanded) View.VISIBLE else View.GONE
        next(DetailState.INITIALIZED)
    }

    fun tappedAddMemberLink(msg: Map<String, Any>) {
        if (!isReady()) return
        track(AnalyticsEvent.LOCATE_MEMBER_TAP_ADD_MEMBER)
        next(DetailState.GO_ADD_MEMBER)
    }

    fun tappedAddMemberHereButton(msg: Map<String, Any>) {
        if (!isReady()) return
        track(AnalyticsEvent.LOCATE_MEMBER_TAP_ADD_MEMBER_HERE)
        next(DetailState.GO_ADD_MEMBER)
    }

    fun goAddMember(msg: Map<String, Any>) {
        if (!isReady()) return
        // A null groupId returns before the transition; EXEC_AFTER_TYPE is sent as an empty list.
        val param = mapOf("ADD_MEMBER_GROUP_ID" to (groupId ?: return), "EXEC_AFTER_TYPE" to emptyList<Any>())
        controller!!.register(ScreenTransition.PRESENT_ADD_MEMBER.id, tag(), param)
        next(DetailState.INITIALIZED)
    }

    fun onTappedPurchase(msg: Map<String, Any>) {
        if (!isReady()) return
        track(AnalyticsEvent.LOCATE_MEMBER_TAP_PURCHASE)
        next(DetailState.GO_DESCRIBE_PREMIUN)
    }

    fun goIxviRel(msg: Map<String, Any>) {
        if (!isReady()) return
        // A null groupId returns before the transition, and the reason is always sent as NONE.
        val param = mapOf("PURCHASE_GROUP_ID" to (groupId ?: return), "PURCHASE_REASON_TYPE" to "NONE")
        controller!!.register(ScreenTransition.PRESENT_DESCRIBE_PREMIUM.id, tag(), param)
        next(DetailState.INITIALIZED)
    }

    fun onTappedRequestPurchase(msg: Map<String, Any>) {
        if (!isReady()) return
        track(AnalyticsEvent.LOCATE_MEMBER_TAP_REQUEST_PURCHASE)
        next(DetailState.START_REQUEST_PURCHASE)
    }

    /** A member asks the group's leader, by push, to buy the plan. */
    fun startRequestPurchase(msg: Map<String, Any>) {
        if (!isReady()) return
        // With no group, or a group without a leaderId, nothing is sent.
        val leaderId = group?.leaderId ?: return
        val param = mapOf(
            ExtraKey.PUSH_TYPE.name to TopicNames.PushCategory.NOTIFY_EXPIRED,
            ExtraKey.PUSH_TOPIC_TYPE.name to TopicNames.TopicScope.USER,
            ExtraKey.PUSH_PLATFORM.name to Keys.GroupType.FAMILY.name,
            ExtraKey.PUSH_TOPIC_ID.name to leaderId,
            ExtraKey.PUSH_TITLE.name to getString(StringResourceIds.push_title_locate_member_expired_group),
            ExtraKey.PUSH_MESSAGE.name to getString(StringResourceIds.push_message_locate_member_expired_group)
        )
        // The state is set directly, not through next, because running endRequestPurchase now with
        // an empty message would read as success; it runs when the SEND result arrives.
        state = DetailState.END_REQUEST_PURCHASE
        controller!!.register(SendMode.SEND.id, tag(), param)
    }

    private fun endRequestPurchase(msg: Map<String, Any>) {
        if (!isReady()) return
        val error = msg["KEY_ERROR"] as? Map<*, *>
        // No KEY_ERROR, or an empty one, shows the completion dialog and anything else shows the
        // failure dialog; either way the state returns to INITIALIZED.
        if (error.isNullOrEmpty()) {
            showDialog(DialogShowEvent.SHOW_SIMPLE, StringResourceIds.dialog_locate_member_complete_request_purchase, "DIALOG_ID_SIMPLE")
        } else {
            showDialog(DialogShowEvent.SHOW_ERROR, StringResourceIds.dialog_locate_member_failed_request_purchase, "DIALOG_ID_ERROR")
        }
        next(DetailState.INITIALIZED)
    }

    override val toolBarConfig: ToolBar get() = ToolBar.fromMap(LocateMemberToolbar.toolbarItems)
    override val listerClass: Class<out BaseListFragment> get() = LocateMemberListFragment::class.java

    override fun onEvent(eventType: String, param: Map<String, Any>?) {
        if (!isReady()) return
        // Only list-item taps while INITIALIZED are acted on; onTappedMember reads MEMBER_MODEL
        // from this param.
        if (eventType != "TAPPED_LIST_ITEM" || state != DetailState.INITIALIZED) return
        next(DetailState.ON_TAPPED_LIST_ITEM, param)
    }

    override fun onAction(action: String, result: Map<String, Any>?) {
        if (!isReady()) return
        // RELOAD_MEMBER_LOCATION starts the reload chain, BACK asks the controller to go back, and
        // other actions do nothing.
        when (action) {
            "RELOAD_MEMBER_LOCATION" -> next(DetailState.ON_TOOLBAR_RELOAD_COMPLETE)
            "BACK" -> controller!!.register(ScreenTransition.BACK_SCREEN.id, tag())
        }
    }

    override fun onTypeUpdated(type: String) {
        super.onTypeUpdated(type)
        if (!isReady()) return
        // Member, group and emergency-status changes all lead to redraw; other types return
        // without changing the state.
        next(typeStates?.get(type) ?: return)
    }

    override fun onValueChanged(type: String, changed: Any?) {
        super.onValueChanged(type, changed)
        if (!isReady()) return
        when (type) {
            EventType.CHANGE_MEMBER.name ->
                members = ((changed as? Map<*, *>)?.get(groupId) as? List<*>)?.filterIsInstance<Member>() ?: members
            EventType.CHANGE_GROUP.name ->
                group = (changed as? List<*>)?.filterIsInstance<Group>()?.firstOrNull { it.groupId == groupId } ?: group
        }
        // A selected member whose id is gone from the list is deselected; otherwise the fresh copy
        // replaces the old one.
        selectedMember = members.firstOrNull { it.memberId == selectedMember?.memberId }
    }

    override fun onResultReceived(type: String, tag: String, result: Map<String, Any>?) {
        super.onResultReceived(type, tag, result)
        if (!isReady()) return
        if (tag != tag()) return
        // The purchase request shares the push result id with the location request.
        if (type == SendMode.SEND.id && state == DetailState.END_REQUEST_PURCHASE) { dispatchState(result); return }
        // A type that is not in resultStates is dropped without changing the state.
        next(resultStates?.get(type) ?: return, result)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        next(DetailState.CHECK_PRESENT_PARAMETER)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(LayoutRes.locate_member_fragment, container, false)

    companion object {
        // The cast cannot check value types, so only a null param leaves launchParam null.
        fun newInstance(pushRequest: TrackerEvents, param: Map<String, Any?>?): LocateMemberFragment =
            LocateMemberFragment().also {
                it.setPushRequest(pushRequest)
                @Suppress("UNCHECKED_CAST")
                it.launchParam = param as? Map<String, Any>
            }
    }
}
