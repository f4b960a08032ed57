/*
 * Runs a location-use disclosure as a small state machine: each step sets `state` and calls
 * `dispatchState`, which finds that step's handler and runs it. Steps that need outside work
 * register a request through `pushInout` and then wait. The reply arrives in `onResult`, which
 * maps the result type to the matching `ON_` step and dispatches again with the reply's payload.
 * The other steps chain straight on by setting `state` and dispatching. The flow ends in `onEnd`,
 * which reports to `workerInout` and resets to `NONE`. Every field must be set, as `create` does,
 * before `start` is called.
 */
package app.location.disclosure

import android.app.Activity
import app.location.disclosure.LocationDisclosureConfig.DisclosureStep
import app.event3.DialogShowEvent
import app.event3.ExtraKey as ParamKey
import app.event3.PreferenceKey
import app.event3.TrackerEvents
import app.activity.BaseFlow
import app.activity.WorkerInOut
import model.PushResult

class DisclosureUseLocationController: BaseFlow() {
    private var state = DisclosureStep.NONE
    /**
     * `NONE` and `INITIALIZED` have no entry, so dispatching on either does nothing; that is how
     * the chain stops.
     */
    private var handlers: Map<
        DisclosureStep,
        (Map<String, Any>?) -> Unit>? = null
    // Maps the type of an incoming result to the step that handles it.
    private var stateByType: Map<String, DisclosureStep>? = null

    init {
        state = DisclosureStep.INITIALIZED
        handlers = mapOf(
            DisclosureStep.FIND_DISCLOSURE_USE_LOCATION to
                ::findDisclosureUseLocation,
            DisclosureStep.ON_FOUND_DISCLOSURE_USE_LOCATION to
                ::onFoundDisclosureUseLocation,
            DisclosureStep.SHOW_DIALOG_DISCLOSURE_USE_LOCATION to
                ::showDialogDisclosureUseLocation,
            DisclosureStep.ON_TAPPED_DIALOG_DISCLOSURE_USE_LOCATION to
                ::onTappedDialogDisclosureUseLocation,
            DisclosureStep.UPDATE_DISCLOSURE_USE_LOCATION to
                ::updateDisclosureUseLocation,
            DisclosureStep.ON_UPDATE_DISCLOSURE_USE_LOCATION to
                ::onUpdateDisclosureUseLocation,
            DisclosureStep.NOTIFY_RESULT to
                ::onEnd,
        )

        // Only the three steps that wait on a reply are listed here; `onResult` ignores any other
        // result type.
        stateByType = mapOf(
            PreferenceKey.FIND_DISCLOSURE_USE_LOCATION.id to
                DisclosureStep
                    .ON_FOUND_DISCLOSURE_USE_LOCATION,
            DialogShowEvent.SHOW_DISCLOSURE_USE_LOCATION.id to
                DisclosureStep.ON_TAPPED_DIALOG_DISCLOSURE_USE_LOCATION,
            PreferenceKey.UPDATE_DISCLOSURE_USE_LOCATION.id to
                DisclosureStep
                    .ON_UPDATE_DISCLOSURE_USE_LOCATION
        )
    }

    /**
     * Every handler and entry point checks this first, so a controller with any field unset
     * returns without effect.
     */
    private fun isReady(): Boolean {
        return handlers != null
                && activity != null
                && pushType != null
                && pushInout != null
                && workerInout != null
                && tag != null
    }

    /**
     * Reports an empty result under `pushType` and `tag`, then sets `NONE`, so the dispatch that
     * follows finds no handler and the flow stops.
     */
    private fun onEnd(@Suppress("UNUSED_PARAMETER") extraInput: Map<String, Any>?) {
        if (!isReady()) return
        if (tag == null) return
        workerInout!!.notifyResult(
            pushType!!,
            tag!!,
            emptyMap()
        )
        state = DisclosureStep.NONE
        dispatchState()
    }

    /**
     * With the null default, chained steps get no payload; only `onResult` passes one through.
     */
    private fun dispatchState(extraInput: Map<String, Any>? = null) {
        if (!isReady()) return
        val m = handlers!!
        m[state]?.invoke(extraInput)
    }

    /**
     * Only registers the lookup; the flow resumes when its reply comes back to `onResult` tagged
     * with `workerName`.
     */
    fun findDisclosureUseLocation(@Suppress("UNUSED_PARAMETER") extraInput: Map<String, Any>?) {
        if (!isReady()) return
        pushInout!!
            .register(
                PreferenceKey.FIND_DISCLOSURE_USE_LOCATION.id,
                LocationDisclosureConfig.workerName
            )
    }

