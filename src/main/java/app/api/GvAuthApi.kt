/*
 * Creates a GV user or logs one in by POSTing the id and password as JSON to fixed V2 paths.
 * Neither call sends auth headers.
 */
package app.api

import app.data.LoginField
import app.http.ApiResponse
import jp.pririvel.consumer.android.service.ApiPathRegistry.ApiVersion
import jp.pririvel.consumer.android.service.ApiPathRegistry.HttpMethod

class GvAuthApi : BaseApi() {
    companion object {
        fun createGvUser(sugotokuId: String, password: String): ApiResponse {
            val params = newParams()
            putParam(params, LoginField.SUGOTOKU_ID, sugotokuId)
            putParam(params, LoginField.PASSWORD, password)
            
            // An empty id or password is still put, because putParam drops only null values.
            return Requests.buildRequest(ApiVersion.V2, "gv/create_user", HttpMethod.POST, null, params)
        }

        fun loginGv(sugotokuId: String, password: String): ApiResponse {
            val params = newParams()
            putParam(params, LoginField.SUGOTOKU_ID, sugotokuId)
            putParam(params, LoginField.PASSWORD, password)

            return Requests.buildRequest(ApiVersion.V2, "gv/login", HttpMethod.POST, null, params)
        }
    }
}
