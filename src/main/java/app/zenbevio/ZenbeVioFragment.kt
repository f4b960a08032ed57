/*
 * Runs one list screen as a state machine. Each step sets requiredState and calls
 * invokeLoadCallback, which runs the handler that stateHandlers maps to that state. On creation it
 * chains the FIND_ME, FIND_GROUP, FIND_MEMBER and FIND_WEIRDO_AVAILABLE requests through
 * theme.register. Each answer comes back through onResult, which maps the request id to the
 * matching ON_FOUND_* state. The loaded user, groups and member map stay in fields that the later
 * add-spot, premium and request flows read. LOAD_VIEW then sets up the add button and the
 * not-available panel, and INITIALIZED, which has no handler, is the resting state that button
 * taps require.
 */
package app.zenbevio

import android.graphics.Color
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import analytics.StyledText
import app.colors.TabConfig
import app.data.Keys
import app.data.ThemeResources
import app.data.TopicNames
import app.dialog4.DialogCreator
import app.event2.EventType
import app.event3.AnalyticsEvent
import app.event3.ApiRequestType
import app.event3.DialogShowEvent
import app.event3.ExtraKey
import app.event3.GetWithReloadRequest
import app.event3.PreferenceKey
import app.event3.ScreenTransition
import app.event3.SendMode
import app.helper.MemberRepository
import app.model.Group
import app.model.Member
import app.model.User2
import app.purchase.weirdo.ZenbeVioPresenter
import app.resource.ColorRes
import app.resource.LayoutRes
import app.resource.StringResourceIds
import app.resource.ViewIds
import app.screen.list.BaseListFragment
import app.screen2.NavProperty
import app.screen4.ScreenPresenter
import app.selectlist.SelectList
import app.toolbar.ToolBar
import app.zenbevio.ZenbeVioToolbarConfig.ZenbeVioEvent
import selectlist.RadioItem

/**
 * The inbound callbacks (onResult, onEvent, onToolResult, onTypeUpdated and the view taps) only
 * turn their key into a ZenbeVioEvent through one of the lookup maps. The work is done in the
 * handler for that state, so a new step needs both a lookup entry and a stateHandlers pair.
 */
class ZenbeVioFragment : ScreenPresenter() {

    companion object {
        /**
         * tappedRequestButton shows the indicator with this id, and startRequestPurchase and
         * endRequestPurchase hide it with the same id, so the show and hide calls must keep
         * matching ids.
         */
        private const val DIALOG_ID_INDICATOR: String = "DIALOG_ID_INDICATOR"
        /**
         * This id and DIALOG_ID_ERROR go with the completion and failure dialogs shown at the end
         * of a purchase request.
         */
        private const val DIALOG_ID_SIMPLE: String = "DIALOG_ID_SIMPLE"
        private const val DIALOG_ID_ERROR: String = "DIALOG_ID_ERROR"
    }

    /**
     * Holds all groups from the FIND_GROUP result or a CHANGE_GROUP value; only non-empty lists
     * are ever stored. The add-spot, spot-list and request flows read it.
     */
    private var selectedGroupMembers: List<Group>? = null
    /**
     * Subset of selectedGroupMembers in which the current user is the leader; goIxviRel
     * and determineNextState choose from it.
     */
    private var matchedMembers: List<Group>? = null
    /**
     * Parsed from a string: an empty string gives true, and anything else goes through
     * String.toBoolean, so "TRUE" gives true and "yes" gives false. setupNotAvailableView hides
     * the panel when this is true.
     */
    private var weirdoAvailable = false
    /**
     * Holds the User2 from the FIND_ME result. Its userId is the key for every isLeader check and
     * for the member lookup in startRequestPurchase, and its isLeader and isGvAccount flags choose
     * the panel's buttons.
     */
    private var selectedGroup: User2? = null

