/*
 * Drives a heavy-rain list screen through a small state machine: each step sets the state field
 * and calls invokeLoadCallback, which looks the new state up in stateHandlers and runs the
 * matching handler. On first start the steps run in this order: request the latest bulletin,
 * receive it, request the record list, receive it, build the list rows, then render with
 * replaceProperties and set loaded. API replies arrive through onResult and are mapped to a state
 * by request id. Events through onTypeUpdated are mapped by name, while onValueChanged only stores
 * new data for a later redraw. Redraws rebuild one or both data rows, push them with
 * updateProperties and end in INITIALIZED, which waits for the next event or result.
 */
package app.heavyrain

import android.os.Bundle
import app.event2.EventType
import app.model.HeavyRainLatest
import app.model.HeavyRainRecord
import app.resource.StringResourceIds
import app.screen.list.BaseListFragment
import app.screen2.NavProperty
import app.event3.ApiRequestType
import app.heavyrain.ValvoVelConstants.ValvoVelStage as DetailState
import app.heavyrain.ValvoVelConstants as DetailStateHelper

/**
 * 집중호우 화면 구현
 */
class HeavyRainFragment : BaseListFragment() {
    /** 목록 렌더링 객체 */
    private var listView: ValvoVelItems? = null

    /** 현재 집중호우 속보 정보 */
    private var latestHeavyRain: HeavyRainLatest? = null

    /** 집중호우 정보 목록 */
    private var heavyRains: List<HeavyRainRecord>? = null

    /** 초기화 유무 */
    private var loaded: Boolean = false

    /** 현재 상태 */
    private var state: DetailState = DetailState.NONE

    /** 상태변경 처리 */
    private val stateHandlers: Map<DetailState, (Map<String, Any?>?) -> Unit>? = mapOf(
        DetailState.FIND_HEAVY_RAIN_LATEST to ::findHeavyRainLatest,
        DetailState.ON_FOUND_HEAVY_RAIN_LATEST to ::onFoundHeavyRainLatest,
        DetailState.FIND_HEAVY_RAIN to ::findHeavyRain,
        DetailState.ON_FOUND_HEAVY_RAIN to ::onFoundHeavyRain,
        DetailState.CREATE_RECYCLE_PROPERTIES to ::createRecycleProperties,
        DetailState.LOAD_VIEW to ::loadView,
        DetailState.CHANGE_HEAVY_RAIN_LATEST to ::drawChangedHeavyRainLatest,
        DetailState.CHANGE_HEAVY_RAIN to ::drawChangedHeavyRain,
        DetailState.CHANGE_EMERGENCY_MODE to ::drawChangedEmergencyMode,
        DetailState.RELOAD_RECYCLER_VIEW to ::reloadRecyclerView,
        DetailState.RELOAD_HEAVY_RAIN_LATEST to ::reloadHeavyRainLatest,
        DetailState.RELOAD_HEAVY_RAIN to ::reloadHeavyRains,
        DetailState.ON_FRONT to ::onFront,
    )

    /** 요청타입별 결과 변환 처리*/
    private val stateById: Map<String, DetailState>? = mapOf(
        ApiRequestType.FIND_HEAVY_RAIN_LATEST.id to DetailState.ON_FOUND_HEAVY_RAIN_LATEST,
        ApiRequestType.FIND_HEAVY_RAIN.id to DetailState.ON_FOUND_HEAVY_RAIN,
    )

    /** 값 변경 처리 */
    private val changeHandlers: Map<String, (String, Any?) -> Unit>? = mapOf(
        EventType.CHANGE_HEAVY_RAIN_LATEST.name to ::onChangedHeavyRainLatest,
        EventType.CHANGE_HEAVY_RAIN.name to ::onChangedHeavyRain,
    )

    /** 이벤트 타입별 화면 유형*/
    private val stateByName: Map<String, DetailState>? = mapOf(
        EventType.CHANGE_HEAVY_RAIN_LATEST.name to DetailState.CHANGE_HEAVY_RAIN_LATEST,
        EventType.CHANGE_HEAVY_RAIN.name to DetailState.CHANGE_HEAVY_RAIN,
        EventType.FRONT_FRAGMENT.name to DetailState.ON_FRONT,
        EventType.CHANGE_EMERGENCY_STATUS.name to DetailState.CHANGE_EMERGENCY_MODE,
    )

    /** 결과 데이터별 화면 유형 */
    private val stateByCode: Map<Int, DetailState>? = emptyMap()

