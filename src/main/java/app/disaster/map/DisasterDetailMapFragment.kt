/*
 * Shows one disaster on a map. It reads a disaster id from the screen parameters, requests the
 * joined disaster list, and picks the matching entry. It then fills in the date text, attaches a
 * map child and sends it one pin per usable seismic shake point. Progress is kept in loadStep:
 * each handler sets the next step and calls onStateChanged, which runs the handler registered for
 * that step. The chain waits after FIND_DISASTER for the result that onResult routes back, and it
 * stops at INITIALIZED, which has no handler.
 */
package app.disaster.map

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import app.data.MapConfig
import app.disaster.map.MapConstants.LoadStep
import app.event3.ApiRequestType
import app.event3.ComponentType
import app.helper.DisasterHelper
import app.map3.MapFragment
import app.map3.MapItemKeys
import app.map3.MarkerProperties
import app.map3.ReloadMarkersAction
import app.model.DisasterSummary
import app.model.SeismicIntensity
import app.resource.LayoutRes
import app.resource.StringResourceIds
import app.resource.ViewIds
import app.screen2.ItemFragment
import app.screen2.NavProperty
import com.google.android.gms.maps.model.LatLng

class DisasterDetailMapFragment : ItemFragment() {

    var detailDisasterId: String? = null
    var disaster: DisasterSummary? = null
    var initialized: Boolean = false
    var hasMarkers: Boolean = false
    var loadStep: LoadStep = LoadStep.NONE

    /**
     * Steps without an entry here, such as NONE and INITIALIZED, make onStateChanged do nothing,
     * which is how the chain ends.
     */
    var stepHandlers: Map<LoadStep, (Map<String, Any?>?) -> Unit>? =
        mapOf(
            LoadStep.CHECK_PRESENT_PARAMETER to ::checkPresentParameter,
            LoadStep.FIND_DISASTER to ::findDisaster,
            LoadStep.ON_FOUND_DISASTER to ::onFoundDisaster,
            LoadStep.LOAD_VIEW to ::loadView
        )

    /**
     * Only a FIND_JOINED_DISASTER result moves the chain on; onResult ignores every other result
     * type.
     */
    var resultSteps: Map<String, LoadStep>? =
        mapOf(
            ApiRequestType.FIND_JOINED_DISASTER.id to LoadStep.ON_FOUND_DISASTER
        )

    /**
     * These must stay non-null because isReady requires them. While they are empty, onTypeUpdated
     * and onValueChanged find no entry and return.
     */
    var valueHandlers: Map<String, (String, Any?) -> Unit>? = emptyMap()
    var typeSteps: Map<String, LoadStep>? = emptyMap()
    var propertySteps: Map<String, LoadStep>? = emptyMap()
    var extraSteps: Map<String, LoadStep>? = emptyMap()

    private fun checkPresentParameter(unused: Map<String, Any?>?) {
        if (!isReady()) return
        val presentParameter = presentParameter ?: return
        // Without a String id the chain stops here and loadStep stays CHECK_PRESENT_PARAMETER.
        val id = presentParameter["DETAIL_DISASTER_ID"] as? String ?: return
        detailDisasterId = id
        loadStep = LoadStep.FIND_DISASTER
        onStateChanged(null)
    }

    private fun findDisaster(unused: Map<String, Any?>?) {
        if (!isReady()) return
        // The tag passed here is the one onResult checks, so only replies to this registration
        // reach onFoundDisaster.
        theme!!.register(ApiRequestType.FIND_JOINED_DISASTER.id, MapConstants.getMapItemName())
    }

    private fun loadView(unused: Map<String, Any?>?) {
        if (!isReady()) return
        // The map child is attached before pins are dispatched, so the reload action has a target.
        showDateText()
        requestMapData()
        addPins()
        initialized = true
        loadStep = LoadStep.INITIALIZED
        onStateChanged(null)
    }

    private fun onFoundDisaster(result: Map<String, Any?>?) {
        if (!isReady()) return
        if (result == null) return
        val id = detailDisasterId ?: return
        // filterIsInstance drops any list element that is not a DisasterSummary. If no element
        // matches the id, loadStep stays ON_FOUND_DISASTER.
        val resultList = result["KEY_PUSH_RESULT"] as? List<*> ?: return
        val disaster = DisasterHelper.findDisasterById(id, resultList.filterIsInstance<DisasterSummary>()) ?: return
        this.disaster = disaster
        loadStep = LoadStep.LOAD_VIEW
        onStateChanged(null)
    }

    /**
     * Dispatches to the handler for the current loadStep and passes the result through; only
     * onFoundDisaster reads it.
     */
    private fun onStateChanged(result: Map<String, Any?>?) {
        if (!isReady()) return
        stepHandlers?.get(loadStep)?.invoke(result)
    }

