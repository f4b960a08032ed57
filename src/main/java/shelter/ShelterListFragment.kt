/*
 * Drives the shelter list screen as a state machine. Most callbacks check isReady, map their input
 * to a ShelterListState through a lookup map and call invokeLoadCallback, which runs the handler
 * for that state. Handlers set the next state and call it again, so one input can chain several
 * steps. A chain ends at a state with no handler. The usual path is FIND_ME, then ON_FOUND_ME when
 * the request's result arrives, then LOAD_VIEW.
 */
package shelter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.analytics3.AnalyticsEvent
import app.event3.ApiRequestType
import app.event3.ComponentType
import app.event3.ExtraKey
import app.event3.ScreenTransition
import app.event3.AnalyticsEvent as TrackingRequest
import app.screen.list.BaseListFragment
import app.model.User2 as User
import app.screen2.NavProperty
import app.screen2.ReloadProperty
import app.resource.LayoutRes
import app.resource.StringResourceIds
import app.resource.ViewIds
import app.screen4.ScreenPresenter
import shelter.ShelterListConfig.ShelterListState
import shelter.ShelterListConfig.ShelterListState.*
import app.shelter.ShelterListFragment as ShelterLister
import app.toolbar.ToolBar

class ShelterListFragment: ScreenPresenter() {

  /**
   * Set once loadView has run. onStateChanged uses it to choose between a new find-me request and
   * only redrawing the view.
   */
  private var initialized = false
  private var shelter: User? = null
  private var state = NONE
  /**
   * NONE and INITIALIZED have no handler, so setting either one ends a chain of invokeLoadCallback
   * calls.
   */
  private var stateHandlers: Map<ShelterListState, (Map<String, Any?>?) -> Unit>? = mapOf(
    FIND_ME to this::findMe,
    ON_FOUND_ME to this::onFoundMe,
    LOAD_VIEW to this::loadView,
    ON_GOT_LOCATION to this::onGotLocation,
    ON_TAPPED_DETAIL to this::tappedDetail,
    GO_DETAIL_SHELTER to this::goShelterDetail)
  private var resultStates: Map<String, ShelterListState>? = mapOf(
    ApiRequestType.FIND_ME.id to ON_FOUND_ME)
  /**
   * These are empty here, so onValueChanged and onTypeUpdated find no entry and return.
   */
  private var actionHandlers: Map<String, (String, Any?) -> Unit>? = emptyMap()
  private var typeStates: Map<String, ShelterListState>? = emptyMap()
  private var actionStates: Map<String, ShelterListState>? = mapOf(
    "RELOAD_SHELTER_LOCATION" to ON_GOT_LOCATION)
  private var stateMap: Map<Int, ShelterListState>? = emptyMap()
  private var eventStates: Map<String, ShelterListState>? = mapOf(
    "TAPPED_SHELTER_DETAIL" to ON_TAPPED_DETAIL)


  /**
   * The no-shelter text stays only when the stored user has a position whose hasUpdated is true. A
   * null or not-yet-updated position shows the no-location text instead.
   */
  private fun loadView(param: Map<String, Any?>?) {
    if (!isReady())
      return

    if (shelter == null)
      return

    val view = this.view!!
    val notShelterView = view.findViewById<TextView>(ViewIds.shelter_list_not_shelter)
    var textRes = StringResourceIds.shelter_list_not_shelter
    val currentShelter = shelter!!
    if (currentShelter.position != null) {
      val position = shelter!!.position!!
      if (!position.hasUpdated())
        textRes = StringResourceIds.shelter_list_not_location
    }
    else {
      textRes = StringResourceIds.shelter_list_not_location
    }

    notShelterView.setText(textRes)
    // INITIALIZED ends the chain. Setting initialized makes later onStateChanged(2) calls go
    // straight to LOAD_VIEW.
    initialized = true
    state = INITIALIZED
    invokeLoadCallback(null)
  }

  /**
   * Only registers the request and leaves state at FIND_ME. The chain resumes when onResult
   * receives the FIND_ME result tagged with this screen's item name.
   */
  private fun findMe(param: Map<String, Any?>?) {
    if (!isReady())
      return

    eventHandler!!
      .register(ApiRequestType.FIND_ME.id, ShelterListConfig.itemName)
  }

  /**
   * Reached from tappedDetail with the tap's parameters. If SHELTER_ID is missing or not a String,
   * it returns early and state stays GO_DETAIL_SHELTER.
   */
  fun goShelterDetail(param: Map<String, Any?>?) {
    if (!isReady())
      return

    if (param == null)
      return

    val shelterId = when(val value = param["SHELTER_ID"]) {
      is String -> value
      else -> null}
      ?: return

    val eventParams = mapOf(
      "DETAIL_SHELTER_ID" to shelterId)

    eventHandler!!
      .register(ScreenTransition.PRESENT_DETAIL_SHELTER.id, ShelterListConfig.itemName, eventParams)

    state = INITIALIZED
    invokeLoadCallback(null)
  }

