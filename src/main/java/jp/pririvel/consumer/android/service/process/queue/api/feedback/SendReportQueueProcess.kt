/*
 * Submits a user report with a title and body through ReportRequest.postReport, after checking
 * that the user ID, token, title and report text are all non-empty. The outcome is reported
 * without any response body.
 */
package jp.pririvel.consumer.android.service.process.queue.api.feedback

import android.content.Context
import android.text.TextUtils
import app.api.ReportRequest
import app.data.ErrorCodes
import app.data.Keys
import app.data.ReportField
import app.data.TypedEnumRegistry
import app.data.UserTokenKey
import app.queue.BaseQueueProcess
import app.util.JsonParser

class SendReportQueueProcess(context: Context) : BaseQueueProcess(context) {

    override fun getQueueType(): Keys.ActionType = TypedEnumRegistry.ReportAction.SEND_REPORT

    override fun process(param: String) {
        val parser: JsonParser = JsonParser
        // A parameter that does not parse to a map fails with OTHER_ERROR before any request is
        // made.
        val map: Map<String, Any?>? = parser.parseMap(param)
        if (map == null) {
            fail(getQueueType(), ErrorCodes.ApiErrorCode.OTHER_ERROR)
            return
        }

        // Missing, non-string or empty values all fail the same check below.
        val userId = map[UserTokenKey.USER_ID.value] as? String
        val token = map[UserTokenKey.TOKEN.value] as? String
        val title = map[ReportField.TITLE.value] as? String
        val report = map[ReportField.REPORT.value] as? String
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(token) || TextUtils.isEmpty(title)
            || TextUtils.isEmpty(report)
        ) {
            fail(getQueueType(), ErrorCodes.ApiErrorCode.OTHER_ERROR)
            return
        }

        // Unlike the chat requests, this call also receives the context.
        val response = ReportRequest.postReport(
            context,
            userId!!, token!!, title!!, report!!
        )
        // On success only the action type is reported, and the response body is dropped.
        if (response.isOk) {
            success(getQueueType())
        } else {
            failResponse(getQueueType(), response)
        }
    }
}
