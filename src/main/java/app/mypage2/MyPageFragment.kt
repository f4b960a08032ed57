/*
 * Builds a "my page" menu grid by running a chain of loading states: it requests the current user,
 * then groups, then push history through theme.register, and onResult maps each returned request
 * id to the state that stores the data and starts the next request. Once all three have arrived,
 * loadView asks the application's AppBridge for a layout list and fills the adapter, adding
 * notification, group id and creation date where they apply. Later, onValueChanged only updates
 * the stored fields, and onTypeUpdated moves to a state that redraws from them. Every entry point
 * first checks isReady.
 */
package app.mypage2

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.AppBridge
import app.event2.EventType
import app.event3.ApiRequestType
import app.helper.PushHistoryUtil
import app.model.Group
import app.model.PushHistory
import app.model.User2
import app.resource.StringResourceIds
import app.screen.list.BaseListFragment
import app.screen2.NavProperty

class MyPageFragment : BaseListFragment() {

    /**
     * Created in onActivityCreated from the action function; until then isReady is false, so no
     * state runs.
     */
    private var adapter3: MenuProperties? = null
    /**
     * Set to true once loadView has drawn the menu.
     */
    private var initialized = false

    override val viewHolderMap: Map<Int, Map<String, Any?>> get() {
        return MyPageItems.viewHolders
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // If there is no action function, this returns before the chain starts and adapter3 stays
        // null.
        adapter3 = MenuProperties.create(getActionFunc() ?: return)
        // FIND_ME's handler registers the first request; the rest of the chain moves forward from
        // onResult.
        changeToState = MyPageItems.Event.FIND_ME
        invokeLoadCallback(null)
    }

    /**
     * Each read builds a new GridLayoutManager, and the setter ignores what it is given.
     */
    override var layoutManager: RecyclerView.LayoutManager?
        get() = createGridLayoutManager()
        set(value) {}

