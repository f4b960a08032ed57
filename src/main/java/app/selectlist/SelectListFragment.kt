/*
 * Drives a single-choice radio list screen as a small state machine: each entry point sets
 * currentState and calls dispatchState, which runs the handler registered for that state in
 * handlers. Startup goes from CHECK_PARAMETER to LOAD_VIEW. CHECK_PARAMETER takes the select type
 * and rows from presentParams or a loader, and LOAD_VIEW builds the toolbar, description, button
 * and list. The screen then settles in INITIALIZED, which has no handler and so ends the chain. A
 * decision tap leads through screenStates either to NOTIFY_RESULT and then BACK_SCREEN, or to a
 * GO_ state that asks the controller to present another screen and then dismiss this list. Every
 * outgoing request goes through the controller given to create and is tagged with
 * SelectList.tag().
 */
package app.selectlist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.base.BaseScreen
import app.colors.TabConfig
import app.data.ThemeResources
import app.event2.EventType
import app.event3.AnalyticsEvent
import app.event3.ComponentType
import app.event3.ExtraKey
import app.event3.NotifyResultDialog
import app.event3.ScreenTransition
import app.event3.TrackerEvents
import app.resource.DimenRes
import app.resource.LayoutRes
import app.resource.ViewIds
import app.screen.list.BaseListFragment
import app.selectlist.SelectList.DetailState
import app.selectlist.SelectList.SelectType
import app.toolbar.ToolBar
import app.util.ShadowHelper
import selectlist.ListReloadEvent
import selectlist.RadioItem
import selectlist.RadioViewHolder

class SelectListFragment : BaseScreen() {

    /**
     * Set by checkPresentParameter; it drives the toolbar title, the description, tracking and
     * which state a decision tap leads to, and while it is null those steps return early.
     */
    var selectType: SelectList.SelectType? = null
    /**
     * Radio rows handed to the list component; changeRadio picks from this list by position.
     */
    var items: List<RadioItem>? = null
    /**
     * The row the decision acts on, set from the first isOn row in setupList or by changeRadio;
     * every GO_ handler dereferences it with !!, so it must be non-null by then.
     */
    var selectedItem: RadioItem? = null
    /**
     * Arguments given to create, read only by checkPresentParameter under the keys SELECT_TYPE and
     * LIST_DATA.
     */
    var presentParams: Map<String, Any?>? = null
    /**
     * Starts at NONE, which has no handler; INITIALIZED is the resting state, the only one in
     * which decision taps are accepted.
     */
    var currentState: SelectList.DetailState = SelectList.DetailState.NONE
    /**
     * Filled in init; a state with no entry, such as NONE or INITIALIZED, makes dispatchState a
     * no-op.
     */
    val handlers: Map<SelectList.DetailState, (Map<String, Any?>?) -> Unit>

    // The screen only reacts once all state tables and the request controller are available.
    private fun isReady(): Boolean {
        if (resultStates == null) {
            return false
        }
        if (changeHandlers == null) {
            return false
        }
        if (typeStates == null) {
            return false
        }
        // create is where this class assigns controller; until it is set, every state handler and
        // entry point returns at once.
        if (controller == null) {
            return false
        }
        if (viewStates == null) {
            return false
        }
        if (actionStates == null) {
            return false
        }
        if (eventStates == null) {
            return false
        }
        if (listLoaders == null) {
            return false
        }
        if (screenStates == null) {
            return false
        }
        return true
    }

    // Runs the handler registered for the current state.
    private fun dispatchState(param: Map<String, Any?>?) {
        if (isReady() == false) {
            return
        }

        val handler = handlers
        if (handler == null) {
            return
        }

        val state = currentState
        // The lookup uses the state just written by the caller, so a handler that sets a new state
        // and dispatches again chains synchronously; for example, LOAD_VIEW ends by running the
        // empty INITIALIZED step.
        val func = handler.get(state)
        if (func == null) {
            return
        }

        func.invoke(param)
    }

