/*
 * Supplies the worker name, which is used as the tag on each event the flow registers and is
 * checked in onResult, and the Step enum that names each stage of the flow.
 */
package app.location.permit

import app.event3.ScreenId

/**
 * ワーカー名をこのクラスで隠蔽する
 * */
object PermitWorkerName {
    private val BACKGROUND_LOCATION_WORKER_NAME = ScreenId.BACKGROUND_LOCATION_PERMISSION_WORKER.name
    fun workerName(): String {
        return BACKGROUND_LOCATION_WORKER_NAME
    }

    enum class Step(){
        NONE,
        INITIALIZED,
        CHECK_LOCATION_PERMISSION,
        SHOW_DIALOG_PERMIT_USE_LOCATION,
        ON_TAPPED_DIALOG_PERMIT_USE_LOCATION,
        REQUEST_PERMISSION,
        ON_RESULT_REQUEST_PERMISSION,
        OPEN_SETTING_PERMIT_LOCATION,
        ON_RESULT_SETTING_PERMIT_LOCATION,
        NOTIFY_RESULT
    }
}
