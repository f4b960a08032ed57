/*
 * Drives a shelter list screen through a chain of states. Each entry point sets currentState and
 * calls invokeLoadCallback, which looks up the handler for that state in stateHandlers and runs it
 * with an optional parameter map. A handler either moves to the next state and dispatches again in
 * the same call stack, or registers a request with eventHandler and waits; the answer comes back
 * through onResult, where resultStates maps the request id to the follow-up state. The main path
 * finds the user, fetches shelters around the user's position, sorts them by distance and renders
 * them through shelterAdapter. Location permission and location fetching form a side path that
 * rejoins the main path at FIND_ME.
 */
package app.shelter

import android.os.Bundle
import android.view.View
import app.dialog4.DialogCreator
import app.event2.EventType
import app.helper.ShelterUtils
import app.model.Shelter
import app.model.User2 as UserInfo
import app.screen2.NavAction
import app.screen2.NavProperty
import app.event3.ApiRequestType
import app.event3.AppFeatureAction
import app.event3.DialogShowEvent
import app.event3.ExtraKey
import app.event3.ServiceCommand
import app.event3.SimpleGetRequest
import app.resource.IntegerResources
import app.resource.StringResourceIds
import app.screen.list.BaseListFragment
import app.shelter.ShelterConstants.ShelterState
import app.util.DeviceInfoHelper
import app.util.LocationPermissions

class ShelterListFragment : BaseListFragment() {

    /**
     * Created in onActivityCreated. Until then isReady is false, so every handler and callback in
     * this class does nothing.
     */
    private var shelterAdapter: ShelterPlugin? = null
    /**
     * Last result of FIND_SHELTER, already sorted by distance relative to shelterResult;
     * renderShelters reads it.
     */
    private var shelters: List<Shelter>? = null
    /**
     * User info from FIND_ME or from a CHANGE_ME_LOCATION value change. Its position is what
     * shelters are fetched around and what distances are measured from.
     */
    private var shelterResult: UserInfo? = null

    /**
     * Holds the position used by the last successful shelter fetch, assigned in onGotShelter;
     * getShelter and onStateChanged measure the current position against it to decide whether to
     * fetch again. Starts at 0.0 until the first fetch succeeds.
     */
    private var myLatitude: Double = 0.0
    private var myLongitude: Double = 0.0
    private var hasLocation: Boolean = false
    /**
     * Set once loadView has run; after that, onStateChanged refreshes by distance instead of
     * starting again from FIND_ME.
     */
    private var initialized: Boolean = false

    /**
     * Each caller chooses this just before invokeLoadCallback. NONE and INITIALIZED have no
     * handler, so dispatching either of them ends the chain.
     */
    private var currentState : ShelterState = ShelterState.NONE

    /**
     * Each lambda receives the param map passed to invokeLoadCallback; for result states this is
     * the map delivered to onResult.
     */
    private var stateHandlers: Map<ShelterState, (Map<String, Any?>?) -> Unit>? = mapOf(
        ShelterState.START_LOCATION_PERMISSION_WORKER to { param ->
            startLocationPermissionWorker(param)
        },
        ShelterState.END_LOCATION_PERMISSION_WORKER to { param ->
            endLocationPermissionWorker(param)
        },
        ShelterState.SHOW_NOT_GET_LOCATION_DIALOG to { param ->
            showNotGetLocationDialog(param)
        },
        ShelterState.GET_LOCATION to { param ->
            getLocation(param)
        },
        ShelterState.ON_GOT_LOCATION to { param ->
            onGotLocation(param)
        },

        ShelterState.FIND_ME to { param ->
            findMe(param)
        },
        ShelterState.ON_FOUND_ME to { param ->
            onFoundMe(param)
        },
        ShelterState.CHANGE_ME_LOCATION to { param ->
            drawChangeMeLocation(param)
        },
        ShelterState.GET_SHELTER to { param ->
            getShelter(param)
        },
        ShelterState.ON_GOT_SHELTER to { param ->
            onGotShelter(param)
        },
        ShelterState.SHOW_FAIL_GET_SHELTER_DIALOG to { param ->
            showFailGetShelterDialog(param)
        },
        ShelterState.FIND_SHELTER to { param ->
            findShelter(param)
        },
        ShelterState.ON_FOUND_SHELTER to { param ->
            onFoundShelter(param)
        },

        ShelterState.LOAD_VIEW to { param ->
            loadView(param)
        },

    )