    /**
     * Each row has 6 spans. A type 0 menu item takes 2, so three fit on a row; types 2 and 3 take
     * 3 each, two per row; types 1 and 5 fill the row.
     */
    fun createGridLayoutManager(): RecyclerView.LayoutManager? {
        // Returns null when the fragment has no context.
        val context = this.context ?: return null
        val spanCount = 6
        val lManager = GridLayoutManager(context, spanCount, GridLayoutManager.VERTICAL, false)

        // Titles and banners take the full row, premium items half of it, the rest a third
        val spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return when (getItemType(position)) {
                    1 -> 6
                    2 -> 3
                    3 -> 3
                    5 -> 6
                    else -> 2
                }
            }
        }
        lManager.setSpanSizeLookup(spanSizeLookup)
        return lManager
    }

    /**
     * Any navigation property restarts the whole chain from FIND_ME, so user, groups and push
     * history are fetched again.
     */
    override fun onProperty(property: NavProperty) {
        if (!isReady()) {
            return
        }
        val context = this.context ?: return
        changeToState = MyPageItems.Event.FIND_ME
        invokeLoadCallback(null)
    }

    override fun onStateChanged(state: Int) {
        if (!isReady()) {
            return
        }
        // Only state 2 triggers a reload; every other state value is ignored.
        if (state != 2) {
            return
        }
        changeToState = MyPageItems.Event.FIND_ME
        invokeLoadCallback(null)
    }

    /**
     * Set from the FIND_ME result or a CHANGE_ME value.
     */
    private var group: User2? = null
    /**
     * Holds the Group list from the FIND_GROUP result or a CHANGE_GROUP value.
     */
    private var pushHistory: List<Group>? = null
    /**
     * True when PushHistoryUtil reports unread entries in the latest push history.
     */
    private var notifyEnabled: Boolean = false
    private fun drawMenu() {
        if (!isReady()) {
            return
        }
        // Nothing is drawn until both the user and the group list are present.
        if (group == null) return
        if (pushHistory == null) return
        val adapter = adapter3!!
        // Cleared first so that a redraw replaces the items instead of adding to them.
        adapter.clearProperties()
        val matchGroup = findGroupMatch()
        val isShowPremium = matchGroup != null
        val context = getContext()!!
        val helper = context.applicationContext as AppBridge
        // The app uses these flags to pick the items: whether the account has an email, and
        // whether a group led by the user still lacks a product.
        val param = mapOf(
            AppBridge.ParamKey.IsRegisterAccount.name to group!!.hasEmail(),
            AppBridge.ParamKey.IsShowPremium.name to isShowPremium
        )
        val layoutList =
            helper.sendForValue(AppBridge.LayoutType.MyPageListItem.name, param)
                    as List<Map<String, Any?>>

        for (item in layoutList) {
            // Copied so that extra keys can be added without changing the map returned by the app.
            val c: MutableMap<String, Any?> = item.toMutableMap()
            // The information item gets IS_NOTIFY only when notifyEnabled is true.
            if (item["TEXT"] == StringResourceIds.my_page_information_text &&
                notifyEnabled
            ) {
                c["IS_NOTIFY"] = true
            }
            if (item["TEXT"] == StringResourceIds.my_page_premium_course_text &&
                matchGroup !=null
            ) {
                c["GROUP_ID"] = matchGroup.groupId as Any
            }
            if (item["TEXT"] == StringResourceIds.my_page_premium_trial_text &&
                matchGroup !=null
            ) {
                c["CREATED_AT"] = matchGroup.createdAt
            }
            // The names follow the same numbering as the span lookup, for example 1 is TITLE and
            // takes the full row. Any unknown or missing VIEW_TYPE is drawn as MENU.
            val ptName = when (item["VIEW_TYPE"]) {
                0 -> {
                    "MENU"
                }

                1 -> {
                    "TITLE"
                }

                2 -> {
                    "PREMIUM_MENU"
                }

                3 -> {
                    "PREMIUM_DATE"
                }

                4 -> {
                    "DUMMY"
                }

                5 -> {
                    "BANNER"
                }

                else -> "MENU"
            }

            adapter.loadProperties(context, ptName, c)
        }
        // Passes the filled adapter to the base list so it is shown.
        updateProperties(adapter)
    }

    // First group led by the current user that has no product yet
    fun findGroupMatch(): Group? {
        if (group == null) return null
        if (pushHistory == null) return null
        // Groups are checked in list order, so the first match wins even when several qualify.
        for (item in pushHistory!!) {
            if (item.isLeader(group!!.userId!!) && !item.hasProduct()) {
                return item
            }
        }
        return null
    }

    /**
     * Names the state whose handler invokeLoadCallback runs next.
     */
    private var changeToState: MyPageItems.Event =
        MyPageItems.Event.NONE
    // Loading runs as a chain of states: each handler moves on to the next one
    private var stateHandlers = mapOf<
            MyPageItems.Event,
            ((param: Map<String, Any?>?) -> Unit)>(
        MyPageItems.Event.FIND_ME to { findMe(it) },
        MyPageItems.Event.ON_FOUND_ME to { onFoundMe(it) },
        MyPageItems.Event.FIND_GROUP to { findGroup(it) },
        MyPageItems.Event.ON_FOUND_GROUP to { onFoundGroup(it) },
        MyPageItems.Event.FIND_PUSH_HISTORY to { findPushHistory(it) },
        MyPageItems.Event.ON_FOUND_PUSH_HISTORY to { onFoundPushHistory(it) },
        MyPageItems.Event.LOAD_VIEW to { loadView(it) },
        MyPageItems.Event.CHANGE_ME to { drawChangeMe(it) },
        MyPageItems.Event.CHANGE_GROUP to { drawChangeGroup(it) },
        MyPageItems.Event.CHANGE_PUSH_HISTORY to { drawChangePushHistory(it) }
    )
    /**
     * Runs the handler for changeToState. States without a handler, such as NONE and INITIALIZED,
     * end the chain quietly.
     */
    private fun invokeLoadCallback(result: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        val handler = stateHandlers[changeToState] ?: return
        handler(result)
    }
    // Maps an API request id to the state that handles its result
    private var idToState = mapOf<String, MyPageItems.Event>(
        ApiRequestType.FIND_ME.id to MyPageItems.Event.ON_FOUND_ME,
        ApiRequestType.FIND_GROUP.id to MyPageItems.Event.ON_FOUND_GROUP,
        ApiRequestType.FIND_PUSH_HISTORY.id to MyPageItems.Event.ON_FOUND_PUSH_HISTORY
    )
    /**
     * A result moves the chain forward only when its type is one of the three known request ids
     * and its tag is MyPageItems.itemName, the tag this fragment registers with.
     */
    override fun onResult(type: String, tag: String, result: Map<String, Any?>?) {
        super.onResult(type, tag, result)
        if (!isReady()) {
            return
        }
        val detailState = idToState[type] ?: return
        if (tag != MyPageItems.itemName) {
            return
        }
        changeToState = detailState
        invokeLoadCallback(result)
    }

    private fun findMe(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        // The answer comes back through onResult as type FIND_ME.id with tag itemName, which leads
        // to ON_FOUND_ME.
        theme!!.register(ApiRequestType.FIND_ME.id, MyPageItems.itemName)
    }

    private fun findGroup(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        theme!!.register(ApiRequestType.FIND_GROUP.id, MyPageItems.itemName)
    }

    fun findPushHistory(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        theme!!.register(
            ApiRequestType.FIND_PUSH_HISTORY.id,
            MyPageItems.itemName
        )
    }

    private fun onFoundGroup(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        val data = param ?: return
        // A missing param or a value of another type stops the chain here and keeps the old list.
        val result = data["KEY_PUSH_RESULT"] as? List<Group> ?: return
        pushHistory = result
        changeToState = MyPageItems.Event.FIND_PUSH_HISTORY
        invokeLoadCallback(null)
    }

    /**
     * The chain runs in this order: ON_FOUND_ME, FIND_GROUP, ON_FOUND_GROUP, FIND_PUSH_HISTORY,
     * ON_FOUND_PUSH_HISTORY, LOAD_VIEW, then INITIALIZED.
     */
    private fun onFoundMe(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        val data = param ?: return
        val result = data["KEY_PUSH_RESULT"] as? User2 ?: return
        group = result
        changeToState = MyPageItems.Event.FIND_GROUP
        invokeLoadCallback(null)
    }

    fun onFoundPushHistory(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        val data = param ?: return
        val result = data["KEY_PUSH_RESULT"] as? List<PushHistory> ?: return
        notifyEnabled = PushHistoryUtil.hasUnreadPushHistory(result)
        changeToState = MyPageItems.Event.LOAD_VIEW
        invokeLoadCallback(null)
    }

    private fun loadView(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        // drawMenu returns without drawing if the user or the group list is still missing. Even
        // then, the state moves to INITIALIZED.
        drawMenu()
        initialized = true
        changeToState = MyPageItems.Event.INITIALIZED
        invokeLoadCallback(null)
    }

    /**
     * These handlers only store the new value and do not redraw. The redraw comes through
     * onTypeUpdated, so the new data appears only if the value change arrives before the type
     * update.
     */
    private var changeHandlers14 = mapOf<String, ((String, Any?) -> Unit)>(
        EventType.CHANGE_ME.name to { type, result -> changeMe(type, result) },
        EventType.CHANGE_GROUP.name to { type, result ->
            changeGroup(type, result)
        },
        EventType.CHANGE_PUSH_HISTORY.name to { type, result ->
            changePushHistory(type, result)
        }
    )
    /**
     * Maps a change event name to the state that redraws the menu from the stored data.
     */
    private var typeStates = mapOf<String, MyPageItems.Event>(
        EventType.CHANGE_ME.name to MyPageItems.Event.CHANGE_ME,
        EventType.CHANGE_GROUP.name to MyPageItems.Event.CHANGE_GROUP,
        EventType.CHANGE_PUSH_HISTORY.name to MyPageItems.Event.CHANGE_PUSH_HISTORY
    )

    override fun onValueChanged(type: String, result: Any?) {
        super.onValueChanged(type, result)
        if (!isReady()) {
            return
        }
        val handler = changeHandlers14[type] ?: return
        handler(type, result)
    }

    private fun changeGroup(type: String, result: Any?) {
        // A value of another type is ignored and the old list is kept.
        val list = result as? List<Group> ?: return
        pushHistory = list
    }

    fun changePushHistory(type: String, result: Any?) {
        val list = result as? List<PushHistory> ?: return
        notifyEnabled = PushHistoryUtil.hasUnreadPushHistory(list)
    }

    fun changeMe(type: String, result: Any?) {
        val item = result as? User2 ?: return
        group = item
    }

    /**
     * All three drawChange handlers go straight to LOAD_VIEW and redraw from the stored fields
     * without fetching again.
     */
    private fun drawChangeGroup(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        changeToState = MyPageItems.Event.LOAD_VIEW
        invokeLoadCallback(null)
    }

    fun drawChangeMe(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        changeToState = MyPageItems.Event.LOAD_VIEW
        invokeLoadCallback(null)
    }

    fun drawChangePushHistory(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        changeToState = MyPageItems.Event.LOAD_VIEW
        invokeLoadCallback(null)
    }

    /**
     * Its only use in this class is the check in isReady.
     */
    private var viewTypeStates = emptyMap<Int, MyPageItems.Event>()

    override fun onTypeUpdated(type: String) {
        super.onTypeUpdated(type)
        if (!isReady()) {
            return
        }
        val matchState = typeStates[type] ?: return
        changeToState = matchState
        invokeLoadCallback(null)
    }

    /**
     * True only when theme, colorChangeFunc, the action function and adapter3 are all present.
     * Since every handler checks it, calls made before onActivityCreated has built the adapter do
     * nothing.
     */
    private fun isReady(): Boolean {
        if (idToState == null ||
            changeHandlers14 == null ||
            typeStates == null ||
            theme == null ||
            colorChangeFunc == null
        ) return false

        if (viewTypeStates == null) {
            return false
        }
        if (getActionFunc() == null) {
            return false
        }
        return adapter3 != null
    }

}