    private fun backScreen(param: Map<String, Any?>?) {
        if (isReady() == false) {
            return
        }

        val controller = controller!!

        // notifyResult is the one handler here that moves to BACK_SCREEN, so this back request
        // always follows a reported result.
        controller.register(
            ScreenTransition.BACK_SCREEN.id,
            SelectList.tag()
        )

        currentState = DetailState.INITIALIZED
        dispatchState(null)
    }

    private fun changeRadio(param: Map<String, Any?>?) {
        if (isReady() == false) {
            return
        }

        // A radio change also makes the first selection when setupList found no item with isOn.
        val itemList = items
        if (itemList == null) {
            return
        }

        if (param == null) {
            return
        }

        // INDEX comes from the CHANGE_ON event parameters, and a missing or non-Int value ignores
        // the event; for example, INDEX 1 selects the second row of items.
        val index = param.get("INDEX") as? Int
        if (index == null) {
            return
        }

        // The index must lie within items, because List.get throws for a position outside it.
        val selected = itemList.get(index)
        selectedItem = selected
        currentState = DetailState.INITIALIZED
        dispatchState(null)
    }

    private fun checkPresentParameter(param: Map<String, Any?>?) {
        if (isReady() == false) {
            return
        }

        val params = presentParams
        if (params == null) {
            return
        }

        val type = params.get("SELECT_TYPE") as? SelectType
        if (type == null) {
            return
        }

        // A caller-supplied LIST_DATA takes precedence; otherwise rows come from listLoaders,
        // which has entries only for GROUP_NAME and MEMBER_NAME, so any other type without
        // LIST_DATA stops here.
        var list = params.get("LIST_DATA") as? List<RadioItem>
        if (list == null) {
            val loader = listLoaders!!.get(type)
            if (loader == null) {
                return
            }

            // This runs from onActivityCreated, after the fragment is attached, which is why
            // context is dereferenced directly.
            val context = context!!
            list = loader.invoke(context)
        }

        // Type and rows are stored only once a list exists, so LOAD_VIEW never runs with a type
        // but no rows.
        selectType = type
        items = list
        currentState = DetailState.LOAD_VIEW
        dispatchState(null)
    }

    private fun goIxviRel(param: Map<String, Any?>?) {
        if (isReady() == false) {
            return
        }

        val item = selectedItem!!
        val groupId = item.mID
        // The chosen row's mID is sent as the purchase group, with the reason fixed to the string
        // NONE.
        val extras = mapOf(
            "PURCHASE_GROUP_ID" to groupId,
            "PURCHASE_REASON_TYPE" to "NONE"
        )

        val controller = controller!!

        controller.register(
            ScreenTransition.PRESENT_DESCRIBE_PREMIUM.id,
            SelectList.tag(),
            extras
        )

        currentState = DetailState.INITIALIZED
        dispatchState(null)

        val controller2 = this.controller!!

        // The dismiss request is registered after the present request, so the next screen is
        // requested before this list asks to close; every GO_ handler uses this order.
        controller2.register(
            ScreenTransition.DISMISS_SELECT_LIST.id,
            SelectList.tag()
        )
    }

    private fun goInvite(param: Map<String, Any?>?) {
        if (isReady() == false) {
            return
        }

        val item = selectedItem!!
        val groupId = item.mID as Any
        // The add-member screen receives the chosen row's mID and an empty EXEC_AFTER_TYPE list.
        val extras = mapOf(
            "ADD_MEMBER_GROUP_ID" to groupId,
            "EXEC_AFTER_TYPE" to emptyList<Any>()
        )

        val controller = controller!!

        controller.register(
            ScreenTransition.PRESENT_ADD_MEMBER.id,
            SelectList.tag(),
            extras
        )

        currentState = DetailState.INITIALIZED
        dispatchState(null)

        val controller2 = this.controller!!

        controller2.register(
            ScreenTransition.DISMISS_SELECT_LIST.id,
            SelectList.tag()
        )
    }

