/*
 * Connects the review-promotion feature to the main activity: showElsaNex creates its controller
 * flow, registers it in screenHandlers and starts it, and elsaNex later dispatches the outcome
 * with a null payload.
 */
package app.action

import app.event3.AppFeatureAction
import app.elsanex.ElsaNexController as ElsaNexFlow
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

fun bMainActivity.elsaNex(param: Map<String, Any>?, tag: String) {
    // Null parameters end here, so no result is dispatched.
    param ?: return
    val errorInfo = param.extractErrorInfo()
    if (errorInfo.isEmpty()) {
        dispatchResult(AppFeatureAction.REVIEW_PROMOTION.id, tag, null)
    } else {
        dispatchResult(AppFeatureAction.REVIEW_PROMOTION.id, tag, null, errorInfo)
    }
}

fun bMainActivity.showElsaNex(param: Map<String, Any>?, tag: String) {
    ElsaNexFlow.create(
        this,
        this,
        this,
        AppFeatureAction.REVIEW_PROMOTION.id,
        tag
    ).also {
        // The key joins the action id and the tag, so a second flow with the same tag replaces the
        // earlier handler.
        screenHandlers["${AppFeatureAction.REVIEW_PROMOTION.id}/$tag"] = it
    }.start()
}
