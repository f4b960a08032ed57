/*
 * Drives the information list screen with a small state machine: each lifecycle callback or
 * incoming action/event maps a key to a State, stores it, and dispatchState runs the handler
 * registered for that state. Handlers may set a new state and dispatch again, so one input runs a
 * chain of handlers that ends at INITIALIZED, which has no handler. Startup reads an optional push
 * id and forwards it to the lister. A detail tap leads to tracking, a transition request and, for
 * unread items, a read-status update, each registered on the controller.
 */
package information

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.analytics3.AnalyticsEvent
import app.base.BaseScreen
import app.event3.ComponentType
import app.event3.ExtraKey
import app.event3.ScreenTransition
import app.event3.SyncMode
import app.event3.TrackerEvents
import app.information.InformationLister
import app.information.SetPresentAction
import app.resource.LayoutRes
import app.screen.list.BaseListFragment
import app.toolbar.ToolBar

class InformationListFragment : BaseScreen() {

    // 状態管理
    private var state: InformationListConfig.State = InformationListConfig.State.NONE
    // 状態遷移ハンドラ
    private lateinit var stateHandlers: Map<InformationListConfig.State, (Map<String, Any>?) -> Unit>
    // 通知タイプハンドラ
    private lateinit var stateByResultType: Map<String, InformationListConfig.State>
    // 変数変更時ハンドラ
    private lateinit var changeHandlers: Map<String, (String, Any?) -> Unit>
    // タイプ更新ハンドラ
    private lateinit var stateByType: Map<String, InformationListConfig.State>
    // Toolbar状態ハンドラ
    private lateinit var stateByAction: Map<String, InformationListConfig.State>
    private lateinit var stateByCode: Map<Int, InformationListConfig.State>
    // イベントリスナー
    private lateinit var stateByEvent: Map<String, InformationListConfig.State>

    /**
     * Set by Factory.create after construction and read once in checkPresentParameter; a missing
     * or non-String "PUSH_ID" gives a null pushId.
     */
    private var pendingParams: Map<String, Any>? = null
    // 通知対象
    private var pushId: String? = null

    /**
     * Runs during construction, after the fields above are initialized, so every lateinit map is
     * assigned before any callback can read it.
     */
    init {
        register()
    }

    /**
     * Every handler checks this first, so the later controller!! calls run only when controller is
     * non-null.
     */
    private val isReady: Boolean get() {
        if (!areHandlersReady()) return false
        if (controller == null) return false
        return true
    }

    /**
     * stateHandlers is not checked here, but register assigns all seven maps together.
     */
    private fun areHandlersReady(): Boolean {
        if (!this::stateByResultType.isInitialized) return false
        if (!this::changeHandlers.isInitialized) return false
        if (!this::stateByType.isInitialized) return false
        if (!this::stateByCode.isInitialized) return false
        if (!this::stateByEvent.isInitialized) return false
        if (!this::stateByAction.isInitialized) return false
        return true
    }

    /**
     * Ignores its argument and uses pendingParams instead; the chain runs CHECK_PRESENT_PARAMETER,
     * then LOAD_VIEW, then INITIALIZED, where dispatch stops.
     */
    private fun checkPresentParameter(param: Map<String, Any>?) {
        if (!isReady) return
        pushId = pendingParams?.get("PUSH_ID") as? String
        state = InformationListConfig.State.LOAD_VIEW
        dispatchState(null)
    }

    private fun loadView(param: Map<String, Any>?) {
        if (!isReady) return
        sendPushIdRequest()
        state = InformationListConfig.State.INITIALIZED
        dispatchState(null)
    }

    /**
     * Without a push id no request is sent; otherwise the id goes to the item whose tag is built
     * from this class, the LISTER component type and index 0.
     */
    private fun sendPushIdRequest() {
        val pushId = pushId ?: return
        val action = SetPresentAction(pushId)
        setItemProperty(
            tag = buildFragmentTag(InformationListFragment::class.java, ComponentType.LISTER.name, 0),
            property = action
        )
    }

    /**
     * Empty maps mean onTypeUpdated, onResultReceived and onValueChanged only call super and then
     * return; only the "RELOAD" action and the "TAPPED_INFORMATION_DETAIL" event change state.
     */
    private fun register(){
        stateHandlers = mapOf(
            InformationListConfig.State.CHECK_PRESENT_PARAMETER to this::checkPresentParameter,
            InformationListConfig.State.LOAD_VIEW to this::loadView,
            InformationListConfig.State.ON_TAPPED_DETAIL to this::tappedDetail,
            InformationListConfig.State.GO_DETAIL_INFORMATION to this::goDetailInformation,
            InformationListConfig.State.ON_TOOLBAR_RELOAD_COMPLETE to this::onToolbarReloadComplete
        )
        stateByResultType = emptyMap()
        changeHandlers = emptyMap()
        stateByType = emptyMap()
        stateByAction = mapOf("RELOAD" to InformationListConfig.State.ON_TOOLBAR_RELOAD_COMPLETE)
        stateByCode = emptyMap()
        stateByEvent = mapOf("TAPPED_INFORMATION_DETAIL" to InformationListConfig.State.ON_TAPPED_DETAIL)
    }

