/*
 * Shows one group's chat messages as a list and keeps it current. Work runs through a table of
 * steps: each step sets `state` and calls the handler mapped to it. Loading goes present
 * parameter, then own user, group, members and chats. Each fetch is sent through `theme.register`,
 * and its answer comes back in `onResult`, which maps it through `eventStates` to the next step.
 * When the chats are in, `rebuildChatList` turns them into rows for `ChatPropertyRenderer` and the
 * unread count is cleared. Live data edits come in through `onValueChanged`, and `onTypeUpdated`
 * redraws. Scroll, keyboard, older-page, gap-reload and in-flight sending events feed the same
 * step table.
 */
package chat.list

import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog4.DialogCreator
import app.data.MessageField
import app.event2.EventType
import app.event3.ApiRequestType
import app.event3.DialogShowEvent
import app.event3.ExtraKey
import app.event3.PostAction
import app.screen2.NavAction
import app.screen2.NavProperty
import app.screen.list.BaseListFragment
import app.util.JsonParser
import chat.ChatScreenConfig
import app.model.ChatMessage
import app.model.Group
import app.model.Member
import app.model.User2
import chat.list.ChatListConfig.ChatListStep as ChatState
import app.helper.GroupHelper
import app.helper.MemberRepository
import app.resource.StringResourceIds
import app.resource.ViewIds