    /**
     * Maps the id of a registered request to the state that handles its answer; onResult ignores
     * ids not listed here.
     */
    private var resultStates: Map<String, ShelterState>? = mapOf(
        ServiceCommand.START_ONCE.id to ShelterState.ON_GOT_LOCATION,
        ApiRequestType.FIND_ME.id to ShelterState.ON_FOUND_ME,

        AppFeatureAction.LOCATION_PERMISSION.id to ShelterState.END_LOCATION_PERMISSION_WORKER,

        SimpleGetRequest.GET.id to ShelterState.ON_GOT_SHELTER,
        ApiRequestType.FIND_SHELTER.id to ShelterState.ON_FOUND_SHELTER,
    )


    /**
     * Keyed by event type name; onValueChanged runs the matching handler with the changed value.
     */
    private var changeHandlers:  Map<String, (String, Any?) -> Unit>? =
        mapOf(
            EventType.CHANGE_ME_LOCATION.name to { type, changed ->
                changeMeLocation(type, changed)
            },
        )

    /**
     * Keyed by event type name; onTypeUpdated moves to the mapped state.
     */
    private var typeStates:  Map<String, ShelterState>? =
        mapOf(
            EventType.CHANGE_ME_LOCATION.name to ShelterState.CHANGE_ME_LOCATION,
        )

    /**
     * Empty, and read only by the null check in isReady.
     */
    private var globalStates: Map<Int, ShelterState>? = emptyMap()

    override fun onTypeUpdated(type: String) {
        super.onTypeUpdated(type)

        if (!isReady()) {
            return
        }
        // Types without an entry are ignored and the state stays as it was.
        val nextState = typeStates!![type] ?: return

        currentState = nextState
        // For CHANGE_ME_LOCATION this reaches drawChangeMeLocation, which fetches shelters again
        // without an indicator.
        invokeLoadCallback()
    }

    override fun onValueChanged(type: String, changed: Any?) {
        super.onValueChanged(type, changed)

        if (!isReady()) {
            return
        }

        val handler = changeHandlers!![type] ?: return
        // Only CHANGE_ME_LOCATION is handled. It stores the new user info; the redraw follows
        // separately through onTypeUpdated.
        handler.invoke(type, changed)
    }


    override fun onResult(type: String, tag: String, result: Map<String, Any?>?) {
        super.onResult(type, tag, result)

        if (!isReady()) {
            return
        }
        // The type is checked before the tag, and both must match: a result for a known request
        // that carries another list item's tag is dropped.
        val nextState = resultStates!![type] ?: return
        if (tag != ShelterConstants.listItemName) {
            return
        }

        currentState = nextState
        // The whole result map goes to the handler; the on-result handlers read KEY_PUSH_RESULT or
        // KEY_ERROR from it.
        invokeLoadCallback(result)
    }

    /**
     * Every handler calls this first, so a false result turns the call into a no-op instead of
     * failing on the !! accesses that follow. eventHandler, colorChangeFunc and actionFunc are not
     * declared in this class, so they come from BaseListFragment.
     */
    private fun isReady(): Boolean {
        if (typeStates    == null) return false
        if (changeHandlers == null) return false
        if (resultStates   == null) return false
        if (eventHandler        == null) return false
        if (colorChangeFunc  == null) return false
        if (globalStates   == null) return false
        if (actionFunc        == null) return false
        return shelterAdapter != null
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The adapter must exist before dispatching, because isReady depends on it. Dispatching
        // NONE runs no handler, so loading waits for onStateChanged.
        shelterAdapter = ShelterPlugin.create(actionFunc)
        currentState = ShelterState.NONE
        invokeLoadCallback()
    }

    override fun onStateChanged(state: Int) {
        if (!isReady()) {
            return
        }
        val saved = when {
            // Only state 2 is acted on; every other value returns without touching currentState.
            state == 2 -> {
                // True when location services are off or permission is missing, which sends the
                // flow through the permission worker first.
                !LocationPermissions.isLocationEnabled(context!!) || !LocationPermissions.hasLocationPermissions(context!!)

            }
            else -> return
        }
        //위치정보를 사용할수 없는 상태인가?
        if(saved) {
            currentState = ShelterState.START_LOCATION_PERMISSION_WORKER
            invokeLoadCallback()
            return
        }

        //Init 완료 상태인가?
        if (initialized) {
            //현재 위치정보로 쉘터를 갱신할것인가?
            val maxDistance = context!!.resources.getInteger(IntegerResources.shelter_request_distance)
            // Distance from the last fetch point to the user's current position. With no position
            // it falls back to maxDistance, which is not greater than itself, so the screen is
            // only redrawn.
            val distance = shelterResult?.position?.let {
                DeviceInfoHelper.distanceMeters(
                    myLatitude,
                    myLongitude,
                    it.latitude,
                    it.longitude
                ).toDouble()
            } ?: maxDistance.toDouble()

            // Example: with a resource value of 500 and a distance of 620, 620 > 500 leads to a
            // fresh fetch with the indicator shown. At exactly 500 the list is only redrawn.
            if (distance > maxDistance) {
                currentState = ShelterState.GET_SHELTER

                val initialLoad: Map<String, Any> = mapOf<String, Any>(Pair(ShelterConstants.indicatorKey, true))
                invokeLoadCallback(initialLoad)
                return
            }
            currentState = ShelterState.LOAD_VIEW
            invokeLoadCallback()
            return
        }

        //최초로 List를 불러올것인가?
        currentState = ShelterState.FIND_ME
        // Not yet initialized, so the full load starts from finding the user.
        invokeLoadCallback()
    }

