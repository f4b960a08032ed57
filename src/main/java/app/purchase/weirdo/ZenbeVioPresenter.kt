/*
 * Drives a history list through a small state machine: setting state and then calling
 * invokeLoadCallback runs the handler mapped to that state. Startup registers an API request. The
 * request's result moves to ON_FOUND_WEIRDO_SAVED_LOCATION, which stores the rows and moves to
 * LOAD_VIEW. LOAD_VIEW draws and stops at INITIALIZED. Later events either store new rows, restart
 * the lookup, or redraw. Every entry point returns early until isReady finds the maps, the
 * base-class hooks and the provider all set.
 */
package app.purchase.weirdo

import android.os.Bundle
import app.event2.EventType
import app.event3.ApiRequestType
import app.model.WeirdoHistory
import app.purchase.weirdo.ZenbeVioConstants.WeirdoState
import app.screen.list.BaseListFragment
import app.screen2.NavProperty

class ZenbeVioPresenter: BaseListFragment() {
  private var initialized = false
  private var state = WeirdoState.NONE
  /**
   * NONE and INITIALIZED have no handler, so invokeLoadCallback stops the chain in those states.
   */
  private var stateHandlers: Map<WeirdoState, ((Map<String, Any>?) -> Unit)>? = null
  private var typeToState: Map<String, WeirdoState>? = null
  private var typeToAction: Map<String, (String, Any?) -> Unit>? = null
  private var typeToStateAfterChange: Map<String, WeirdoState>? = null
  private var idToState: Map<Int, WeirdoState>? = null

  private var propertyList: WeirdoPropertyProvider? = null
  private var zenbeVio: List<WeirdoHistory>? = null

  init {
    stateHandlers = mapOf(
      WeirdoState.FIND_WEIRDO_SAVED_LOCATION to this::findWeirdoSavedLocation,
      WeirdoState.ON_FOUND_WEIRDO_SAVED_LOCATION to this::onFoundWeirdoSavedLocation,

      WeirdoState.LOAD_VIEW to this::loadView,
      WeirdoState.CHANGE_WEIRDO_SAVED_LOCATION to this::drawChangedWeirdoSavedLocation,
      WeirdoState.CHANGE_EMERGENCY_MODE to this::drawChangedEmergencyMode,
      WeirdoState.ON_FRONT to this::onFront
    )

    // Only this result type advances the state; onResult ignores all others.
    typeToState = mapOf(
      ApiRequestType.FIND_WEIRDO_SAVED_LOCATION.id to WeirdoState.ON_FOUND_WEIRDO_SAVED_LOCATION
    )

    // Events handled by a direct action instead of a state change.
    typeToAction = mapOf(
      EventType.CHANGE_WEIRDO_LATEST_HISTORIES.name to this::onChangedWeirdoHistory,
      EventType.CHANGE_WEIRDO_SAVED_LOCATION.name to this::onChangedWeirdoSavedLocation
    )

    // Events that pick a drawing state and run its handler at once.
    typeToStateAfterChange = mapOf(
      EventType.CHANGE_WEIRDO_SAVED_LOCATION.name to WeirdoState.CHANGE_WEIRDO_SAVED_LOCATION,
      EventType.FRONT_FRAGMENT.name to WeirdoState.ON_FRONT,
      EventType.CHANGE_EMERGENCY_STATUS.name to WeirdoState.CHANGE_EMERGENCY_MODE
    )

    // Only needs to be non-null, because isReady checks it.
    idToState = emptyMap()
  }

  override val viewHolderMap: Map<Int, Map<String, Any>> get() = ZenbeVioConstants.viewHolderMap

  private fun loadView(param: Map<String, Any>?) {
    if (isReady() == false) return

    drawZenbeVio()

    // onStateChanged reads this flag to choose between restarting the lookup and redrawing.
    initialized = true
    state = WeirdoState.INITIALIZED
    invokeLoadCallback(null)
  }

  private fun drawChangedEmergencyMode(param: Map<String, Any>?) {
    if (isReady() == false) return

    drawZenbeVio()

    state = WeirdoState.INITIALIZED
    invokeLoadCallback(null)
  }

  fun drawChangedWeirdoSavedLocation(param: Map<String, Any>?) {
    if (isReady() == false) return

    drawZenbeVio()

    state = WeirdoState.INITIALIZED
    invokeLoadCallback(null)
  }

  fun findWeirdoSavedLocation(param: Map<String, Any>?) {
    if (isReady() == false) return

    // The response comes back through onResult with this type and tag.
    eventHandler!!.register(ApiRequestType.FIND_WEIRDO_SAVED_LOCATION.id, ZenbeVioConstants.screenName, null)
  }

