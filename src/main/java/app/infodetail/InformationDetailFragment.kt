/*
 * Shows one push-history notice in detail and runs the action offered by its footer button. All
 * work goes through one state machine: code sets state to an InformationDetailAction and calls
 * dispatchState, which runs the function mapped in stateHandlers, so a chain of steps runs in one
 * call stack until it reaches a state with no handler, such as INITIALIZED. Loading starts from
 * the DETAIL_INFORMATION_ID argument and passes through four controller requests (me, group,
 * member, push history). Each result comes back in onResultReceived, typeStates maps it to its
 * next step, and the views are bound only after the last one. After that, a button tap picks a
 * TAPPED_ state, which reads the cached groups and members, sends an analytics event, and then
 * shows an error dialog, opens a selection list or registers a screen transition before setting
 * INITIALIZED again.
 */
package app.infodetail

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.analytics3.AnalyticsEvent
import app.colors.TabConfig
import app.data.ThemeResources
import app.dialog4.DialogCreator
import app.event2.EventType
import app.helper.GroupHelper
import app.helper.MemberRepository
import app.helper.PushHistoryUtil
import app.infodetail.InformationDetailConstants.ButtonType
import app.infodetail.InformationDetailConstants.InformationDetailAction
import app.model.Group
import app.model.Member
import app.model.PushHistory
import app.model.User2 as User
import app.event3.AnalyticsEvent as AnalyticsRequest
import app.event3.ApiRequestType
import app.event3.AppFeatureAction
import app.event3.DialogShowEvent
import app.event3.ExternalLinkAction
import app.event3.ExtraKey
import app.event3.ScreenTransition
import app.event3.SyncMode
import app.event3.TrackerEvents
import app.resource.DimenRes
import app.resource.LayoutRes
import app.resource.StringResourceIds
import app.resource.ViewIds
import app.selectlist.SelectList
import app.tool.base.BaseToolActivity
import app.toolbar.ToolBar
import app.util.JsonParser
import app.util.ShadowHelper
import selectlist.RadioItem

class InformationDetailFragment: BaseToolActivity() {

	/**
	 * Launch parameters set by create; loadDetailId reads the DETAIL_INFORMATION_ID string from
	 * here to start loading.
	 */
	private var arguments: Map<String, Any>? = null

	/**
	 * User from the FIND_ME result. Its userId filters groups and members, and its email decides
	 * the register path; several handlers read it with !! and so need setGroup to have run first.
	 */
	private var pushGroup: User? = null
	/**
	 * Unfiltered group list from the FIND_GROUP result, kept for building the member radio items
	 * in onTapSettingMyProfile.
	 */
	private var rawMembers: List<Group>? = null
	/**
	 * Groups left after GroupHelper.filterOwnedGroups with the current userId; the tap handlers
	 * branch on its size: empty, one, or more than one.
	 */
	private var members: List<Group>? = null
	/**
	 * Subset of members used by the purchase path; loadMembers leaves out groups flagged
	 * isCreated, and onMembersChanged leaves out groups flagged isAvailable.
	 */
	private var activeMembers: List<Group>? = null
	/**
	 * Map from the FIND_MEMBER result, keyed by string, from which pushHistories is picked for the
	 * current userId.
	 */
	private var pushHistoryMap: Map<String, List<Member>>? = null
	/**
	 * Entries that MemberRepository.findMembersByID returns for the current userId; the profile
	 * path reads groupId and memberId from the first one.
	 */
	private var pushHistories: List<Member>? = null

	/**
	 * Current step of the state machine; dispatchState runs whatever handler this maps to, and
	 * onButtonClicked acts only while it is INITIALIZED.
	 */
	private var state: InformationDetailAction = InformationDetailAction.NONE
	/**
	 * Id of the notice to show, taken from arguments; loadDetail matches it against the
	 * push-history list, and onActionTapped sends it with the update request.
	 */
	private var detailId: String? = null
	/**
	 * The matched notice; initialize returns early while it is null, and the bind methods read it
	 * with !!.
	 */
	private var detail: PushHistory? = null
	/**
	 * Map parsed from the notice's actionParam; it may hold a button label override and a web
	 * address for openWeb.
	 */
	private var detailExtras: Map<String, Any>? = null