    private fun goSettingGroup(param: Map<String, Any?>?) {
        if (isReady() == false) {
            return
        }

        val item = selectedItem!!
        val groupId = item.mID

        val extras = mapOf(
            "SETTING_GROUP_ID" to groupId
        )

        val controller = controller!!

        controller.register(
            ScreenTransition.PRESENT_SETTING_GROUP.id,
            SelectList.tag(),
            extras
        )

        currentState = DetailState.INITIALIZED
        dispatchState(null)

        val controller2 = this.controller!!

        controller2.register(
            ScreenTransition.DISMISS_SELECT_LIST.id,
            SelectList.tag()
        )
    }

    private fun goSettingMyProfile(param: Map<String, Any?>?) {
        if (isReady() == false) {
            return
        }

        val item = selectedItem!!

        val groupId = item.mID

        // The member comes from the row's mExtra map; a row without a String MEMBER_ID returns
        // here, before any request is registered.
        val extra = item.mExtra as? Map<*, *>
        if (extra == null) {
            return
        }

        val memberId = extra.get("MEMBER_ID") as? String
        if (memberId == null) {
            return
        }

        val extras = mapOf(
            "SETTING_MY_PROFILE_GROUP_ID" to groupId,
            "SETTING_MY_PROFILE_MEMBER_ID" to memberId
        )

        val controller = controller!!

        controller.register(
            ScreenTransition.PRESENT_SETTING_MY_PROFILE.id,
            SelectList.tag(),
            extras
        )

        currentState = DetailState.INITIALIZED
        dispatchState(null)

        val controller2 = this.controller!!

        controller2.register(
            ScreenTransition.DISMISS_SELECT_LIST.id,
            SelectList.tag()
        )
    }

    private fun goSettingRegionState(param: Map<String, Any?>?) {
        if (isReady() == false) {
            return
        }

        val item = selectedItem!!
        val groupId = item.mID as Any

        val extras = mapOf(
            "SETTING_GROUP_ID" to groupId
        )

        val controller = controller!!

        // Uses the same SETTING_GROUP_ID key as goSettingGroup; only the transition id differs.
        controller.register(
            ScreenTransition.PRESENT_SETTING_REGION_STATE.id,
            SelectList.tag(),
            extras
        )

        currentState = DetailState.INITIALIZED
        dispatchState(null)

        val controller2 = this.controller!!

        controller2.register(
            ScreenTransition.DISMISS_SELECT_LIST.id,
            SelectList.tag()
        )
    }

    private fun goSpotList(param: Map<String, Any?>?) {
        if (isReady() == false) {
            return
        }

        val item = selectedItem!!

        val groupId = item.mID

        val extra = item.mExtra as? Map<*, *>
        if (extra == null) {
            return
        }

        // Has the same MEMBER_ID requirement as goSettingMyProfile, but the values go out under
        // the plain keys GROUP_ID and MEMBER_ID.
        val memberId = extra.get("MEMBER_ID") as? String
        if (memberId == null) {
            return
        }

        val extras = mapOf(
            "GROUP_ID" to (groupId as Any),
            "MEMBER_ID" to memberId
        )

        val controller = controller!!

        controller.register(
            ScreenTransition.PRESENT_SPOT_LIST.id,
            SelectList.tag(),
            extras
        )

        currentState = DetailState.INITIALIZED
        dispatchState(null)

        val controller2 = this.controller!!

        controller2.register(
            ScreenTransition.DISMISS_SELECT_LIST.id,
            SelectList.tag()
        )
    }

    private fun onDecisionClicked(view: View) {
        if (isReady() == false) {
            return
        }

        // Taps count only in the resting INITIALIZED state.
        if (currentState != DetailState.INITIALIZED) {
            return
        }

        val id = view.id
        // viewStates maps only the decision button's id, to ON_TAPPED_DECISION_BUTTON; any other
        // view id is ignored.
        val state = viewStates!!.get(id)
        if (state == null) {
            return
        }

        currentState = state
        dispatchState(null)
    }

    private fun onFront(param: Map<String, Any?>?) {
        if (isReady() == false) {
            return
        }

        // Screen tracking is sent again each time the fragment comes to the front, through the
        // FRONT_FRAGMENT entry in typeStates.
        sendScreenTracking()
        currentState = DetailState.INITIALIZED
        dispatchState(null)
    }