    /**
     * 목록 렌더링을 수행한다.
     */
    private fun loadView(param: Map<String, Any?>?) {
        // Each step checks isReady first, and isReady needs listView, which is only set in
        // onActivityCreated, so a step run before that returns without changing state.
        if (!isReady()) return

        /* 목록 렌더링 객체 */
        val listItems = listView!!

        // Gives the rows built by createRecycleProperties to the base list for the first render;
        // later redraws use updateProperties instead.
        super.replaceProperties(listItems)
        // Once loaded is true, onStateChanged redraws from stored data instead of restarting the
        // fetch chain.
        loaded = true

        /* 이벤트 및 결과 대기 상태로 만든다. */
        state = DetailState.INITIALIZED
        // INITIALIZED has no entry in stateHandlers, so this call finds no handler and the chain
        // stops until an event or result sets a new state.
        invokeLoadCallback(null)
    }

    /**
     * 현재 상태에 해당하는 처리를 수행한다.
     */
    private fun invokeLoadCallback(param: Map<String, Any?>?) {
        if (!isReady()) return
        val handlers = stateHandlers ?: return
        // A state with no handler, such as NONE or INITIALIZED, ends the chain here without doing
        // anything.
        val handler = handlers[state] ?: return
        // The param is the API result map only when the call comes from onResult; every internal
        // transition passes null.
        handler(param)
    }

    /**
     * An emergency status change redraws both data rows from stored values without fetching again.
     */
    private fun drawChangedEmergencyMode(param: Map<String, Any?>?) {
        if (!isReady()) return
        this.state = DetailState.RELOAD_RECYCLER_VIEW
        invokeLoadCallback(null)
    }

    private fun findHeavyRain(param: Map<String, Any?>?) {
        if (!isReady()) return
        // Requests the record list under the default tag, which onResult requires. The state stays
        // FIND_HEAVY_RAIN, so the chain pauses until the reply arrives as ON_FOUND_HEAVY_RAIN.
        eventHandler!!.register(ApiRequestType.FIND_HEAVY_RAIN.id, DetailStateHelper.defaultTag(), null)
    }


    /**
     * Returns false while any lookup map, the base-class eventHandler, colorChangeFunc or
     * actionFunc, or listView is null; the later !! on eventHandler and listView rely on this
     * check.
     */
    private fun isReady(): Boolean {
        if (this.stateById == null) {
            return false
        }
        if (this.changeHandlers == null) {
            return false
        }
        if (this.stateByName == null) {
            return false
        }
        if (super.eventHandler == null) {
            return false
        }
        if (super.colorChangeFunc == null) {
            return false
        }
        if (stateByCode == null) {
            return false
        }

        val resource = actionFunc
        if (resource == null) {
            return false
        }

        val listItems = listView
        if (listItems == null) {
            return false
        }

        return true
    }

    private fun findHeavyRainLatest(param: Map<String, Any?>?) {
        if (!isReady()) return
        // This is the first network step. Its reply becomes ON_FOUND_HEAVY_RAIN_LATEST, which then
        // requests the list, so the list request follows the bulletin reply.
        eventHandler!!.register(ApiRequestType.FIND_HEAVY_RAIN_LATEST.id, DetailStateHelper.defaultTag(), null)
    }

    private fun onFoundHeavyRain(param: Map<String, Any?>?) {
        if (!isReady()) return
        if (param == null) {
            return
        }

        // The records come from the KEY_PUSH_RESULT entry; if that entry is missing or not a List,
        // the step returns with the state left at ON_FOUND_HEAVY_RAIN and no rows are built.
        val heavyRains = param["KEY_PUSH_RESULT"] as? List<HeavyRainRecord>
        if (heavyRains == null) {
            return
        }

        this.heavyRains = heavyRains

        this.state = DetailState.CREATE_RECYCLE_PROPERTIES
        invokeLoadCallback(null)
    }

    private fun onFoundHeavyRainLatest(param: Map<String, Any?>?) {
        if (!isReady()) return
        if (param == null) {
            return
        }

        // A missing or mistyped bulletin does not stop the chain: null is stored, and
        // createRecycleProperties later shows the no-bulletin text.
        latestHeavyRain = param["KEY_PUSH_RESULT"] as? HeavyRainLatest
        this.state = DetailState.FIND_HEAVY_RAIN
        invokeLoadCallback(null)
    }

    /**
     * Runs when the screen comes to the front; it redraws both data rows from stored values rather
     * than fetching again.
     */
    private fun onFront(param: Map<String, Any?>?) {
        if (!isReady()) return
        this.state = DetailState.RELOAD_RECYCLER_VIEW
        invokeLoadCallback(null)
    }

    override val viewHolderMap: Map<Int, Map<String, Any>> get() {
        return DetailStateHelper.defaultStates()
    }

    /**
     * 화면의 유형을 변경한다.
     *
     * @param type 유형
     */
    override fun onTypeUpdated(type: String) {
        super.onTypeUpdated(type)
        if (!isReady()) return

        /* 화면 유형별 상태정보 */
        val map = stateByName!!
        // Event names outside the four entries of stateByName are ignored.
        val state = map[type] ?: return

        this.state = state
        invokeLoadCallback(null)
    }

