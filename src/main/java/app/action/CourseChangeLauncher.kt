/*
 * Runs a course change through the PurchaseFlow from app.purchase4 with the caller's param. It
 * then reports either the error info or the integer PURCHASE_RESULT code under the course-change
 * feature id and tag.
 */
package app.action

import app.event3.AppFeatureAction
import app.purchase4.PurchaseFlow
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

fun bMainActivity.startCourseChange(param: Map<String, Any>?, tag: String) {
    val key = "${AppFeatureAction.COURSE_CHANGE.id}/$tag"
    val worker = PurchaseFlow.create(this, this, this, AppFeatureAction.COURSE_CHANGE.id, tag, param)
    this.screenHandlers.put(key, worker)
    worker.start()
}

fun bMainActivity.handleCourseChangeResult(param: Map<String, Any>?, tag: String) {
    if (param == null) return
    val e = extractErrorInfo(param)
    if (e.isNotEmpty()) {
        dispatchResult(AppFeatureAction.COURSE_CHANGE.id, tag, null, e)
    } else {
        // A missing or non-Int PURCHASE_RESULT ends the call without any dispatch, so the caller
        // gets neither a code nor an error.
        val code = param["PURCHASE_RESULT"] as? Int
        if (code != null) {
            dispatchResult(AppFeatureAction.COURSE_CHANGE.id, tag, code)
        }
    }
}
