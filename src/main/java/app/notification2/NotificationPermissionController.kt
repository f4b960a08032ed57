/*
 * Runs the notification permission flow as a step machine and reports one grant result to the
 * worker channel. start() checks whether notifications are already on and the API level, then
 * registers events with the tracker channel. Each reply comes back through onResult, which maps
 * its type to the next step and runs that step's handler through dispatchStep. Every handler sets
 * step and dispatches again, so control runs find, then optionally request and update, then
 * notify, and ends at NONE. step and grantResult are the only state carried between calls.
 */
package app.notification2

import android.app.Activity
import androidx.core.app.NotificationManagerCompat
import app.data.Keys
import app.event3.PermissionRequestEvent
import app.event3.PreferenceKey
import app.event3.TrackerEvents
import app.util.DeviceInfoHelper
import app.activity.BaseFlow
import app.activity.WorkerInOut

/**
 * Build instances through Factory.create; the no-argument constructor leaves the fields isReady
 * needs unset, so every method would return early.
 */
class NotificationPermissionController() : BaseFlow() {
    /**
     * Current stage; it is set before each dispatchStep call, which looks up the handler for it.
     */
    private var step = PermissionWorkerNames.Step.NONE
    /**
     * Reported as NOTIFICATION_PERMISSION_RESULT; stays -1 unless start finds notifications on
     * (sets 0) or a permission reply carries a grant array.
     */
    private  var grantResult = -1

    init {
        this.step = PermissionWorkerNames.Step.INITIALIZED
    }

    /**
     * NONE and INITIALIZED have no entry, so dispatching from them does nothing; notifyResult
     * relies on this to end the flow.
     */
    private var stepHandlers : Map<PermissionWorkerNames.Step, (params: Map<String, Any?>?) -> Unit>? = mapOf(
        PermissionWorkerNames.Step.FIND_SHOW_REQUEST_NOTIFICATION_PERMISSION to ::findShowRequestNotificationPermission,
        PermissionWorkerNames.Step.ON_FOUND_SHOW_REQUEST_NOTIFICATION_PERMISSION to ::onFoundShowRequestNotificationPermission,
        PermissionWorkerNames.Step.REQUEST_NOTIFICATION_PERMISSION to ::requestNotificationPermission,
        PermissionWorkerNames.Step.ON_RESULT_NOTIFICATION_PERMISSION to ::onResultRequestNotificationPermission,
        PermissionWorkerNames.Step.UPDATE_SHOW_REQUEST_NOTIFICATION_PERMISSION to ::updateShowRequestNotificationPermission,
        PermissionWorkerNames.Step.ON_UPDATED_SHOW_REQUEST_NOTIFICATION_PERMISSION to ::onUpdatedShowRequestNotificationPermission,
        PermissionWorkerNames.Step.NOTIFY_RESULT to ::notifyResult
    )

    /**
     * True only when every dependency set by Factory.create is present; each handler checks it
     * first and returns silently otherwise.
     */
    private val isReady: Boolean get() {
        if (this.stepHandlers == null) { return false }
        return (
                this.activity != null
                        && this.pushType != null
                        && this.pushInout != null
                        && this.workerInout != null
                        && this.tag != null
                )
    }

    // Maps the type of an incoming event to the step that handles its result.
    private var typeToStep:  Map<String, PermissionWorkerNames.Step>? = mapOf(
        PreferenceKey.FIND_SHOW_REQUEST_NOTIFICATION_PERMISSION.id
                to PermissionWorkerNames.Step.ON_FOUND_SHOW_REQUEST_NOTIFICATION_PERMISSION,
        PermissionRequestEvent.REQUEST_PERMISSION.id
                to PermissionWorkerNames.Step.ON_RESULT_NOTIFICATION_PERMISSION,
        PreferenceKey.UPDATE_SHOW_REQUEST_NOTIFICATION_PERMISSION.id
                to PermissionWorkerNames.Step.ON_UPDATED_SHOW_REQUEST_NOTIFICATION_PERMISSION
    )


    private fun notifyResult(param: Map<String, Any?>?) {
        if (!this.isReady) { return }
        if (this.tag == null) { return }

        // Example: notifications already enabled gives {NOTIFICATION_PERMISSION_RESULT=0};
        // notifications off below API level 33 gives -1.
        val result = mapOf("NOTIFICATION_PERMISSION_RESULT" to this.grantResult)
        this.workerInout!!.notifyResult(this.pushType!!, this.tag!!, result)
        // Reset to NONE so the following dispatch finds no handler and the flow stops.
        this.step = PermissionWorkerNames.Step.NONE
        this.dispatchStep(null)
    }

    private fun dispatchStep(param: Map<String, Any?>?) {
        if (!this.isReady) { return }
        val handler = this.stepHandlers!![this.step] ?: return
        handler(param)
    }

    fun findShowRequestNotificationPermission(param: Map<String, Any?>?) {
        if (!this.isReady) { return }
        // Registers the find event under the worker-name tag; its reply returns through onResult
        // as ON_FOUND_SHOW_REQUEST_NOTIFICATION_PERMISSION.
        this.pushInout!!.register(
            type = PreferenceKey.FIND_SHOW_REQUEST_NOTIFICATION_PERMISSION.id,
            tag = PermissionWorkerNames.workerName,
        )
    }