	/**
	 * Dispatch table for the state machine. Loading steps come in FIND_ and ON_FOUND_ pairs: the
	 * FIND_ step registers a request and the ON_FOUND_ step consumes its result. Each button kind
	 * has a TAPPED_ entry that decides what to do and GO_, OPEN_ or SHOW_ entries that act on it.
	 * States missing here, such as NONE and INITIALIZED, make dispatchState stop.
	 */
	private var stateHandlers: Map<InformationDetailAction, (Map<String, Any>?) -> Unit> = mapOf(
			InformationDetailAction.CHECK_PRESENT_PARAMETER to { map: Map<String, Any>? ->
				loadDetailId(map)
			},

			InformationDetailAction.FIND_ME to { map: Map<String, Any>? ->
				findMe(map)
			},
			InformationDetailAction.ON_FOUND_ME to { map: Map<String, Any>? ->
				setGroup(map)
			},

			InformationDetailAction.FIND_GROUP to { map: Map<String, Any>? ->
				findGroup(map)
			},
			InformationDetailAction.ON_FOUND_GROUP to { map: Map<String, Any>? ->
				loadMembers(map)
			},

			InformationDetailAction.FIND_MEMBER to { map: Map<String, Any>? ->
				findMember(map)
			},
			InformationDetailAction.ON_FOUND_MEMBER to { map: Map<String, Any>? ->
				loadPushHistory(map)
			},

			InformationDetailAction.FIND_PUSH_HISTORY to { map: Map<String, Any>? ->
				findPushHistory(map)
			},
			InformationDetailAction.ON_FOUND_PUSH_HISTORY to { map: Map<String, Any>? ->
				loadDetail(map)
			},

			InformationDetailAction.LOAD_VIEW to { map: Map<String, Any>? ->
				initialize(map)
			},

			InformationDetailAction.CHANGE_ME to { map: Map<String, Any>? ->
				reloadViewOnMe(map)
			},

			InformationDetailAction.CHANGE_GROUP to { map: Map<String, Any>? ->
				reloadViewOnGroup(map)
			},

			InformationDetailAction.CHANGE_MEMBER to { map: Map<String, Any>? ->
				reloadViewOnMember(map)
			},

			InformationDetailAction.TAPPED_INVITE to { map: Map<String, Any>? ->
				onTapInvite(map)
			},
			InformationDetailAction.GO_INVITE to { map: Map<String, Any>? ->
				presentAddMember(map)
			},
			InformationDetailAction.SHOW_INVITE_NOT_LEADER_DIALOG to { map: Map<String, Any>? ->
				showInviteNotLeaderError(map)
			},
			InformationDetailAction.SHOW_INVITE_OVER_LIMIT_DIALOG to { map: Map<String, Any>? ->
				showInviteOverLimitError(map)
			},


			InformationDetailAction.TAPPED_PURCHASE to { map: Map<String, Any>? ->
				onTapPurchase(map)
			},
			InformationDetailAction.GO_DESCRIBE_PREMIUN to { map: Map<String, Any>? ->
				presentIxviRel(map)
			},
			InformationDetailAction.SHOW_PURCHASE_NOT_LEADER_DIALOG to { map: Map<String, Any>? ->
				showPurchaseNotLeaderError(map)
			},
			InformationDetailAction.SHOW_PURCHASE_YET_DIALOG to { map: Map<String, Any>? ->
				showPurchaseYetError(map)
			},


			InformationDetailAction.TAPPED_SETTING_GROUP to { map: Map<String, Any>? ->
				onTapSettingGroup(map)
			},
			InformationDetailAction.GO_SETTING_GROUP to { map: Map<String, Any>? ->
				presentSettingGroup(map)
			},
			InformationDetailAction.SHOW_SETTING_GROUP_NOT_LEADER_DIALOG to { map: Map<String, Any>? ->
				showSettingGroupNotLeaderError(map)
			},


			InformationDetailAction.TAPPED_SETTING_MY_PROFILE to { map: Map<String, Any>? ->
				onTapSettingMyProfile(map)
			},
			InformationDetailAction.GO_SETTING_MY_PROFILE to { map: Map<String, Any>? ->
				presentSettingMyProfile(map)
			},
			InformationDetailAction.SHOW_SETTING_MY_PROFILE_NOT_GROUP_DIALOG to { map: Map<String, Any>? ->
				showSettingMyProfileNotGroupError(map)
			},


			InformationDetailAction.TAPPED_SETTING_REGION to { map: Map<String, Any>? ->
				onTapSettingRegion(map)
			},
			InformationDetailAction.GO_SETTING_REGION to { map: Map<String, Any>? ->
				presentSettingRegionState(map)
			},
			InformationDetailAction.SHOW_SETTING_REGION_NOT_LEADER_DIALOG to { map: Map<String, Any>? ->
				showSettingRegionNotLeaderError(map)
			},


			InformationDetailAction.TAPPED_REGISTER_ACCOUNT to { map: Map<String, Any>? ->
				onTapRegisterAccount(map)
			},
			InformationDetailAction.GO_REGISTER_ACCOUNT to { map: Map<String, Any>? ->
				presentRegister(map)
			},
			InformationDetailAction.SHOW_REGISTER_ACCOUNT_YET_DIALOG to { map: Map<String, Any>? ->
				showRegisterAccountYetError(map)
			},


			InformationDetailAction.TAPPED_NOTIFY_SETTING to { map: Map<String, Any>? ->
				onTapNotifyAuth(map)
			},
			InformationDetailAction.OPEN_NOTIFY_SETTING to { map: Map<String, Any>? ->
				openNotifySetting(map)
			},

			InformationDetailAction.TAPPED_LOCATION_SETTING to { map: Map<String, Any>? ->
				onTapLocationAuth(map)
			},
			InformationDetailAction.OPEN_LOCATION_SETTING to { map: Map<String, Any>? ->
				openLocationSetting(map)
			},


			InformationDetailAction.TAPPED_CRATE_GROUP to { map: Map<String, Any>? ->
				onTapCreateGroup(map)
			},
			InformationDetailAction.GO_CREATE_GROUP to { map: Map<String, Any>? ->
				presentCreateGroup(map)
			},
			InformationDetailAction.SHOW_CREATE_GROUP_NOT_CREATE_DIALOG to { map: Map<String, Any>? ->
				showCreateGroupNotCreateError(map)
			},
			InformationDetailAction.SHOW_CREATE_GROUP_OVER_LIMIT_DIALOG to { map: Map<String, Any>? ->
				showCreateGroupOverLimitError(map)
			},


			InformationDetailAction.TAPPED_OPEN_WEB to { map: Map<String, Any>? ->
				onTapOpenWeb(map)
			},
			InformationDetailAction.OPEN_WEB to { map: Map<String, Any>? ->
				openWeb(map)
			},


			InformationDetailAction.GO_SELECT to { map: Map<String, Any>? ->
				presentSelectList(map)
			},

			InformationDetailAction.ON_TAPPED_DETAIL to { map: Map<String, Any>? ->
				onActionTapped(map)
			},
	)

	/**
	 * Maps the id of a finished controller request to the ON_FOUND_ state that consumes its result
	 * in onResultReceived.
	 */
	private var typeStates = mapOf(
			ApiRequestType.FIND_ME.id to InformationDetailAction.ON_FOUND_ME,
			ApiRequestType.FIND_GROUP.id to InformationDetailAction.ON_FOUND_GROUP,
			ApiRequestType.FIND_MEMBER.id to InformationDetailAction.ON_FOUND_MEMBER,
			ApiRequestType.FIND_PUSH_HISTORY.id to InformationDetailAction.ON_FOUND_PUSH_HISTORY
	)

	/**
	 * Handlers for onValueChanged; they only refresh the cached fields, while the matching view
	 * reload comes separately from onTypeUpdated through changeStates.
	 */
	private var changeHandlers: Map<String, (String, Any?) -> Unit> = mapOf(
			EventType.CHANGE_ME.name to { t: String, param: Any? ->
				onGroupChanged(t, param)
			},
			EventType.CHANGE_GROUP.name to { t: String, param: Any? ->
				onMembersChanged(t, param)
			},
			EventType.CHANGE_MEMBER.name to { t: String, param: Any? ->
				onPushHistoryChanged(t, param)
			}
	)

	/**
	 * Maps change event names to states whose handlers each re-enter LOAD_VIEW.
	 */
	private var changeStates = mapOf(
			EventType.CHANGE_ME.name to InformationDetailAction.CHANGE_ME,
			EventType.CHANGE_GROUP.name to InformationDetailAction.CHANGE_GROUP,
			EventType.CHANGE_MEMBER.name to InformationDetailAction.CHANGE_MEMBER
	)

	/**
	 * Lookup that onToolResult uses to turn a tool action string into a state.
	 */
	private var actionStates: Map<String, InformationDetailAction> = emptyMap()

	/**
	 * Maps the clicked view's id to the state onButtonClicked enters; only the action button is
	 * listed.
	 */
	private var viewStates: Map<Int, InformationDetailAction> = mapOf(ViewIds.information_detail_action_button to InformationDetailAction.ON_TAPPED_DETAIL)