  fun onChangedWeirdoHistory(type: String, changed: Any?) {
    if (isReady() == false) return

    // A history change restarts the whole lookup instead of drawing the changed value.
    state = WeirdoState.FIND_WEIRDO_SAVED_LOCATION
    invokeLoadCallback(null)
  }

  fun onChangedWeirdoSavedLocation(type: String, changed: Any?) {
    if (isReady() == false) return

    // A value that is not a list returns without storing anything.
    val history = changed as? List<WeirdoHistory> ?: return

    // This only stores the rows. A redraw follows if the same event name reaches onTypeUpdated.
    // For example, 70 rows keep indices 0 to 49, and 3 rows are kept whole.
    zenbeVio = history.slice(
      0 until Math.min(ZenbeVioConstants.maxWeirdoCount, history.size))
  }

  fun onFoundWeirdoSavedLocation(param: Map<String, Any>?) {
    if (isReady() == false) return

    param ?: return

    val result = param.get("KEY_PUSH_RESULT")
    // A missing or non-list result leaves the state at ON_FOUND_WEIRDO_SAVED_LOCATION without
    // drawing.
    val rows = result as? List<WeirdoHistory> ?: return

    zenbeVio = rows.slice(
      0 until Math.min(ZenbeVioConstants.maxWeirdoCount, rows.size))

    // The chain continues here: loadView draws, sets INITIALIZED, and the next lookup finds no
    // handler and stops.
    state = WeirdoState.LOAD_VIEW
    invokeLoadCallback(null)
  }

  private fun onFront(param: Map<String, Any>?) {
    if (isReady() == false) return

    drawZenbeVio()

    state = WeirdoState.INITIALIZED
    invokeLoadCallback(null)
  }

  /**
   * Rebuilds every row from scratch. It adds one "NO_WEIRDO" row for an empty list, or one
   * "WEIRDO" row per entry in order. Before any rows arrive, it returns and leaves the current
   * items untouched.
   */
  private fun drawZenbeVio() {
    if (isReady() == false) return

    zenbeVio ?: return
    if (context == null) return

    val propertyList = propertyList!!
    propertyList.clearProperties()

    if (zenbeVio!!.isEmpty()) {
      propertyList.loadProperties(
        context!!,
        "NO_WEIRDO",
        emptyMap<String, Any>())
    } else {
      for (weirdo in zenbeVio!!) {
        val param = mapOf("WEIRDO" to weirdo)

        propertyList.loadProperties(
          context!!,
          "WEIRDO",
          param)
      }
    }

    super.updateProperties(this.propertyList!!)
  }

  private fun invokeLoadCallback(param: Map<String, Any>?) {
    if (isReady() == false) return
    // A state with no handler ends the chain quietly.
    val handler = stateHandlers?.get(state) ?: return

    handler.invoke(param)
  }

  private fun isReady(): Boolean {
    if (typeToState == null) return false
    if (typeToAction == null) return false
    if (typeToStateAfterChange == null) return false
    if (eventHandler == null) return false
    if (colorChangeFunc == null) return false
    if (idToState == null) return false
    if (actionFunc == null) return false
    if (propertyList == null) return false

    return true
  }

  override fun onStateChanged(_state: Int) {
    if (isReady() == false) return

    // Until the first load completes, a state change restarts the lookup; after that it only
    // redraws the stored rows.
    if (initialized == false) {
      state = WeirdoState.FIND_WEIRDO_SAVED_LOCATION
      invokeLoadCallback(null)
      return
    }

    drawZenbeVio()
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)

    // Must be set before invokeLoadCallback, because isReady is false while propertyList is null.
    propertyList = WeirdoPropertyProvider.create(actionFunc!!)

    state = WeirdoState.FIND_WEIRDO_SAVED_LOCATION
    invokeLoadCallback(null)
  }

  override fun onProperty(property: NavProperty) {
    if (isReady() == false) return


  }

  override fun onValueChanged(type: String, changed: Any?) {
    super.onValueChanged(type, changed)

    if (isReady() == false) return

    val action = typeToAction!!.get(type) ?: return

    action?.invoke(type, changed)
  }

  override fun onResult(type: String, tag: String, result: Map<String, Any?>?) {
    super.onResult(type, tag, result)

    if (isReady() == false) return

    val nst = typeToState!!.get(type) ?: return
    // Results of the same type registered under another tag are ignored, and the state is left
    // unchanged.
    if (tag != ZenbeVioConstants.screenName) return

    state = nst
    invokeLoadCallback(result as Map<String, Any>?)
  }

  override fun onTypeUpdated(type: String) {
    super.onTypeUpdated(type)

    if (isReady() == false) return

    val nst = typeToStateAfterChange!!.get(type) ?: return

    state = nst
    invokeLoadCallback(null)
  }
}