    override val viewHolderMap: Map<Int, Map<String, Any?>> get() {
        return ShelterConstants.viewHolderConfigs
    }

    override fun onProperty(property: NavProperty) {
        if (!isReady()) return
        if (property.action == NavAction.RELOAD) {
            // Reload restarts the full chain even after initialization.
            currentState = ShelterState.FIND_ME
            invokeLoadCallback()
        }
    }






    fun changeMeLocation(type: String, changed: Any?) {
        // A value that is not UserInfo returns early and keeps the previous shelterResult.
        shelterResult = changed as? UserInfo ?: return
    }

    private fun findMe(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        // Only registers the request; the answer arrives in onResult and continues in onFoundMe.
        eventHandler!!.register(ApiRequestType.FIND_ME.id, ShelterConstants.listItemName)
    }

    private fun onFoundMe(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        if(param == null) return
        // Without a UserInfo under KEY_PUSH_RESULT the chain stops here.
        val result = param["KEY_PUSH_RESULT"] as? UserInfo ?: return
        shelterResult = result
        // indicatorKey set to true makes getShelter show a loading indicator if it has to fetch.
        val newParam = mutableMapOf<String, Any?>(Pair(ShelterConstants.indicatorKey, true))
        hasLocation = true
        currentState = ShelterState.GET_SHELTER
        invokeLoadCallback(newParam)
    }

    fun drawChangeMeLocation(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        // indicatorKey set to false, so a location change fetches again without the loading
        // indicator.
        val result = mutableMapOf<String, Any?>(Pair(ShelterConstants.indicatorKey, false))
        currentState = ShelterState.GET_SHELTER
        invokeLoadCallback(result)
    }

    fun getLocation(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        // The check is repeated here; if it fails, the flow falls back to FIND_ME without a device
        // location.
        if (LocationPermissions.isLocationEnabled(context!!) && LocationPermissions.hasLocationPermissions(context!!)) {
            val indicatorParam = mapOf(
                Pair(
                    ExtraKey.DIALOG_PARAMETER.name,
                    mapOf(
                        Pair(
                            DialogCreator.ConfigKey.CONTENT,
                            StringResourceIds.dialog_shelter_list_getting_location
                        )
                    )),
                Pair(
                    ExtraKey.DIALOG_ID.name,
                    "DIALOG_ID_INDICATOR"
                )
            )
            // The indicator uses the id DIALOG_ID_INDICATOR, the same id that onGotLocation and
            // onGotShelter use to hide it.
            eventHandler!!.register(
                DialogShowEvent.SHOW_INDICATOR.id,
                ShelterConstants.listItemName,
                indicatorParam
            )

            val newParam = mapOf(
                Pair(
                    ExtraKey.LOCATION_WAIT_RESULT.name,
                    true
                )
            )
            // LOCATION_WAIT_RESULT is passed with the request; the answer comes back under
            // START_ONCE and is routed to onGotLocation.
            eventHandler!!.register(
                ServiceCommand.START_ONCE.id,
                ShelterConstants.listItemName,
                newParam
            )
            return
        }
        currentState = ShelterState.FIND_ME
        invokeLoadCallback()
    }


    fun findShelter(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        // The answer comes back through onResult as ON_FOUND_SHELTER.
        eventHandler!!.register(ApiRequestType.FIND_SHELTER.id, ShelterConstants.listItemName)
    }