    /**
     * Rebuilds the list in a fixed order: latest-section title, latest bulletin row, records
     * section title, history explanation, records row. Each row is keyed by a type string and gets
     * either a TEXT placeholder or the data object.
     */
    fun createRecycleProperties(param: Map<String, Any?>?) {
        if (!isReady()) return

        /* 목록 렌더링 객체 */
        val listItems = listView!!

        // Clearing first keeps a repeated build from duplicating rows.
        listItems.clearProperties()

        val context = this.context
        // Without an attached context no strings can be resolved, so the list stays empty and the
        // state stays CREATE_RECYCLE_PROPERTIES.
        if (context == null) {
            return
        }

        var text = context.getString(StringResourceIds.heavy_rain_list_heavy_rain_latest_section_title)
        listItems.loadProperties(context, "SECTION_TITLE", mapOf(
            "TEXT" to text,
        ))
        val latestHeavyRain = this.latestHeavyRain
        // With no bulletin, a placeholder text row fills the same HEAVY_RAIN_LATEST slot, so the
        // row layout does not change.
        if (latestHeavyRain == null) {
            text = context.getString(StringResourceIds.heavy_rain_list_no_heavy_rain_latest)
            listItems.loadProperties(context, "HEAVY_RAIN_LATEST", mapOf(
                "TEXT" to text,
            ))
        }
        else {
            listItems.loadProperties(context, "HEAVY_RAIN_LATEST", mapOf(
                "HEAVY_RAIN_LATEST" to latestHeavyRain,
            ))
        }

        text = context.getString(StringResourceIds.heavy_rain_list_heavy_rain_section_title)
        listItems.loadProperties(context, "SECTION_TITLE", mapOf(
            "TEXT" to text,
        ))
        text = context.getString(StringResourceIds.heavy_rain_list_notification_history_explain)
        listItems.loadProperties(context, "NOTIFICATION_HISTORY_EXPLAIN", mapOf(
            "TEXT" to text,
        ))
        val heavyRains = this.heavyRains
        // Null and empty both count as no data. For example, a fetched list of 0 records shows the
        // no-heavy-rain text.
        if (heavyRains.isNullOrEmpty()) {
            text = context.getString(StringResourceIds.heavy_rain_list_no_heavy_rain)
            listItems.loadProperties(context, "HEAVY_RAINS", mapOf(
                "TEXT" to text,
            ))
            // Both branches move to LOAD_VIEW for the first render.
            this.state = DetailState.LOAD_VIEW
            invokeLoadCallback(null)
            return
        }
        listItems.loadProperties(context, "HEAVY_RAINS", mapOf(
            "HEAVY_RAINS" to heavyRains,
        ))

        this.state = DetailState.LOAD_VIEW
        invokeLoadCallback(null)
    }

    /**
     * A changed bulletin redraws only the latest section, using the value stored by
     * onChangedHeavyRainLatest.
     */
    private fun drawChangedHeavyRainLatest(param: Map<String, Any?>?) {
        if (!isReady()) return
        this.state = DetailState.RELOAD_HEAVY_RAIN_LATEST
        invokeLoadCallback(null)
    }

    /**
     * Before the first render, a state change restarts the whole fetch chain; after it, only a
     * redraw runs. The Int argument is not read.
     */
    override fun onStateChanged(state: Int) {
        if (!isReady()) return
        if (!loaded) {
            this.state = DetailState.FIND_HEAVY_RAIN_LATEST
            invokeLoadCallback(null)
            return
        }
        this.state = DetailState.RELOAD_RECYCLER_VIEW
        invokeLoadCallback(null)
    }

    /**
     * Stores the new records without redrawing; a value that is not a List becomes null and later
     * draws as the no-data text.
     */
    fun onChangedHeavyRain(type: String, value: Any?) {
        this.heavyRains = value as? List<HeavyRainRecord>
    }

    /**
     * Redraws only the records section, from the value stored by onChangedHeavyRain.
     */
    fun drawChangedHeavyRain(param: Map<String, Any?>?) {
        if (!isReady()) return
        this.state = DetailState.RELOAD_HEAVY_RAIN
        invokeLoadCallback(null)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // listView must exist before the first step because isReady refuses every step while it is
        // null; the !! requires actionFunc to be set once super.onActivityCreated returns.
        listView = ValvoVelItems.create(super.actionFunc!!)
        this.state = DetailState.FIND_HEAVY_RAIN_LATEST
        invokeLoadCallback(null)
    }