    private fun setupDecisionButton() {
        val rootView = view!!
        val view = rootView.findViewById<Button>(ViewIds.select_list_decision_button)
        // Clicks go through onDecisionClicked, so the INITIALIZED check and the viewStates lookup
        // apply to every tap.
        view.setOnClickListener(
            View.OnClickListener { view: View ->
                onDecisionClicked(view)
            }
        )

        val context = context!!
        val resource = ThemeResources.buttonMainDrawable
        val drawable = ContextCompat.getDrawable(
            context,
            resource
        )
        view.background = drawable

        if (this.context == null) {
            return
        }

        val depth = DimenRes.shadow_depth_sl
        ShadowHelper.applyShadow(this.context!!, view, depth)

        // Registers the button for color changes under the list tag plus VIEW_TAG_MAIN_BUTTON,
        // with the main-button color type and an empty parameter map.
        val tag = SelectList.tag() + "VIEW_TAG_MAIN_BUTTON"
        val param = mapOf(
            "CHANGE_COLOR_VIEW_KEY_PARAM" to emptyMap<String, Any>(),
            "CHANGE_COLOR_VIEW_KEY_TYPE" to TabConfig.TabBarColor.MAIN_BUTTON_COLOR,
            "CHANGE_COLOR_VIEW_KEY_VIEW" to view
        )

        super.putColorParam(tag, param)
    }

    private fun setupDescription() {
        val select = selectType
        if (select == null) {
            return
        }

        val textRes = select.descriptionId
        val rootView = view!!
        val descriptView = rootView.findViewById<TextView>(ViewIds.select_list_description)
        descriptView.setText(textRes)
    }

    private fun setupList() {
        val list = items
        if (list == null) {
            return
        }

        // The first item with isOn set becomes the initial selection; if none is on, selectedItem
        // stays null until a radio change, and the decision button does nothing until then.
        for (item in list) {
            if (item.mIsOn == false) {
                continue
            }

            selectedItem = item
            break
        }

        val componentTag = SelectListFragment::class.java
        val type = ComponentType.LISTER
        val name = type.name
        // The list component is addressed by a tag built from this class, the LISTER component
        // name and index 0; setupToolbar builds its tag the same way with TOOL_BAR.
        val tag = super.buildFragmentTag(componentTag, name, 0)
        // The whole items list is handed to the list component, wrapped in a ListReloadEvent.
        val param = ListReloadEvent(list)
        super.setItemProperty(tag, param)
    }

    private fun setupToolbar() {
        val select = selectType
        if (select == null) {
            return
        }

        val titleRes = select.titleId

        val frag = SelectListFragment::class.java
        val componentType = ComponentType.TOOL_BAR
        val name = componentType.name
        val param = super.buildFragmentTag(frag, name, 0)
        // Uses SelectList.toolbarTag(), the same tag toolBarConfig uses, and sets the select
        // type's title on it.
        val toolBar = ToolBar.create(SelectList.toolbarTag())

        toolBar.setTitle(titleRes)
        super.setItemProperty(param, toolBar)
    }

    private fun loadView(param: Map<String, Any?>?) {
        if (isReady() == false) {
            return
        }

        // Tracking comes first and setupList last, so the initial selection is made only after the
        // button exists, and nothing earlier in this chain reads it.
        sendScreenTracking()
        setupToolbar()
        setupDescription()
        setupDecisionButton()
        setupList()

        currentState = DetailState.INITIALIZED
        dispatchState(null)
    }

    override fun onTypeUpdated(type: String) {
        super.onTypeUpdated(type)

        if (isReady() == false) {
            return
        }

        // Only FRONT_FRAGMENT has an entry, mapping to ON_FRONT; other types are ignored.
        val next = typeStates!!.get(type)
        if (next == null) {
            return
        }

        currentState = next
        dispatchState(null)
    }

