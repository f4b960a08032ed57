/*
 * Submits a user report. The title and body are sent together with the app version name, OS
 * version and device model from DeviceInfoHelper, posted via requestByPath to the reports path
 * with no explicit version.
 */
package app.api

import android.content.Context
import jp.pririvel.consumer.android.service.ApiPathRegistry
import app.data.ReportField
import app.http.ApiResponse
import app.util.DeviceInfoHelper

class ReportRequest : BaseApi() {
    companion object Factory {
        /**
         * 通報APIを呼び出す.
         *
         * @param userId user id
         * @param token  access token
         * @param title  タイトル
         * @param report 本文
         */
        fun postReport(
            context: Context,
            userId: String,
            token: String,
            title: String,
            report: String,
        ): ApiResponse {
            // Both info sources are read on every call, so the values sent reflect the app and
            // device at the time of the report.
            val appInfo = DeviceInfoHelper.getAppInfo(context)
            val deviceInfo = DeviceInfoHelper.getDeviceInfo()

            val params = Requests.newParams()
            Requests.putParam(params, ReportField.TITLE, title)
            Requests.putParam(params, ReportField.REPORT, report)
            // APP_VERSION takes the app info NAME entry, and DEVICE_NAME takes the device MODEL
            // entry rather than a field named after the device.
            Requests.putParam(params, ReportField.APP_VERSION, appInfo[DeviceInfoHelper.AppInfoKey.NAME])
            Requests.putParam(params, ReportField.OS_VERSION, deviceInfo[DeviceInfoHelper.DeviceInfoKey.OS_VERSION])
            Requests.putParam(params, ReportField.DEVICE_NAME, deviceInfo[DeviceInfoHelper.DeviceInfoKey.MODEL])

            val headers = Requests.authHeaders(userId, token)
            return Requests.requestByPath("reports", ApiPathRegistry.HttpMethod.POST, headers, params)
        }
    }
}