    fun onFoundDisclosureUseLocation(extraInput: Map<String, Any>?) {
        if (!isReady()) return
        if (extraInput == null) return
        // A missing or non-map error entry stops the flow here without finishing the worker.
        val e = extraInput["KEY_ERROR"] as? Map<*, *> ?: return
        val res = extraInput["KEY_PUSH_RESULT"] as? String
        // No stored result, or a failed lookup, means the disclosure is not known to be answered,
        // so the dialog is shown.
        if (res == null || !e.isEmpty()) {
            state = DisclosureStep.SHOW_DIALOG_DISCLOSURE_USE_LOCATION
            dispatchState()
            return
        }
        // Example: an empty error map and a stored value that maps to `CHECKED` go straight to
        // finishing; any other stored value shows the dialog again.
        if (PushResult.ResultValue.fromValue(res).value == PushResult.ResultValue.CHECKED.value) {
            state = DisclosureStep.NOTIFY_RESULT
            dispatchState()
            return
        } else {
            state = DisclosureStep.SHOW_DIALOG_DISCLOSURE_USE_LOCATION
            dispatchState()
            return
        }
    }

    /**
     * The reply's payload is not read, so any dialog reply hides the dialog by its id and then
     * moves straight on to storing the answer.
     */
    fun onTappedDialogDisclosureUseLocation(@Suppress("UNUSED_PARAMETER") extraInput: Map<String, Any>?) {
        if (!isReady()) return
        val obj = mapOf(
            ParamKey.DIALOG_ID.name to
                "DIALOG_ID_DISCLOSURE_USE_LOCATION"
        )
        pushInout!!.register(
            DialogShowEvent.HIDE.id,
            LocationDisclosureConfig.workerName,
            obj
        )
        state = DisclosureStep.UPDATE_DISCLOSURE_USE_LOCATION
        dispatchState()
    }

    /**
     * The store reply's payload is not checked; the flow always goes on to finish.
     */
    fun onUpdateDisclosureUseLocation(@Suppress("UNUSED_PARAMETER") extraInput: Map<String, Any>?) {
        if (!isReady()) return
        state = DisclosureStep.NOTIFY_RESULT
        dispatchState()
    }

    /**
     * Waits for the dialog's reply, which `stateByType` maps to the tapped step.
     */
    fun showDialogDisclosureUseLocation(@Suppress("UNUSED_PARAMETER") extraInput: Map<String, Any>?) {
        if (!isReady()) return
        pushInout!!
            .register(
                DialogShowEvent.SHOW_DISCLOSURE_USE_LOCATION.id,
                LocationDisclosureConfig.workerName
            )
    }

    /**
     * The reply to this request maps to `ON_UPDATE_DISCLOSURE_USE_LOCATION`.
     */
    fun updateDisclosureUseLocation(@Suppress("UNUSED_PARAMETER") extraInput: Map<String, Any>?) {
        if (!isReady()) return
        pushInout!!.register(
            PreferenceKey.UPDATE_DISCLOSURE_USE_LOCATION.id,
            LocationDisclosureConfig.workerName
        )
    }

    override fun start() {
        if (!isReady()) return
        state = DisclosureStep.FIND_DISCLOSURE_USE_LOCATION
        dispatchState()
    }

    /**
     * A reply is acted on only when its type is known and its tag equals `workerName`; the `tag`
     * parameter here shadows the field.
     */
    override fun onResult(type: String, tag: String, extraInput: Map<String, Any>?) {
        if (!isReady()) return
        val s = stateByType!![type] ?: return
        if (tag != LocationDisclosureConfig.workerName) {
            return
        }
        state = s
        dispatchState(extraInput)
        return
    }

    /**
     * Sets every field `isReady` checks except `handlers`, which `init` fills, so a created
     * controller can start at once.
     */
    companion object Factory {
        fun create(
            activity: Activity,
            pushInout: TrackerEvents,
            workerInout: WorkerInOut,
            pushType: String,
            tag: String
        ): DisclosureUseLocationController {
            val controller = DisclosureUseLocationController()
            controller.activity = activity
            controller.pushInout = pushInout
            controller.workerInout = workerInout
            controller.pushType = pushType
            controller.tag = tag
            return controller
        }
    }
}