    fun notifyResult(param: Map<String, Any?>?) {
        if (isReady() == false) {
            return
        }

        val item = selectedItem
        if (item == null) {
            return
        }

        val selectedId = item.mID
        // The result carries the name of the type's pullType rather than the SelectType itself,
        // together with the chosen row's mID.
        val pullType = selectType!!.pullType
        val key = pullType.name

        val extras = mapOf(
            ExtraKey.SELECT_TYPE.name to key,
            ExtraKey.SELECTED_ID.name to selectedId
        )

        val controller = controller!!

        controller.register(
            NotifyResultDialog.NOTIFY_RESULT.id,
            SelectList.tag(),
            extras
        )

        // After reporting, the screen moves straight on to BACK_SCREEN.
        currentState = DetailState.BACK_SCREEN
        dispatchState(null)
    }

    /**
     * As initialized, resultStates, changeHandlers and actionStates are empty maps, so
     * onResultReceived, onValueChanged and onAction pass isReady and then return without
     * dispatching.
     */
    var resultStates: Map<String, DetailState>? = emptyMap()
    var changeHandlers: Map<String, Function2<String, Any?, Unit>?>? = emptyMap()
    val typeStates = mapOf(
        EventType.FRONT_FRAGMENT.name to DetailState.ON_FRONT
    )

    /**
     * Reached through ON_TAPPED_DECISION_BUTTON; it moves on only with both a type and a chosen
     * row, which is what lets the GO_ handlers dereference selectedItem.
     */
    fun onTappedDecisionButton(param: Map<String, Any?>?) {
        if (isReady() == false) {
            return
        }

        val type = selectType
        if (type == null) {
            return
        }

        if (selectedItem == null) {
            return
        }

        // A SelectType with no entry in screenStates leaves the tap without effect and the state
        // at ON_TAPPED_DECISION_BUTTON.
        val ret = screenStates.get(type)
        if (ret == null) {
            return
        }

        currentState = ret
        dispatchState(null)
    }

    var actionStates: Map<String, DetailState>? = emptyMap()
    val viewStates = mapOf(
        ViewIds.select_list_decision_button to DetailState.ON_TAPPED_DECISION_BUTTON
    )
    val eventStates = mapOf(
        "CHANGE_ON" to DetailState.CHANGE_RADIO
    )
    /**
     * Each loader takes a Context and returns the rows; loaders are used only when presentParams
     * has no LIST_DATA.
     */
    val listLoaders = mapOf(
        SelectType.GROUP_NAME to RadioItem.Companion::createFamilyItems,
        SelectType.MEMBER_NAME to RadioItem.Companion::createMemberItems
    )

    /**
     * Four types only report the choice back to the caller; the other six open another screen and
     * then dismiss this one.
     */
    val screenStates = mapOf(
        SelectType.GROUP_NAME to DetailState.NOTIFY_RESULT,
        SelectType.MEMBER_NAME to DetailState.NOTIFY_RESULT,

        SelectType.CHAT_GROUP to DetailState.NOTIFY_RESULT,
        SelectType.POST_SHELTER_GROUP to DetailState.NOTIFY_RESULT,

        SelectType.INVITE_MEMBER to DetailState.GO_INVITE_MEMBER,

        SelectType.PURCHASE to DetailState.GO_DESCRIBE_PREMIUM,

        SelectType.SETTING_GROUP to DetailState.GO_SETTING_GROUP,
        SelectType.SETTING_MY_PROFILE to DetailState.GO_SETTING_MY_PROFILE,
        SelectType.SETTING_REGION_STATE_GROUP to DetailState.GO_SELECT_REGION_STATE,
        SelectType.SPOT_LIST_GROUP to DetailState.GO_SPOT_LIST,

    )

    /**
     * Unlike the state handlers it skips isReady and dereferences controller directly; it does
     * nothing while selectType is null.
     */
    fun sendScreenTracking() {

        val type = selectType
        if (type == null) {
            return
        }

        val tracker = type.screenTracker
        // Sends the type's screenTracker value and this class's simple name under the
        // TRACKER_SCREEN and TRACKER_SCREEN_CLASS keys.
        val param = mapOf(
            ExtraKey.TRACKER_SCREEN.name to (tracker as Any),
            ExtraKey.TRACKER_SCREEN_CLASS.name to SelectListFragment::class.java.getSimpleName()
        )

        val controller2 = controller!!
        controller2.register(
            AnalyticsEvent.SEND_SCREEN.id,
            SelectList.tag(),
            param
        )
    }

