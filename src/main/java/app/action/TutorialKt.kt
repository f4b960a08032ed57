/*
 * Launches the tutorial flow and relays its outcome. The flow is stored in screenHandlers under
 * "id/tag" before it starts. The result function sends a null payload, adds error info when
 * extraction finds any, and sends nothing for null parameters.
 */
package app.action

import app.event3.AppFeatureAction
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import tutorial2.TutorialFlow

fun bMainActivity.tutorial(param: Map<String, Any>?, tag: String) {
    param ?: return
    val errorInfo = param.extractErrorInfo()
    if (errorInfo.isEmpty()) {
        dispatchResult(AppFeatureAction.TUTORIAL.id, tag, null)
    } else {
        dispatchResult(AppFeatureAction.TUTORIAL.id, tag, null, errorInfo)
    }
}

fun bMainActivity.showTutorial(param: Map<String, Any>?, tag: String) {
    TutorialFlow.create(
        this,
        this,
        this,
        AppFeatureAction.TUTORIAL.id,
        tag
    ).also {
        screenHandlers["${AppFeatureAction.TUTORIAL.id}/$tag"] = it
    }.start()
}
