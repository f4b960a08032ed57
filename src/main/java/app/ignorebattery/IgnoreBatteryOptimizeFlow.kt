/*
 * Decides whether to ask the user to exempt the app from battery optimization, runs that prompt,
 * and reports to a worker channel when done. Each step sets state and calls dispatchState, which
 * runs the handler for that state. Outbound steps register an event on the push channel and stop;
 * the flow resumes when onResult maps the returned event type to the matching ON_ state. Finished
 * branches end in NOTIFY_RESULT, which notifies the worker channel and parks the machine in NONE.
 * All five values set by create must be present, or every step returns without acting.
 */
package app.ignorebattery

import android.app.Activity
import app.data.Keys
import app.event3.DialogShowEvent
import app.event3.ExtraKey
import app.event3.ExternalLinkAction
import app.event3.PreferenceKey
import app.event3.TrackerEvents
import app.ignorebattery.IgnoreBatteryOptimizeDialogData.IgnoreBatteryOptimizeAction
import app.util.BatteryHelper
import app.activity.BaseFlow
import app.activity.WorkerInOut

class IgnoreBatteryOptimizeFlow : BaseFlow() {
    /**
     * Current step of the machine; NONE and INITIALIZED have no handler, so dispatching either
     * does nothing.
     */
    private var state: IgnoreBatteryOptimizeAction = IgnoreBatteryOptimizeAction.NONE

    /**
     * Kotlin runs initializers in declaration order, so this block runs before handlers and
     * stateByType are assigned; it must only set state, never dispatch.
     */
    init {
        state = IgnoreBatteryOptimizeAction.INITIALIZED
    }


    /**
     * Looks up the handler for the current state and passes param through; a state without an
     * entry ends the chain silently.
     */
    private fun dispatchState(param: Map<String, Any>?) {
        if (!isReady()) return
        val handler = handlers!![state] ?: return
        handler.invoke(param)
    }

    /**
     * Guard used by every step: the handler table and all five values from create must be
     * non-null, which makes the later !! reads succeed.
     */
    private fun isReady(): Boolean {
        if (handlers == null) return false
        return super.getActivity() != null && super.getPushType() != null && super.getPushInout() != null && super.getWorkerInout() != null && super.getTag() != null
    }

    private fun notifyResult(param: Map<String, Any>?) {
        if (!isReady()) return
        if (getTag() == null) return
        val outBox = super.getWorkerInout()!!
        val actionToken = super.getPushType()!!
        val workerType = getTag()!!
        // The worker always receives an empty map here; param is not forwarded.
        outBox.notifyResult(actionToken, workerType, emptyMap())

        // NONE has no handler, so this dispatch is a no-op that stops the machine.
        state = IgnoreBatteryOptimizeAction.NONE
        dispatchState(null)
    }

    /**
     * Asks for the stored show option; the answer comes back through onResult as
     * ON_FOUND_IS_SHOW_IGNORE_BATTERY_OPTIMIZE.
     */
    private fun findIsShowIgnoreBatteryOptimize(param: Map<String, Any>?) {
        if (!isReady()) return
        val outBox = super.getPushInout()!!
        outBox.register(
            PreferenceKey.FIND_IS_SHOW_IGNORE_BATTERY_OPTIMIZE.id,
            IgnoreBatteryOptimizeDialogData.screenName
        )
    }

    private fun onFoundIsShowIgnoreBatteryOptimize(param: Map<String, Any>?) {
        if (!isReady()) return
        if (param == null) return
        // The error map must be present, even if empty; if it is missing or not a map, the step
        // returns and the state stays unchanged.
        val error = param["KEY_ERROR"] as? Map<String, String> ?: return
        val result = param["KEY_PUSH_RESULT"] as? String

        // A non-empty error also ends the flow here, after the result is sent.
        if (error.isNotEmpty()) {
            state = IgnoreBatteryOptimizeAction.NOTIFY_RESULT
            dispatchState(null)
            return
        }

        // 기본 값이 설정되어 있지 않아 처음이기 때문 바로 다이알로그를 노출
        if (result == null) {
            state = IgnoreBatteryOptimizeAction.SHOW_DIALOG_IGNORE_BATTERY_OPTIMIZE
            dispatchState(null)
            return
        }

        // A stored value whose ShowOption value equals NEVER's ends the flow without a dialog; any
        // other stored value falls through and shows the dialog.
        val isNever = Keys.ShowOption.from(result).value == Keys.ShowOption.NEVER.value
        if (isNever) {
            state = IgnoreBatteryOptimizeAction.NOTIFY_RESULT
            dispatchState(null)
            return
        }

        state = IgnoreBatteryOptimizeAction.SHOW_DIALOG_IGNORE_BATTERY_OPTIMIZE
        dispatchState(null)
    }