class ChatListFragment : BaseListFragment(), ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Row builder that also routes view-holder events back through eventInViewHolder; it stays
     * null until onActivityCreated, and isReady treats null as not ready.
     */
    private var listener: ChatPropertyRenderer? = null
    /**
     * Set by onProperty even before the fragment is ready, so that loadView can later find it and
     * start the load chain.
     */
    private var property: SetPresentParameterEvent? = null
    private var groupId: String? = null
    private var ownMember: User2? = null

    private var group: Group? = null
    private var members: List<Member>? = null
    private var chats: MutableList<ChatMessage>? = null

    /**
     * Creation times of the first and last chat, recorded on each rebuild of a non-empty list.
     */
    private var firstChatTime: Long = 0L
    private var lastChatTime: Long = 0L

    /**
     * Gap-reload context: reloadIndex and reloadPostTime come from the tapped reload row, and
     * reloadedChats holds the fetched messages until rebuildChatList splices them in at
     * reloadIndex and clears all three.
     */
    private var reloadPostTime: Long? = null
    private var reloadIndex: Int? = null
    private var reloadedChats: List<ChatMessage>? = null

    /**
     * Row count from the last older-page fetch, used once as the scroll target; -1 means there is
     * none pending.
     */
    private var previousChatCount: Int = -1

    // Messages that are still being sent, keyed by message id
    private val sendingChats: MutableMap<String, ChatMessage> = mutableMapOf()

    private var scrollState = 0
    private var keyboardVisible = false

    /**
     * Visible adapter range, refreshed after each rebuild and each scroll stop;
     * scrollToBottomIfVisible uses the last position to tell whether the user was at the bottom.
     */
    private var firstVisiblePosition = 0
    private var lastVisiblePosition = 0

    /**
     * Gates every handler: the base-class collaborators must be set, and so must the renderer that
     * onActivityCreated creates.
     */
    private fun isReady(): Boolean {
        return eventStates != null &&
                changeHandlers != null &&
                changeStates != null &&
                theme != null &&
                colorChangeFunc != null &&
                intEventStates != null &&
                actionFunc != null &&
                listener != null
    }

    private var state: ChatState = ChatState.NONE
    /**
     * Step table for the state machine: a handler looks up the next state here and invokes it with
     * an optional parameter map. INITIALIZED has no entry, so moving to it runs nothing and leaves
     * the machine idle.
     */
    private val stateHandlers: Map<ChatState, (Map<String, Any>?) -> Unit> = mapOf(
        ChatState.LOAD_VIEW to { p: Map<String, Any>? -> loadView(p) },
        ChatState.ON_SET_PRESENT_PARAMETER to { p: Map<String, Any>? -> onSetPresentParameter(p) },
        ChatState.FIND_ME to { p: Map<String, Any>? -> findMe(p) },
        ChatState.ON_FOUND_ME to { p: Map<String, Any>? -> onFoundMe(p) },
        ChatState.FIND_GROUP to { p: Map<String, Any>? -> findGroup(p) },
        ChatState.ON_FOUND_GROUP to { p: Map<String, Any>? -> onFoundGroup(p) },
        ChatState.FIND_MEMBER to { p: Map<String, Any>? -> findMember(p) },
        ChatState.ON_FOUND_MEMBER to { p: Map<String, Any>? -> onFoundMember(p) },
        ChatState.FIND_MEMBER to { p: Map<String, Any>? -> findMember(p) },
        ChatState.ON_FOUND_MEMBER to { p: Map<String, Any>? -> onFoundMember(p) },
        ChatState.FIND_CHAT to { p: Map<String, Any>? -> findChat(p) },
        ChatState.ON_FOUND_CHAT to { p: Map<String, Any>? -> onFoundChat(p) },
        ChatState.CHANGE_ME to { p: Map<String, Any>? -> drawChangeMe(p) },
        ChatState.CHANGE_GROUP to { p: Map<String, Any>? -> drawChangeGroup(p) },
        ChatState.CHANGE_MEMBER to { p: Map<String, Any>? -> drawChangeMember(p) },
        ChatState.CHANGE_CHAT to { p: Map<String, Any>? -> drawChangeChat(p) },
        ChatState.ON_SCROLL_STOP to { p: Map<String, Any>? -> onScrollStop(p) },
        ChatState.FIND_PREVIOUS_CHAT to { p: Map<String, Any>? -> findPreviousChat(p) },
        ChatState.ON_FOUND_PREVIOUS_CHAT to { p: Map<String, Any>? -> onFoundPreviousChat(p) },
        ChatState.ON_TAPPED_RELOAD to { p: Map<String, Any>? -> tappedReload(p) },
        ChatState.START_RELOAD_CHAT to { p: Map<String, Any>? -> startReloadChat(p) },
        ChatState.END_RELOAD_CHAT to { p: Map<String, Any>? -> endReloadChat(p) },
        ChatState.SHOW_FAILED_RELOAD_CHAT_DIALOG to { p: Map<String, Any>? -> showFailedReloadChatDialog(p) },
        ChatState.SHOW_COMPLETE_RELOAD_CHAT_DIALOG to { p: Map<String, Any>? -> showCompleteReloadChatDialog(p) },
        ChatState.ON_SET_SETTING_MESSAGE to { p: Map<String, Any>? -> addSendingMessage(p) },
        ChatState.SET_LIST to { p: Map<String, Any>? -> setList(p) },
        ChatState.CLEAR_UNREAD_COUNT to { p: Map<String, Any>? -> clearUnreadCount(p) },
    )

    /**
     * Maps the ids of finished requests to the step that consumes their result; onResult uses it
     * only for results tagged with listItemScreenName.
     */
    private val eventStates: Map<String, ChatState> = mapOf(
        ApiRequestType.FIND_ME.id to ChatState.ON_FOUND_ME,
        ApiRequestType.FIND_GROUP.id to ChatState.ON_FOUND_GROUP,
        ApiRequestType.FIND_MEMBER.id to ChatState.ON_FOUND_MEMBER,
        ApiRequestType.FIND_CHAT.id to ChatState.ON_FOUND_CHAT,
        ApiRequestType.FIND_PREVIOUS_CHAT.id to ChatState.ON_FOUND_PREVIOUS_CHAT,
        PostAction.GET_PREVIOUS.id to ChatState.END_RELOAD_CHAT,
    )

    /**
     * Data-change callbacks that only replace the cached user, group, members or chats; the redraw
     * comes separately through changeStates and onTypeUpdated.
     */
    private val changeHandlers: Map<String, (key: String, crudData: Any?) -> Unit> = mapOf(
        EventType.CHANGE_ME.name to { key: String, crudData: Any? ->
            changeMe(key, crudData)
        },
        EventType.CHANGE_GROUP.name to { key: String, crudData: Any? ->
            changeGroup(key, crudData)
        },
        EventType.CHANGE_MEMBER.name to { key: String, crudData: Any? ->
            changeMember(key, crudData)
        },
        EventType.CHANGE_CHAT.name to { key: String, crudData: Any? ->
            changeChat(key, crudData)
        },
    )

    /**
     * Maps a change type to the redraw step that onTypeUpdated runs.
     */
    private val changeStates: Map<String, ChatState> = mapOf(
        EventType.CHANGE_ME.name to ChatState.CHANGE_ME,
        EventType.CHANGE_GROUP.name to ChatState.CHANGE_GROUP,
        EventType.CHANGE_MEMBER.name to ChatState.CHANGE_MEMBER,
        EventType.CHANGE_CHAT.name to ChatState.CHANGE_CHAT,
    )

    private val intEventStates: Map<Int, ChatState> = emptyMap()

    /**
     * View-holder event names handled inside this fragment; any other name is forwarded to
     * actionFunc by eventInViewHolder.
     */
    private val previousEventStates: Map<String, ChatState> = mapOf(
        "LOAD_PREVIOUS" to ChatState.ON_TAPPED_RELOAD,
    )

    /**
     * Maps a navigation action to its step; onProperty passes the property itself under
     * propertyKey.
     */
    private val presentStates: Map<NavAction, ChatState> = mapOf(
        NavAction.SET_PRESENT_PARAMETER to ChatState.ON_SET_PRESENT_PARAMETER,
        NavAction.NEW to ChatState.ON_SET_SETTING_MESSAGE,
    )

    /**
     * Entry step after onActivityCreated: starts the fetch chain only when a present parameter has
     * already arrived, otherwise goes idle.
     */
    private fun loadView(param: Map<String, Any>?) {
        if (!isReady()) return
        if (property != null) {
            state = ChatState.ON_SET_PRESENT_PARAMETER
            stateHandlers[state]?.invoke(null)
        }
        else {
            state = ChatState.INITIALIZED
            stateHandlers[state]?.invoke(null)
        }
    }

    /**
     * Takes the group id from the stored property rather than from the param map; every later
     * fetch and change handler returns early while groupId is null.
     */
    private fun onSetPresentParameter(param: Map<String, Any>?) {
        if (!isReady()) return

        property ?: return
        groupId = property!!.chatGroupId

        state = ChatState.FIND_ME
        stateHandlers[state]?.invoke(null)
    }

    /**
     * Only registers the request; the chain continues when onResult sees FIND_ME and runs
     * onFoundMe.
     */
    private fun findMe(param: Map<String, Any>?) {
        if (!isReady()) return

        theme!!.register(ApiRequestType.FIND_ME.id, ChatListConfig.listItemScreenName)
    }

    /**
     * Results arrive under KEY_PUSH_RESULT; a missing or wrongly typed value stops the chain here
     * and nothing further loads.
     */
    private fun onFoundMe(param: Map<String, Any>?) {
        if (!isReady()) return
        param ?: return

        val user = param["KEY_PUSH_RESULT"] as? User2 ?: return
        ownMember = user

        state = ChatState.FIND_GROUP
        stateHandlers[state]?.invoke(null)
    }

    private fun findGroup(param: Map<String, Any>?) {
        if (!isReady()) return

        theme!!.register(ApiRequestType.FIND_GROUP.id, ChatListConfig.listItemScreenName)
    }

    /**
     * Picks this fragment's group out of the full group list, then requests members.
     */
    private fun onFoundGroup(param: Map<String, Any>?) {
        if (!isReady()) return
        param ?: return
        groupId ?: return

        val list = param["KEY_PUSH_RESULT"] as? List<Group> ?: return
        group = GroupHelper.findGroup(groupId!!, list)

        state = ChatState.FIND_MEMBER
        stateHandlers[state]?.invoke(null)
    }

    private fun findMember(param: Map<String, Any>?) {
        if (!isReady()) return

        theme!!.register(ApiRequestType.FIND_MEMBER.id, ChatListConfig.listItemScreenName)
    }

    /**
     * The result maps group ids to member lists; only the entry for groupId is kept, and it may be
     * null if the group has none.
     */
    private fun onFoundMember(param: Map<String, Any>?) {
        if (!isReady()) return
        param ?: return
        groupId ?: return

        val memberMap = param["KEY_PUSH_RESULT"] as? Map<String, List<Member>> ?: return
        members = memberMap[groupId!!]

        state = ChatState.FIND_CHAT
        stateHandlers[state]?.invoke(null)
    }

    /**
     * Requests the chats of this group only, keyed by LDB_CHAT_GROUP_ID.
     */
    fun findChat(param: Map<String, Any>?) {
        if (!isReady()) return
        groupId ?: return

        val payload = mapOf(
            ExtraKey.LDB_CHAT_GROUP_ID.name to groupId!!
        )

        theme!!.register(ApiRequestType.FIND_CHAT.id, ChatListConfig.listItemScreenName, payload)
    }

    /**
     * Replaces the cached list with a mutable copy, so that changeChat and gap reloads can later
     * add to it, then draws with scroll enabled.
     */
    fun onFoundChat(param: Map<String, Any>?) {
        if (!isReady()) return
        param ?: return
        groupId ?: return

        val chatList = param["KEY_PUSH_RESULT"] as? List<ChatMessage> ?: return
        chats = chatList.toMutableList()

        state = ChatState.SET_LIST
        stateHandlers[state]?.invoke(mapOf(
            ChatListConfig.isScrollKey to true
        ))
    }

    /**
     * Change handlers only update cached data; drawing happens when the matching change type
     * reaches onTypeUpdated.
     */
    private fun changeMe(key: String, crudData: Any?) {
        val user = crudData as? User2 ?: return
        ownMember = user
    }

    private fun changeMember(key: String, crudData: Any?) {
        groupId ?: return
        val map = crudData as? Map<String, List<Member>> ?: return
        members = map[groupId!!]
    }

    private fun changeGroup(key: String, crudData: Any?) {
        groupId ?: return
        val list = crudData as? List<Group> ?: return
        group = GroupHelper.findGroup(groupId!!, list)
    }

    /**
     * Appends chats that arrived since the last snapshot. It does nothing until the first
     * FIND_CHAT result has set chats, or when either snapshot lacks this group.
     */
    fun changeChat(key: String, crudData: Any?) {
        groupId ?: return
        chats ?: return

        val crudDataMap = crudData as? Map<String, Any> ?: return
        val currentChats = crudDataMap["CURRENT_CHAT"] as? Map<String, List<ChatMessage>> ?: return
        val newChats = crudDataMap["NEW_CHAT"] as? Map<String, List<ChatMessage>> ?: return
        val oldChats = currentChats[groupId!!] ?: return
        val latestChats = newChats[groupId!!] ?: return

        // Number of chats added since the current list, taken from the end of the new list
        var index = latestChats.size - oldChats.size
        if (index < 0) index = 0
        // Takes the last `index` items: old 5 and new 8 give index 3 and subList(5, 8); index 0
        // gives an empty range at the end, so nothing is added.
        val newEntries = latestChats.subList((latestChats.lastIndex - (index - 1)), latestChats.lastIndex + 1)

        this.chats!!.addAll(newEntries)
    }

    /**
     * Asks for older chats, sending how many are already loaded as the read count;
     * onFoundPreviousChat replaces the whole list with the answer.
     */
    fun findPreviousChat(param: Map<String, Any>?) {
        if (!isReady()) return
        groupId ?: return
        chats ?: return

        val payload = mapOf(
            ExtraKey.LDB_CHAT_READ_COUNT.name to chats!!.size,
            ExtraKey.LDB_CHAT_GROUP_ID.name to groupId!!
        )

        theme!!.register(ApiRequestType.FIND_PREVIOUS_CHAT.id, ChatListConfig.listItemScreenName, payload)
    }

    /**
     * The result map carries both the new full list and FIND_PREVIOUS_CHAT_COUNT, which
     * rebuildChatList uses once as the scroll target so the view stays near the rows the user was
     * reading.
     */
    fun onFoundPreviousChat(param: Map<String, Any>?) {
        if (!isReady()) return
        param ?: return

        val map = param["KEY_PUSH_RESULT"] as? Map<String, *> ?: return
        val list = map["FIND_PREVIOUS_CHAT"] as? List<ChatMessage> ?: return
        val count = map["FIND_PREVIOUS_CHAT_COUNT"] as? Int ?: return

        previousChatCount = count
        chats = list.toMutableList()

        state = ChatState.SET_LIST
        stateHandlers[state]?.invoke(
            mapOf(ChatListConfig.isScrollKey to true)
        )
    }

    /**
     * Draws the list, then re-arms the keyboard layout listener and clears the unread count, so
     * every redraw also marks the group as read.
     */
    private fun setList(param: Map<String, Any>?) {
        if (!isReady()) return

        // A missing or non-Boolean flag counts as false, so the list is redrawn without scrolling.
        val isReSetList = param?.get(ChatListConfig.isScrollKey) as? Boolean ?: false
        rebuildChatList(isReSetList)

        val recyclerView = view!!.findViewById<RecyclerView>(ViewIds.recycler_view)
        // Any earlier registration is removed first, so only one listener is active per view.
        // The keyboardVisible check keeps repeated layouts from scrolling again.
        recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        recyclerView.viewTreeObserver.addOnGlobalLayoutListener(this)

        state = ChatState.CLEAR_UNREAD_COUNT
        stateHandlers[state]?.invoke(null)
    }

    /**
     * The delete-unread request is tagged with the chat screen name, not the list tag, so onResult
     * here does not react to its answer; the machine then goes idle.
     */
    fun clearUnreadCount(param: Map<String, Any>?) {
        if (!isReady()) return
        groupId ?: return

        val payload = mapOf(
            ExtraKey.LDB_CHAT_GROUP_ID.name to groupId!!
        )
        theme!!.register(ApiRequestType.DELETE_UNREAD_COUNT.id, ChatScreenConfig.chatScreenName, payload)

        state = ChatState.INITIALIZED
        stateHandlers[state]?.invoke(null)
    }

    /**
     * Redraws after own-user data changed, keeping the current scroll position.
     */
    private fun drawChangeMe(param: Map<String, Any>?) {
        if (!isReady()) return

        state = ChatState.SET_LIST
        stateHandlers[state]?.invoke(mapOf(ChatListConfig.isScrollKey to false))
    }

    private fun drawChangeGroup(param: Map<String, Any>?) {
        if (!isReady()) return

        state = ChatState.SET_LIST
        stateHandlers[state]?.invoke(mapOf(ChatListConfig.isScrollKey to false))
    }

    private fun drawChangeMember(param: Map<String, Any>?) {
        if (!isReady()) return

        state = ChatState.SET_LIST
        stateHandlers[state]?.invoke(mapOf(ChatListConfig.isScrollKey to false))
    }

    /**
     * Unlike the other change redraws, new chats also scroll to the target position.
     */
    fun drawChangeChat(param: Map<String, Any>?) {
        if (!isReady()) return

        state = ChatState.SET_LIST
        stateHandlers[state]?.invoke(mapOf(ChatListConfig.isScrollKey to true))
    }

    /**
     * Builds the renderer first so that isReady can pass, then starts the state machine at
     * LOAD_VIEW.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        listener = ChatPropertyRenderer.create(::eventInViewHolder)
        state = ChatState.LOAD_VIEW
        stateHandlers[state]?.invoke(null)
    }

    /**
     * Drops the layout listener while the view still exists; setList adds it again on each redraw.
     */
    override fun onDestroyView() {
        view?.findViewById<RecyclerView>(ViewIds.recycler_view)?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
        super.onDestroyView()
    }

    override val viewHolderMap: Map<Int, Map<String, Any?>> get() = ChatListConfig.viewHolderMap

    /**
     * Records every scroll state but acts only when scrolling settles to idle, handing the
     * RecyclerView to onScrollStop.
     */
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)

        scrollState = newState
        if (newState != RecyclerView.SCROLL_STATE_IDLE) return

        val payload = mapOf(
            ChatListConfig.recyclerViewKey to recyclerView
        )
        state = ChatState.ON_SCROLL_STOP
        stateHandlers[state]?.invoke(payload)
    }

    /**
     * Reports DOWN_SCROLL to the host on every scroll callback, whatever the direction or
     * distance.
     */
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val actionFunc = getActionFunc() ?: return
        actionFunc.invoke("DOWN_SCROLL", emptyMap<String, Any>())
    }

    /**
     * Assumes a LinearLayoutManager; the cast throws for any other layout manager.
     */
    fun onScrollStop(param: Map<String, Any>?) {
        if (!isReady()) return
        param ?: return

        val recyclerView = param[ChatListConfig.recyclerViewKey] as? RecyclerView ?: return

        firstVisiblePosition = (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        lastVisiblePosition = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()

        // Returns unless item 0 is fully visible or no item is fully visible (-1), so paging
        // starts only at the very top.
        if ((recyclerView.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition() > 0) return

        val view = recyclerView.getChildAt(0) ?: return
        // A first child whose top is at or below the top padding means the list cannot scroll
        // further up, which triggers the older-chat fetch.
        val effectedHeight = (view.top - recyclerView.paddingTop)
        if (effectedHeight >= 0) {
            state = ChatState.FIND_PREVIOUS_CHAT
            stateHandlers[state]?.invoke(null)
        }
        else return
    }

    /**
     * Works out whether the soft keyboard is showing from how much of the root view the visible
     * frame leaves out.
     */
    override fun onGlobalLayout() {
        activity ?: return

        val content = activity!!.findViewById<View>(android.R.id.content) as ViewGroup
        val rootView = content.getChildAt(0)
        rootView.rootView ?: return

        val r = Rect()
        rootView.getWindowVisibleDisplayFrame(r)
        val screenHeight = rootView.rootView.height

        // r.bottom is the position above soft keypad or device button.
        // if keypad is shown, the r.bottom is smaller than that before.
        val keypadHeight = screenHeight - r.height()
        // Example: a 2000 px root with a 1200 px visible frame gives a 800 px gap, more than 500,
        // so the keyboard counts as visible. The check below acts only on a change, so repeated
        // layouts do nothing.
        val visible = (keypadHeight > screenHeight / 4)
        if (visible == keyboardVisible) return
        else keyboardVisible = visible

        scrollToBottomIfVisible(visible)
    }

    /**
     * Keeps the newest message in view when the keyboard opens, but only for a user who was
     * already at the bottom.
     */
    fun scrollToBottomIfVisible(isVisible: Boolean) {
        chats ?: return

        if (isVisible) {
            val recyclerView = view!!.findViewById<RecyclerView>(ViewIds.recycler_view)
            val size = recyclerView.adapter?.itemCount ?: return
            val index = size - 1
            // lastVisiblePosition is the value stored at the last scroll stop or rebuild, not a
            // fresh reading.
            if (lastVisiblePosition < index) return
            recyclerView.scrollToPosition(index)
        }
    }

    /**
     * Rebuilds every row from the cached data and computes baseCount, the adapter position to
     * scroll to. It needs the user id, chats, group and members; until all are present nothing
     * changes.
     */
    fun rebuildChatList(isReSetList: Boolean) {
        if (!isReady()) return
        if (ownMember?.userId == null) return
        chats ?: return
        group ?: return
        members ?: return

        listener!!.clearProperties()

        // The default target is the last chat's index, which later inserted rows shift.
        var baseCount: Int = chats!!.lastIndex
        // An empty chat list has no first or last chat time to record.
        if (chats!!.isNotEmpty()) {
            firstChatTime = chats!![0].createdAt
            lastChatTime = chats!!.last().createdAt
        }

        val groupCursor = group!!.chatCursor
        // The group's chat cursor must be non-empty JSON. Otherwise the method returns after
        // clearing the rows, with nothing loaded or pushed to the adapter.
        val json: Map<String, Any?> = (if (!TextUtils.isEmpty(groupCursor)) {
            JsonParser.parseJsonObject(groupCursor)
        } else null) ?: return
        // Timestamps where older history is missing, sorted ascending so that index 0 is always
        // the next gap to place while the chats are walked in order.
        val oldCreatedAtList = (json[MessageField.OLD_CREATED_AT.value] as? MutableList<Long>
            ?: mutableListOf()).apply {
            this.sort()
        }

        // Splices a finished gap reload into place and aims at the row after the inserted block;
        // reloadIndex is set whenever reloadedChats is, because startReloadChat runs before
        // endReloadChat stores the result.
        if (reloadedChats != null) {
            chats!!.addAll(reloadIndex!!, reloadedChats!!)
            baseCount = reloadIndex!! + reloadedChats!!.size

            reloadIndex = null
            reloadPostTime = null
            reloadedChats = null
        }

        // An older-page count, when pending, wins over every other target and is consumed here.
        if (previousChatCount != -1) {
            baseCount = previousChatCount
            previousChatCount = -1
        }

        // totalItemCount counts rows emitted so far. Example: two chats on one day give baseCount
        // 1; the header before chat 0 shifts it to 2, so the scroll lands on the second chat at
        // row 2.
        var totalItemCount = 0
        var preCreatedAt: Long = 0L
        // Chats without a message id get no row and do not advance the counters.
        for((i, c) in chats!!.withIndex()) {
            if (c.messageId == null) continue

            val member = MemberRepository.findMemberByID(c.userId, members!!)
            // A sending placeholder is dropped once its id shows up in the loaded chats, so the
            // same message never shows twice.
            if (sendingChats.containsKey(c.messageId!!)) sendingChats.remove(c.messageId!!)

            val isMe = c.isUser(ownMember!!.userId!!)
            val isLocMsg = c.isLocation

            val properties = mutableMapOf<String, Any?>(
                "CHAT" to c,
                "ACTION_TYPE" to c.action
            )

            // A date header goes before the first chat and wherever the date changes
            if (i == 0 || (preCreatedAt > 0L && c.isDateChanged(context!!, preCreatedAt))) {
                listener!!.loadProperties(context!!, "TIME", mapOf("TIME" to c.formatDateLabel(context!!)))

                // Inserted rows above the target shift the scroll position
                if (totalItemCount < baseCount) {
                    baseCount++
                    totalItemCount++
                }
            }

            // Puts a reload row between chat i and i+1 when the oldest pending gap time lies in
            // [createdAt of i, createdAt of i+1). Only the head of the list is checked, and it is
            // removed after use, so each gap gets at most one row.
            if (oldCreatedAtList.isNotEmpty() &&
                i < chats!!.lastIndex &&
                c.createdAt <= oldCreatedAtList[0] &&
                oldCreatedAtList[0] < chats!![i + 1].createdAt) {
                val p = mapOf("INDEX" to i, "CURSOR" to oldCreatedAtList[0])
                listener!!.loadProperties(context!!, "RELOAD", p)

                if (totalItemCount < baseCount) {
                    baseCount++
                    totalItemCount++
                }

                oldCreatedAtList.removeAt(0)
            }

            if (member != null) properties["MEMBER"] = member

            // The four cases cover every combination of own and location; only other users' text
            // rows carry IS_LEADER, which tells whether the current user leads the group.
            when {
                (isMe && !isLocMsg) -> {
                    listener!!.loadProperties(context!!, "ME", properties.toMap())
                }
                (isMe && isLocMsg) -> {
                    listener!!.loadProperties(context!!, "ME_LOCATION", properties.toMap())
                }
                (!isMe && !isLocMsg) -> {
                    properties["IS_LEADER"] = group!!.isLeader(ownMember!!.userId!!)
                    listener!!.loadProperties(context!!, "OTHER", properties.toMap())
                }
                (!isMe && isLocMsg) -> {
                    listener!!.loadProperties(context!!, "OTHER_LOCATION", properties.toMap())
                }
            }
            preCreatedAt = c.createdAt
            totalItemCount++
        }

        // Messages still in flight are drawn after all loaded chats as own rows flagged
        // IS_SENDING, and each one moves the target down by one.
        for((_, c) in sendingChats) {
            val properties = mapOf(
                "CHAT" to c,
                "ACTION_TYPE" to c.action,
                "IS_SENDING" to true,
            )

            listener!!.loadProperties(context!!, "ME", properties)
            baseCount++
        }

        updateProperties(listener!!)

        // Scrolls only when asked to, but always refreshes the stored visible range for the scroll
        // and keyboard logic.
        if (isReSetList) scrollToPosition(baseCount)
        val layoutManager = view!!.findViewById<RecyclerView>(ViewIds.recycler_view).layoutManager ?: return
        firstVisiblePosition = (layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
    }

    /**
     * Runs the redraw step for a change type; types not in changeStates are ignored.
     */
    override fun onTypeUpdated(type: String) {
        super.onTypeUpdated(type)
        if (!isReady()) return

        val chatState = changeStates[type] ?: return
        state = chatState
        stateHandlers[state]?.invoke(null)
    }

    /**
     * Stores the property before the readiness check, so that a parameter delivered before
     * onActivityCreated is still used by loadView.
     */
    override fun onProperty(property: NavProperty) {
        this.property = property as? SetPresentParameterEvent
        if (!isReady()) return
        view ?: return
        context ?: return

        val action = property.action
        val chatState = presentStates[action] ?: return
        state = chatState

        stateHandlers[state]?.invoke(mapOf(ChatListConfig.propertyKey to property))
    }

    /**
     * Only updates cached data through changeHandlers; it does not redraw.
     */
    override fun onValueChanged(type: String, crudData: Any?) {
        super.onValueChanged(type, crudData)
        if (!isReady()) return

        val callback = changeHandlers[type] ?: return
        callback.invoke(type, crudData)
    }

    /**
     * Routes a finished request to its result step, keyed by request id.
     */
    override fun onResult(type: String, tag: String, result: Map<String, Any>?) {
        super.onResult(type, tag, result)
        if (!isReady()) return

        val state = eventStates[type] ?: return
        // Results tagged for other screens are ignored even when the id matches.
        if (tag != ChatListConfig.listItemScreenName) return
        this.state = state

        stateHandlers[this.state]?.invoke(result)
    }

    /**
     * Events the fragment handles, currently only LOAD_PREVIOUS, enter the state machine; every
     * other event returns early after being forwarded unchanged to actionFunc.
     */
    fun eventInViewHolder(eventType: String, params: Map<String, Any?>) {
        if (!isReady()) return

        state = previousEventStates[eventType]
            ?: return actionFunc!!.invoke(eventType, params)

        stateHandlers[state]?.invoke(params as Map<String, Any>)
    }

    override fun onStateChanged(state: Int) {
        isReady()
    }

    /**
     * Tracks a new outgoing message by its id until a rebuild finds it among the loaded chats, and
     * redraws with scroll so the placeholder shows.
     */
    fun addSendingMessage(payload: Map<String, Any>?) {
        if (!isReady()) return
        payload ?: return

        val event = payload[ChatListConfig.propertyKey]
                as? NewMessageEvent ?: return
        sendingChats[event.messageId] = event.message

        state = ChatState.SET_LIST
        stateHandlers[state]?.invoke(mapOf(ChatListConfig.isScrollKey to true))
    }

    /**
     * Requires RELOAD_LAST_CHAT_POST_TIME as a Long and RELOAD_INDEX as an Int from the tapped
     * row; without either nothing is stored or sent.
     */
    fun startReloadChat(payload: Map<String, Any>?) {
        if (!isReady()) return
        payload ?: return
        groupId ?: return

        val postTime = payload["RELOAD_LAST_CHAT_POST_TIME"] as? Long ?: return
        val index = payload["RELOAD_INDEX"] as? Int ?: return

        reloadPostTime = postTime
        reloadIndex = index

        val showIndicatorPayload = mapOf(
            DialogCreator.ConfigKey.CONTENT to StringResourceIds.dialog_chat_reloading,
        )
        val indicatorData = mapOf(
            ExtraKey.DIALOG_PARAMETER.name to showIndicatorPayload,
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_INDICATOR",
        )

        // Shows a blocking progress indicator first; endReloadChat hides it by the same dialog id.
        theme!!.register(DialogShowEvent.SHOW_INDICATOR.id, ChatListConfig.listItemScreenName, indicatorData)

        val apiPayload = mapOf(
            ExtraKey.API_CHAT_PREVIOUS_CURSOR.name to postTime,
            ExtraKey.API_CHAT_GROUP_ID.name to groupId!!,
        )
        theme!!.register(PostAction.GET_PREVIOUS.id, ChatListConfig.listItemScreenName, apiPayload)
    }

    /**
     * Always hides the indicator, then branches on KEY_ERROR: a non-empty map is a failure, an
     * empty one means success, and a missing one stops here with the reload context left in place.
     */
    fun endReloadChat(payload: Map<String, Any>?) {
        if (!isReady()) return
        payload ?: return

        val hideIndicator = mapOf(
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_INDICATOR",
        )
        theme!!.register(DialogShowEvent.HIDE.id, ChatListConfig.listItemScreenName, hideIndicator)

        val error = payload["KEY_ERROR"] as? Map<String, Any> ?: return
        if (error.isNotEmpty()) {
            reloadIndex = null
            reloadPostTime = null
            state = ChatState.SHOW_FAILED_RELOAD_CHAT_DIALOG
            stateHandlers[state]?.invoke(error)
            return
        }

        // Stores the fetched chats; the SET_LIST triggered by the completion dialog step splices
        // them into the list.
        val reloadChats = payload["KEY_PUSH_RESULT"] as? MutableList<ChatMessage> ?: return
        reloadedChats = reloadChats
        state = ChatState.SHOW_COMPLETE_RELOAD_CHAT_DIALOG
        stateHandlers[state]?.invoke(null)
    }

    /**
     * Passes the view-holder params straight through to startReloadChat.
     */
    fun tappedReload(payload: Map<String, Any>?) {
        if (!isReady()) return

        state = ChatState.START_RELOAD_CHAT
        stateHandlers[state]?.invoke(payload)
    }

    /**
     * Shows the success message and redraws, which is when the reloaded chats are inserted.
     */
    fun showCompleteReloadChatDialog(payload: Map<String, Any>?) {
        if (!isReady()) return

        val showCompletePayload = mapOf(
            ExtraKey.DIALOG_PARAMETER.name to mapOf(
                DialogCreator.ConfigKey.CONTENT to StringResourceIds.dialog_chat_reloaded,
            ),
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_SIMPLE",
        )
        theme!!.register(DialogShowEvent.SHOW_SIMPLE.id, ChatListConfig.listItemScreenName, showCompletePayload)

        state = ChatState.SET_LIST
        stateHandlers[state]?.invoke(mapOf(ChatListConfig.isScrollKey to true))
    }

    /**
     * Without ERROR_STATUS the machine goes idle with no dialog.
     */
    fun showFailedReloadChatDialog(payload: Map<String, Any>?) {
        if (!isReady()) return
        payload ?: return

        val error = payload["ERROR_STATUS"] ?: run {
            state = ChatState.INITIALIZED
            stateHandlers[state]?.invoke(null)
            return
        }

        // Error statuses not listed in ChatScreenConfig.errorDialogs show nothing and leave the
        // state at SHOW_FAILED_RELOAD_CHAT_DIALOG.
        val content = ChatScreenConfig.errorDialogs[error] as Int? ?: return

        val showErrorPayload = mapOf(
            ExtraKey.DIALOG_PARAMETER.name to mapOf(
                DialogCreator.ConfigKey.CONTENT to content,
            ),
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_ERROR",
        )
        theme!!.register(DialogShowEvent.SHOW_ERROR.id, ChatListConfig.listItemScreenName, showErrorPayload)

        state = ChatState.INITIALIZED
        stateHandlers[state]?.invoke(null)
    }
}