    override fun onTypeUpdated(type:String){
        super.onTypeUpdated(type)
        if (!isReady) return
        val nextState: InformationListConfig.State = stateByType[type] ?: return
        state = nextState
        dispatchState(null)
    }

    override fun onResultReceived(type:String, tag:String, result: Map<String, Any>?){
        super.onResultReceived(type, tag, result)
        if (!isReady) return
        val nextState: InformationListConfig.State = stateByResultType[type] ?: return
        // The type is looked up before the tag check, so a result needs both a mapped type and
        // this screen's tag to change state.
        if (tag != InformationListConfig.screenName) return
        state = nextState
        dispatchState(result)
    }

    override fun onValueChanged(type: String, changed: Any?) {
        super.onValueChanged(type, changed)
        if (!isReady) return
        val handler = changeHandlers[type] ?: return
        handler.invoke(type, changed)
    }

    override fun onAction(action:String, result: Map<String, Any?>?){
        if (!isReady) return
        val nextState: InformationListConfig.State = stateByAction[action] ?: return
        state = nextState
        dispatchState(null)
    }

    /**
     * The event's param is passed through tappedDetail into goDetailInformation, which reads the
     * item fields from it.
     */
    override fun onEvent(eventType: String, param: Map<String, Any>?) {
        if (!isReady) return
        val nextState: InformationListConfig.State = stateByEvent[eventType] ?: return
        state = nextState
        dispatchState(param)
    }

    private fun goDetailInformation(param: Map<String, Any>?) {
        if (!isReady) return
        // If the id or read flag is missing or of the wrong type, this returns before resetting,
        // so state stays GO_DETAIL_INFORMATION.
        val params = param ?: return
        val informationId = params["INFORMATION_ID"] as? String ?: return
        val isRead = params["IS_READ"] as? Boolean ?: return

        val eventParams1: Map<String, Any> = mapOf("DETAIL_INFORMATION_ID" to informationId)
        controller!!.register(type = ScreenTransition.PRESENT_INFORMATION_DETAIL.id, tag = InformationListConfig.screenName, param = eventParams1)

        // Example: IS_READ false registers the transition and then an update setting read to true
        // for the same id; IS_READ true registers only the transition.
        if (!isRead) {
            val eventParams2: Map<String, Any> = mapOf(
                ExtraKey.API_PUSH_HISTORY_ID.name to informationId,
                ExtraKey.API_PUSH_HISTORY_IS_READ.name to true
            )
            controller!!.register(type = SyncMode.UPDATE.id, tag = InformationListConfig.screenName, param = eventParams2)
        }

        // INITIALIZED has no handler, so this dispatch ends the chain.
        state = InformationListConfig.State.INITIALIZED
        dispatchState(null)
    }

    /**
     * Registers the tap tracking event first, then moves to GO_DETAIL_INFORMATION with the same
     * param.
     */
    private fun tappedDetail(param: Map<String, Any>?) {
        if (!isReady) return
        val eventParams: Map<String, Any> = mapOf(ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.PUSH_HISTORY_TAP_DETAIL)
        controller!!.register(type = app.event3.AnalyticsEvent.SEND_EVENT.id, tag = InformationListConfig.screenName, param = eventParams)

        state = InformationListConfig.State.GO_DETAIL_INFORMATION
        dispatchState(param)
    }

    /**
     * Registers only the reload tracking event and returns to INITIALIZED.
     */
    private fun onToolbarReloadComplete(param: Map<String, Any>?) {
        if (!isReady) return
        val eventParams: Map<String, Any> = mapOf(ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.PUSH_HISTORY_TAP_RELOAD)
        controller!!.register(type = app.event3.AnalyticsEvent.SEND_EVENT.id, tag = InformationListConfig.screenName, param = eventParams)

        state = InformationListConfig.State.INITIALIZED
        dispatchState(null)
    }

    /**
     * States with no entry in stateHandlers, such as NONE and INITIALIZED, do nothing.
     */
    private fun dispatchState(param: Map<String, Any>?) {
        if (!isReady) return
        stateHandlers[state]?.invoke(param) ?: return
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Starts the startup chain once the base class has set up the screen.
        state = InformationListConfig.State.CHECK_PRESENT_PARAMETER
        dispatchState(null)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container.
        return inflater.inflate(LayoutRes.information_list_fragment, container, false)
    }

    override val listerClass: Class<out BaseListFragment> get() {
        return InformationLister::class.java
    }

    override val toolBarConfig: ToolBar get() {
        return ToolBar.create(InformationListConfig.toolbarConfig)
    }

    /**
     * Builds the fragment in order: construction runs register, then the controller and pending
     * params are set, all before onActivityCreated reads them.
     */
    companion object Factory {
        fun create(
            pushRequest: TrackerEvents,
            param: Map<String, Any>?
        ): InformationListFragment {
            val informationListFragment = InformationListFragment()
            informationListFragment.setController(pushRequest)
            informationListFragment.pendingParams = param
            return informationListFragment
        }
    }
}