    // region ItemFragment Overrides

    override fun onTypeUpdated(type: String) {
        if (!isReady()) return
        val nextState = typeSteps!![type] ?: return
        loadStep = nextState
        onStateChanged(null)
    }

    override fun onStateChanged(state: Int) {
        if (!isReady()) return
        // Only state 2 acts. If loading has not reached INITIALIZED, the disaster lookup is
        // requested again.
        if (state != 2) return
        if (!initialized) {
            loadStep = LoadStep.FIND_DISASTER
            onStateChanged(null)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        loadStep = LoadStep.CHECK_PRESENT_PARAMETER
        onStateChanged(null)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(LayoutRes.disaster_detail_map_fragment, container, false)
    }

    override fun onProperty(property: NavProperty) {
        isReady()
    }

    override fun onValueChanged(key: String, value: Any?) {
        if (!isReady()) return
        valueHandlers!![key]?.invoke(key, value)
    }

    override fun onResult(resultType: String, tag: String, result: Map<String, Any?>?) {
        if (!isReady()) return
        val nextState = resultSteps!![resultType] ?: return
        // The result type is checked before the tag, but both must match before loadStep changes.
        if (tag != MapConstants.getMapItemName()) return
        loadStep = nextState
        onStateChanged(result)
    }

    // endregion

    private fun isReady(): Boolean {
        // Every entry point returns early unless all of these are non-null.
        return resultSteps != null && valueHandlers != null && typeSteps != null && theme != null && colorChangeFunc != null && propertySteps != null && extraSteps != null
    }

    fun onMapLoaded(unused: Map<String, Any?>?) {
        if (!isReady() || view == null) return
        // hasMarkers is set by addPins. With pins, the mask is hidden; without pins, the mask
        // stays and shows a no-seismic message.
        if (hasMarkers) {
            view!!
                .findViewById<RelativeLayout>(ViewIds.disaster_detail_map_mask)
                ?.visibility = View.GONE
        } else {
            view!!.findViewById<TextView>(ViewIds.disaster_detail_map_mask_title)
                ?.text = context!!.resources.getString(StringResourceIds.disaster_detail_map_no_seismic)
        }
    }

    fun showDateText() {
        if (!isReady()) return
        val disaster = disaster ?: return
        val dateText = disaster.getShakeMessage(context!!)
        view!!.findViewById<TextView>(ViewIds.disaster_detail_map_date_text).text = dateText
    }

    fun requestMapData() {
        // The key is built from the class, MAP and 0. addPins rebuilds the same key so that its
        // reload action reaches this map.
        attachItem(
            makeItemKey(DisasterDetailMapFragment::class.java, ComponentType.MAP.name, 0),
            MapFragment.create(::onMapLoaded),
            ViewIds.mapper,
            2
        )
    }

    fun addPins() {
        if (!isReady()) return
        val disaster = disaster ?: return
        val seismicIntensity = disaster.seismic ?: return
        val markerPropertiesList = ArrayList<MarkerProperties>()
        // Entries that lack a String shake or Double coordinates are skipped. The title is the
        // index in shakeList, so the third entry is titled "2" even if an earlier entry was
        // skipped.
        for ((i, shakePoint) in seismicIntensity.shakeList.withIndex()) {
            val shake = shakePoint[SeismicIntensity.Key.SHAKE.keyStr] as? String ?: continue
            val latitude = shakePoint[SeismicIntensity.Key.LATITUDE.keyStr] as? Double ?: continue
            val longitude = shakePoint[SeismicIntensity.Key.LONGITUDE.keyStr] as? Double ?: continue

            val intensity = MapConfig.Intensity.findByValue(shake)
            val pinImage = intensity.pinImage

            val latLng = LatLng(latitude, longitude)

            val markerProperties = MarkerProperties.fromMap(
                mapOf(
                    MapItemKeys.markerTitleKey to i.toString(),
                    MapItemKeys.markerImageKey to pinImage,
                    MapItemKeys.markerLocationKey to latLng
                )
            )
            markerPropertiesList.add(markerProperties)
        }

        // hasMarkers is only ever set to true here and is never reset.
        if (markerPropertiesList.size > 0) {
            hasMarkers = true
        }

        // The action is sent even when the list is empty, so the map receives an empty pin set.
        val reloadMarkersAction = ReloadMarkersAction.fromMap(
            mapOf(
                MapItemKeys.reloadMarkerPropertiesKey to markerPropertiesList
            )
        )
        val target = makeItemKey(DisasterDetailMapFragment::class.java, ComponentType.MAP.name, 0)
        dispatchPropertyTo(
            target,
            reloadMarkersAction
        )
    }
}