    override fun onValueChanged(type: String, changed: Any?) {
        super.onValueChanged(type, changed)

        if (isReady() == false) {
            return
        }

        val handler = changeHandlers!!.get(type)
        if (handler == null) {
            return
        }

        // The handler receives both the change type and the new value.
        handler.invoke(type, changed)
    }

    override fun onResultReceived(
        type: String,
        tag: String,
        result: Map<String, Any?>?
    ) {
        super.onResultReceived(type, tag, result)

        if (isReady() == false) {
            return
        }

        // The state lookup runs before the tag comparison, so an unmapped type returns before the
        // tag is checked.
        val next = resultStates!!.get(type)
        if (next == null) {
            return
        }

        val screenTag = SelectList.tag()
        // Results registered under another screen's tag are dropped even when their type is
        // mapped.
        if (tag != screenTag) {
            return
        }

        currentState = next
        // Like onEvent, this passes its payload on to the next handler, while the other entry
        // points pass null.
        dispatchState(result)
    }

    override fun onEvent(eventType: String, param: Map<String, Any?>?) {
        if (isReady() == false) {
            return
        }

        // Only CHANGE_ON is mapped; its param map carries the INDEX that changeRadio reads.
        val next = eventStates.get(eventType)
        if (next == null) {
            return
        }

        currentState = next
        dispatchState(param)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Starting the machine here, after onCreateView, gives checkPresentParameter a context and
        // lets the later setup steps find their views through view.
        currentState = DetailState.CHECK_PARAMETER
        dispatchState(null)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // With attachToRoot false, the framework adds the returned view to the container.
        return inflater.inflate(LayoutRes.select_list_fragment, container, false)
    }

    override val listerClass: Class<out BaseListFragment> get() {
        // The list rows are handled by RadioViewHolder.
        return RadioViewHolder::class.java
    }

    override val toolBarConfig: ToolBar get() {
        return ToolBar.create(SelectList.toolbarTag())
    }

    companion object {

        /**
         * Sets controller and presentParams; without controller, isReady stays false and every
         * state is ignored.
         */
        fun create(pushRequest: TrackerEvents, param: Map<String, Any?>?): SelectListFragment {
            val fragment = SelectListFragment()

            fragment.controller = pushRequest
            fragment.presentParams = param

            return fragment
        }

    }

    override fun onAction(
        action: String,
        result: Map<String, Any?>?
    ) {
        if (isReady() == false) {
            return
        }

        val map = actionStates!!
        val next = map.get(action)
        if (next == null) {
            return
        }
        // Actions move to their mapped state but, unlike results, dispatch with null instead of
        // their result map.
        currentState = next
        dispatchState(null)
    }

    init {

        // Runs after the property initializers above it, and the function references are bound to
        // this instance, so each state runs the matching private method; NONE and INITIALIZED have
        // no entry, which is what ends each dispatch chain.
        handlers = mapOf(
            DetailState.CHECK_PARAMETER to ::checkPresentParameter,
            DetailState.LOAD_VIEW to ::loadView,
            DetailState.ON_FRONT to ::onFront,
            DetailState.CHANGE_RADIO to ::changeRadio,
            DetailState.ON_TAPPED_DECISION_BUTTON to ::onTappedDecisionButton,
            DetailState.NOTIFY_RESULT to ::notifyResult,
            DetailState.BACK_SCREEN to ::backScreen,
            DetailState.GO_INVITE_MEMBER to ::goInvite,
            DetailState.GO_DESCRIBE_PREMIUM to ::goIxviRel,

            DetailState.GO_SETTING_GROUP to ::goSettingGroup,
            DetailState.GO_SETTING_MY_PROFILE to ::goSettingMyProfile,
            DetailState.GO_SELECT_REGION_STATE to ::goSettingRegionState,
            DetailState.GO_SPOT_LIST to ::goSpotList

        )

    }
}
