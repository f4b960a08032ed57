/*
 * Opens web content through OpenWebPresenter, passing the caller's param, and reports completion
 * or error info for the open-web feature id and tag.
 */
package app.action

import app.event3.AppFeatureAction
import openweb.OpenWebPresenter
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

fun bMainActivity.handleOpenWebResult(param: Map<String, Any>?, tag: String) {
    if (param == null) return
    val e = extractErrorInfo(param)
    if (e.isNotEmpty()) {
        dispatchResult(AppFeatureAction.OPEN_WEB.id, tag, null, e)
        return
    }
    // No data is read back from the result map; a null payload without error means the presenter
    // finished without error.
    dispatchResult(AppFeatureAction.OPEN_WEB.id, tag, null)
}

fun bMainActivity.startOpenWeb(param: Map<String, Any>?, tag: String) {
    val key = "${AppFeatureAction.OPEN_WEB.id}/$tag"
    val worker = OpenWebPresenter.create(this, this, this, AppFeatureAction.OPEN_WEB.id, tag, param)
    this.screenHandlers.put(key, worker)
    worker.start()
}