    /**
     * Any nav property change leads to a full redraw; the property itself is not read.
     */
    override fun onProperty(property: NavProperty) {
        if (!isReady()) {
            return
        }

        val context = this.context
        if (context == null) {
            return
        }

        this.state = DetailState.RELOAD_RECYCLER_VIEW
        invokeLoadCallback(null)
    }

    fun reloadHeavyRainLatest(param: Map<String, Any?>?) {
        if (!isReady()) return

        val context = this.context
        if (context == null) {
            return
        }

        // Replaces only the HEAVY_RAIN_LATEST row, then the list is pushed with updateProperties.
        drawLatestSection()

        /* 목록 렌더링 객체 */
        val listItems = listView!!
        super.updateProperties(listItems)

        /* 이벤트 및 결과 대기 상태로 만든다. */
        this.state = DetailState.INITIALIZED
        invokeLoadCallback(null)
    }

    /**
     * 화면의 속성값을 수정할 경우
     *
     * @param type 유형
     * @param value 값
     */
    override fun onValueChanged(type: String, value: Any?) {
        super.onValueChanged(type, value)
        if (!isReady()) return

        // Only the two data-change event names have handlers; other types stop here after the base
        // class has seen them.
        val map = changeHandlers!!
        val handler = map[type] ?: return
        handler(type, value)
    }

    private fun onChangedHeavyRainLatest(type: String, value: Any?) {
        // A value that is not a HeavyRainLatest is stored as null, which later draws as the
        // no-bulletin text.
        latestHeavyRain = value as? HeavyRainLatest
    }

    fun reloadHeavyRains(param: Map<String, Any?>?) {
        if (!isReady()) return

        val context = this.context
        if (context == null) {
            return
        }

        // Replaces only the HEAVY_RAINS row; the bulletin row and section titles keep what was
        // built before.
        this.drawHeavyRains()
        /* 목록 렌더링 객체 */
        val listItems = listView!!
        super.updateProperties(listItems)

        /* 이벤트 및 결과 대기 상태로 만든다. */
        this.state = DetailState.INITIALIZED
        invokeLoadCallback(null)
    }

    /**
     * Full redraw shared by emergency mode, front, state and property changes. It rebuilds both
     * data rows but leaves the section titles and explanation as createRecycleProperties built
     * them.
     */
    fun reloadRecyclerView(param: Map<String, Any?>?) {
        if (!isReady()) return

        val context = this.context
        if (context == null) {
            return
        }

        this.drawLatestSection()
        this.drawHeavyRains()

        /* 목록 렌더링 객체 */
        val listItems = listView!!
        super.updateProperties(listItems)

        /* 이벤트 및 결과 대기 상태로 만든다. */
        this.state = DetailState.INITIALIZED
        invokeLoadCallback(null)
    }

    override fun onResult(type: String, tag: String, result: Map<String, Any?>?) {
        super.onResult(type, tag, result)
        if (!isReady()) return

        val map = stateById!!
        // Results for request ids other than the two fetches are ignored.
        val state = map[type] ?: return
        // Results under another tag are dropped, so a request with the same id but a different tag
        // does not advance this screen.
        if (tag != DetailStateHelper.defaultTag()) {
            return
        }

        this.state = state
        // The raw result map goes to the handler, which reads KEY_PUSH_RESULT from it.
        invokeLoadCallback(result)
    }

    /**
     * These redraw helpers skip isReady and use !! on context and listView, so callers must check
     * both first, as reloadHeavyRainLatest and reloadRecyclerView do.
     */
    fun drawLatestSection() {
        if (this.latestHeavyRain == null) {
            val context = this.context!!
            listView!!.reloadHeavyRainLatest(context, "HEAVY_RAIN_LATEST", mapOf(
                "TEXT" to context.getString(StringResourceIds.heavy_rain_list_no_heavy_rain_latest),
            ))
        }
        else {
            val context = this.context!!
            listView!!.reloadHeavyRainLatest(context, "HEAVY_RAIN_LATEST", mapOf(
                "HEAVY_RAIN_LATEST" to latestHeavyRain!!,
            ))
        }
    }

    /**
     * Uses the same emptiness rule as createRecycleProperties: a null or empty list shows the
     * no-heavy-rain text.
     */
    fun drawHeavyRains() {
        val heavyRains = this.heavyRains
        if (heavyRains.isNullOrEmpty()) {
            val context = this.context!!
            listView!!.reloadHeavyRains(context, "HEAVY_RAINS", mapOf(
                "TEXT" to context.getString(StringResourceIds.heavy_rain_list_no_heavy_rain),
            ))
        }
        else {
            val context = this.context!!
            listView!!.reloadHeavyRains(context, "HEAVY_RAINS", mapOf(
                "HEAVY_RAINS" to heavyRains,
            ))
        }
    }
}
