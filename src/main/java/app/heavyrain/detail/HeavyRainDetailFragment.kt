/*
 * Shows one heavy rain alert inside a switcher screen, driven by a small state machine. Each event
 * handler sets the state field and calls processState, which runs the matching lambda from
 * stateHandlers. Those lambdas may set the next state and call processState again. The chain
 * starts in onActivityCreated: it reads the id and type from the arguments, then registers an API
 * request through controller. The result comes back in onResultReceived and is stored in
 * heavyRainData. LOAD_VIEW then binds the views and the chain stops at INITIALIZED. For the latest
 * alert, onValueChanged replaces the data and onTypeUpdated redraws it.
 */
package app.heavyrain.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.colors.TabConfig
import app.data.Alert
import app.event2.EventType
import app.event3.ApiRequestType
import app.event3.TrackerEvents
import app.helper.DurationUtil as HeavyRainRiskHelper
import app.heavyrain.detail.HeavyRainDetailConfig.DetailState
import app.model.HeavyRainLatest
import app.model.HeavyRainRisk
import app.resource.LayoutRes
import app.resource.StringResourceIds
import app.resource.ViewIds
import app.screen.switcher.SwitcherScreen
import app.toolbar.ToolBar

class HeavyRainDetailFragment : SwitcherScreen() {

    companion object {
        /**
         * checkPresentParameter later reads the "DETAIL_HEAVY_RAIN_ID" and
         * "DETAIL_HEAVY_RAIN_TYPE" keys from param. If param is null or lacks either key, the
         * screen never leaves CHECK_PRESENT_PARAMETER.
         */
        fun create(pushRequest: TrackerEvents, param: Map<String, Any>?): HeavyRainDetailFragment {
            val fragment = HeavyRainDetailFragment()
            fragment.pushRequest = pushRequest
            fragment.arguments = param
            fragment.setExtraParams(param)
            return fragment
        }
    }

    // параметр с типом тревоги
    private var detailType: Alert.AlertType? = null

    /**
     * Set from HeavyRainRiskHelper.create or from a HeavyRainLatest value. refreshViews draws
     * nothing while it is null.
     */
    private var heavyRainData: HeavyRainRisk? = null

    private var arguments: Map<String, Any>? = null

    private var detailId: String? = null

    /**
     * Maps the type of an API result to the state that handles it. Results of any other type are
     * ignored.
     */
    private val tagStates = mapOf(
        ApiRequestType.FIND_HEAVY_RAIN_LATEST.id to DetailState.ON_FOUND_HEAVY_RAIN_LATEST,
        ApiRequestType.FIND_HEAVY_RAIN.id to DetailState.ON_FOUND_HEAVY_RAIN
    )

    private val typeHandlers = mapOf(
        EventType.CHANGE_HEAVY_RAIN_LATEST.name to { type: String, value: Any? ->
            onChangedHeavyRainLatest(type, value)
        }
    )

    /**
     * NONE and INITIALIZED have no entry, so processState does nothing for them, and the chain of
     * state changes ends there.
     */
    private val stateHandlers = mapOf(
        DetailState.CHECK_PRESENT_PARAMETER to { param: Map<String, Any>? ->
            checkPresentParameter(param)
        },
        DetailState.FIND_HEAVY_RAIN_LATEST to { param: Map<String, Any>? ->
            findHeavyRainLatest(param)
        },
        DetailState.ON_FOUND_HEAVY_RAIN_LATEST to { param: Map<String, Any>? ->
            onFoundHeavyRainLatest(param)
        },
        DetailState.FIND_HEAVY_RAIN to { param: Map<String, Any>? ->
            findHeavyRain(param)
        },
        DetailState.ON_FOUND_HEAVY_RAIN to { param: Map<String, Any>? ->
            onFoundHeavyRain(param)
        },
        DetailState.LOAD_VIEW to { param: Map<String, Any>? ->
            loadView(param)
        },
        DetailState.CHANGE_HEAVY_RAIN_LATEST to { param: Map<String, Any>? ->
            drawChangedHeavyRainLatest(param)
        }
    )

    private val typeStates = mapOf(
        EventType.CHANGE_HEAVY_RAIN_LATEST.name to DetailState.CHANGE_HEAVY_RAIN_LATEST
    )

    /**
     * This map is empty, so every call to onAction returns before it changes the state. intStates
     * is likewise empty.
     */
    private val actionStates = mapOf<String, DetailState>()

    private val intStates = mapOf<Int, DetailState>()

    /**
     * состояние в котором находится цикл
     */
    private var state = DetailState.NONE

    /**
     * выполняет обработчик текущего состояния
     */
    private fun processState(param: Map<String, Any>?) {
        if (!isReady()) {
            return
        }

        // Handlers call processState again after setting state, so one call can run several states
        // in a row. For example, LOAD_VIEW runs and then INITIALIZED does nothing.
        stateHandlers[state]?.invoke(param)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        state = DetailState.CHECK_PRESENT_PARAMETER
        processState(null)
    }

    override fun onAction(action: String, param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }

