/*
 * Posts the chosen leave reasons with an OS value taken from the running package name, at fixed
 * API version V1.
 */
package app.api

import android.content.Context
import jp.pririvel.consumer.android.service.ApiPathRegistry
import app.data.Keys
import app.data.ValueType
import app.http.ApiResponse

class LeaveReasonRequest : BaseApi() {
    companion object Factory {
        fun postLeaveReason(context: Context, userId: String, token: String, reasons: List<String>): ApiResponse {
            val headers = Requests.authHeaders(userId, token)
            // The OS value depends only on context.packageName, so the same call can send
            // different values from different packages.
            val osValue = Keys.OsType.fromPackageName(context.packageName).value
            val params = Requests.newParams()
            Requests.putParam(params, ValueType.REASONS, reasons)
            Requests.putParam(params, ValueType.OS, osValue)
            return Requests.buildRequest(ApiPathRegistry.ApiVersion.V1, "leave_reason", ApiPathRegistry.HttpMethod.POST, headers, params)
        }
    }
}
