/*
 * Names shared by the notification permission flow: the tag used when registering events and
 * matching replies, and the steps the controller moves through.
 */
package app.notification2

import app.event3.ScreenId

object PermissionWorkerNames {

    val WORKER_NAME = ScreenId.REQUEST_NOTIFICATION_PERMISSION_WORKER.name

    val workerName:String  get() =  WORKER_NAME

    enum class Step {
        NONE,
        INITIALIZED,
        FIND_SHOW_REQUEST_NOTIFICATION_PERMISSION,
        ON_FOUND_SHOW_REQUEST_NOTIFICATION_PERMISSION,
        REQUEST_NOTIFICATION_PERMISSION,
        ON_RESULT_NOTIFICATION_PERMISSION,
        UPDATE_SHOW_REQUEST_NOTIFICATION_PERMISSION,
        ON_UPDATED_SHOW_REQUEST_NOTIFICATION_PERMISSION,
        NOTIFY_RESULT
    }
}
