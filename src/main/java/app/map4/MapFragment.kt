/*
 * Shows a Google map and drives its setup through a small state machine: each step sets mapState
 * and calls invokeLoadCallback, which runs the handler mapped to that state. Activity creation
 * starts at FIND_ME, which registers a FIND_ME request with theme. A matching onResult moves to
 * ON_FOUND_ME, which stores the user from the result and advances to LOAD_VIEW. LOAD_VIEW requests
 * the map asynchronously and ends at INITIALIZED. Once the map is ready, the camera is placed and
 * each camera idle sends its target to the location listener under LOCATION.
 */
package app.map4

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.event3.ApiRequestType
import app.map4.MapConstants.MapState
import app.model.User2
import app.resource.LayoutRes
import app.resource.ViewIds
import app.screen2.ItemFragment
import app.screen2.NavAction
import app.screen2.NavProperty
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng

class MapFragment : ItemFragment(), OnMapReadyCallback, GoogleMap.OnCameraIdleListener {
  companion object {
    fun create(param: Map<String, Any?>?,
               myLocationEventFunc: (Map<String, Any?>?) -> Unit): MapFragment {
      val fragment = MapFragment()
      fragment.setMyLocationListener(myLocationEventFunc)
      return fragment
    }
  }

  private var myLocationListener: ((Map<String, Any?>?) -> Unit)? = null

  private var googleMap: GoogleMap? = null
  private var pushResult: User2? = null

  /**
   * Current step; invokeLoadCallback runs its handler, and states with no handler (NONE,
   * INITIALIZED) run nothing.
   */
  private var mapState = MapState.NONE

  /**
   * Maps a result type to the state entered when onResult sees that type with this screen's tag.
   */
  private var tagStates = mapOf<String, MapConstants.MapState>(
      ApiRequestType.FIND_ME.id to MapState.ON_FOUND_ME
  )

  private val stateHandlers = mapOf<MapState, (Map<String, Any?>?) -> Unit>(
      MapState.FIND_ME to ::findMe,
      MapState.ON_FOUND_ME to ::onFoundMe,
      MapState.LOAD_VIEW to ::loadView
  )

  private var typeHandlers: Map<String, (String, Any?) -> Unit>? = mapOf()
  private var typeStates: Map<String, MapState> = mapOf()

  var zoomStates = mapOf<Int, MapConstants.MapState>()

  var propertyStates = mapOf<NavAction, MapState>()


  private fun findMe(param: Map<String, Any?>?) {
    if (!isReady()) return

    // The screen item name goes in as the tag, and onResult requires it before acting on the
    // reply.
    theme!!.register(ApiRequestType.FIND_ME.id, MapConstants.cybeVikScreenMapItemName)
  }

  private fun loadView(param: Map<String, Any?>?) {
    if (!isReady()) return
    val fragment = childFragmentManager.findFragmentById(ViewIds.map) as? SupportMapFragment ?: return
    fragment.getMapAsync(this)
    // Set before the callback, so the lookup finds no INITIALIZED handler and the chain stops
    // here.
    mapState = MapState.INITIALIZED
    invokeLoadCallback(null)
  }

  private fun onFoundMe(param: Map<String, Any?>?) {
    if (!isReady()) return
    if (param == null) return
    // A missing or non-User2 entry ends the chain, and the state stays ON_FOUND_ME.
    val pushResult = param["KEY_PUSH_RESULT"] as? User2 ?: return
    this.pushResult = pushResult
    mapState = MapState.LOAD_VIEW
    invokeLoadCallback(null)
  }

  private fun moveCameraToInitialPosition() {
    if (googleMap == null) return

    // With a stored position the camera zooms to it at level 13; otherwise it goes to a fixed
    // point at level 5.
    if (pushResult != null && pushResult!!.position != null) {
      googleMap!!.animateCamera(CameraUpdateFactory.newLatLngZoom(
          LatLng(pushResult!!.position!!.latitude, pushResult!!.position!!.longitude), 13F))
    } else {
      // No known position: show a fixed overview location
      googleMap!!.animateCamera(CameraUpdateFactory.newLatLngZoom(LatLng(38.258595, 137.6850225),
          5F))
    }

  }

  private fun invokeLoadCallback(param: Map<String, Any?>?) {
    if (!isReady()) return

    val handlers = stateHandlers ?: return
    val handler = handlers[mapState] ?: return
    handler.invoke(param)
  }

  private fun isReady(): Boolean {
    return if (tagStates == null
        || typeHandlers == null
        || typeStates == null
        || super.theme == null
        || zoomStates == null) false else true
  }

  fun setMyLocationListener(myLocationEventFunc: (Map<String, Any?>?) -> Unit) {
    myLocationListener = myLocationEventFunc
  }

  override fun onTypeUpdated(type: String) {
    if (!isReady()) return

    // Types not in typeStates leave the state unchanged.
    val state = typeStates[type] ?: return
    mapState = state
    invokeLoadCallback(null)
  }

  override fun onStateChanged(state: Int) {
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)

    mapState = MapState.FIND_ME
    invokeLoadCallback(null)
  }

  override fun onCameraIdle() {
    if (myLocationListener == null) return
    // onMapReady sets googleMap before registering this listener.
    val target = googleMap!!.cameraPosition.target
    val param = mapOf("LOCATION" to target)
    myLocationListener!!.invoke(param)
  }

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View? {
    val rootView = inflater.inflate(LayoutRes.map, container, false)

    return rootView
  }

  override fun onMapReady(map: GoogleMap) {
    googleMap = map

    moveCameraToInitialPosition()

    googleMap!!.setOnCameraIdleListener(this)
  }

  override fun onProperty(property: NavProperty) {
    if (!isReady()) return
    if (view == null) return
    if (context == null) return

    val action = property.action
    // Actions missing from propertyStates are ignored; a match sets the state and passes the
    // property under the PROPERTY key.
    val state = propertyStates[action] ?: return
    val param = mapOf(MapConstants.property to property)

    mapState = state

    invokeLoadCallback(param)
  }

  override fun onValueChanged(type: String, changed: Any?) {
    if (!isReady()) return

    val handler = typeHandlers?.get(type) ?: return
    handler.invoke(type, changed)
  }

  override fun onResult(type: String, tag: String, result: Map<String, Any?>?) {
    if (!isReady()) return

    val state = tagStates?.get(type) ?: return
    // Results with another tag are dropped even when the type matches.
    if (tag != MapConstants.cybeVikScreenMapItemName) return

    mapState = state

    invokeLoadCallback(result)
  }
}