        state = actionStates[action] ?: return
        processState(null)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(LayoutRes.symelin_fragment, container, false)
    }

    override fun onResultReceived(type: String, tag: String, param: Map<String, Any?>?) {
        super.onResultReceived(type, tag, param)

        if (!isReady() || tag != HeavyRainDetailConfig.screenName) {
            return
        }

        state = tagStates[type] ?: return
        // The cast lets the nullable-valued map fit the handler signature. Entries with null
        // values go through unchecked.
        processState(param as Map<String, Any>?)
    }

    override fun onTypeUpdated(type: String) {
        super.onTypeUpdated(type)

        if (!isReady()) {
            return
        }

        state = typeStates[type] ?: return
        processState(null)
    }

    /**
     * This step only stores the new data. The redraw happens when onTypeUpdated later receives the
     * same type, so the value must arrive before the type update, or the old data is drawn.
     */
    override fun onValueChanged(type: String, value: Any?) {
        super.onValueChanged(type, value)

        if (!isReady()) {
            return
        }

        typeHandlers[type]?.invoke(type, value)
    }

    private fun loadView(param: Map<String, Any>?) {
        if (!isReady()) {
            return
        }

        refreshViews()

        state = DetailState.INITIALIZED
        processState(null)
    }

    private fun drawChangedHeavyRainLatest(param: Map<String, Any>?) {
        if (!isReady()) {
            return
        }

        if (detailType != Alert.AlertType.HEAVY_RAIN_LATEST) {
            return
        }

        refreshViews()

        state = DetailState.INITIALIZED
        processState(null)
    }

    private fun bindLevelImage() {
        // view and heavyRainData are asserted non-null here, so these bind methods are safe to
        // call only through refreshViews, which checks both.
        val heavyRainLevelImage: ImageView = view!!.findViewById<ImageView>(ViewIds.symelin_level_image)
        heavyRainLevelImage.setImageResource(heavyRainData!!.imageResId)
    }

    private fun bindTitle() {
        val heavyRainTitle = view!!.findViewById<TextView>(ViewIds.symelin_title_text)
        heavyRainTitle.text = context!!.getString(StringResourceIds.symelin_item_title)
    }

    private fun bindDateText() {
        val heavyRainDateText = view!!.findViewById<TextView>(ViewIds.symelin_date_text)
        heavyRainDateText.text = heavyRainData!!.formatDate(context!!)
    }

    private fun refreshViews() {
        if (!isReady() || view == null || context == null || heavyRainData == null) {
            return
        }

        bindLevelImage()
        bindTitle()
        bindDateText()
    }

    /**
     * начинает процесс поиска тревоги
     */
    private fun checkPresentParameter(param: Map<String, Any>?) {
        if (!isReady()) {
            return
        }

        // If the id or the type is missing or is not a String, the method returns and the state
        // stays at CHECK_PRESENT_PARAMETER. Any type other than HEAVY_RAIN_LATEST leads to
        // FIND_HEAVY_RAIN.
        detailId = arguments?.get("DETAIL_HEAVY_RAIN_ID") as? String ?: return
        val typeValue = arguments?.get("DETAIL_HEAVY_RAIN_TYPE") as? String ?: return
        detailType = Alert.AlertType.fromValue(typeValue)

        if (detailType == Alert.AlertType.HEAVY_RAIN_LATEST) {
            state = DetailState.FIND_HEAVY_RAIN_LATEST
            processState(null)
            return
        }

        state = DetailState.FIND_HEAVY_RAIN
        processState(null)
    }

    /**
     * запускает процесс поиска точки
     */
    private fun findHeavyRain(param: Map<String, Any>?) {
        if (!isReady()) {
            return
        }

        // The request carries no parameters. Its result arrives in onResultReceived, tagged with
        // screenName.
        controller!!.register(ApiRequestType.FIND_HEAVY_RAIN.id, HeavyRainDetailConfig.screenName, null)
    }

    /**
     * запускает процесс поиска последней тревоги
     */
    private fun findHeavyRainLatest(param: Map<String, Any>?) {
        if (!isReady()) {
            return
        }

        controller!!.register(ApiRequestType.FIND_HEAVY_RAIN_LATEST.id, HeavyRainDetailConfig.screenName, null)
    }

    private fun onChangedHeavyRainLatest(type: String, value: Any?) {
        if (detailType != Alert.AlertType.HEAVY_RAIN_LATEST) {
            return
        }

        // If value is not a HeavyRainLatest, the data becomes null, and the next redraw is
        // skipped.
        heavyRainData = value as? HeavyRainLatest
    }

    private fun onFoundHeavyRain(param: Map<String, Any>?) {
        if (!isReady()) {
            return
        }

        // A result is used only when detailId is set and "KEY_PUSH_RESULT" holds a list of maps.
        // Otherwise the state stays at ON_FOUND_HEAVY_RAIN.
        val json = param?.takeIf { detailId != null }?.get("KEY_PUSH_RESULT") as? List<Map<String, Any?>> ?: return

        // If create returns null, the method stops here and no view is loaded.
        heavyRainData = HeavyRainRiskHelper.create(detailId!!, json) ?: return

        state = DetailState.LOAD_VIEW
        processState(null)
    }

    private fun onFoundHeavyRainLatest(param: Map<String, Any>?) {
        if (!isReady()) {
            return
        }

        // Here the result is already a model object, not JSON, and it is stored as is.
        val json = param?.get("KEY_PUSH_RESULT") as? HeavyRainLatest ?: return

        this.heavyRainData = json

        this.state = DetailState.LOAD_VIEW
        processState(null)
    }

    /**
     * @return готов ли scope к работе
     */
    private fun isReady(): Boolean {
        // The maps are non-null vals, so controller is the only check here that can be false.
        return tagStates != null && typeHandlers != null && typeStates != null && controller != null && actionStates != null && intStates != null
    }

    override fun getSwitcherItems() = HeavyRainDetailConfig.switchItems

    override fun getSwitcherKey(): TabConfig.TabType = TabConfig.TabType.SEGMENTAL_CONTROL

    override fun getToolBarModel() = ToolBar.fromMap(HeavyRainDetailConfig.toolBarSettings)
}