    /**
     * NONE and INITIALIZED have no entry in stateHandlers, so dispatching either one does nothing,
     * which is how a chain ends.
     */
    private var requiredState: ZenbeVioEvent = ZenbeVioEvent.NONE
    /**
     * Queue of the groups the user does not lead, rebuilt on each request tap.
     * startRequestPurchase always sends for index 0, and endRequestPurchase removes index 0 after
     * a success.
     */
    private var pendingRequests: MutableList<Group> = mutableListOf()
    /**
     * Member map from the FIND_MEMBER result; MemberRepository.findMemberInGroup searches it when
     * a request push is built.
     */
    private var purchaseResults: MutableMap<String, MutableList<Member>> = mutableMapOf()
    override fun onStateChanged(state: Int) {
        if (!isReady()) {
            return
        }
        when (state) {
            2 -> {
                // State 2 restarts the whole load chain from FIND_ME with no param.
                requiredState = ZenbeVioEvent.FIND_ME
                invokeLoadCallback(null)
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Starts the load chain: FIND_ME, ON_FOUND_ME, FIND_GROUP, ON_FOUND_GROUP, FIND_MEMBER,
        // ON_FOUND_MEMBER, FIND_WEIRDO_AVAILABLE, ON_FOUND_WEIRDO_AVAILABLE, LOAD_VIEW, then
        // INITIALIZED. Each ON_FOUND step waits for onResult.
        requiredState = ZenbeVioEvent.FIND_ME
        invokeLoadCallback()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(LayoutRes.weirdo_list_fragment, container, false)
    }


    override val listerClass: Class<out BaseListFragment> get() {
        return ZenbeVioPresenter::class.java
    }

    override val tabType: ToolBar get() {
        return ToolBar.fromMap(ZenbeVioToolbarConfig.toolbarItems)
    }

    override fun onToolResult(action: String, result: Map<String, Any>?) {
        if (!isReady()) {
            return
        }
        // Only the "RELOAD" action is mapped. Its handler logs the tap and returns to INITIALIZED
        // without fetching any data.
        reloadHandlers[action]?.also {
            requiredState = it
            invokeLoadCallback(null)
        }
    }

    override fun onProperty(property: NavProperty) {
        if (!isReady()) {
            return
        }
    }


    override fun onTypeUpdated(type: String) {
        super.onTypeUpdated(type)
        if (!isReady()) {
            return
        }
        // Receives the same event names as colorChangeHandlers. Here each name picks a CHANGE_*
        // state whose draw handler returns to INITIALIZED, except CHANGE_WEIRDO_AVAILABLE, which
        // redraws through LOAD_VIEW.
        actionHandlers[type]?.also {
            requiredState = it
            invokeLoadCallback(null)
        }
    }

    /**
     * Only "TAPPED_DISASTER_DETAIL" is mapped. Its param travels on to goZentaNor and must
     * carry ARTICLE_ID.
     */
    override fun onEvent(eventType: String, param: Map<String, Any>?) {
        if (!isReady()) {
            return
        }
        trackerHandlers[eventType]?.also{
            requiredState = it
            invokeLoadCallback(param)
        }
    }

    override fun onResult(type: String, tag: String, result: Map<String, Any>?) {
        super.onResult(type, tag, result)
        if (!isReady()) {
            return
        }
        // A result is handled only if its type is an id in eventHandlers and its tag is this
        // screen's name, so results for other screens are skipped. The result map becomes the
        // param of the ON_FOUND_* or END_REQUEST_PURCHASE handler.
        val event = eventHandlers[type] ?: return
        if (tag != ZenbeVioToolbarConfig.screenName) {
            return
        }
        requiredState = event
        invokeLoadCallback(result)
    }

    private fun onTappedButton(view: View) {
        if (!(isReady())) {
            return
        }
        // Taps are dropped while a chain is in progress, so a second tap cannot start a flow
        // before the previous one reaches INITIALIZED.
        if (requiredState != ZenbeVioEvent.INITIALIZED) {
            return
        }
        viewClickHandlers[view.id]?.also {
            requiredState = it
            invokeLoadCallback()
        }
    }

    override fun onValueChanged(type: String, changed: Any?) {
        super.onValueChanged(type, changed)
        if (!(isReady())) {
            return
        }
        // Updates the stored data for the changed value; onTypeUpdated moves the state separately
        // for the same event names.
        colorChangeHandlers[type]?.also {
            it(type, changed)
        }
    }

    private fun onChangedGroup(type: String, changed: Any?) {
        // The as? check can only test that the value is a List, because the element type is erased
        // at runtime; any other value ends here.
        val groups = changed as? List<Group> ?: return
        // 変更後のデータが無効な場合は処理を行わない
        if (groups.isEmpty()) {
            return
        }
        // The leader check below needs the user from FIND_ME, so group changes that arrive before
        // it are not applied.
        selectedGroup ?: return

        selectedGroupMembers = groups

        // Example: with group A led by the user and group B led by someone else, matchedMembers
        // becomes [A] while selectedGroupMembers keeps [A, B].
        val matchedGroup : MutableList<Group> = mutableListOf()
        groups.forEach { group ->
            if(group.isLeader(selectedGroup!!.userId!!)) {
                matchedGroup.add(group)
            }
        }
        matchedMembers = matchedGroup

        // Registers GetWithReloadRequest.GET for this screen after the groups change.
        // onChangedMember and onChangedSpot register the same request without updating any field.
        theme!!.register(GetWithReloadRequest.GET.id, ZenbeVioToolbarConfig.screenName)
    }

    private fun onChangedMember(type: String, changed: Any?) {
        theme!!.register(GetWithReloadRequest.GET.id, ZenbeVioToolbarConfig.screenName)
    }

    private fun onChangedSpot(type: String, changed: Any?) {
        theme!!.register(GetWithReloadRequest.GET.id, ZenbeVioToolbarConfig.screenName)
    }

    private fun onChangedWeirdoAvailable(type: String, changed: Any?) {
        // Parses the value the same way as onFoundWeirdoAvailable but only stores it; the redraw
        // comes from onTypeUpdated mapping this event to CHANGE_WEIRDO_AVAILABLE.
        val available = changed as? String ?: return
        weirdoAvailable = if (!(available.isEmpty())) {
            available.toBoolean()
        } else {
            true
        }
    }

    /**
     * Called by the link span built in setupNotAvailableText. Unlike the button taps, it does not
     * require the INITIALIZED state.
     */
    fun onClickPremium() {
        requiredState = ZenbeVioEvent.ON_TAPPED_PREMIUM_LINK
        invokeLoadCallback()
    }


    private fun findMe(param: Map<String, Any?>?) {
        if (!(isReady())) {
            return
        }
        // Each find* step only registers its request and leaves requiredState as it is; the chain
        // resumes when onResult delivers the answer with the matching id.
        theme!!.register(ApiRequestType.FIND_ME.id, ZenbeVioToolbarConfig.screenName)
    }

    private fun findGroup(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        theme!!.register(ApiRequestType.FIND_GROUP.id, ZenbeVioToolbarConfig.screenName, null)
    }

    private fun findMember(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        theme!!.register(ApiRequestType.FIND_MEMBER.id, ZenbeVioToolbarConfig.screenName)
    }

    private fun findWeirdoAvailable(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        theme!!.register(
            PreferenceKey.FIND_WEIRDO_AVAILABLE.id,
            ZenbeVioToolbarConfig.screenName,
            null
        )
    }

    private fun onFoundGroup(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        (param ?: return).also {
            // The result sits under "KEY_PUSH_RESULT"; a missing, wrongly typed or empty list
            // stops the chain here.
            val groups = it["KEY_PUSH_RESULT"] as? List<Group> ?: return@also
            if (groups.isEmpty()) {
                return@also
            }

            selectedGroupMembers = groups
            val matchedGroup : MutableList<Group> = mutableListOf()
            groups.forEach {group ->
                if(group.isLeader(selectedGroup!!.userId!!)) {
                    matchedGroup.add(group)
                }
            }
            matchedMembers = matchedGroup

            // Members are requested only after the groups and the led subset are stored.
            requiredState = ZenbeVioEvent.FIND_MEMBER
            invokeLoadCallback()
        }
    }

    private fun onFoundMe(param: Map<String, Any?>?) {
        if (!(isReady())) {
            return
        }
        (param ?: return).also {
            val user = it["KEY_PUSH_RESULT"] as? User2 ?: return@also
            // Stores the user that every later step reads, so FIND_GROUP is requested only after
            // it is set.
            selectedGroup = user
            requiredState = ZenbeVioEvent.FIND_GROUP
            invokeLoadCallback()
        }
    }

    private fun onFoundMember(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        (param ?: return).also {
            // Continues only when "KEY_ERROR" is present and empty; a missing or non-empty error
            // map ends the chain before any view setup.
            val error = it["KEY_ERROR"] as? Map<String, Any?> ?: return@also
            if (!error.isEmpty()) {
                return@also
            }
            val member = it["KEY_PUSH_RESULT"] as? MutableMap<String, MutableList<Member>> ?: return@also
            purchaseResults = member
            requiredState = ZenbeVioEvent.FIND_WEIRDO_AVAILABLE
            invokeLoadCallback()
        }
    }

    private fun onFoundWeirdoAvailable(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        (param ?: return).also {
            // Example: "" gives true, "false" gives false and "True" gives true.
            val available = it["KEY_PUSH_RESULT"] as? String ?: return@also
            weirdoAvailable = if (!(available.isEmpty())) {
                available.toBoolean()
            } else {
                true
            }
            requiredState = ZenbeVioEvent.LOAD_VIEW
            invokeLoadCallback()
        }
    }


    private fun onToolbarReloadComplete(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        // Logs the reload tap; onToolResult routes only the "RELOAD" action here.
        theme!!.also {
            it.register(
                AnalyticsEvent.SEND_EVENT.id,
                ZenbeVioToolbarConfig.screenName,
                mapOf(
                    ExtraKey.TRACKER_EVENT_ACTION.name to app.analytics3.AnalyticsEvent.WEIRDO_LIST_TAPPED_RELOAD
                )
            )
            requiredState = ZenbeVioEvent.INITIALIZED
            invokeLoadCallback()
        }
    }

    private fun onTappedAddSpot(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        (selectedGroupMembers ?: return).also { list ->
            list.apply {
                if (isEmpty()) {
                    return@also
                }
                // 選択したグループのmemberIdが存在しなければ処理を継続しない
                val memberId = selectedGroup?.userId
                if (memberId.isNullOrEmpty()) {
                    return@also
                }
                // Counts all groups, not only the led ones. Several groups open a SPOT_LIST_GROUP
                // select list built by RadioItem.createForMember, while a single group goes
                // straight to goSpotList.
                if (1 < size) {
                    val radioItems = RadioItem.createForMember(
                        context!!,
                        list,
                        memberId
                    )
                    requiredState = ZenbeVioEvent.GO_SELECT_GROUP
                    // The select type and radio items become the param of goSelectGroup, which
                    // forwards the map unchanged.
                    invokeLoadCallback(
                        mapOf(
                            "SELECT_TYPE" to SelectList.SelectType.SPOT_LIST_GROUP,
                            "LIST_DATA" to radioItems
                        )
                    )
                } else {
                    requiredState = ZenbeVioEvent.GO_SPOT_LIST
                    invokeLoadCallback()
                }
            }
        }
    }

    /**
     * Tracks the tap, then forwards the same param so goZentaNor can read ARTICLE_ID.
     */
    fun onTappedZentaNor(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        theme!!.also {
            it.register(
                AnalyticsEvent.SEND_EVENT.id,
                ZenbeVioToolbarConfig.screenName,
                mapOf(
                    ExtraKey.TRACKER_EVENT_ACTION.name to app.analytics3.AnalyticsEvent.WEIRDO_LIST_GO_WEIRDO_DETAIL
                )
            )
            requiredState = ZenbeVioEvent.GO_WEIRDO_DETAIL
            invokeLoadCallback(param)
        }
    }

    fun goZentaNor(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        (param ?: return).also {
            // Copies the incoming "ARTICLE_ID" into the "DETAIL_WEIRDO_ARTICLE_ID" key of the
            // transition. Without a string id nothing is presented.
            val articleId = it["ARTICLE_ID"] as? String ?: return@also
            val param = mapOf(
                "DETAIL_WEIRDO_ARTICLE_ID" to articleId
            )
            theme!!.register(
                ScreenTransition.PRESENT_WEIRDO_DETAIL.id,
                ZenbeVioToolbarConfig.screenName,
                param
            )
            requiredState = ZenbeVioEvent.INITIALIZED
            invokeLoadCallback()
        }
    }

    private fun goSpotList(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        // The analytics event is sent before the id checks, so it is logged even when the
        // transition is skipped.
        theme!!.also {
            it.register(
                AnalyticsEvent.SEND_EVENT.id,
                ZenbeVioToolbarConfig.screenName,
                mapOf(
                    ExtraKey.TRACKER_EVENT_ACTION.name to app.analytics3.AnalyticsEvent.WEIRDO_LIST_GO_SPOT_LIST
                )
            )
            // Uses the first stored group's id, which is the only group when onTappedAddSpot
            // routes here.
            val groupId = selectedGroupMembers?.firstOrNull()?.groupId
            if (groupId.isNullOrEmpty()) {
                return
            }
            val memberId = selectedGroup?.userId
            if (memberId.isNullOrEmpty()) {
                return
            }

            val param = mapOf(
                "GROUP_ID" to groupId,
                "MEMBER_ID" to memberId
            )
            it.register(
                ScreenTransition.PRESENT_SPOT_LIST.id,
                ZenbeVioToolbarConfig.screenName,
                param
            )
            requiredState = ZenbeVioEvent.INITIALIZED
            invokeLoadCallback()
        }
    }

    private fun goIxviRel(param: Map<String, Any?>?) {
        if (!(isReady())) {
            return
        }
        // Reached from determineNextState. It sends the first led group's id as
        // "PURCHASE_GROUP_ID", with "PURCHASE_REASON_TYPE" set to "NONE".
        val groupId = matchedMembers!![0].groupId ?: return

        val query = mapOf(
            "PURCHASE_GROUP_ID" to groupId,
            "PURCHASE_REASON_TYPE" to "NONE"
        )

        theme!!.register(
            ScreenTransition.PRESENT_DESCRIBE_PREMIUM.id,
            ZenbeVioToolbarConfig.screenName,
            query
        )
        requiredState = ZenbeVioEvent.INITIALIZED
        invokeLoadCallback()
    }

    private fun goSelectGroup(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        theme!!.also {
            it.register(
                AnalyticsEvent.SEND_EVENT.id,
                ZenbeVioToolbarConfig.screenName,
                mapOf(
                    ExtraKey.TRACKER_EVENT_ACTION.name to app.analytics3.AnalyticsEvent.WEIRDO_LIST_GO_SELECT_LIST
                )
            )
            // Without a select-list param from onTappedAddSpot or determineNextState no list is
            // shown, though the analytics call above has already gone out.
            val param_select = param ?: return
            it.register(
                ScreenTransition.PRESENT_SELECT_LIST.id,
                ZenbeVioToolbarConfig.screenName,
                param_select
            )
            requiredState = ZenbeVioEvent.INITIALIZED
            invokeLoadCallback()
        }
    }

    /**
     * Shared by the premium link and the premium button. With more than one led group it asks the
     * user to pick one in a PURCHASE select list; otherwise it goes to GO_DESCRIBE_PREMIUM.
     */
    fun determineNextState(param: Map<String, Any?>?) {
        if (!(isReady())) {
            return
        }
        (matchedMembers ?: return).also { list ->
            if (selectedGroupMembers == null) {
                return@also
            }

            when {
                1 < list.size -> {
                    val radioItems = mutableListOf<RadioItem>()
                    // Only the first item actually added is checked. Example: led groups [X with a
                    // null groupId, Y, Z] give items for Y (index 1, checked) and Z (index 2,
                    // unchecked). The index is the position in matchedMembers, so skipped groups
                    // leave gaps.
                    var checkedIndex = true
                    list.forEachIndexed { i, member ->
                        member.groupId?.also {
                            radioItems.add(
                                RadioItem(
                                    it,
                                    member.name ?: "",
                                    i,
                                    checkedIndex
                                )
                            )
                            checkedIndex = false
                        }
                    }

                    requiredState = ZenbeVioEvent.GO_SELECT_GROUP
                    invokeLoadCallback(
                        mapOf(
                            "SELECT_TYPE" to SelectList.SelectType.PURCHASE,
                            "LIST_DATA" to radioItems
                        )
                    )
                }
                else -> {
                    requiredState = ZenbeVioEvent.GO_DESCRIBE_PREMIUM
                    invokeLoadCallback()
                }
            }
        }
    }

    /**
     * Receives the SEND result from onResult after each push.
     */
    private fun endRequestPurchase(param: Map<String, Any?>?) {
        if (!(isReady())) {
            return
        }
        (param ?: return).also {
            val error = it["KEY_ERROR"] as? Map<String, Any> ?: return@also

            when {
                // A non-empty error hides the indicator and shows the failure dialog, and the
                // queued groups stay unsent.
                error.isNotEmpty() -> {
                    theme!!.register(
                        DialogShowEvent.HIDE.id,
                        ZenbeVioToolbarConfig.screenName,
                        mapOf(
                            ExtraKey.DIALOG_ID.name to DIALOG_ID_INDICATOR
                        )
                    )
                    requiredState = ZenbeVioEvent.SHOW_FAILED_REQUEST_PURCHASE_DIALOG
                    invokeLoadCallback()
                }
                else -> {
                    when {
                        // A success drops the group just sent and loops back to
                        // startRequestPurchase. Example: the queue [A, B] sends A, a success
                        // leaves [B], B is sent, and a second success leaves [], which brings the
                        // completion dialog.
                        pendingRequests.isNotEmpty() -> {
                            pendingRequests.removeAt(0)
                            requiredState = ZenbeVioEvent.START_REQUEST_PURCHASE
                            invokeLoadCallback()
                        }
                    }
                }
            }

        }
    }


    /**
     * Maps onResult types to the states that consume the answers: one entry for each of the four
     * find requests and one for the push send.
     */
    private val eventHandlers: Map<String, ZenbeVioEvent> = mapOf(
        (ApiRequestType.FIND_ME.id) to ZenbeVioEvent.ON_FOUND_ME,
        (ApiRequestType.FIND_GROUP.id) to ZenbeVioEvent.ON_FOUND_GROUP,
        (ApiRequestType.FIND_MEMBER.id) to ZenbeVioEvent.ON_FOUND_MEMBER,
        (PreferenceKey.FIND_WEIRDO_AVAILABLE.id) to ZenbeVioEvent.ON_FOUND_WEIRDO_AVAILABLE,
        (SendMode.SEND.id) to ZenbeVioEvent.END_REQUEST_PURCHASE
    )

    /**
     * Data updaters run by onValueChanged, keyed by the same event names as actionHandlers; the
     * event name is passed on as src.
     */
    private val colorChangeHandlers: Map<String, (src: String?, param: Any?) -> Unit> = mapOf(
        EventType.CHANGE_GROUP.name to { src: String?, param: Any? ->
            onChangedGroup(
                src!!,
                param
            )
        },
        EventType.CHANGE_MEMBER.name to { src: String?, param: Any? ->
            onChangedMember(
                src!!,
                param
            )
        },
        EventType.CHANGE_SPOT.name to { src: String?, param: Any? ->
            onChangedSpot(
                src!!,
                param
            )
        },
        EventType.CHANGE_WEIRDO_AVAILABLE.name to { src: String?, param: Any?  ->
            onChangedWeirdoAvailable(
                src!!,
                param
            )
        }
    )

    private val actionHandlers: Map<String, ZenbeVioEvent> = mapOf(
        (EventType.CHANGE_GROUP.name) to ZenbeVioEvent.CHANGE_GROUP,
        (EventType.CHANGE_MEMBER.name) to ZenbeVioEvent.CHANGE_MEMBER,
        (EventType.CHANGE_SPOT.name) to ZenbeVioEvent.CHANGE_SPOT,
        (EventType.CHANGE_WEIRDO_AVAILABLE.name) to ZenbeVioEvent.CHANGE_WEIRDO_AVAILABLE
    )
    private val reloadHandlers: Map<String, ZenbeVioEvent> = mapOf(
        ("RELOAD") to ZenbeVioEvent.ON_TOOLBAR_RELOAD_COMPLETE
    )
    /**
     * Keys are the view ids of the three buttons that setupAddSpotButton, setupPremiumButton and
     * setupRequestButton wire to onTappedButton.
     */
    private val viewClickHandlers: Map<Int, ZenbeVioEvent> = mapOf(
        (ViewIds.weirdo_list_add_spot_button) to ZenbeVioEvent.ON_TAPPED_ADD_BUTTON,
        (ViewIds.weirdo_list_premium_button) to ZenbeVioEvent.ON_TAPPED_PREMIUM_BUTTON,
        (ViewIds.weirdo_list_request_button) to ZenbeVioEvent.ON_TAPPED_REQUEST_BUTTON
    )
    private val trackerHandlers: Map<String, ZenbeVioEvent> = mapOf(
        ("TAPPED_DISASTER_DETAIL") to ZenbeVioEvent.ON_TAPPED_WEIRDO_DETAIL
    )

    /**
     * Assigned in init, which runs after the property initializers above because it comes later in
     * the class body. Every value is a reference to a method of this instance.
     */
    private var stateHandlers: Map<ZenbeVioEvent, (Map<String, Any?>?) -> Unit>

    /**
     * The CHANGE_GROUP, CHANGE_MEMBER and CHANGE_SPOT draw steps only return to INITIALIZED,
     * because the onChanged* updaters already handled the data.
     */
    private fun drawChangedGroup(args: Map<String, Any?>?) {
        if (!(isReady())) {
            return
        }
        requiredState = ZenbeVioEvent.INITIALIZED
        invokeLoadCallback()
    }

    private fun drawChangedMember(args: Map<String, Any?>?) {
        if (!(isReady())) {
            return
        }
        requiredState = ZenbeVioEvent.INITIALIZED
        invokeLoadCallback()
    }

    private fun drawChangedSpot(args: Map<String, Any?>?) {
        if (!(isReady())) {
            return
        }
        requiredState = ZenbeVioEvent.INITIALIZED
        invokeLoadCallback()
    }

    private fun drawChangedWeirdoAvailable(args: Map<String, Any?>?) {
        if (!(isReady())) {
            return
        }
        requiredState = ZenbeVioEvent.LOAD_VIEW
        invokeLoadCallback()
    }

    /**
     * Runs when the load chain has all its data and again after CHANGE_WEIRDO_AVAILABLE. Each run
     * sets the click listeners again, replacing the earlier ones.
     */
    private fun loadView(args: Map<String, Any?>?) {
        if (!(isReady())) {
            return
        }
        setupAddSpotButton()
        setupNotAvailableView()
        requiredState = ZenbeVioEvent.INITIALIZED
        invokeLoadCallback()
    }

    /**
     * The link and the premium button log different analytics actions, then both pass the same
     * args to determineNextState.
     */
    fun tappedPremiumLink(args: Map<String, Any?>?) {
        if (!(isReady())) {
            return
        }
        theme!!.register(
            AnalyticsEvent.SEND_EVENT.id,
            ZenbeVioToolbarConfig.screenName,
            mapOf(
                ExtraKey.TRACKER_EVENT_ACTION.name to app.analytics3.AnalyticsEvent.WEIRDO_LIST_TAPPED_PREMIUM_LINK
            )
        )
        requiredState = ZenbeVioEvent.DETERMINE_NEXT_STATE
        invokeLoadCallback(args)
    }

    fun tappedPremiumButton(args: Map<String, Any?>?) {
        if (!(isReady())) {
            return
        }
        theme!!.register(
            AnalyticsEvent.SEND_EVENT.id,
            ZenbeVioToolbarConfig.screenName,
            mapOf(
                ExtraKey.TRACKER_EVENT_ACTION.name to app.analytics3.AnalyticsEvent.WEIRDO_LIST_TAPPED_PREMIUM_BUTTON
            )
        )
        requiredState = ZenbeVioEvent.DETERMINE_NEXT_STATE
        invokeLoadCallback(args)
    }

    /**
     * Shows the progress indicator first, then queues every group the user does not lead. Only a
     * non-empty queue logs the tap and starts sending.
     */
    fun tappedRequestButton(args: Map<String, Any?>?) {
        if(!(isReady())){
            return
        }
        theme!!.register(
            DialogShowEvent.SHOW_INDICATOR.id,
            ZenbeVioToolbarConfig.screenName,
            mapOf(
                ExtraKey.DIALOG_PARAMETER.name to mapOf(
                    DialogCreator.ConfigKey.CONTENT to StringResourceIds.weirdo_list_dialog_requesting_purchase
                ),
                ExtraKey.DIALOG_ID.name to DIALOG_ID_INDICATOR
            )
        )
        // A new list on each tap, so a queue left over from an earlier request is dropped.
        pendingRequests = arrayListOf()
        selectedGroupMembers!!.forEach {
            if (!it.isLeader(selectedGroup!!.userId!!)) {
                pendingRequests.add(it)
            }
        }
        if (pendingRequests.isEmpty()) {
            return
        }
        theme!!.register(
            AnalyticsEvent.SEND_EVENT.id,
            ZenbeVioToolbarConfig.screenName,
            mapOf(
                ExtraKey.TRACKER_EVENT_ACTION.name to app.analytics3.AnalyticsEvent.WEIRDO_LIST_TAPPED_REQUEST_BUTTON
            )
        )
        requiredState = ZenbeVioEvent.START_REQUEST_PURCHASE
        invokeLoadCallback(args)
    }

    private fun startRequestPurchase(args: Map<String, Any?>?) {
        if(!(isReady())){
            return
        }
        if(selectedGroupMembers ==null){
            return
        }
        if(selectedGroup?.userId == null){
            return
        }
        // An empty queue means every request has been sent, so the indicator is hidden and the
        // completion dialog follows.
        if(pendingRequests.isEmpty()){
            theme!!.register(
                DialogShowEvent.HIDE.id,
                ZenbeVioToolbarConfig.screenName,
                mapOf(
                    ExtraKey.DIALOG_ID.name to DIALOG_ID_INDICATOR
                )
            )
            requiredState = ZenbeVioEvent.SHOW_COMPLETE_REQUEST_PURCHASE_DIALOG
            invokeLoadCallback()
            return
        }
        // Each push needs the user's member entry for the first queued group in purchaseResults;
        // without one, sending stops here.
        val member = MemberRepository.findMemberInGroup(
            pendingRequests[0].groupId!!,
            selectedGroup!!.userId!!,
            purchaseResults
        ) ?: return
        // The push goes to the topic named by the queued group's leaderId, and its message is
        // filled with the group name and the user's member name.
        val param = mapOf(
            ExtraKey.PUSH_TYPE.name to TopicNames.PushCategory.NOTIFY_EXPIRED,
            ExtraKey.PUSH_TOPIC_TYPE.name to TopicNames.TopicScope.USER,
            ExtraKey.PUSH_PLATFORM.name to Keys.GroupType.FAMILY.name,
            ExtraKey.PUSH_TOPIC_ID.name to pendingRequests[0].leaderId,
            ExtraKey.PUSH_TITLE.name to getString(StringResourceIds.weirdo_list_request_title_to_send_push),
            ExtraKey.PUSH_MESSAGE.name to getString(
                StringResourceIds.weirdo_list_request_message_to_send_push,
                pendingRequests[0].name,
                member.memberName
            )
        )
        // The result of this send returns through onResult as END_REQUEST_PURCHASE.
        theme!!.register(SendMode.SEND.id, ZenbeVioToolbarConfig.screenName, param)
    }


    /**
     * Looks up the handler for the current requiredState and passes param to it. Handlers usually
     * set a new state and call this again, so a chain runs as nested calls until a state has no
     * handler or a step waits for onResult.
     */
    private fun invokeLoadCallback(param: Map<String, Any?>? = null) {
        if (!(isReady())) {
            return
        }

        stateHandlers[requiredState]?.let {
            it(param)
        }
    }

    /**
     * Every entry point checks this first; it is false while theme or any lookup map is null.
     */
    private fun isReady(): Boolean =
        if (eventHandlers == null
            || colorChangeHandlers == null
            || actionHandlers == null
            || theme == null
            || viewClickHandlers == null
            || reloadHandlers == null
            || trackerHandlers == null
        ) {
            false
        } else true

    /**
     * Wires the add button to onTappedButton and applies the theme image and the divider text
     * color. It then hands the button, image and title to colorChangeFunc under the screen name
     * joined with viewAddButtonTag.
     */
    private fun setupAddSpotButton() {
        val addSpotButton = view!!.findViewById<Button>(ViewIds.weirdo_list_add_spot_button)
        addSpotButton.setOnClickListener { view ->
            onTappedButton(view)
        }
        val addSpotImage = view!!.findViewById<ImageView>(ViewIds.weirdo_list_add_spot_image)
        addSpotImage.setImageResource(ThemeResources.addMemberImage)
        val addSpotTitle = view!!.findViewById<TextView>(ViewIds.weirdo_list_add_spot_title)
        addSpotTitle.setTextColor(ContextCompat.getColor(context!!, ThemeResources.dividerColor))
        colorChangeFunc!!(
            ZenbeVioToolbarConfig.screenName + ZenbeVioToolbarConfig.viewAddButtonTag,
            mapOf(
                "CHANGE_COLOR_VIEW_KEY_PARAM" to mapOf(
                    "CHANGE_COLOR_PARAM_KEY_ICON_BUTTON_IMAGE" to addSpotImage,
                    "CHANGE_COLOR_PARAM_KEY_ICON_BUTTON_TEXT" to addSpotTitle
                ),
                "CHANGE_COLOR_VIEW_KEY_TYPE" to TabConfig.TabBarColor.ICON_BUTTON,
                "CHANGE_COLOR_VIEW_KEY_VIEW" to addSpotButton
            )
        )
    }


    fun setupNotAvailableView() {
        val notAvailableView = view!!.findViewById<RelativeLayout>(ViewIds.weirdo_list_not_available)
        val notAvailableText = view!!.findViewById<TextView>(ViewIds.weirdo_list_not_available_text)
        val premiumButton = view!!.findViewById<Button>(ViewIds.weirdo_list_premium_button)
        val requestButton = view!!.findViewById<Button>(ViewIds.weirdo_list_request_button)

        when {
            // When this flag is true only the panel is hidden; the buttons inside it keep their
            // previous visibility.
            weirdoAvailable -> {
                notAvailableView.visibility = View.GONE
            }
            else -> {
                notAvailableView.visibility = View.VISIBLE
                // The no-op listener makes the panel take the taps, so they do not reach the views
                // beneath it.
                notAvailableView.setOnClickListener { v ->
                    ignoreClick(v)
                }
                when {
                    // Only an explicit false counts as a non-leader; a null user or a null flag
                    // takes the leader branch with the premium button.
                    selectedGroup?.isLeader == false -> {
                        notAvailableText.text =
                            context!!.getString(StringResourceIds.weirdo_list_not_available_member)
                        premiumButton.visibility = View.GONE
                        requestButton.visibility = View.VISIBLE
                        setupRequestButton()
                    }
                    else -> {
                        setupNotAvailableText()
                        premiumButton.visibility = View.VISIBLE
                        requestButton.visibility = View.GONE
                        setupPremiumButton()
                    }
                }
                when {
                    // Runs after the branch above and overrides it, hiding both buttons while the
                    // panel text stays.
                    selectedGroup?.isGvAccount == true -> {
                        premiumButton.visibility = View.GONE
                        requestButton.visibility = View.GONE
                    }
                }
            }
        }
    }

    private fun ignoreClick(view: View) {}

    /**
     * Builds the leader text so that its emphasis substring is a link that calls onClickPremium,
     * drawn in the annotation color.
     */
    fun setupNotAvailableText() {
        val text = view!!.findViewById<TextView>(ViewIds.weirdo_list_not_available_text)
        val insertText = context!!.getString(
            StringResourceIds.weirdo_list_not_available_leader
        )
        val targetString: List<String> = listOf(
            context!!.getString(
                StringResourceIds.weirdo_list_not_available_leader_emphasis
            )
        )
        val textLengthList = StyledText.Factory.insertLinkParams(
            ::onClickPremium,
            ColorRes.annotation_text,
            context!!
        )
        text.text = StyledText.Factory.create(
            insertText,
            targetString,
            textLengthList
        ).buildSpannable()

        // LinkMovementMethod lets the link span receive taps, and the transparent highlight keeps
        // a colored box from showing on tap.
        text.movementMethod = LinkMovementMethod.getInstance()
        text.highlightColor = Color.TRANSPARENT
    }

    /**
     * Styles the premium button with the sub drawable and routes its taps through onTappedButton,
     * so it works only in INITIALIZED.
     */
    fun setupPremiumButton() {
        val premiumButton = view!!.findViewById<Button>(ViewIds.weirdo_list_premium_button)
        premiumButton.background =
            ContextCompat.getDrawable(context!!, ThemeResources.buttonSubDrawable)
        premiumButton.setTextColor(ContextCompat.getColor(context!!, ThemeResources.buttonBackgroundColor))
        premiumButton.setOnClickListener { v -> onTappedButton(v) }
        colorChangeFunc!!(
            ZenbeVioToolbarConfig.screenName + ZenbeVioToolbarConfig.viewPremiumButtonTag,
            mapOf(
                "CHANGE_COLOR_VIEW_KEY_PARAM" to emptyMap<String, Any?>(),
                "CHANGE_COLOR_VIEW_KEY_TYPE" to TabConfig.TabBarColor.SUB_BUTTON_COLOR,
                "CHANGE_COLOR_VIEW_KEY_VIEW" to premiumButton
            )
        )
    }

    /**
     * Styles the request button with the main drawable and registers it with colorChangeFunc under
     * viewRequestButtonTag; its taps also need INITIALIZED.
     */
    fun setupRequestButton() {
        val requestButton = view!!.findViewById<Button>(ViewIds.weirdo_list_request_button)
        requestButton.background =
            ContextCompat.getDrawable(context!!, ThemeResources.buttonMainDrawable)
        requestButton.setOnClickListener { view ->
            onTappedButton(
                view
            )
        }
        colorChangeFunc!!(
            ZenbeVioToolbarConfig.screenName + ZenbeVioToolbarConfig.viewRequestButtonTag,
            mapOf(
                "CHANGE_COLOR_VIEW_KEY_PARAM" to emptyMap<String, Any?>(),
                "CHANGE_COLOR_VIEW_KEY_TYPE" to TabConfig.TabBarColor.MAIN_BUTTON_COLOR,
                "CHANGE_COLOR_VIEW_KEY_VIEW" to requestButton
            )
        )
    }


    init {
        // Every state that does work must appear here. INITIALIZED and NONE are left out, so
        // dispatching either one ends a chain.
        stateHandlers = mapOf(
            ZenbeVioEvent.FIND_ME to ::findMe,
            ZenbeVioEvent.ON_FOUND_ME to ::onFoundMe,
            ZenbeVioEvent.FIND_GROUP to ::findGroup,
            ZenbeVioEvent.ON_FOUND_GROUP to ::onFoundGroup,
            ZenbeVioEvent.FIND_MEMBER to ::findMember,
            ZenbeVioEvent.ON_FOUND_MEMBER to ::onFoundMember,
            ZenbeVioEvent.FIND_WEIRDO_AVAILABLE to ::findWeirdoAvailable,
            ZenbeVioEvent.ON_FOUND_WEIRDO_AVAILABLE to ::onFoundWeirdoAvailable,
            ZenbeVioEvent.LOAD_VIEW to ::loadView,
            ZenbeVioEvent.CHANGE_GROUP to ::drawChangedGroup,
            ZenbeVioEvent.CHANGE_MEMBER to ::drawChangedMember,
            ZenbeVioEvent.CHANGE_SPOT to ::drawChangedSpot,
            ZenbeVioEvent.CHANGE_WEIRDO_AVAILABLE to ::drawChangedWeirdoAvailable,
            ZenbeVioEvent.ON_TAPPED_WEIRDO_DETAIL to ::onTappedZentaNor,
            ZenbeVioEvent.GO_WEIRDO_DETAIL to ::goZentaNor,
            ZenbeVioEvent.ON_TAPPED_ADD_BUTTON to ::onTappedAddSpot,
            ZenbeVioEvent.GO_SELECT_GROUP to ::goSelectGroup,
            ZenbeVioEvent.GO_SPOT_LIST to ::goSpotList,
            ZenbeVioEvent.ON_TOOLBAR_RELOAD_COMPLETE to ::onToolbarReloadComplete,
            ZenbeVioEvent.ON_TAPPED_PREMIUM_LINK to ::tappedPremiumLink,
            ZenbeVioEvent.ON_TAPPED_PREMIUM_BUTTON to ::tappedPremiumButton,
            ZenbeVioEvent.DETERMINE_NEXT_STATE to ::determineNextState,
            ZenbeVioEvent.GO_DESCRIBE_PREMIUM to ::goIxviRel,
            ZenbeVioEvent.ON_TAPPED_REQUEST_BUTTON to ::tappedRequestButton,
            ZenbeVioEvent.START_REQUEST_PURCHASE to ::startRequestPurchase,
            ZenbeVioEvent.END_REQUEST_PURCHASE to ::endRequestPurchase,
            ZenbeVioEvent.SHOW_COMPLETE_REQUEST_PURCHASE_DIALOG to ::showCompleteRequestPurchaseDialog,
            ZenbeVioEvent.SHOW_FAILED_REQUEST_PURCHASE_DIALOG to ::showFailedRequestPurchaseDialog
        )
    }
    /**
     * The final step of a fully sent request queue; it returns to INITIALIZED so the buttons
     * accept taps again.
     */
    private fun showCompleteRequestPurchaseDialog(args: Map<String, Any?>?){
        if (!(isReady())) {
            return
        }
        theme!!.register(
            DialogShowEvent.SHOW_SIMPLE.id,
            ZenbeVioToolbarConfig.screenName,
            mapOf(
                ExtraKey.DIALOG_PARAMETER.name to mapOf(
                    DialogCreator.ConfigKey.CONTENT to StringResourceIds.weirdo_list_dialog_complete_request_purchase
                ),
                ExtraKey.DIALOG_ID.name to DIALOG_ID_SIMPLE
            )
        )
        requiredState = ZenbeVioEvent.INITIALIZED
        invokeLoadCallback(null)
    }
    /**
     * Shown after endRequestPurchase has hidden the indicator for a failed send; it also returns
     * to INITIALIZED.
     */
    private fun showFailedRequestPurchaseDialog(args: Map<String, Any?>?){
        if (!(isReady())) {
            return
        }
        theme!!.register(
            DialogShowEvent.SHOW_ERROR.id,
            ZenbeVioToolbarConfig.screenName,
            mapOf(
                ExtraKey.DIALOG_PARAMETER.name to mapOf(
                    DialogCreator.ConfigKey.CONTENT to StringResourceIds.weirdo_list_dialog_failed_request_purchase
                ),
                ExtraKey.DIALOG_ID.name to DIALOG_ID_ERROR
            )
        )
        requiredState = ZenbeVioEvent.INITIALIZED
        invokeLoadCallback(null)
    }
}