    /**
     * Registers the external request for exemption; its outcome arrives as
     * ON_RESULT_REQUEST_IGNORE_BATTERY_OPTIMIZE, whatever the user chose.
     */
    private fun openRequestIgnoreBatteryOptimize(param: Map<String, Any>?) {
        if (!isReady()) return
        val outBox = getPushInout()!!
        outBox.register(
            ExternalLinkAction.REGISTER_IGNORE_BATTERY_OPTIMIZE.id,
            IgnoreBatteryOptimizeDialogData.screenName
        )
    }

    private fun onResultSettingIgnoreBatteryOptimize(param: Map<String, Any>?) {
        if (!isReady()) return
        state = IgnoreBatteryOptimizeAction.NOTIFY_RESULT
        dispatchState(null)
    }

    /**
     * Shows the dialog; the user's tap returns through onResult as
     * ON_TAPPED_DIALOG_IGNORE_BATTERY_OPTIMIZE.
     */
    private fun showDialogIgnoreBatteryOptimize(param: Map<String, Any>?) {
        if (!isReady()) return
        val outBox = getPushInout()!!
        outBox.register(
            DialogShowEvent.SHOW_IGNORE_BATTERY_OPTIMIZE.id,
            IgnoreBatteryOptimizeDialogData.screenName,
            emptyMap()
        )
    }

    private fun onTappedDialogIgnoreBatteryOptimize(param: Map<String, Any>?) {
        if (!isReady()) return
        if (param == null) return

        // The hide event is sent before the result is read, so the dialog is dismissed even when
        // the result map is missing.
        val map = mapOf(ExtraKey.DIALOG_ID.name to "DIALOG_ID_IGNORE_BATTERY_OPTIMIZE")
        val trackerEvents = getPushInout()!!
        trackerEvents.register(DialogShowEvent.HIDE.id, IgnoreBatteryOptimizeDialogData.screenName, map)

        val result = param["KEY_PUSH_RESULT"] as? Map<String, Any> ?: return
        val eventType = result["KEY_EVENT_TYPE"] as? String
        val isChecked = result["KEY_IS_CHECKED"] as? Boolean

        // With eventType "EVENT_TYPE_OK" the exemption request opens, whatever the checkbox says.
        // Otherwise, isChecked true updates the preference. Any other case, including a null
        // isChecked, ends the flow.
        val isOk = eventType == "EVENT_TYPE_OK"
        if (isOk) {
            state = IgnoreBatteryOptimizeAction.OPEN_REQUEST_IGNORE_BATTERY_OPTIMIZE
            dispatchState(null)
            return
        }

        if (isChecked == true) {
            state = IgnoreBatteryOptimizeAction.UPDATE_IS_SHOW_IGNORE_BATTERY_OPTIMIZE
            dispatchState(null)
            return
        }

        state = IgnoreBatteryOptimizeAction.NOTIFY_RESULT
        dispatchState(null)
    }

    /**
     * Registers the preference update; completion returns as
     * ON_UPDATE_IS_SHOW_IGNORE_BATTERY_OPTIMIZE.
     */
    private fun updateIsShowIgnoreBatteryOptimize(param: Map<String, Any>?) {
        if (!isReady()) return
        val outBox = super.getPushInout()!!
        outBox.register(
            PreferenceKey.UPDATE_IS_SHOW_IGNORE_BATTERY_OPTIMIZE.id,
            IgnoreBatteryOptimizeDialogData.screenName
        )
    }

    private fun onUpdateIsShowIgnoreBatteryOptimize(param: Map<String, Any>?) {
        if (!isReady()) return
        state = IgnoreBatteryOptimizeAction.NOTIFY_RESULT
        dispatchState(null)
    }

