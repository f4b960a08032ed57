/*
 * Starts the background location permission worker for a tag and reports its outcome back through
 * dispatchResult with the same feature id and tag.
 */
package app.action

import app.event3.AppFeatureAction
import app.location.permit.CytaVoWorker
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

fun bMainActivity.handleBackgroundLocationPermissionResult(param: Map<String, Any>?, tag: String) {
    if (param == null) return
    // A null map sends nothing. Non-empty error info is dispatched with a null payload; otherwise
    // success is dispatched with a null payload and no error.
    val e = extractErrorInfo(param)
    if (e.isNotEmpty()) {
        dispatchResult(AppFeatureAction.BACKGROUND_LOCATION_PERMISSION.id, tag, null, e)
        return
    }
    dispatchResult(AppFeatureAction.BACKGROUND_LOCATION_PERMISSION.id, tag, null)
}

fun bMainActivity.startBackgroundLocationPermission(param: Map<String, Any>?, tag: String) {
    val key = "${AppFeatureAction.BACKGROUND_LOCATION_PERMISSION.id}/$tag"
    val worker = CytaVoWorker.create(this, this, this, AppFeatureAction.BACKGROUND_LOCATION_PERMISSION.id, tag)
    // The key includes the tag, so runs started with different tags are stored under different
    // keys.
    this.screenHandlers.put(key, worker)
    worker.start()
}