    fun onGotLocation(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        if(param == null) return
        val hideParam = mapOf(Pair(ExtraKey.DIALOG_ID.name, "DIALOG_ID_INDICATOR"))
        // The indicator is hidden before the error check, so it closes on success and on failure
        // alike.
        eventHandler!!.register(DialogShowEvent.HIDE.id, ShelterConstants.listItemName, hideParam)
        // A result without a KEY_ERROR map stops the chain after the indicator is hidden.
        val map = param["KEY_ERROR"] as? Map<*, *> ?: return

        if (map.isNotEmpty()) {
            //위치정보를 가져올수 없다는 다이얼로그 보여준다.
            val dialogParam = mapOf(Pair(ExtraKey.DIALOG_PARAMETER.name, mapOf(
                Pair(DialogCreator.ConfigKey.CONTENT, StringResourceIds.shelter_list_not_location)
            )), Pair(ExtraKey.DIALOG_ID.name, "DIALOG_ID_ERROR")
            )
            eventHandler!!.register(DialogShowEvent.SHOW_ERROR.id, ShelterConstants.listItemName, dialogParam)
            // After the error dialog, the view is drawn with whatever data is held instead of
            // retrying.
            currentState = ShelterState.LOAD_VIEW
            invokeLoadCallback()
            return
        }
        //위치정보를 가져왔다.
        currentState = ShelterState.FIND_ME
        // An empty error map means the location was obtained, so loading continues with FIND_ME.
        invokeLoadCallback()
    }

    fun getShelter(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        // Requires shelterResult to have been set by onFoundMe or changeMeLocation; the !! throws
        // otherwise.
        val shelter = shelterResult!!.position
        // With no position, or one that has not been updated, there is nothing to fetch around,
        // and the flow goes straight to LOAD_VIEW.
        if (shelter != null && shelter.hasUpdated()) {
            //최대거리 안에 왔는가?

            val maxDistance = context!!.resources.getInteger(IntegerResources.shelter_request_distance)

            val distance = DeviceInfoHelper.distanceMeters(
                myLatitude,
                myLongitude,
                shelter.latitude,
                shelter.longitude
            )

            // Strictly less than: a position still within range of the last fetch point skips the
            // GET and goes to the shelter search. Example: with a limit of 500, a distance of 120
            // goes to FIND_SHELTER, while exactly 500 fetches.
            if (distance < maxDistance) {
                currentState = ShelterState.FIND_SHELTER
                invokeLoadCallback()
                return
            }
            // The indicator shows only when the param carries indicatorKey set to true; a null
            // param or a missing key skips it.
            if(param is Map<*, *> && param[ShelterConstants.indicatorKey] is Boolean && param[ShelterConstants.indicatorKey] as Boolean) {
                val indicatorParam = mapOf(
                    Pair(
                        ExtraKey.DIALOG_PARAMETER.name,
                        mapOf(
                            Pair(
                                DialogCreator.ConfigKey.CONTENT,
                                StringResourceIds.dialog_shelter_list_getting_shelter
                            )
                        )),
                    Pair(
                        ExtraKey.DIALOG_ID.name,
                        "DIALOG_ID_INDICATOR"
                    )
                )
                eventHandler!!.register(
                    DialogShowEvent.SHOW_INDICATOR.id,
                    ShelterConstants.listItemName,
                    indicatorParam
                )
            }

            //위도, 경도를 이용해서 쉘터를 가져와야한다.
            val newParam = mapOf(
                Pair(
                    ExtraKey.API_SHELTER_LAT.name,
                    shelter.latitude,
                ),
                Pair(
                    ExtraKey.API_SHELTER_LON.name,
                    shelter.longitude,
                )
            )
            // The answer comes back as ON_GOT_SHELTER.
            eventHandler!!.register(
                SimpleGetRequest.GET.id,
                ShelterConstants.listItemName,
                newParam
            )

            // Waits for the result; the state stays GET_SHELTER until onResult changes it.
            return
        }

        currentState = ShelterState.LOAD_VIEW
        invokeLoadCallback()
    }

    fun onGotShelter(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        if(param == null) return
        val hideParam = mapOf(Pair(ExtraKey.DIALOG_ID.name, "DIALOG_ID_INDICATOR"))
        eventHandler!!.register(DialogShowEvent.HIDE.id, ShelterConstants.listItemName, hideParam)

        val map = param["KEY_ERROR"] as? Map<*, *> ?: return

        if (map.isNotEmpty()) {
            // The failure-dialog handler moves on to FIND_SHELTER itself, so a failed fetch still
            // leads to a search with the existing data.
            currentState = ShelterState.SHOW_FAIL_GET_SHELTER_DIALOG
            invokeLoadCallback()
            return
        }

        if (map.isEmpty()) {
            // Records the fetched position as the new reference point for later distance checks.
            // Requires shelterResult and its position to be non-null.
            val shelter = shelterResult!!.position!!
            myLatitude = shelter.latitude
            myLongitude = shelter.longitude
        }
        currentState = ShelterState.FIND_SHELTER
        invokeLoadCallback()
    }

    fun onFoundShelter(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }

        if(param == null) return
        val result = shelterResult?: return

        // Sorting works on a new mutable list and measures against shelterResult. A missing or
        // non-list value stops the chain and keeps the old shelters.
        val shelterList = param["KEY_PUSH_RESULT"] as? List<Shelter> ?: return
        shelters = ShelterUtils.sortByDistance(shelterList.toMutableList(), result)
        currentState = ShelterState.LOAD_VIEW
        invokeLoadCallback()
    }

    private fun renderShelters() {
        if (!isReady()) {
            return
        }

        val position = shelterResult?.position
        if (position == null) {
            // No user position, so the list view is hidden and the adapter is left unchanged.
            view!!.visibility = View.GONE
            return
        }
        // Cleared before loading so entries from an earlier render do not remain.
        shelterAdapter!!.clearProperties()
        val shelterList = shelters
        if (shelterList == null || shelterList.isEmpty()) {
            view!!.visibility = View.GONE
            return
        }
        // Each shelter is loaded under the "SHELTER" type together with the user's position.
        shelterList.forEach { shelter ->
            shelterAdapter!!.loadProperties(
                context!!,
                "SHELTER",
                mapOf(
                    Pair("SHELTER", shelter),
                    Pair("POSITION", position)
                )
            )
        }
        view!!.visibility = View.VISIBLE

        // The view is hidden again if the adapter ends up with no properties after loading.
        if (shelterAdapter!!.properties.isEmpty()) {
            view!!.visibility = View.GONE
        }

        updateProperties(shelterAdapter!!)
    }

    private fun loadView(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        renderShelters()
        // Marks initialization after rendering, so later onStateChanged calls take the
        // distance-based refresh path.
        initialized = true
        // INITIALIZED has no handler, so this dispatch ends the chain.
        currentState = ShelterState.INITIALIZED
        invokeLoadCallback()
    }

    private fun invokeLoadCallback(param: Map<String, Any?>? = null) {
        if (!isReady()) {
            return
        }
        // A state missing from the map looks up null, and nothing runs.
        val handlers = stateHandlers ?: return
        val callback = handlers[currentState]
        // Handlers run synchronously and may call back into this method, so one entry point can
        // walk through several states in one call stack.
        callback?.invoke(param)
    }

    fun startLocationPermissionWorker(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        // The answer comes back as END_LOCATION_PERMISSION_WORKER.
        eventHandler!!.register(AppFeatureAction.LOCATION_PERMISSION.id, ShelterConstants.listItemName)
    }

    fun endLocationPermissionWorker(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        // Checked again after the worker's answer: success goes on to fetch the location, and
        // failure shows the not-available dialog.
        if (LocationPermissions.isLocationEnabled(context!!) && LocationPermissions.hasLocationPermissions(context!!)) {
            hasLocation = true
            currentState = ShelterState.GET_LOCATION
            invokeLoadCallback()
            return
        }
        currentState = ShelterState.SHOW_NOT_GET_LOCATION_DIALOG
        invokeLoadCallback()
        return
    }

    fun showNotGetLocationDialog(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        //위치정보를 가져올수 없다는 다이얼로그 보여준다.
        val dialogParam = mapOf(
            Pair(
                ExtraKey.DIALOG_PARAMETER.name,
                mapOf(
                    Pair(
                        DialogCreator.ConfigKey.CONTENT,
                        StringResourceIds.dialog_shelter_list_fail_get_location
                    )
                )),
            Pair(
                ExtraKey.DIALOG_ID.name,
                "DIALOG_ID_ERROR"
            )
        )
        eventHandler!!.register(DialogShowEvent.SHOW_ERROR.id, ShelterConstants.listItemName, dialogParam)
        // After telling the user, loading continues from FIND_ME without the device location.
        currentState = ShelterState.FIND_ME
        invokeLoadCallback()
        return
    }

    fun showFailGetShelterDialog(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        //쉘터를 가져올수 없다는 다이얼로그 보여준다.
        val dialogParam = mapOf(
            Pair(
                ExtraKey.DIALOG_PARAMETER.name,
                mapOf(
                    Pair(
                        DialogCreator.ConfigKey.CONTENT,
                        StringResourceIds.dialog_shelter_list_fail_get_shelter
                    )
                )),
            Pair(
                ExtraKey.DIALOG_ID.name,
                "DIALOG_ID_ERROR"
            )
        )
        eventHandler!!.register(DialogShowEvent.SHOW_ERROR.id, ShelterConstants.listItemName, dialogParam)
        // After the dialog, the flow continues with the shelter search.
        currentState = ShelterState.FIND_SHELTER
        invokeLoadCallback()
        return
    }
}
