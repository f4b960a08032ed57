/*
 * Report helpers: postReport registers a receiver under the POST_REPORT id, then
 * sendFeedbackReport forwards the title and message to ScreenStateManager. postReportWithTag
 * dispatches a result under the same id.
 */
package app.screen.report

import androidx.collection.ArrayMap
import app.data.ReportField
import app.data.Keys.ActionType
import app.data.TypedEnumRegistry
import app.event3.ExtraKey
import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import jp.pririvel.consumer.android.screen.data.ScreenStateManager

fun NativeMessageRouter.sendFeedbackReport(param: Map<String, Any?>?) {
    if (!isReady()) return

    if (param == null) return
    // A missing or non-String title or message silently drops the report, since as? yields null
    // instead of throwing.
    val title = (param[ExtraKey.API_FEEDBACK_TITLE.name] as? String) ?: return
    val message = (param[ExtraKey.API_FEEDBACK_MESSAGE.name] as? String) ?: return

    val jsonObject: MutableMap<String, Any> = ArrayMap<String, Any>()
    jsonObject.put(ReportField.TITLE.value, title)
    jsonObject.put(ReportField.REPORT.value, message)

    // activity!! throws if the router holds no activity.
    ScreenStateManager.getOrCreate(activity!!)
        .sendUserRequest(TypedEnumRegistry.ReportAction.SEND_REPORT, jsonObject)
}

fun bMainActivity.postReport(param: Map<String, Any?>?, tag: String) {
    // A null router means no receiver was registered, so nothing is sent.
    val router = registerPushReceiver(app.event3.ReportRequest.POST_REPORT.id, param, tag)
        ?: return
    router.sendFeedbackReport(param)
}

fun NativeMessageRouter.sendReportData(
    type: ActionType,
    jsonData: MutableMap<String, Any>
) {
    if (!isReady()) return
    // callbackId!! throws when a callback and tag exist but no id does.
    if (callback != null && callbackTag != null) {
        callback!!.invoke(type, callbackId!!, callbackTag!!)
    }
}

fun bMainActivity.postReportWithTag(param: Map<String, Any?>?, tag: String) {
    if (param == null) return
    val errorInfo = extractErrorInfo(param)
    // With errors, dispatchResult gets errorInfo as a fourth argument; otherwise it takes three.
    if (errorInfo.isNotEmpty()) {
        dispatchResult(app.event3.ReportRequest.POST_REPORT.id, tag, null, errorInfo)
        return
    }
    dispatchResult(app.event3.ReportRequest.POST_REPORT.id, tag, null)
}