    fun onFoundShowRequestNotificationPermission(param: Map<String, Any?>?) {
        if (!this.isReady) { return }
        // A reply without a payload leaves the flow waiting at this step.
        if (param == null) { return }
        val keyError = param["KEY_ERROR"] as? Map<*, *>
        // A non-empty or missing error map ends the flow and reports the current result.
        if (keyError == null || !keyError.isEmpty()) {
            this.step = PermissionWorkerNames.Step.NOTIFY_RESULT
            this.dispatchStep(null)
            return
        }

        // A missing or non-string KEY_PUSH_RESULT leads to the permission request.
        val entity = param["KEY_PUSH_RESULT"] as? String ?: run {
            this.step = PermissionWorkerNames.Step.REQUEST_NOTIFICATION_PERMISSION
            this.dispatchStep(null)
            return
        }

        val pushResult = Keys.PushResult.fromValue(entity)
        // Only VIEWED skips the request and reports at once; grantResult is still -1 on this path,
        // since start reaches it only with notifications off.
        if (pushResult.value != Keys.PushResult.VIEWED.value) {
            this.step = PermissionWorkerNames.Step.REQUEST_NOTIFICATION_PERMISSION
            this.dispatchStep(null)
        } else {
            this.step = PermissionWorkerNames.Step.NOTIFY_RESULT
            this.dispatchStep(null)
        }
    }

    fun onResultRequestNotificationPermission(param: Map<String, Any?>?) {
        if (!this.isReady) { return }
        if (param ==null) { return }
        val result = param["KEY_PUSH_RESULT"] as? Map<*, *> ?: return
        // A missing grant array counts as empty and keeps the earlier grantResult; only the first
        // entry is read.
        val intArray = result["PERMISSION_GRANT_RESULTS"] as? IntArray ?: IntArray(0)
        if (intArray.isNotEmpty()) {
            this.grantResult = intArray[0]
        }
        // The update step runs whatever the grant outcome.
        this.step = PermissionWorkerNames.Step.UPDATE_SHOW_REQUEST_NOTIFICATION_PERMISSION
        this.dispatchStep(null)
    }

    fun onUpdatedShowRequestNotificationPermission(param: Map<String, Any?>?) {
        if (!this.isReady) { return }
        this.step = PermissionWorkerNames.Step.NOTIFY_RESULT
        this.dispatchStep(null)
    }

    fun requestNotificationPermission(param: Map<String, Any?>?) {
        if (!this.isReady) { return }
        // Its reply returns through onResult as ON_RESULT_NOTIFICATION_PERMISSION.
        this.pushInout!!.register(
            type = PermissionRequestEvent.REQUEST_PERMISSION.id,
            tag = PermissionWorkerNames.workerName,
        )
    }

    fun updateShowRequestNotificationPermission(param: Map<String, Any?>?) {
        if (!this.isReady) { return }
        // Its reply leads to ON_UPDATED_SHOW_REQUEST_NOTIFICATION_PERMISSION, which only moves on
        // to notify.
        this.pushInout!!.register(
            type = PreferenceKey.UPDATE_SHOW_REQUEST_NOTIFICATION_PERMISSION.id,
            tag = PermissionWorkerNames.workerName,
        )
    }

    override fun start() {
        if (!this.isReady) { return }
        val manager = NotificationManagerCompat.from(this.activity!!)
        // Already enabled: report 0, the value Android uses for a granted permission, without
        // asking.
        if (manager.areNotificationsEnabled()) {
            this.grantResult = 0
            this.step = PermissionWorkerNames.Step.NOTIFY_RESULT
            this.dispatchStep(null)
            return
        }
        // Below API level 33 there is no runtime notification permission to request, so the
        // default -1 is reported.
        if (!DeviceInfoHelper.isVersionAtLeast(33)) {
            this.step = PermissionWorkerNames.Step.NOTIFY_RESULT
            this.dispatchStep(null)
            return
        }
        this.step = PermissionWorkerNames.Step.FIND_SHOW_REQUEST_NOTIFICATION_PERMISSION
        this.dispatchStep(null)
    }

    override fun onResult(type: String, tag: String, result: Map<String, Any>?) {
        if (!this.isReady) { return }
        // Unknown event types and replies tagged for other workers are ignored; the payload
        // becomes the handler's param.
        val key = this.typeToStep!![type] ?: return
        if (tag != PermissionWorkerNames.workerName) { return }
        this.step = key
        this.dispatchStep(result)
    }

    companion object Factory {
        fun create(
            activity: Activity,
            pushInout: TrackerEvents,
            workerInout: WorkerInOut,
            pushType: String,
            tag: String,
        ): NotificationPermissionController {
            val newItem = NotificationPermissionController()
            newItem.activity = activity
            newItem.pushInout = pushInout
            newItem.workerInout = workerInout
            newItem.pushType = pushType
            newItem.tag = tag
            return newItem
        }
    }
}
