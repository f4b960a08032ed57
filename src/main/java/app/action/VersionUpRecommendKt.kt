/*
 * Shows the version-up recommendation flow and dispatches its result. The flow is created,
 * registered in screenHandlers as "id/tag" so that a later call with the same tag overwrites it,
 * and then started. Results carry no payload, only error info when some is present.
 */
package app.action

import app.event3.AppFeatureAction
import app.versionup.VersionUpRecommendFlow
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

fun bMainActivity.versionUpRecommend(param: Map<String, Any>?, tag: String) {
    param ?: return
    val errorInfo = param.extractErrorInfo()
    if (errorInfo.isEmpty()) {
        dispatchResult(AppFeatureAction.VERSION_UP_RECOMMEND.id, tag, null)
    } else {
        dispatchResult(AppFeatureAction.VERSION_UP_RECOMMEND.id, tag, null, errorInfo)
    }
}

fun bMainActivity.showVersionUpRecommend(param: Map<String, Any>?, tag: String) {
    VersionUpRecommendFlow.create(
        this,
        this,
        this,
        AppFeatureAction.VERSION_UP_RECOMMEND.id,
        tag
    ).also {
        screenHandlers["${AppFeatureAction.VERSION_UP_RECOMMEND.id}/$tag"] = it
    }.start()
}
