/*
 * Disaster tab switcher screen run by a small phase machine. Lifecycle and event callbacks set
 * `phase`, then call dispatchState, which runs the handler mapped to that phase. A handler may set
 * a new phase and dispatch again, so control chains until it reaches a phase with no handler.
 * onActivityCreated gives LOAD_VIEW then INITIALIZED. A FRONT_FRAGMENT type update gives ON_FRONT,
 * then a reload, then LOAD_VIEW, then INITIALIZED. Every entry point returns early unless isReady
 * finds the lookup maps and controller non-null.
 */
package disaster2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.colors.TabConfig
import app.event2.EventType
import app.event3.ComponentType
import app.event3.TrackerEvents
import app.resource.LayoutRes
import app.screen2.ReloadProperty
import app.switcher.SwitcherScreen
import disaster2.DisasterTabConfig.DisasterTabPhase

class DisasterTabFragment : SwitcherScreen() {

    companion object Factory {
        /**
         * The push request is set before the update params are applied. The params are stored, and
         * the two tab-item keys are forwarded only when both are Ints.
         */
        fun create(pushRequest: TrackerEvents, param: Map<String, Any>?) =
            DisasterTabFragment().apply {
                this.setPushRequest(pushRequest)
                this.applyUpdateParams(param)
            }
    }

    private var phase = DisasterTabPhase.NONE

    /**
     * Phases missing from this map, NONE and INITIALIZED, have no handler, so dispatching them
     * stops the chain.
     */
    private var phaseHandlers: Map<DisasterTabPhase, (Map<String, Any>?) -> Unit>? = mapOf(
        DisasterTabPhase.LOAD_VIEW to ::loadView,
        DisasterTabPhase.ON_FRONT to ::beFront
    )

    /**
     * Lookups for onResultReceived and onValueChanged; when a type has no entry, those callbacks
     * return without changing anything.
     */
    private var typeToPhase: Map<String, DisasterTabPhase>? = emptyMap()
    private var typeToChangeHandler: Map<String, (String, Any?) -> Unit>? = emptyMap()

    private var typeToFrontPhase: Map<String, DisasterTabPhase>? = mapOf(
        EventType.FRONT_FRAGMENT.name to DisasterTabPhase.ON_FRONT
    )

    private var idToPhase: Map<Int, DisasterTabPhase>? = emptyMap()

    /**
     * Runs the handler for the current phase with the given param. Handlers recurse through here
     * after changing phase.
     */
    private fun dispatchState(param: Map<String, Any>?) {
        if (!isReady()) return
        phaseHandlers?.get(phase)?.invoke(param)
    }

    /**
     * `controller` comes from the superclass. If it or any map is null, every entry point becomes
     * a no-op.
     */
    private fun isReady() = (
        typeToPhase != null &&
            typeToChangeHandler != null &&
            typeToFrontPhase != null &&
            controller != null &&
            idToPhase != null
        )

    private fun loadView(param: Map<String, Any>?) {
        if (!isReady()) return
        // Moving to INITIALIZED before dispatching again is what ends the chain. If phase stayed
        // LOAD_VIEW, loadView would call itself without end.
        phase = DisasterTabPhase.INITIALIZED
        dispatchState(null)
    }

    override fun onTypeUpdated(type: String) {
        super.onTypeUpdated(type)
        if (!isReady()) return
        // For any type other than FRONT_FRAGMENT, the elvis return leaves phase unchanged.
        phase = typeToFrontPhase?.get(type) ?: return
        dispatchState(null)
    }

    override fun onValueChanged(type: String, changed: Any?) {
        super.onValueChanged(type, changed)
        if (!isReady()) return
        val tch = typeToChangeHandler?.get(type) ?: return
        tch(type, changed)
    }

    override fun onResultReceived(type: String, tag: String, result: Map<String, Any>?) {
        super.onResultReceived(type, tag, result)
        if (!isReady()) return
        // The phase is looked up before the tag check, but it is only assigned after the check
        // passes, so results tagged for another screen change nothing.
        val phase = typeToPhase?.get(type) ?: return
        if (tag != DisasterTabConfig.screenName) return
        this.phase = phase
        dispatchState(result)
    }

    override fun getSwitcherKey() = TabConfig.TabType.DISASTER_TAB

    override fun getSwitcherItems() = DisasterTabConfig.switchItems

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Starts the chain: LOAD_VIEW runs loadView, which settles at INITIALIZED.
        phase = DisasterTabPhase.LOAD_VIEW
        dispatchState(null)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself.
        return inflater.inflate(LayoutRes.tab_disaster, container, false)
    }

    fun beFront(param: Map<String, Any>?) {
        if (!isReady()) return
        // Builds the tag of switcher item 0 for this class and attaches a ReloadProperty to it.
        // Then it re-enters LOAD_VIEW, so the chain ends at INITIALIZED.
        setItemProperty(
            super.buildFragmentTag(DisasterTabFragment::class.java, ComponentType.SWITCHER.name, 0),
            ReloadProperty()
        )
        phase = DisasterTabPhase.LOAD_VIEW
        dispatchState(null)
    }

    fun applyUpdateParams(presentParameter: Map<String, Any>?) {
        // Stored even when null, which clears any earlier params.
        pendingParams = presentParameter
        if (presentParameter == null) return
        // Safe casts turn non-Int values into null. For example, a map holding only
        // TAB_ITEM_ID_FOR_UPDATE = 3 forwards nothing to setPresentParameters.
        val tabItemId = presentParameter["TAB_ITEM_ID_FOR_UPDATE"] as? Int
        val tabItemTag = presentParameter["TAB_ITEM_TAG_FOR_UPDATE"] as? Int
        if (tabItemId != null && tabItemTag != null) {
            super.setPresentParameters(
                mapOf(
                    "TAB_ITEM_ID_FOR_UPDATE" to tabItemId,
                    "TAB_ITEM_TAG_FOR_UPDATE" to tabItemTag
                )
            )
        }
    }

    /**
     * Holds the last map passed to applyUpdateParams, null included.
     */
    var pendingParams: Map<String, Any>? = null
}
