/*
 * Runs a small state machine for the earthquake detail switcher. processState invokes the handler
 * mapped to the current state, and each synchronous step sets the next state and calls
 * processState again. The one asynchronous step registers FIND_JOINED_DISASTER and waits until
 * onResultReceived maps that result back in. The disaster found by id feeds refreshHeader; later
 * list changes replace the held disaster through onValueChanged, and a CHANGE_JOINED_DISASTER type
 * update reruns loadView to redraw the header.
 */
package app.disaster.detail2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.colors.TabConfig
import app.disaster.detail2.DisasterDetailConfig.DisasterDetailPhase as DetailState
import app.event2.EventType
import app.event3.ApiRequestType
import app.event3.TrackerEvents
import app.helper.DisasterHelper
import app.model.DisasterSummary
import app.resource.LayoutRes
import app.resource.ViewIds
import app.screen.switcher.SwitcherScreen
import app.toolbar.ToolBar

/**
 * One earthquake: its header (shaking, area, time) above a switch between the map, the members by
 * group and the spots. The switch items get the same DETAIL_DISASTER_ID parameter.
 * Load order: CHECK_PRESENT_PARAMETER, FIND_DISASTER, ON_FOUND_DISASTER, LOAD_VIEW, INITIALIZED.
 */
class DisasterDetailFragment : SwitcherScreen() {

    companion object {
        /**
         * The param map is kept as arguments for checkPresentParameter and is also passed to
         * setExtraParams.
         */
        fun create(pushRequest: TrackerEvents, param: Map<String, Any>?): DisasterDetailFragment {
            val fragment = DisasterDetailFragment()
            fragment.pushRequest = pushRequest
            fragment.arguments = param
            fragment.setExtraParams(param)
            return fragment
        }
    }

    private var arguments: Map<String, Any>? = null
    private var disasterId: String? = null
    private var disaster: DisasterSummary? = null
    /**
     * Starts at NONE, which has no handler; onActivityCreated moves it to CHECK_PRESENT_PARAMETER
     * to begin the chain.
     */
    private var state = DetailState.NONE

    /**
     * NONE and INITIALIZED have no entry, so processState does nothing in them; CHANGE_DISASTER
     * reuses loadView to redraw the header.
     */
    private val stateHandlers: Map<DetailState, (Map<String, Any>?) -> Unit> = mapOf(
        DetailState.CHECK_PRESENT_PARAMETER to ::checkPresentParameter,
        DetailState.FIND_DISASTER to ::findDisaster,
        DetailState.ON_FOUND_DISASTER to ::onFoundDisaster,
        DetailState.LOAD_VIEW to ::loadView,
        DetailState.CHANGE_DISASTER to ::loadView
    )

    /**
     * Only the FIND_JOINED_DISASTER result moves the machine; onResultReceived ignores every other
     * result type.
     */
    private val resultStates = mapOf(ApiRequestType.FIND_JOINED_DISASTER.id to DetailState.ON_FOUND_DISASTER)

    private val changeStates = mapOf(EventType.CHANGE_JOINED_DISASTER.name to DetailState.CHANGE_DISASTER)

    private fun isReady(): Boolean = controller != null

    private fun processState(param: Map<String, Any>?) {
        if (!isReady()) return
        stateHandlers[state]?.invoke(param)
    }

    private fun checkPresentParameter(param: Map<String, Any>?) {
        if (!isReady()) return
        // Without a String DETAIL_DISASTER_ID the state stays CHECK_PRESENT_PARAMETER and no
        // request is made.
        disasterId = arguments?.get("DETAIL_DISASTER_ID") as? String ?: return
        state = DetailState.FIND_DISASTER
        processState(null)
    }

    private fun findDisaster(param: Map<String, Any>?) {
        if (!isReady()) return
        // No parameter is sent; the result comes back tagged with screenName, and onFoundDisaster
        // searches it for disasterId.
        controller!!.register(ApiRequestType.FIND_JOINED_DISASTER.id, DisasterDetailConfig.screenName, null)
    }

    private fun onFoundDisaster(param: Map<String, Any>?) {
        if (!isReady()) return
        // Elements that are not DisasterSummary are dropped; if none has the id, the state stays
        // ON_FOUND_DISASTER and the header is not filled.
        val list = param?.get("KEY_PUSH_RESULT") as? List<*> ?: return
        disaster = DisasterHelper.findDisasterById(disasterId!!, list.filterIsInstance<DisasterSummary>()) ?: return
        state = DetailState.LOAD_VIEW
        processState(null)
    }

    private fun loadView(param: Map<String, Any>?) {
        if (!isReady()) return
        refreshHeader()
        // INITIALIZED has no handler, so this processState call ends the chain.
        state = DetailState.INITIALIZED
        processState(null)
    }

    /** A changed disaster list replaces the shown earthquake when it still holds the same id. */
    private fun onChangedDisaster(value: Any?) {
        val list = value as? List<*> ?: return
        // A null id returns at once, and an id missing from the new list keeps the old disaster;
        // the header is redrawn only when a type update runs loadView.
        disaster = DisasterHelper.findDisasterById(disasterId ?: return, list.filterIsInstance<DisasterSummary>()) ?: disaster
    }

    private fun refreshHeader() {
        // The view, the context and the disaster must all be present, or nothing is drawn.
        val root = view ?: return
        val context = context ?: return
        val d = disaster ?: return
        root.findViewById<ImageView>(ViewIds.disaster_detail_shake_image)?.setImageResource(d.imageResource())
        root.findViewById<TextView>(ViewIds.disaster_detail_area_text)?.text = d.getDisasterDescription(context)
        root.findViewById<TextView>(ViewIds.disaster_detail_date_text)?.text = d.getDisasterTitle(context)
        root.findViewById<TextView>(ViewIds.disaster_detail_text_content)?.text = d.getDisasterNote(context)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        state = DetailState.CHECK_PRESENT_PARAMETER
        processState(null)
    }

    override fun onAction(action: String, result: Map<String, Any?>?) {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(LayoutRes.disaster_detail_fragment, container, false)

    override fun onResultReceived(type: String, tag: String, result: Map<String, Any?>?) {
        super.onResultReceived(type, tag, result)
        // Results for other tags are dropped before the state changes.
        if (!isReady() || tag != DisasterDetailConfig.screenName) return
        state = resultStates[type] ?: return
        @Suppress("UNCHECKED_CAST")
        processState(result as Map<String, Any>?)
    }

    override fun onTypeUpdated(type: String) {
        super.onTypeUpdated(type)
        if (!isReady()) return
        // Unmapped types return before the state is touched.
        state = changeStates[type] ?: return
        processState(null)
    }

    override fun onValueChanged(type: String, changed: Any?) {
        super.onValueChanged(type, changed)
        if (type == EventType.CHANGE_JOINED_DISASTER.name) onChangedDisaster(changed)
    }

    override fun getSwitcherItems(): List<Map<String, Any>> = DisasterDetailConfig.switchItems

    override fun getSwitcherKey(): TabConfig.TabType = TabConfig.TabType.SEGMENTAL_CONTROL

    override fun getToolBarModel(): ToolBar = ToolBar.fromMap(DisasterDetailConfig.toolbarConfig)
}
