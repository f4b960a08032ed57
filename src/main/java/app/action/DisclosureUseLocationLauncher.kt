/*
 * Shows the location-use disclosure through DisclosureUseLocationController and reports back only
 * whether it ended with error info. Success carries a null payload.
 */
package app.action

import app.event3.AppFeatureAction
import app.location.disclosure.DisclosureUseLocationController
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

fun bMainActivity.handleDisclosureUseLocationResult(param: Map<String, Any>?, tag: String) {
    if (param == null) return
    // Empty error info means success. A null param, checked above, sends nothing at all.
    val e = extractErrorInfo(param)
    if (e.isNotEmpty()) {
        dispatchResult(AppFeatureAction.DISCLOSURE_USE_LOCATION.id, tag, null, e)
        return
    }
    dispatchResult(AppFeatureAction.DISCLOSURE_USE_LOCATION.id, tag, null)
}

fun bMainActivity.startDisclosureUseLocation(param: Map<String, Any>?, tag: String) {
    val key = "${AppFeatureAction.DISCLOSURE_USE_LOCATION.id}/$tag"
    val worker = DisclosureUseLocationController.create(this, this, this, AppFeatureAction.DISCLOSURE_USE_LOCATION.id, tag)
    // The key is built from the feature id and tag, so a second start with the same tag uses the
    // same key.
    this.screenHandlers.put(key, worker)
    worker.start()
}
