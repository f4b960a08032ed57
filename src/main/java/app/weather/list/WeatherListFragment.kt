/*
 * Lifecycle and event callbacks pick a ViewState from lookup maps, and invokeLoadCallback runs the
 * action registered for that state. From CHECK_PRESENT_PARAMETER the fragment copies the error id
 * and weather data out of presentParameter and moves to LOAD_VIEW. LOAD_VIEW dispatches a
 * WeatherPresentParameter to the attached lister under a fixed key, stamps the current hour and
 * ends at INITIALIZED. The lister child is attached in onActivityCreated only when theme is set.
 * Every entry point returns early until isReady holds.
 */
package app.weather.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.event3.ComponentType
import app.model.WeatherDaily
import app.model.WeatherHourly
import app.resource.LayoutRes
import app.resource.ViewIds
import app.screen2.ItemFragment
import app.screen2.NavProperty
import app.weather.list.WeatherListTags.ViewState
import app.weather.list2.WeatherPresentParameter
import java.util.concurrent.TimeUnit

class WeatherListFragment: ItemFragment() {
    /**
     * True only when all four maps and theme are non-null; the maps start empty, so this fails
     * only if one is set to null or theme is unset.
     */
    private fun isReady(): Boolean {
        return when {
            tagStates == null -> false
            changeHandlers == null -> false
            typeStates == null -> false
            theme == null -> false
            eventStates == null -> false
            else -> true
        }
    }

    fun publishState() {
        // Same key that attachWeatherLister uses, so the parameter reaches the lister attached
        // there.
        val key =  makeItemKey(WeatherListFragment::class.java,ComponentType.LISTER.name,0)
        val param = WeatherPresentParameter(errorStringResId, dailyWeather, hourlyWeather)
        super.dispatchPropertyTo(key, param)
    }

    private fun invokeLoadCallback(param: Map<String,Any?>?) {
        if(!isReady()) return
        // NONE and INITIALIZED have no entry in stateActions, so reaching either state ends the
        // chain.
        val handlers = stateActions ?: return
        val callback = handlers[viewState] ?: return
        callback(param)
    }


    var tagStates: Map<String,ViewState>? = emptyMap()
    var changeHandlers: Map<String,(String,Any?) -> Unit>? = emptyMap()
    var typeStates: Map<String,ViewState>? = emptyMap()
    var eventStates: Map<String,ViewState>? = emptyMap()

    var lastHour: Long? = null
    var dailyWeather: WeatherDaily? = null
    var hourlyWeather: WeatherHourly? = null
    var errorStringResId: Int? = null
    var initialized = false
    var viewState = ViewState.NONE
    /**
     * Each action calls invokeLoadCallback again, so one trigger can run CHECK_PRESENT_PARAMETER,
     * then LOAD_VIEW, then stop at INITIALIZED.
     */
    private var stateActions: Map<ViewState,(Map<String,Any?>?) -> Unit>? = mapOf(
        ViewState.CHECK_PRESENT_PARAMETER to ::checkPresentParameter,
        ViewState.LOAD_VIEW to ::loadView)
    private fun checkPresentParameter(param: Map<String, Any?>?) {
        if(!isReady()) return
        // Without a present parameter the state stays CHECK_PRESENT_PARAMETER and nothing loads
        // until another trigger.
        if(super.presentParameter == null) return
        val nonNull = presentParameter!!
        // Missing or mistyped entries become null instead of failing the cast.
        errorStringResId = nonNull["WEATHER_ERROR_STRING_RES_ID"] as? Int
        dailyWeather = nonNull["WEATHER_DAILY"] as? WeatherDaily
        hourlyWeather = nonNull["WEATHER_HOURLY"] as? WeatherHourly
        viewState = ViewState.LOAD_VIEW
        invokeLoadCallback(null)
    }

    private fun loadView(param: Map<String, Any?>?) {
        if(!isReady()) return
        publishState()
        // Whole hours since the epoch, e.g. 7,200,000 ms gives 2; onStateChanged compares against
        // this.
        lastHour = TimeUnit.MILLISECONDS.toHours(System.currentTimeMillis())
        initialized = true
        viewState = ViewState.INITIALIZED
        invokeLoadCallback(null)
    }

    private fun getFragmentClass() = app.weather.list2.WeatherListFragment::class.java

    private fun attachWeatherLister() {
        // Needs an accessible no-argument constructor on the list2 fragment, or reflection throws.
        val lister = getFragmentClass().getDeclaredConstructor().newInstance()!!
        // The caller checked theme; colorChangeFunc must also be non-null here, since !! throws
        // otherwise.
        val trackerEvents = theme!!
        val colorFunc = colorChangeFunc!!
        lister.setup(trackerEvents,colorFunc)
        lister.setActionFunc(::eventInViewHolder)
        val key = makeItemKey(WeatherListFragment::class.java,ComponentType.LISTER.name,0)
        super.attachItem(key,lister,ViewIds.weather_lister,2)
    }

    private fun eventInViewHolder(type: String, param: Map<String,Any?>?) {
        if(!isReady()) return
        // Unknown event types are ignored; the mapped state's action receives the view holder's
        // param.
        val newState = this.eventStates?.get(type) ?: return
        this.viewState = newState
        invokeLoadCallback(param)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if(theme == null) return
        attachWeatherLister()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(LayoutRes.weather_list_fragment,container,false)
    }

    override fun onProperty(property: NavProperty) {
        if (!isReady()) return
    }

    override fun onTypeUpdated(type: String) {
        if(!isReady()) return
        val newState = this.typeStates?.get(type) ?: return
        this.viewState = newState
        invokeLoadCallback(null)
    }

    override fun onValueChanged(type: String, changed: Any?) {
        if(!isReady()) return
        // The handler gets the type as well as the value, so one handler can serve several types.
        val handler = this.changeHandlers?.get(type) ?: return
        handler.invoke(type,changed)
    }

    override fun onStateChanged(state: Int) {
        if(!isReady()) return
        // Only state code 12 drives loading; every other value is ignored.
        if (state != 12) return
        // First call runs the full chain; later, a new hour reloads from LOAD_VIEW, otherwise the
        // state becomes INITIALIZED, which has no action.
        when {
            !initialized -> {
                this.viewState = ViewState.CHECK_PRESENT_PARAMETER
                invokeLoadCallback(null)
            }
            // reload when the hour has changed since the last load
            TimeUnit.MILLISECONDS.toHours(System.currentTimeMillis()) != lastHour -> {
                this.viewState = ViewState.LOAD_VIEW
                invokeLoadCallback(null)
            }
            else -> {
                this.viewState = ViewState.INITIALIZED
                invokeLoadCallback(null)
            }
        }
    }

    override fun onResult(type: String, tag: String, result: Map<String, Any?>?) {
        if(!isReady()) return
        // The type picks the state, but it is applied only to results tagged WeatherListTags.list.
        val newState = this.tagStates?.get(type) ?: return
        when (tag) {
            WeatherListTags.list -> {
                this.viewState = newState
                invokeLoadCallback(result)
            }
            else -> {}
        }

    }
}
