/*
 * Shows the weather notification time choices for one spot as a list, driven by a small state
 * machine: each step sets state and calls invokeLoadCallback, which runs the handler mapped to
 * that state. After onActivityCreated, LOAD_VIEW runs; if a SpotTimeParameter has already arrived,
 * the chain continues through ON_SET_PRESENT_PARAMETER to SET_LIST, which rebuilds the rows, and
 * stops at INITIALIZED, which has no handler. A SpotTimeParameter arriving later through
 * onProperty restarts the chain from ON_SET_PRESENT_PARAMETER.
 */
package app.weathernotification

import android.os.Bundle
import app.data.DefaultSettingKeys.NotificationTime
import app.screen.list.BaseListFragment
import app.screen2.NavAction
import app.screen2.NavProperty
import functions.Callback

class WeatherTimeSettingFragment : BaseListFragment() {
    private var listPresenter: WeatherTimeListAdapter? = null

    override val viewHolderMap: Map<Int, Map<String, Any>> get() = WeatherTimeConstants.viewHolderMap

    private var state: WeatherTimeConstants.ListEvent = WeatherTimeConstants.ListEvent.NONE
    /**
     * INITIALIZED and NONE have no handler, so setting either one ends a chain of
     * invokeLoadCallback calls.
     */
    private var handlersByState: Map<WeatherTimeConstants.ListEvent, Callback<PropertyParameter?>> = mapOf(
        WeatherTimeConstants.ListEvent.LOAD_VIEW to { param -> loadView(param) },
        WeatherTimeConstants.ListEvent.ON_SET_PRESENT_PARAMETER to { param -> onSetPresentParameter(param) },
        WeatherTimeConstants.ListEvent.SET_LIST to { param -> setList(param) }
    )
    /**
     * These maps are left empty, so onResult, onValueChanged and onTypeUpdated only forward to the
     * base class.
     */
    private var resultStates: Map<String, WeatherTimeConstants.ListEvent> = emptyMap()
    private val propertyStates: Map<NavAction, WeatherTimeConstants.ListEvent> = mapOf(
        NavAction.SET_PRESENT_PARAMETER to WeatherTimeConstants.ListEvent.ON_SET_PRESENT_PARAMETER
    )
    private var propertyHandlers: Map<String, (String, Any?) -> Unit> = emptyMap()
    private var typeStates: Map<String, WeatherTimeConstants.ListEvent> = emptyMap()
    private var intStates: Map<Int, WeatherTimeConstants.ListEvent> = emptyMap()

    private var spotId: String? = null
    private var selectedTime: NotificationTime? = null
    private var spotTimeParameter: SpotTimeParameter? = null

    private fun loadView(param: PropertyParameter?) {
        if (!isReady()) return
        if (spotTimeParameter != null) {
            state = WeatherTimeConstants.ListEvent.ON_SET_PRESENT_PARAMETER
            invokeLoadCallback(null)
            return
        }
        state = WeatherTimeConstants.ListEvent.INITIALIZED
        invokeLoadCallback(null)
    }

    /**
     * Copies the spot id and selected time from the stored parameter; without one, it stops
     * without moving to SET_LIST.
     */
    private fun onSetPresentParameter(param: PropertyParameter?) {
        if (!isReady()) return
        spotTimeParameter?.let { presentParam ->
            spotId = presentParam.spotId
            selectedTime = presentParam.selectedTime
        } ?: return
        state = WeatherTimeConstants.ListEvent.SET_LIST
        invokeLoadCallback(null)
    }

    /**
     * Needs a non-empty spotId, clears the presenter and loads one TIME row per
     * NotificationTime.displayValues() entry, checked only where it equals selectedTime, then
     * hands the presenter to the base list.
     */
    private fun populateTimeList() {
        if (!isReady()) return
        val currentSpotId = spotId ?: return
        if (currentSpotId.isEmpty()) return

        listPresenter!!.clearProperties()

        NotificationTime.displayValues().forEach { time ->
            val isChecked = (selectedTime == time)
            val param = mapOf(
                "WEATHER_NOTIFICATION_TIME" to time,
                "SPOT_ID" to currentSpotId,
                "IS_CHECKED" to isChecked
            )

            listPresenter!!.loadProperties(context!!, "TIME", param)
        }

        super.updateProperties(listPresenter!!)
    }

    private fun setList(param: PropertyParameter?) {
        if (!isReady()) return
        populateTimeList()
        state = WeatherTimeConstants.ListEvent.INITIALIZED
        invokeLoadCallback(null)
    }

    private fun invokeLoadCallback(param: PropertyParameter?) {
        if (!isReady()) return
        val cb = handlersByState[state] ?: return
        cb(param)
    }

    /**
     * listPresenter is set only in onActivityCreated, so until then every method that checks this
     * returns early; theme, colorChangeFunc and actionFunc from the base class must also be
     * non-null.
     */
    private fun isReady(): Boolean {
        return resultStates != null &&
                propertyHandlers != null &&
                typeStates != null &&
                theme != null &&
                colorChangeFunc != null &&
                intStates != null &&
                actionFunc != null &&
                listPresenter != null
    }

    override fun onTypeUpdated(type: String) {
        super.onTypeUpdated(type)
        if (!isReady()) return
        val nextState = typeStates[type] ?: return
        state = nextState
        invokeLoadCallback(null)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The presenter must exist before LOAD_VIEW runs, since isReady rejects a null
        // listPresenter.
        listPresenter = WeatherTimeListAdapter.create(super.actionFunc)
        state = WeatherTimeConstants.ListEvent.LOAD_VIEW
        invokeLoadCallback(null)
    }

    override fun onProperty(property: NavProperty) {
        if (property.action == NavAction.SET_PRESENT_PARAMETER) {
            // Stored before the readiness check, so a parameter that arrives before
            // onActivityCreated is still picked up by loadView; a property with this action that
            // is not a SpotTimeParameter throws ClassCastException.
            spotTimeParameter = property as SpotTimeParameter
        }
        if (!isReady() || view == null || context == null) return
        val nextState = propertyStates[property.action] ?: return
        // The property is passed wrapped under PROPERTY, but onSetPresentParameter reads the
        // stored spotTimeParameter instead.
        val param: PropertyParameter = mapOf("PROPERTY" to property)
        state = nextState
        invokeLoadCallback(param)
    }

    override fun onValueChanged(type: String, changed: Any?) {
        super.onValueChanged(type, changed)
        if (!isReady()) return
        val handler = propertyHandlers[type] ?: return
        handler(type, changed)
    }

    override fun onResult(type: String, tag: String, result: PropertyParameter?) {
        super.onResult(type, tag, result)
        if (!isReady()) return
        val nextState = resultStates[type] ?: return
        // Only results tagged with this list item's screen name advance the state.
        if (tag != WeatherTimeConstants.screenName) return
        state = nextState
        invokeLoadCallback(result)
    }
}
