/*
 * Shows a weather set in a BaseListFragment list and drives every step through a small state
 * machine. Each entry point (activity creation, a navigation property, a type update or a result)
 * sets viewState and calls invokeLoadCallback, which runs the handler registered for that state.
 * Each handler sets the next state and calls it again. A present parameter moves through
 * ON_SET_PRESENT_PARAMETER, where its fields are copied, to SET_LIST, where WeatherSetBuilder
 * turns them into items, and then stops at INITIALIZED.
 */
package app.weather.list2

import android.os.Bundle
import app.model.WeatherDaily
import app.model.WeatherHourly
import app.screen.list.BaseListFragment
import app.screen2.NavAction
import app.screen2.NavProperty

class WeatherListFragment: BaseListFragment() {
    /**
     * This is created in onActivityCreated; until then isReady is false and every handler returns
     * early.
     */
    private var weatherSet: WeatherSetBuilder? = null

    private var noticeResId: Int? = null
    private var dailyWeather: WeatherDaily? = null
    private var hourlyWeather: WeatherHourly? = null

    /**
     * onProperty stores this even before the fragment is ready, so loadView can pick it up once
     * the activity exists.
     */
    private var weatherParameter: WeatherPresentParameter? = null

    private var viewState: WeatherListConfig.ViewState = WeatherListConfig.ViewState.NONE

    private var stateHandlers: Map<WeatherListConfig.ViewState, (param: Map<String, Any>?) -> Unit>? = mapOf(
        WeatherListConfig.ViewState.LOAD_VIEW to ::loadView,
        WeatherListConfig.ViewState.ON_SET_PRESENT_PARAMETER to ::onSetPresentParameter,
        WeatherListConfig.ViewState.SET_LIST to ::setList
    )

    /**
     * These four maps start empty, so onResult, onValueChanged and onTypeUpdated return without
     * changing state until entries exist. Each map must still be non-null for isReady to pass.
     */
    private var eventStates: Map<String, WeatherListConfig.ViewState>? = emptyMap()
    private var changeHandlers: Map<String, (type: String, changed: Any?) -> Unit>? = emptyMap()
    private var typeStates: Map<String, WeatherListConfig.ViewState>? = emptyMap()
    private var resIdStates: Map<Int, WeatherListConfig.ViewState>? = emptyMap()
    private var propertyStates: Map<NavAction, WeatherListConfig.ViewState>? = mapOf(
        NavAction.SET_PRESENT_PARAMETER to WeatherListConfig.ViewState.ON_SET_PRESENT_PARAMETER
    )

    override val viewHolderMap: Map<Int, Map<String, Any>> get() {
        return WeatherListConfig.viewHolders
    }

    /**
     * When a parameter is already stored, the load goes straight on to copying it; otherwise the
     * chain ends at INITIALIZED.
     */
    private fun loadView(param: Map<String, Any>?) {
        if (!isReady()) return

        if (weatherParameter != null) {
            viewState = WeatherListConfig.ViewState.ON_SET_PRESENT_PARAMETER
            invokeLoadCallback(null)
            return
        }
        viewState = WeatherListConfig.ViewState.INITIALIZED
        invokeLoadCallback(null)
    }

    fun onSetPresentParameter(param: Map<String, Any>?) {
        if (!this.isReady()) return
        val presentParameter = weatherParameter ?: return
        this.noticeResId = presentParameter.noticeResId
        this.dailyWeather = presentParameter.dailyWeather
        this.hourlyWeather = presentParameter.hourlyWeather
        viewState = WeatherListConfig.ViewState.SET_LIST
        invokeLoadCallback(null)
    }

    fun setList(param: Map<String, Any>?) {
        if (!this.isReady()) return
        this.dispatchWeather()
        viewState = WeatherListConfig.ViewState.INITIALIZED
        invokeLoadCallback(null)
    }

    /**
     * Clears earlier items first because WeatherSetBuilder.loadProperties appends to its list.
     * Only non-null values are put in, so a missing notice, daily or hourly value yields no items
     * of that kind. An attached context is required.
     */
    private fun dispatchWeather() {
        if (!isReady()) return

        weatherSet!!.clearProperties()
        val weatherProps = mutableMapOf<String, Any>()
        noticeResId?.let { weatherProps[WeatherSetBuilder.KEY_WEATHER_NOTICE_RES_ID] = it }
        dailyWeather?.let { weatherProps[WeatherSetBuilder.KEY_WEATHER_DAILY] = it }
        hourlyWeather?.let { weatherProps[WeatherSetBuilder.KEY_WEATHER_HOURLY] = it }
        weatherSet!!.loadProperties(context!!, WeatherSetBuilder.TYPE, weatherProps)

        // 親クラスのメソッド呼び出し
        super.updateProperties(weatherSet!!)
    }

    /**
     * Does nothing when viewState has no handler, so setting INITIALIZED before calling this ends
     * the chain.
     */
    private fun invokeLoadCallback(param: Map<String, Any>?) {
        if (!isReady()) return
        val handlers = stateHandlers ?: return
        val loadCallback = handlers[viewState] ?: return
        loadCallback(param)
    }

    private fun isReady(): Boolean {
        return eventStates != null
                && changeHandlers != null
                && typeStates != null
                && recyclerView != null
                && adapter != null
                && resIdStates != null
                && actionFunc != null
                && weatherSet != null
    }

    override fun onTypeUpdated(type: String) {
        super.onTypeUpdated(type)
        if (!isReady()) return

        val newState = typeStates!![type] ?: return
        viewState = newState
        invokeLoadCallback(null)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        weatherSet = WeatherSetBuilder.FACTORY.create(actionFunc)

        viewState = WeatherListConfig.ViewState.LOAD_VIEW
        invokeLoadCallback(null)
    }

    /**
     * A SET_PRESENT_PARAMETER property is stored and cast to WeatherPresentParameter before
     * readiness is checked, so any other class with that action throws ClassCastException. When
     * the fragment is ready and has a view and a context, the action maps to
     * ON_SET_PRESENT_PARAMETER and the load runs at once.
     */
    override fun onProperty(property: NavProperty) {
        if (property.action == NavAction.SET_PRESENT_PARAMETER) weatherParameter = property as WeatherPresentParameter
        if (!isReady() || view == null || context == null) {
            return
        }
        val newStates = propertyStates
        if (newStates == null) {
            return
        } else {
            val newState2 = newStates[property.action]
            if (newState2 == null) {
                return
            } else {
                val newParams = mapOf<String, Any>("PROPERTY" to property)
                viewState = newState2
                invokeLoadCallback(newParams)
            }
        }
    }

    override fun onValueChanged(type: String, changed: Any?) {
        super.onValueChanged(type, changed)
        if (!isReady()) return

        val handler = changeHandlers!![type] ?: return
        handler(type, changed)
    }

    /**
     * Advances only when eventStates has an entry for the type and the tag equals
     * WeatherListConfig.listType. The local typeStates holds eventStates, not the field of that
     * name. The result map is passed on unchecked as the handler's param.
     */
    override fun onResult(type: String, tag: String, result: Map<String, Any?>?) {
        super.onResult(type, tag, result)
        if (!isReady()) return
        val typeStates = eventStates ?: return
        val newState = typeStates[type] ?: return

        if (tag != WeatherListConfig.listType) return

        viewState = newState
        invokeLoadCallback(result as Map<String, Any>?)
    }
}