	/**
	 * Maps the button tag, which bindSettingButton sets to the notice's actionType, to the TAPPED_
	 * state that handles it; an actionType not listed here makes onActionTapped return without
	 * acting.
	 */
	private var buttonStates: Map<Int, InformationDetailAction> = mapOf(
			ButtonType.INVITE.value to InformationDetailAction.TAPPED_INVITE,
			ButtonType.PURCHASE.value to InformationDetailAction.TAPPED_PURCHASE,
			ButtonType.SETTING_GROUP.value to InformationDetailAction.TAPPED_SETTING_GROUP,
			ButtonType.SETTING_PROFILE.value to InformationDetailAction.TAPPED_SETTING_MY_PROFILE,
			ButtonType.SETTING_REGION.value to InformationDetailAction.TAPPED_SETTING_REGION,
			ButtonType.REGISTER_ACCOUNT.value to InformationDetailAction.TAPPED_REGISTER_ACCOUNT,
			ButtonType.SETTING_NOTIFY.value to InformationDetailAction.TAPPED_NOTIFY_SETTING,
			ButtonType.SETTING_LOCATION_AUTH.value to InformationDetailAction.TAPPED_LOCATION_SETTING,
			ButtonType.CREATE_GROUP.value to InformationDetailAction.TAPPED_CRATE_GROUP,
			ButtonType.OPEN_WEB.value to InformationDetailAction.TAPPED_OPEN_WEB,
	)


	/**
	 * The toolbar is built from the fixed parameters held in InformationDetailConstants.
	 */
	override fun getToolBarSpec(): ToolBar {
		return ToolBar.create(InformationDetailConstants.toolBarParams)
	}

	/**
	 * Turns a tool action into a state; actions absent from actionStates are ignored, and the
	 * result map is not passed on to the handler.
	 */
	override fun onToolResult(action: String, result: Map<String, Any>?) {
		if (!isReady()) return
		val action0 = actionStates[action] ?: return
		state = action0
		dispatchState(null)
	}

