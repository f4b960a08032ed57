/*
 * Runs the disaster list screen by turning each incoming callback into a stage through a lookup
 * map: events, toolbar actions, results, type and value updates, and the lifecycle state. Handlers
 * chain synchronously in one call stack until they reach a stage with no handler, which is usually
 * INITIALIZED. A detail tap first sends an analytics event and then registers a transition to the
 * detail screen carrying the tapped code. A reload toolbar action only sends an analytics event.
 * Every entry point and handler first checks isReady, which needs every lookup map and the
 * inherited eventHandler to be non-null.
 */
package app.disaster.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.talvizo.TalviZoFragment
import app.event3.AnalyticsEvent
import app.event3.ExtraKey
import app.event3.ScreenTransition
import app.screen2.NavProperty
import app.screen4.ScreenPresenter
import app.resource.LayoutRes
import app.screen.list.BaseListFragment
import app.toolbar.ToolBar
import app.analytics3.AnalyticsEvent as TalviZoEvent

/**
 * Drives the list screen through TalviZoConfig.Stage. Each entry point maps its input to a
 * stage, stores it in state and runs that stage's handler. A handler either stops or sets the next
 * stage and calls invokeLoadCallback again.
 */
class TalviZoPresenter
    : ScreenPresenter()
{
        //----------------------------------------------------------------------
        // state var
        //----------------------------------------------------------------------
        var state : TalviZoConfig.Stage =
                TalviZoConfig.Stage.NONE
        //----------------------------------------------------------------------
        // stage
        //----------------------------------------------------------------------
        var stateHandlers: Map< TalviZoConfig.Stage, ((Map<String, Any?>?)->Unit)>? =

        mapOf(

            // initialize
            Pair(  TalviZoConfig.Stage.LOAD_VIEW,  ::loadView),
            Pair(  TalviZoConfig.Stage.ON_TAPPED_DISASTER_DETAIL,  ::onTappedDisasterDetail),
            Pair(  TalviZoConfig.Stage.GO_DISASTER_DETAIL,  ::goDisasterDetail),
                Pair(  TalviZoConfig.Stage.ON_TOOLBAR_RELOAD_COMPLETE,  ::onToolbarReloadComplete)
        )
        //----------------------------------------------------------------------
        // val
        //----------------------------------------------------------------------
        // tag to stage
        var tagStates: Map< String, TalviZoConfig.Stage>? =
                emptyMap()
        // property handler
        var propertyHandlers: Map< String, ((String, Any?)->Unit)>? =
                emptyMap()
        // type struct to stage
        var typeStates: Map< String, TalviZoConfig.Stage>? =
            emptyMap()
        // action to stage
        var actionStates: Map< String, TalviZoConfig.Stage>?  =
                mapOf(
                        Pair("RELOAD", TalviZoConfig.Stage.ON_TOOLBAR_RELOAD_COMPLETE)
                )
        // code to stage
        var codeStates: Map< Int, TalviZoConfig.Stage>?  =
                emptyMap()
        // event to stage
        var eventStates: Map< String, TalviZoConfig.Stage>?  =
            mapOf(
                Pair("TAPPED_DISASTER_DETAIL", TalviZoConfig.Stage.ON_TAPPED_DISASTER_DETAIL)
            )

    //----------------------------------------------------------------------
    // require
    //----------------------------------------------------------------------
    private fun isReady() =
            tagStates != null
                    && propertyHandlers != null
                    && typeStates != null
                    && eventHandler != null
                    && codeStates != null
                    && actionStates != null
                    && eventStates != null

    //----------------------------------------------------------------------
    // class to present
    //----------------------------------------------------------------------
    override val listerClass: Class<out BaseListFragment> get()
            = TalviZoFragment::class.java
    //----------------------------------------------------------------------
    // toolbar
    //----------------------------------------------------------------------
    override val tabType: ToolBar get() {
        // Each read of tabType builds a new ToolBar from the shared config map.
        return ToolBar.fromMap(
                TalviZoConfig.toolbarConfig
        )
    }
    //----------------------------------------------------------------------
    // layout
    //----------------------------------------------------------------------
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false, so the inflated view is returned for the caller to attach to
        // container.
        return inflater.inflate(LayoutRes.disaster_list_fragment ,container, false)
    }

    //----------------------------------------------------------------------
    // stage
    //----------------------------------------------------------------------
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Starts the first chain; LOAD_VIEW does no other work and moves straight on to
        // INITIALIZED.
        state =
                TalviZoConfig.Stage.LOAD_VIEW
        invokeLoadCallback()
    }
    //----------------------------------------------------------------------
    // callback
    //----------------------------------------------------------------------
    private fun invokeLoadCallback(params : Map<String, Any?>? = null) {
        if(!isReady()) return
        // Stages with no entry, such as NONE and INITIALIZED, return here, which ends the chain.
        val ret = stateHandlers?.get(state) ?: return
        ret(params)
    }

    //----------------------------------------------------------------------
    // action
    //----------------------------------------------------------------------
    fun goDisasterDetail(params : Map<String, Any?>?){
        if(!isReady()) return

        // Without params, or without a String under EARTHQUAKE_CODE, this returns and state stays
        // at GO_DISASTER_DETAIL. For example, an Int code makes the as? cast yield null, so no
        // transition is registered.
        if(params == null) return
        val dv  = params.get("EARTHQUAKE_CODE") as? String ?: return

        // The value read from EARTHQUAKE_CODE is sent on under a different key,
        // DETAIL_DISASTER_ID.
        val param = mapOf(
                Pair("DETAIL_DISASTER_ID", dv)
        )
        // The !! relies on the isReady check at the top, which has already confirmed that
        // eventHandler is non-null.
        eventHandler!!
                .register(ScreenTransition.PRESENT_DISASTER_DETAIL.id,
                        TalviZoConfig.SCREEN_NAME, param)

        // define transition
        state = TalviZoConfig.Stage.INITIALIZED
        invokeLoadCallback()
    }

    private fun loadView(params : Map<String, Any?>?){
        if(!isReady()) return

        // define transition
        state = TalviZoConfig.Stage.INITIALIZED
        // loadView ignores params and only moves to INITIALIZED, where the chain stops.
        invokeLoadCallback()
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////
    // tracker
    //////////////////////////////////////////////////////////////////////////////////////////////////
    fun onTappedDisasterDetail(params : Map<String, Any?>?){
        if(!isReady()) return

        // The tap is recorded before navigation starts, with the analytics action stored under the
        // name of the TRACKER_EVENT_ACTION key.
        eventHandler!!
                .register(AnalyticsEvent.SEND_EVENT.id,
                        TalviZoConfig.SCREEN_NAME,
                        mapOf(
                                Pair(ExtraKey.TRACKER_EVENT_ACTION.name,
                                        TalviZoEvent.DISASTER_TAP_DETAIL
                                )
                        )
                )

        // define transition
        state = TalviZoConfig.Stage.GO_DISASTER_DETAIL
        // Passes the event params on unchanged so that goDisasterDetail can read EARTHQUAKE_CODE
        // from them.
        invokeLoadCallback(params)
    }
    // Reached from onToolResult for the "RELOAD" action, and always with null params, because
    // onToolResult does not forward its result.
    private fun onToolbarReloadComplete(params : Map<String, Any?>?){
        if(!isReady()) return

        //////////////////////////////////////////////////////////////////////////////////////////
        // tracker
        //////////////////////////////////////////////////////////////////////////////////////////
        eventHandler!!
                .register(AnalyticsEvent.SEND_EVENT.id,
                        TalviZoConfig.SCREEN_NAME,
                        mapOf(
                                Pair(ExtraKey.TRACKER_EVENT_ACTION.name,
                                        TalviZoEvent.DISASTER_TAP_RELOAD
                                )
                        )
                )

        // define transition
        state = TalviZoConfig.Stage.INITIALIZED
        invokeLoadCallback()
    }

    //----------------------------------------------------------------------
    // result
    //----------------------------------------------------------------------
    override fun onResult(type: String, tag : String, result: Map<String, Any>?) {
        super.onResult(type, tag, result)
        if(!isReady()) return

        // The lookup uses type, not tag. Since tagStates is initialized empty, every call returns
        // here unless that map is replaced.
        val next : TalviZoConfig.Stage = tagStates?.get(type) ?: return
        // A result addressed to another screen is ignored even when its type maps to a stage, and
        // state stays unchanged.
        if(tag != TalviZoConfig.SCREEN_NAME) return
        state = next
        invokeLoadCallback(result)
    }
    override fun onToolResult(action: String, result: Map<String, Any>?) {
        if (!isReady()) return

        // Only "RELOAD" maps to a stage, so any other action returns here and leaves state
        // unchanged.
        val next: TalviZoConfig.Stage = actionStates?.get(action) ?: return

        state = next
        invokeLoadCallback()
    }

    override fun onEvent(eventType: String, params: Map<String, Any>?) {
        if (!isReady()) return

        // Only "TAPPED_DISASTER_DETAIL" has a stage. Its params go to onTappedDisasterDetail,
        // which passes them on to goDisasterDetail.
        val next: TalviZoConfig.Stage = eventStates?.get(eventType) ?: return

        state = next
        invokeLoadCallback(params)
    }
    //----------------------------------------------------------------------
    // property
    //----------------------------------------------------------------------
    /**
     * Handle property
     *
     * @param property a property
     */
    override fun onProperty(property: NavProperty) {
        if(!isReady()) return

    }

    override fun onStateChanged(state: Int) {
        if(!isReady()) return

        when (state) {
            // Only the value 2 restarts the LOAD_VIEW chain; any other value does nothing.
            2 -> {
                this.state = TalviZoConfig.Stage.LOAD_VIEW
                invokeLoadCallback()
            }
        }

    }
    override fun onValueChanged(type: String, changed: Any?) {
        super.onValueChanged(type, changed)
        if(!isReady()) return

        // propertyHandlers starts empty, so unless that map is replaced this returns without
        // calling any handler.
        val handler : (String, Any?) -> Unit = propertyHandlers?.get(type) ?: return

        handler(type, changed)
    }
    override fun onTypeUpdated(type: String) {
        super.onTypeUpdated(type)
        if(!isReady()) return

        // typeStates also starts empty, so type updates move no stage unless that map is replaced.
        val toState : TalviZoConfig.Stage = typeStates?.get(type) ?: return

        state = toState
        invokeLoadCallback()
    }
}