    override fun start() {
        if (!isReady()) return
        val context = getActivity()!!
        // If the app is already exempt, the flow skips every prompt and reports at once.
        val isIgnoringBatteryOptimizations = BatteryHelper.isIgnoringBatteryOptimizations2(context)
        if (isIgnoringBatteryOptimizations) {
            state = IgnoreBatteryOptimizeAction.NOTIFY_RESULT
            dispatchState(null)
            return
        }

        state = IgnoreBatteryOptimizeAction.FIND_IS_SHOW_IGNORE_BATTERY_OPTIMIZE
        dispatchState(null)
    }

    override fun onResult(type: String, tag: String, result: Map<String, Any>?) {
        if (!isReady()) return
        // Unknown event types are dropped first, then events for another screen name, so only
        // replies to this flow's own registrations advance it.
        val action = stateByType!![type] ?: return
        if (tag != IgnoreBatteryOptimizeDialogData.screenName) return

        state = action
        dispatchState(result)
    }

    /**
     * State-to-handler table; keys absent here make dispatchState return without action.
     */
    private val handlers: Map<IgnoreBatteryOptimizeAction, ((Map<String, Any>?) -> Unit)>? =
        mapOf(
            IgnoreBatteryOptimizeAction.FIND_IS_SHOW_IGNORE_BATTERY_OPTIMIZE to ::findIsShowIgnoreBatteryOptimize,

            IgnoreBatteryOptimizeAction.ON_FOUND_IS_SHOW_IGNORE_BATTERY_OPTIMIZE to ::onFoundIsShowIgnoreBatteryOptimize,

            IgnoreBatteryOptimizeAction.SHOW_DIALOG_IGNORE_BATTERY_OPTIMIZE to ::showDialogIgnoreBatteryOptimize,

            IgnoreBatteryOptimizeAction.ON_TAPPED_DIALOG_IGNORE_BATTERY_OPTIMIZE to ::onTappedDialogIgnoreBatteryOptimize,

            IgnoreBatteryOptimizeAction.OPEN_REQUEST_IGNORE_BATTERY_OPTIMIZE to ::openRequestIgnoreBatteryOptimize,

            IgnoreBatteryOptimizeAction.ON_RESULT_REQUEST_IGNORE_BATTERY_OPTIMIZE to ::onResultSettingIgnoreBatteryOptimize,

            IgnoreBatteryOptimizeAction.UPDATE_IS_SHOW_IGNORE_BATTERY_OPTIMIZE to ::updateIsShowIgnoreBatteryOptimize,

            IgnoreBatteryOptimizeAction.ON_UPDATE_IS_SHOW_IGNORE_BATTERY_OPTIMIZE to ::onUpdateIsShowIgnoreBatteryOptimize,

            IgnoreBatteryOptimizeAction.NOTIFY_RESULT to ::notifyResult
        )

    // Maps an incoming event type to the state that handles its result
    private val stateByType: Map<String, IgnoreBatteryOptimizeAction>? =
        mapOf(
            PreferenceKey.FIND_IS_SHOW_IGNORE_BATTERY_OPTIMIZE.id to IgnoreBatteryOptimizeAction.ON_FOUND_IS_SHOW_IGNORE_BATTERY_OPTIMIZE,
            DialogShowEvent.SHOW_IGNORE_BATTERY_OPTIMIZE.id to IgnoreBatteryOptimizeAction.ON_TAPPED_DIALOG_IGNORE_BATTERY_OPTIMIZE,
            ExternalLinkAction.REGISTER_IGNORE_BATTERY_OPTIMIZE.id to IgnoreBatteryOptimizeAction.ON_RESULT_REQUEST_IGNORE_BATTERY_OPTIMIZE,
            PreferenceKey.UPDATE_IS_SHOW_IGNORE_BATTERY_OPTIMIZE.id to IgnoreBatteryOptimizeAction.ON_UPDATE_IS_SHOW_IGNORE_BATTERY_OPTIMIZE
        )

    companion object {
        // Sets every value isReady checks; start should be called afterwards to begin the flow.
        fun create(activity: Activity, pushInout: TrackerEvents, workerInout: WorkerInOut, pushType: String, tag: String): IgnoreBatteryOptimizeFlow {
            return IgnoreBatteryOptimizeFlow().apply {
                setActivity(activity)
                setPushInout(pushInout)
                setWorkerInout(workerInout)
                setPushType(pushType)
                setTag(tag)
            }
        }
    }
}