	/**
	 * Inflates without attaching to the container; initialize binds the views later, once the
	 * notice has loaded.
	 */
	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?):
			View {
		return inflater.inflate(LayoutRes.information_detail_fragment, container, false)
	}

	/**
	 * Starts the load chain; the view exists by this point, which the bind methods need through
	 * requireView.
	 */
	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)
		state = InformationDetailAction.CHECK_PRESENT_PARAMETER
		dispatchState(null)
	}


	/**
	 * Sends a changed value to its cache updater by event name, after the base class has seen it;
	 * unknown names are ignored.
	 */
	override fun onValueChanged(type: String, changed: Any?) {
		super.onValueChanged(type, changed)
		if (!isReady()) return
		val changeHandler = changeHandlers[type] ?: return
		changeHandler.invoke(type, changed)
	}

	/**
	 * Moves the machine on with a finished request's result. Both checks must pass: the request
	 * type must map to an ON_FOUND_ state and the tag must equal this screen's name, so a result
	 * of the same request type registered under another tag does not move this screen.
	 */
	override fun onResultReceived(type: String, tag: String, result: Map<String, Any>?) {
		super.onResultReceived(type, tag, result)
		if (!isReady()) return
		val action0 = typeStates[type] ?: return

		if (tag != InformationDetailConstants.screenName) {
			return
		}

		state = action0
		dispatchState(result)
	}

	/**
	 * Triggers a view reload after a change event; for example CHANGE_GROUP maps to the
	 * CHANGE_GROUP state, whose handler sets LOAD_VIEW and so binds the views again.
	 */
	override fun onTypeUpdated(type: String) {
		super.onTypeUpdated(type)
		if (!isReady()) return
		val action0 = changeStates[type] ?: return
		state = action0
		dispatchState(null)
	}

	// Runs the handler registered for the current state
	private fun dispatchState(param: Map<String, Any>?) {
		if (!isReady()) return
		// Callers set state before calling this, so a chain such as CHECK_PRESENT_PARAMETER to
		// FIND_ME runs in one call stack; a state without a handler ends the chain.
		val funcHandler = stateHandlers[state] ?: return
		funcHandler.invoke(param)
	}

	/**
	 * Only registers the request under this screen's name; the chain resumes in onResultReceived
	 * when the FIND_ME result arrives as ON_FOUND_ME.
	 */
	internal fun findMe(param: Map<String, Any>?) {
		if (!isReady()) return
		controller?.register(ApiRequestType.FIND_ME.id, InformationDetailConstants.screenName)
	}

	/**
	 * Binds the views again; initialize returns early if no notice has been loaded yet.
	 */
	private fun reloadViewOnMe(param: Map<String, Any>?) {
		if (!isReady()) return
		state = InformationDetailAction.LOAD_VIEW
		dispatchState(null)
	}

	/**
	 * Replaces the cached user when the CHANGE_ME value is a User2; any other value leaves it
	 * unchanged.
	 */
	private fun onGroupChanged(type: String, changed: Any?) {
		pushGroup = changed as? User ?: return
	}

	/**
	 * Second request of the load chain; its result arrives as ON_FOUND_GROUP and is handled by
	 * loadMembers.
	 */
	private fun findGroup(param: Map<String, Any>?) {
		if (!isReady()) return
		controller?.register(ApiRequestType.FIND_GROUP.id, InformationDetailConstants.screenName)
	}

	/**
	 * Same reload as reloadViewOnMe, entered from the CHANGE_GROUP event.
	 */
	private fun reloadViewOnGroup(param: Map<String, Any>?) {
		if (!isReady()) return
		state = InformationDetailAction.LOAD_VIEW
		dispatchState(null)
	}

	/**
	 * Third request; its result arrives as ON_FOUND_MEMBER and goes to loadPushHistory.
	 */
	private fun findMember(param: Map<String, Any>?) {
		if (!isReady()) return
		controller?.register(ApiRequestType.FIND_MEMBER.id, InformationDetailConstants.screenName)
	}

	/**
	 * Rebuilds the three group caches from a CHANGE_GROUP value; pushGroup and its userId must
	 * already be set, since both are read with !!. The active subset keeps groups whose
	 * isAvailable is false, so owned groups [A available, B not] give activeMembers [B].
	 */
	private fun onMembersChanged(type: String, changed: Any?) {
		@Suppress("UNCHECKED_CAST") val members = changed as? List<Group> ?: return
		val members1 = GroupHelper.filterOwnedGroups(pushGroup!!.userId!!, members)

		val membersTarget = mutableListOf<Group>()
		for (member in members1) {
			if (member.isAvailable) continue
			membersTarget.add(member)
		}

		rawMembers = members
		this.members = members1
		this.activeMembers = membersTarget.toList()
	}

	private fun reloadViewOnMember(param: Map<String, Any>?) {
		if (!isReady()) return
		state = InformationDetailAction.LOAD_VIEW
		dispatchState(null)
	}

	/**
	 * Last request; its result arrives as ON_FOUND_PUSH_HISTORY and goes to loadDetail.
	 */
	private fun findPushHistory(param: Map<String, Any>?) {
		if (!isReady()) return
		controller?.register(ApiRequestType.FIND_PUSH_HISTORY.id, InformationDetailConstants.screenName)
	}

	/**
	 * Refreshes the member caches from a CHANGE_MEMBER value; without a known userId, with a value
	 * that is not a map, or with an empty map it does nothing, and the previous pushHistories stay
	 * in place.
	 */
	private fun onPushHistoryChanged(type: String, changed: Any?) {
		if (pushGroup?.userId == null) return
		@Suppress("UNCHECKED_CAST") val pushHistoryMap = changed as? Map<String, List<Member>> ?: return
		if (pushHistoryMap.isEmpty()) return

		this.pushHistoryMap = pushHistoryMap
		this.pushHistories = MemberRepository.findMembersByID(pushGroup!!.userId!!, this.pushHistoryMap!!)
	}

	/**
	 * First step of loading; without arguments or a string under DETAIL_INFORMATION_ID the chain
	 * stops here and nothing is loaded.
	 */
	private fun loadDetailId(param: Map<String, Any>?) {
		if (!isReady()) return
		val queries = arguments ?: return
		val id = queries["DETAIL_INFORMATION_ID"] as? String ?: return

		detailId = id
		state = InformationDetailAction.FIND_ME
		dispatchState(null)
	}

	/**
	 * Picks the notice with detailId out of the KEY_PUSH_RESULT list through
	 * PushHistoryUtil.findPushHistoryByID and parses its actionParam into detailExtras; a missing
	 * list or no match stops the chain before LOAD_VIEW.
	 */
	internal fun loadDetail(param: Map<String, Any>?) {
		if (!isReady()) return
		if (param == null) return
		if (detailId == null) return
		@Suppress("UNCHECKED_CAST") val pushHistoryList = param["KEY_PUSH_RESULT"] as? List<PushHistory>
				?: return
		val findDetail = PushHistoryUtil.findPushHistoryByID(detailId!!, pushHistoryList) ?: return
		detail = findDetail
		detailExtras = JsonParser.parseMap(findDetail.actionParam)

		state = InformationDetailAction.LOAD_VIEW
		dispatchState(null)
	}

	/**
	 * Binds the four parts of the view and then enters INITIALIZED; that state has no handler, so
	 * dispatch stops and the screen waits for a tap.
	 */
	private fun initialize(param: Map<String, Any>?) {
		if (!isReady()) return
		if (detail == null) return
		bindTitle()
		bindTimeValue()
		bindContentText()
		bindSettingButton()

		state = InformationDetailAction.INITIALIZED
		dispatchState(null)
	}

	/**
	 * Stores the KEY_PUSH_RESULT map, picks this user's entries from it, and then asks for the
	 * push history; pushGroup must be set, since its userId is read with !!.
	 */
	private fun loadPushHistory(param: Map<String, Any>?) {
		if (!isReady()) return
		if (param == null) return
		@Suppress("UNCHECKED_CAST") val pushHistoryMap = param["KEY_PUSH_RESULT"] as? Map<String, List<Member>>
				?: return
		this.pushHistoryMap = pushHistoryMap
		pushHistories = MemberRepository.findMembersByID(pushGroup!!.userId!!, this.pushHistoryMap!!)

		state = InformationDetailAction.FIND_PUSH_HISTORY
		dispatchState(null)
	}

	/**
	 * Caches the user from the FIND_ME result and moves on to FIND_GROUP; a missing result or one
	 * that is not a User2 stops the chain.
	 */
	private fun setGroup(param: Map<String, Any>?) {
		if (!isReady()) return
		if (param == null) return
		val pushGroup = param["KEY_PUSH_RESULT"] as? User
				?: return
		this.pushGroup = pushGroup
		state = InformationDetailAction.FIND_GROUP
		dispatchState(null)
	}

	/**
	 * Keeps the groups owned by the current userId as members, and those among them not flagged
	 * isCreated as activeMembers. For example, owned [A created, B not created] gives members [A,
	 * B] and activeMembers [B]; it then asks for members.
	 */
	private fun loadMembers(param: Map<String, Any>?) {
		if (!isReady()) return
		if (param == null) return
		if (pushGroup?.userId == null) return
		@Suppress("UNCHECKED_CAST") val rawMembers = param["KEY_PUSH_RESULT"] as? List<Group>
				?: return
		val members = GroupHelper.filterOwnedGroups(pushGroup!!.userId!!, rawMembers)

		val membersTarget = mutableListOf<Group>()
		for (member in members) {
			if (member.isCreated) continue
			membersTarget.add(member)
		}

		this.rawMembers = rawMembers
		this.members = members
		this.activeMembers = membersTarget.toList()
		state = InformationDetailAction.FIND_MEMBER
		dispatchState(null)
	}

	/**
	 * Like the other bind methods, this needs the view and a non-null detail, and initialize makes
	 * sure of both.
	 */
	private fun bindTitle() {
		val fragmentView = requireView()
		val title = fragmentView.findViewById<TextView>(ViewIds.information_detail_title)
		title.text = detail!!.title
	}

	fun bindTimeValue() {
		val fragmentView = requireView()
		val time = fragmentView.findViewById<TextView>(ViewIds.information_detail_time_value)
		time.text = detail!!.sendAtFormatted
	}

	fun bindContentText() {
		val fragmentView = requireView()
		val content = fragmentView.findViewById<TextView>(ViewIds.information_detail_content_text)
		content.text = detail!!.content
	}

	/**
	 * Shows the footer only for a known action type other than NONE. The raw actionType goes into
	 * the button tag so the click path can map it through buttonStates. The label is the type's
	 * string resource unless detailExtras holds a string under buttonTextKey.
	 */
	fun bindSettingButton() {
		val fragmentView = requireView()
		val footer = fragmentView.findViewById<RelativeLayout>(ViewIds.information_detail_footer)
		val actionButton = fragmentView.findViewById<Button>(ViewIds.information_detail_action_button)
		val actionType = ButtonType.fromValue(detail!!.actionType)

		// ButtonType.fromValue gives null for a value it does not know, and that case hides the
		// footer just as NONE does.
		if (actionType == null || actionType == ButtonType.NONE) {
			footer.visibility = View.GONE
			return
		}

		footer.visibility = View.VISIBLE
		actionButton.tag = detail!!.actionType
		var buttonText = requireContext().getString(actionType.buttonText)

		if (detailExtras != null) {
			val text = detailExtras!![InformationDetailConstants.buttonTextKey] as? String
			if (text != null) {
				buttonText = text
			}
		}
		actionButton.text = buttonText

		// Background drawable, shadow and click listener are set again on each bind.
		actionButton.background = ContextCompat.getDrawable(requireContext(), ThemeResources.buttonActionDrawable)
		ShadowHelper.applyShadow(requireContext(), actionButton, DimenRes.shadow_depth_sl)
		actionButton.setOnClickListener { v -> onButtonClicked(v) }

		// Registers the button for main button color changes
		val trackerParamKey = InformationDetailConstants.screenName + InformationDetailConstants.actionButtonTag
		// An empty parameter map is passed along; the key combines the screen name with the action
		// button tag constant.
		val trackerParamAll: Map<String, Any> = emptyMap()
		val paramModifyProperties = mapOf<String, Any>("CHANGE_COLOR_VIEW_KEY_PARAM" to trackerParamAll,
				"CHANGE_COLOR_VIEW_KEY_TYPE" to TabConfig.TabBarColor.MAIN_BUTTON_COLOR,
				"CHANGE_COLOR_VIEW_KEY_VIEW" to actionButton)
		super.putColorParam(trackerParamKey, paramModifyProperties)
	}

	/**
	 * Turns the tag carried over from onButtonClicked into the TAPPED_ state for that button kind.
	 * Before that, if the notice is not yet marked as acted on, it registers a SyncMode.UPDATE
	 * request with the notice id and is-action true; the cached detail itself is not modified
	 * here.
	 */
	private fun onActionTapped(param: Map<String, Any>?) {
		if (!isReady()) return
		if (param == null) return
		if (detail == null) return
		if (detailId == null) return
		// A tag that is not an Int, or is missing from buttonStates, ends the tap without any
		// effect.
		val tag = param[InformationDetailConstants.paramKeyTag] as? Int ?: return
		val action = buttonStates[tag] ?: return

		if (!detail!!.isAction) {
			val paramAll = mapOf<String, Any>(ExtraKey.API_PUSH_HISTORY_ID.name to detailId!!, ExtraKey.API_PUSH_HISTORY_IS_ACTION.name to true)
			controller?.register(SyncMode.UPDATE.id, InformationDetailConstants.screenName, paramAll)
		}

		state = action
		dispatchState(null)
	}

	/**
	 * Ignores clicks unless state is INITIALIZED, which initialize and each finished action
	 * handler set. The view tag is wrapped in a map under paramKeyTag for onActionTapped.
	 */
	private fun onButtonClicked(v: View) {
		if (!isReady()) return
		if (state != InformationDetailAction.INITIALIZED) return
		val action = viewStates[v.id] ?: return
		val paramMap = mapOf<String, Any>(InformationDetailConstants.paramKeyTag to v.tag)
		state = action
		dispatchState(paramMap)
	}

	/**
	 * Sends the tap analytics event and then decides by the owned groups: none gives the
	 * not-leader dialog, more than one opens a selection list of them, and exactly one checks for
	 * room. For example capacity 5 with 3 members goes to GO_INVITE, while capacity 3 with 3
	 * members shows the over-limit dialog.
	 */
	fun onTapInvite(param: Map<String, Any>?) {
		if (!isReady()) return

		val paramTracker = mapOf<String, Any>(ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.DETAIL_PUSH_HISTORY_TAP_INVITE)
		controller?.register(AnalyticsRequest.SEND_EVENT.id, InformationDetailConstants.screenName, paramTracker)

		if (members!!.isEmpty()) {
			state = InformationDetailAction.SHOW_INVITE_NOT_LEADER_DIALOG
			dispatchState(null)
			return
		}

		if (1 < members!!.size) {

			val paramAll = mapOf<String, Any>(
					"SELECT_TYPE" to SelectList.SelectType.INVITE_MEMBER,
					"LIST_DATA" to RadioItem.createGroups(requireContext(), members!!)
			)

			state = InformationDetailAction.GO_SELECT
			dispatchState(paramAll)
			return
		}

		val isRemaining = members!![0].capacity > members!![0].members!!.size
		if (isRemaining) {
			state = InformationDetailAction.GO_INVITE
			dispatchState(null)
		} else {
			state = InformationDetailAction.SHOW_INVITE_OVER_LIMIT_DIALOG
			dispatchState(null)
		}
	}

	/**
	 * Hands the SELECT_TYPE and LIST_DATA map built by a tap handler to the controller as the
	 * select-list transition, then idles.
	 */
	private fun presentSelectList(param: Map<String, Any>?) {
		if (!isReady()) return
		if (param == null) return

		controller?.register(ScreenTransition.PRESENT_SELECT_LIST.id, InformationDetailConstants.screenName, param)
		state = InformationDetailAction.INITIALIZED
		dispatchState(null)
	}

	/**
	 * Opens adding members for the single owned group; a null groupId returns here and leaves
	 * state at GO_INVITE, so onButtonClicked ignores clicks until state changes.
	 */
	fun presentAddMember(param: Map<String, Any>?) {
		if (!isReady()) return
		if (members!![0].groupId == null) return

		val paramAll = mapOf<String, Any>("EXEC_AFTER_TYPE" to emptyList<Any>(), "ADD_MEMBER_GROUP_ID" to members!![0].groupId!!)

		controller?.register(ScreenTransition.PRESENT_ADD_MEMBER.id, InformationDetailConstants.screenName, paramAll)
		state = InformationDetailAction.INITIALIZED
		dispatchState(null)
	}

	/**
	 * Uses the first pushHistories entry, reached only when onTapSettingMyProfile found exactly
	 * one; both its groupId and memberId must be present.
	 */
	fun presentSettingMyProfile(param: Map<String, Any>?) {
		if (!isReady()) return
		if (pushHistories!![0].groupId == null) return
		if (pushHistories!![0].memberId == null) return

		val paramAll = mapOf<String, Any>("SETTING_MY_PROFILE_GROUP_ID" to pushHistories!![0].groupId!!, "SETTING_MY_PROFILE_MEMBER_ID" to pushHistories!![0].memberId!!)

		controller?.register(ScreenTransition.PRESENT_SETTING_MY_PROFILE.id, InformationDetailConstants.screenName, paramAll)
		state = InformationDetailAction.INITIALIZED
		dispatchState(null)
	}

	/**
	 * Same shape as onTapInvite without a capacity check: no owned group gives the not-leader
	 * dialog, two or more open a SETTING_REGION_STATE_GROUP selection list, and one goes straight
	 * to the region screen.
	 */
	fun onTapSettingRegion(param: Map<String, Any>?) {
		if (!isReady()) return

		val paramTracker = mapOf<String, Any>(ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.DETAIL_PUSH_HISTORY_TAP_SETTING_REGION)
		controller?.register(AnalyticsRequest.SEND_EVENT.id, InformationDetailConstants.screenName, paramTracker)

		if (members!!.isEmpty()) {
			state = InformationDetailAction.SHOW_SETTING_REGION_NOT_LEADER_DIALOG
			dispatchState(null)
			return
		}

		if (1 < members!!.size) {

			val paramAll = mapOf<String, Any>(
					"SELECT_TYPE" to SelectList.SelectType.SETTING_REGION_STATE_GROUP,
					"LIST_DATA" to RadioItem.createGroups(requireContext(), members!!)
			)

			state = InformationDetailAction.GO_SELECT
			dispatchState(paramAll)
			return
		}

		state = InformationDetailAction.GO_SETTING_REGION
		dispatchState(null)
	}

	/**
	 * Passes the single owned group's id as SETTING_GROUP_ID.
	 */
	fun presentSettingRegionState(param: Map<String, Any>?) {
		if (!isReady()) return
		if (members!![0].groupId == null) return
		val paramAll = mapOf<String, Any>("SETTING_GROUP_ID" to members!![0].groupId!!)
		controller?.register(ScreenTransition.PRESENT_SETTING_REGION_STATE.id, InformationDetailConstants.screenName, paramAll)
		state = InformationDetailAction.INITIALIZED
		dispatchState(null)
	}

	/**
	 * Branches on pushHistories rather than on groups: none gives the not-group dialog, several
	 * open a list that RadioItem.createForMembers builds from pushHistories and rawMembers, and
	 * one opens the profile directly. Both lists are read with !! and must be loaded.
	 */
	fun onTapSettingMyProfile(param: Map<String, Any>?) {
		if (!isReady()) return

		val paramTracker = mapOf<String, Any>(ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.DETAIL_PUSH_HISTORY_TAP_SETTING_GROUP_PROFILE)
		controller?.register(AnalyticsRequest.SEND_EVENT.id, InformationDetailConstants.screenName, paramTracker)

		if (pushHistories!!.isEmpty()) {
			state = InformationDetailAction.SHOW_SETTING_MY_PROFILE_NOT_GROUP_DIALOG
			dispatchState(null)
			return
		}

		if (1 < pushHistories!!.size) {

			val paramAll = mapOf<String, Any>(
					"SELECT_TYPE" to SelectList.SelectType.SETTING_MY_PROFILE,
					"LIST_DATA" to RadioItem.createForMembers(requireContext(), pushHistories!!, rawMembers!!)
			)

			state = InformationDetailAction.GO_SELECT
			dispatchState(paramAll)
			return
		}

		state = InformationDetailAction.GO_SETTING_MY_PROFILE
		dispatchState(null)
	}

	/**
	 * Same three-way split over members as the region path, with the SETTING_GROUP select type.
	 */
	private fun onTapSettingGroup(param: Map<String, Any>?) {
		if (!isReady()) return

		val paramTracker = mapOf<String, Any>(ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.DETAIL_PUSH_HISTORY_TAP_SETTING_GROUP)
		controller?.register(AnalyticsRequest.SEND_EVENT.id, InformationDetailConstants.screenName, paramTracker)

		if (members!!.isEmpty()) {
			state = InformationDetailAction.SHOW_SETTING_GROUP_NOT_LEADER_DIALOG
			dispatchState(null)
			return
		}

		if (1 < members!!.size) {

			val paramAll = mapOf<String, Any>(
					"SELECT_TYPE" to SelectList.SelectType.SETTING_GROUP,
					"LIST_DATA" to RadioItem.createGroups(requireContext(), members!!)
			)

			state = InformationDetailAction.GO_SELECT
			dispatchState(paramAll)
			return
		}

		state = InformationDetailAction.GO_SETTING_GROUP
		dispatchState(null)
	}

	/**
	 * Opens group settings for the single owned group, keyed SETTING_GROUP_ID like the region
	 * screen.
	 */
	private fun presentSettingGroup(param: Map<String, Any>?) {
		if (!isReady()) return
		if (members!![0].groupId == null) return
		val paramAll = mapOf<String, Any>("SETTING_GROUP_ID" to members!![0].groupId!!)
		controller?.register(ScreenTransition.PRESENT_SETTING_GROUP.id, InformationDetailConstants.screenName, paramAll)
		state = InformationDetailAction.INITIALIZED
		dispatchState(null)
	}

	/**
	 * Needs the cached user. A non-empty email leads to the register-account-yet dialog, and a
	 * null or empty one, both of which TextUtils.isEmpty reports as empty, leads to registration.
	 */
	internal fun onTapRegisterAccount(param: Map<String, Any>?) {
		if (!isReady()) return
		if (pushGroup == null) return

		val paramTracker = mapOf<String, Any>(ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.DETAIL_PUSH_HISTORY_TAP_REGISTER_ACCOUNT)
		controller?.register(AnalyticsRequest.SEND_EVENT.id, InformationDetailConstants.screenName, paramTracker)

		if (!TextUtils.isEmpty(pushGroup!!.email)) {
			state = InformationDetailAction.SHOW_REGISTER_ACCOUNT_YET_DIALOG
			dispatchState(null)
			return
		}

		state = InformationDetailAction.GO_REGISTER_ACCOUNT
		dispatchState(null)
	}

	/**
	 * Registers the transition with no parameters and returns to INITIALIZED.
	 */
	internal fun presentRegister(param: Map<String, Any>?) {
		if (!isReady()) return
		controller?.register(ScreenTransition.PRESENT_REGISTER.id, InformationDetailConstants.screenName)
		state = InformationDetailAction.INITIALIZED
		dispatchState(null)
	}

	/**
	 * Has no precondition: it logs the tap and goes straight to OPEN_NOTIFY_SETTING.
	 */
	fun onTapNotifyAuth(param: Map<String, Any>?) {
		if (!isReady()) return

		val paramTracker = mapOf<String, Any>(ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.DETAIL_PUSH_HISTORY_TAP_NOTIFY_AUTH)
		controller?.register(AnalyticsRequest.SEND_EVENT.id, InformationDetailConstants.screenName, paramTracker)

		state = InformationDetailAction.OPEN_NOTIFY_SETTING
		dispatchState(null)
	}

	/**
	 * Asks the controller to open the notification settings link, then idles.
	 */
	fun openNotifySetting(param: Map<String, Any>?) {
		if (!isReady()) return

		controller?.register(ExternalLinkAction.SETTING_NOTIFICATION.id, InformationDetailConstants.screenName)
		state = InformationDetailAction.INITIALIZED
		dispatchState(null)
	}


	/**
	 * Has no precondition: it logs the tap and goes straight to OPEN_LOCATION_SETTING.
	 */
	fun onTapLocationAuth(param: Map<String, Any>?) {
		if (!isReady()) return

		val paramTracker = mapOf<String, Any>(ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.DETAIL_PUSH_HISTORY_TAP_LOCATION_AUTH)
		controller?.register(AnalyticsRequest.SEND_EVENT.id, InformationDetailConstants.screenName, paramTracker)

		state = InformationDetailAction.OPEN_LOCATION_SETTING
		dispatchState(null)
	}

	/**
	 * Asks the controller to open the location settings link, then idles.
	 */
	fun openLocationSetting(param: Map<String, Any>?) {
		if (!isReady()) return

		controller?.register(ExternalLinkAction.SETTING_LOCATION_ENABLED.id, InformationDetailConstants.screenName)
		state = InformationDetailAction.INITIALIZED
		dispatchState(null)
	}

	/**
	 * Decides from the count of owned groups: two or more show the over-limit dialog, exactly one
	 * whose isCreated is false shows the not-create dialog, and zero groups, or one with isCreated
	 * true, open group creation. For example, members [A] with A.isCreated true goes to
	 * GO_CREATE_GROUP.
	 */
	private fun onTapCreateGroup(param: Map<String, Any>?) {
		if (!isReady()) return

		val paramTracker = mapOf<String, Any>(ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.DETAIL_PUSH_HISTORY_TAP_CREATE_GROUP)
		controller?.register(AnalyticsRequest.SEND_EVENT.id, InformationDetailConstants.screenName, paramTracker)

		if (2 <= members!!.size) {
			state = InformationDetailAction.SHOW_CREATE_GROUP_OVER_LIMIT_DIALOG
			dispatchState(null)
			return
		}

		if (1 <= members!!.size) {
			if (!members!![0].isCreated) {
				state = InformationDetailAction.SHOW_CREATE_GROUP_NOT_CREATE_DIALOG
				dispatchState(null)
				return
			}
		}

		state = InformationDetailAction.GO_CREATE_GROUP
		dispatchState(null)
	}

	/**
	 * Asks for DISMISS_CREATED_GROUP to run after creation and names this screen under
	 * BEFORE_FRAGMENT.
	 */
	private fun presentCreateGroup(param: Map<String, Any>?) {
		if (!isReady()) return

		val paramAll = mapOf<String, Any>(
				"EXEC_AFTER_TYPE" to listOf(ScreenTransition.DISMISS_CREATED_GROUP.id),
				"BEFORE_FRAGMENT" to "INFORMATION_DETAIL"
		)

		controller?.register(ScreenTransition.PRESENT_CREATE_GROUP.id, InformationDetailConstants.screenName, paramAll)
		state = InformationDetailAction.INITIALIZED
		dispatchState(null)
	}

	/**
	 * Logs the tap and goes on to OPEN_WEB with no further checks.
	 */
	fun onTapOpenWeb(param: Map<String, Any>?) {
		if (!isReady()) return

		val paramTracker = mapOf<String, Any>(ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.DETAIL_PUSH_HISTORY_TAP_OPEN_WEB)
		controller?.register(AnalyticsRequest.SEND_EVENT.id, InformationDetailConstants.screenName, paramTracker)

		state = InformationDetailAction.OPEN_WEB
		dispatchState(null)
	}

	/**
	 * Takes the address from detailExtras under urlKey; when extras are missing or that value is
	 * not a string, a fixed default address is used instead.
	 */
	private fun openWeb(param: Map<String, Any>?) {
		if (!isReady()) return

		val url = if (detailExtras != null) detailExtras!![InformationDetailConstants.urlKey] as? String ?: "https://www.info.example" else "https://www.info.example"
		val paramAll = mapOf<String, Any>("URL" to url)
		controller?.register(AppFeatureAction.OPEN_WEB.id, InformationDetailConstants.screenName, paramAll)
		state = InformationDetailAction.INITIALIZED
		dispatchState(null)
	}


	/**
	 * Has two gates before choosing: no owned group gives the not-leader dialog, and no active
	 * group gives the purchase-yet dialog. After that, several active groups open a PURCHASE
	 * selection list and one goes to GO_DESCRIBE_PREMIUN; for example members [A, B] with
	 * activeMembers [B] goes straight to the premium screen for B.
	 */
	fun onTapPurchase(param: Map<String, Any>?) {
		if (!isReady()) return

		val paramTracker = mapOf<String, Any>(ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.DETAIL_PUSH_HISTORY_TAP_PURCHASE)
		controller?.register(AnalyticsRequest.SEND_EVENT.id, InformationDetailConstants.screenName, paramTracker)

		if (members!!.isEmpty()) {
			state = InformationDetailAction.SHOW_PURCHASE_NOT_LEADER_DIALOG
			dispatchState(null)
			return
		}

		if (activeMembers!!.isEmpty()) {
			state = InformationDetailAction.SHOW_PURCHASE_YET_DIALOG
			dispatchState(null)
			return
		}

		if (1 < activeMembers!!.size) {

			val paramAll = mapOf<String, Any>(
					"SELECT_TYPE" to SelectList.SelectType.PURCHASE,
					"LIST_DATA" to RadioItem.createGroups(requireContext(), activeMembers!!)
			)

			state = InformationDetailAction.GO_SELECT
			dispatchState(paramAll)
			return
		}

		state = InformationDetailAction.GO_DESCRIBE_PREMIUN
		dispatchState(null)
	}

	/**
	 * Sends the first active group's id as PURCHASE_GROUP_ID with the reason NONE, then idles.
	 */
	private fun presentIxviRel(param: Map<String, Any>?) {
		if (!isReady()) return
		if (members!![0].groupId == null) return

		val paramAll = mapOf<String, Any>("PURCHASE_GROUP_ID" to activeMembers!![0].groupId!!, "PURCHASE_REASON_TYPE" to "NONE")

		controller?.register(ScreenTransition.PRESENT_DESCRIBE_PREMIUM.id, InformationDetailConstants.screenName, paramAll)
		state = InformationDetailAction.INITIALIZED
		dispatchState(null)
	}

	/**
	 * Each show...Error method sends SHOW_ERROR with a single CONTENT string resource and the
	 * shared dialog id DIALOG_ID_ERROR, then returns to INITIALIZED so the button accepts taps
	 * again. This one is reached from onTapCreateGroup for a single group whose isCreated is
	 * false.
	 */
	fun showCreateGroupNotCreateError(param: Map<String, Any>?) {
		if (!isReady()) return
		val paramDialog = mapOf<DialogCreator.ConfigKey, Any>(DialogCreator.ConfigKey.CONTENT to StringResourceIds.dialog_information_detail_create_group_not_create)
		val paramAll = mapOf<String, Any>(
				ExtraKey.DIALOG_PARAMETER.name to paramDialog,
				ExtraKey.DIALOG_ID.name to "DIALOG_ID_ERROR"
		)

		controller?.register(DialogShowEvent.SHOW_ERROR.id, InformationDetailConstants.screenName, paramAll)
		state = InformationDetailAction.INITIALIZED
		dispatchState(null)
	}

	/**
	 * Reached from onTapCreateGroup when two or more groups are owned.
	 */
	fun showCreateGroupOverLimitError(param: Map<String, Any>?) {
		if (!isReady()) return
		val paramDialog = mapOf<DialogCreator.ConfigKey, Any>(DialogCreator.ConfigKey.CONTENT to StringResourceIds.dialog_information_detail_create_group_limit_over)
		val paramAll = mapOf<String, Any>(
				ExtraKey.DIALOG_PARAMETER.name to paramDialog,
				ExtraKey.DIALOG_ID.name to "DIALOG_ID_ERROR"
		)

		controller?.register(DialogShowEvent.SHOW_ERROR.id, InformationDetailConstants.screenName, paramAll)
		state = InformationDetailAction.INITIALIZED
		dispatchState(null)
	}

	/**
	 * Reached from onTapInvite when no owned group exists.
	 */
	fun showInviteNotLeaderError(param: Map<String, Any>?) {
		if (!isReady()) return
		val paramDialog = mapOf<DialogCreator.ConfigKey, Any>(DialogCreator.ConfigKey.CONTENT to StringResourceIds.dialog_information_detail_invite_not_leader)
		val paramAll = mapOf<String, Any>(
				ExtraKey.DIALOG_PARAMETER.name to paramDialog,
				ExtraKey.DIALOG_ID.name to "DIALOG_ID_ERROR"
		)

		controller?.register(DialogShowEvent.SHOW_ERROR.id, InformationDetailConstants.screenName, paramAll)
		state = InformationDetailAction.INITIALIZED
		dispatchState(null)
	}

	/**
	 * Reached from onTapInvite when the single owned group has no room left.
	 */
	fun showInviteOverLimitError(param: Map<String, Any>?) {
		if (!isReady()) return
		val paramDialog = mapOf<DialogCreator.ConfigKey, Any>(DialogCreator.ConfigKey.CONTENT to StringResourceIds.dialog_information_detail_invite_limit_over)
		val paramAll = mapOf<String, Any>(
				ExtraKey.DIALOG_PARAMETER.name to paramDialog,
				ExtraKey.DIALOG_ID.name to "DIALOG_ID_ERROR"
		)

		controller?.register(DialogShowEvent.SHOW_ERROR.id, InformationDetailConstants.screenName, paramAll)
		state = InformationDetailAction.INITIALIZED
		dispatchState(null)
	}

	/**
	 * Reached from onTapPurchase when no owned group exists.
	 */
	fun showPurchaseNotLeaderError(param: Map<String, Any>?) {
		if (!isReady()) return
		val paramDialog = mapOf<DialogCreator.ConfigKey, Any>(DialogCreator.ConfigKey.CONTENT to StringResourceIds.dialog_information_detail_purchase_not_leader)
		val paramAll = mapOf<String, Any>(
				ExtraKey.DIALOG_PARAMETER.name to paramDialog,
				ExtraKey.DIALOG_ID.name to "DIALOG_ID_ERROR"
		)

		controller?.register(DialogShowEvent.SHOW_ERROR.id, InformationDetailConstants.screenName, paramAll)
		state = InformationDetailAction.INITIALIZED
		dispatchState(null)
	}

	/**
	 * Reached from onTapPurchase when owned groups exist but none of them is active.
	 */
	fun showPurchaseYetError(param: Map<String, Any>?) {
		if (!isReady()) return
		val paramDialog = mapOf<DialogCreator.ConfigKey, Any>(DialogCreator.ConfigKey.CONTENT to StringResourceIds.dialog_information_detail_purchase_yet)
		val paramAll = mapOf<String, Any>(
				ExtraKey.DIALOG_PARAMETER.name to paramDialog,
				ExtraKey.DIALOG_ID.name to "DIALOG_ID_ERROR"
		)

		controller?.register(DialogShowEvent.SHOW_ERROR.id, InformationDetailConstants.screenName, paramAll)
		state = InformationDetailAction.INITIALIZED
		dispatchState(null)
	}

	/**
	 * Reached from onTapSettingGroup when no owned group exists.
	 */
	fun showSettingGroupNotLeaderError(param: Map<String, Any>?) {
		if (!isReady()) return
		val paramDialog = mapOf<DialogCreator.ConfigKey, Any>(DialogCreator.ConfigKey.CONTENT to StringResourceIds.dialog_information_detail_setting_group_not_leader)
		val paramAll = mapOf<String, Any>(
				ExtraKey.DIALOG_PARAMETER.name to paramDialog,
				ExtraKey.DIALOG_ID.name to "DIALOG_ID_ERROR"
		)

		controller?.register(DialogShowEvent.SHOW_ERROR.id, InformationDetailConstants.screenName, paramAll)
		state = InformationDetailAction.INITIALIZED
		dispatchState(null)
	}

	/**
	 * Reached from onTapSettingMyProfile when pushHistories is empty.
	 */
	fun showSettingMyProfileNotGroupError(param: Map<String, Any>?) {
		if (!isReady()) return
		val paramDialog = mapOf<DialogCreator.ConfigKey, Any>(DialogCreator.ConfigKey.CONTENT to StringResourceIds.dialog_information_detail_setting_my_profile_not_group)
		val paramAll = mapOf<String, Any>(
				ExtraKey.DIALOG_PARAMETER.name to paramDialog,
				ExtraKey.DIALOG_ID.name to "DIALOG_ID_ERROR"
		)

		controller?.register(DialogShowEvent.SHOW_ERROR.id, InformationDetailConstants.screenName, paramAll)
		state = InformationDetailAction.INITIALIZED
		dispatchState(null)
	}

	/**
	 * Reached from onTapSettingRegion when no owned group exists.
	 */
	fun showSettingRegionNotLeaderError(param: Map<String, Any>?) {
		if (!isReady()) return
		val paramDialog = mapOf<DialogCreator.ConfigKey, Any>(DialogCreator.ConfigKey.CONTENT to StringResourceIds.dialog_information_detail_setting_region_not_leader)
		val paramAll = mapOf<String, Any>(
				ExtraKey.DIALOG_PARAMETER.name to paramDialog,
				ExtraKey.DIALOG_ID.name to "DIALOG_ID_ERROR"
		)

		controller?.register(DialogShowEvent.SHOW_ERROR.id, InformationDetailConstants.screenName, paramAll)
		state = InformationDetailAction.INITIALIZED
		dispatchState(null)
	}

	/**
	 * Reached from onTapRegisterAccount when the cached user already has an email.
	 */
	fun showRegisterAccountYetError(param: Map<String, Any>?) {
		if (!isReady()) return
		val paramDialog = mapOf<DialogCreator.ConfigKey, Any>(DialogCreator.ConfigKey.CONTENT to StringResourceIds.dialog_information_detail_register_account_yet)
		val paramAll = mapOf<String, Any>(
				ExtraKey.DIALOG_PARAMETER.name to paramDialog,
				ExtraKey.DIALOG_ID.name to "DIALOG_ID_ERROR"
		)

		controller?.register(DialogShowEvent.SHOW_ERROR.id, InformationDetailConstants.screenName, paramAll)
		state = InformationDetailAction.INITIALIZED
		dispatchState(null)
	}

	/**
	 * Checked at the start of most handlers and callbacks; it returns false when the inherited
	 * controller or any lookup map is null, and a callback that arrives then is dropped.
	 */
	private fun isReady(): Boolean {
		return !(typeStates == null || changeHandlers == null || changeStates == null || super.controller == null || actionStates == null || viewStates == null || buttonStates == null)
	}


	companion object {
		/**
		 * Factory for this screen: it attaches the controller and the launch arguments that
		 * loadDetailId reads later, and without those arguments loading stops at the first step.
		 */
		fun create(pushRequest: TrackerEvents, param: Map<String, Any>?): InformationDetailFragment {
			val newInstance = InformationDetailFragment()
			newInstance.setController(pushRequest)
			newInstance.arguments = param
			return newInstance
		}
	}
}