  /**
   * Sends the analytics event, then passes the same param to goShelterDetail, so the shelter ID
   * travels through unchanged.
   */
  fun tappedDetail(param: Map<String, Any?>?) {
    if (!isReady())
      return

    val eventParams = mapOf(
      ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.SHELTER_GO_DETAIL)
    eventHandler!!
      .register(TrackingRequest.SEND_EVENT.id, ShelterListConfig.itemName, eventParams)

    state = GO_DETAIL_SHELTER
    invokeLoadCallback(param)
  }

  /**
   * Expects a User under KEY_PUSH_RESULT. A null param or any other value returns early, leaving
   * shelter unchanged and state at ON_FOUND_ME.
   */
  private fun onFoundMe(param: Map<String, Any?>?) {
    if (!isReady())
      return

    if (param == null)
      return

    shelter = when(val value = param["KEY_PUSH_RESULT"]) {
      is User -> value
      else -> null}
      ?: return

    state = LOAD_VIEW
    invokeLoadCallback(null)
  }

  private fun onGotLocation(param: Map<String, Any?>?) {
    if (!isReady())
      return

    val window = 0
    // The key is built from the lister class, the LISTER component type and window 0, and the
    // ReloadProperty is sent to that item.
    val tag = super.makeItemKey(ShelterListFragment::class.java, ComponentType.LISTER.name, window)
    val property = ReloadProperty()
    dispatchPropertyTo(tag, property)

    state = INITIALIZED
    invokeLoadCallback(null)
  }

  // Runs the handler registered for the current state.
  private fun invokeLoadCallback(param: Map<String, Any?>?) {
    if (!isReady())
      return

    stateHandlers?.let { handlers ->
      val handler = handlers[state]
      if (handler != null)
        handler.invoke(param)
    }
  }

  /**
   * True only when eventHandler and all six lookup maps are non-null. The handlers depend on this
   * check before they use !! on them.
   */
  private fun isReady(): Boolean {
    if (resultStates != null && actionHandlers != null && typeStates != null) {
      if (super.eventHandler == null)
        return false
      if (stateMap != null && actionStates != null && eventStates != null)
        return true }
    return false }


  override fun onEvent(eventType: String, param: Map<String, Any>?) {
    if (!isReady())
      return

    // Unknown event types are ignored. The event param is passed on, which is how the tapped
    // shelter's ID reaches tappedDetail.
    val nextState = eventStates!![eventType]
    if (nextState == null)
      return

    state = nextState
    invokeLoadCallback(param)
  }

  override val listerClass: Class<out BaseListFragment> get() {
    return ShelterLister::class.java
  }

  override val tabType: ToolBar get() {
    return (ToolBar.fromMap(ShelterListConfig.toolBarProperties))
  }

  override fun onToolResult(action: String, result: Map<String, Any>?) {
    if (!isReady())
      return

    val nextState = actionStates!![action]
    if (nextState == null)
      return

    state = nextState
    invokeLoadCallback(null)
  }

  override fun onTypeUpdated(type: String) {
    super.onTypeUpdated(type)
    if (!isReady())
      return

    val nextState = typeStates!![type]
    if (nextState == null)
      return

    state = nextState
    invokeLoadCallback(null)
  }

  override fun onStateChanged(state: Int) {
    if (!isReady())
      return

    when(state) {
      2 -> {
        if (!initialized) {
          this.state = FIND_ME
          invokeLoadCallback(null)
        }
        else {
          this.state = LOAD_VIEW
          invokeLoadCallback(null)
        }
      }
    }
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)

    // Without an event handler the find-me request cannot be registered, so startup stops here.
    eventHandler ?: return
    state = FIND_ME
    invokeLoadCallback(null)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {

    return inflater.inflate(
      LayoutRes.shelter_list_fragment,
      container,
      false)
  }

  override fun onProperty(property: NavProperty) {
    // The result is discarded, so this call leaves the state unchanged.
    isReady()
  }

  override fun onValueChanged(type: String, changed: Any?) {
    super.onValueChanged(type, changed)
    if (!isReady())
      return

    val handler = actionHandlers!![type]
    if (handler == null)
      return

    handler(type, changed)
  }

  override fun onResult(type: String, tag: String, result: Map<String, Any>?) {
    super.onResult(type, tag, result)
    if (!isReady())
      return

    val nextState = resultStates!![type]
    if (nextState == null)
      return

    // The type is looked up first. A known result type that carries another screen's tag is still
    // ignored.
    if (tag != ShelterListConfig.itemName)
      return

    state = nextState
    invokeLoadCallback(result)
  }
}
