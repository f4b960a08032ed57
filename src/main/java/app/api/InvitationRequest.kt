/*
 * Builds two invitation requests: a GET that looks up an invitation by its code, and a POST that
 * creates one for a group with a given type.
 */
package app.api

import jp.pririvel.consumer.android.service.ApiPathRegistry
import app.data.InviteField
import app.http.ApiResponse

class InvitationRequest : BaseApi() {
    companion object Factory {
        fun getInvitation(userId: String, token: String, code: String): ApiResponse {
            // The code is placed in the query string as given. The version is resolved from the
            // unfilled template, including its query part.
            val path = String.format("invitations?code=%s", code)
            val headers = Requests.authHeaders(userId, token)
            return Requests.buildRequest(
                ApiPathRegistry.ApiVersion.resolveVersion(ApiPathRegistry.HttpMethod.GET, "invitations?code=%s"),
                path,
                ApiPathRegistry.HttpMethod.GET,
                headers,
                null
            )
        }

        fun createInvitation(userId: String, token: String, groupId: String, type: String): ApiResponse {
            val params = Requests.newParams()
            Requests.putParam(params, InviteField.GID, groupId)
            Requests.putParam(params, InviteField.TYPE, type)
            val headers = Requests.authHeaders(userId, token)
            // Unlike getInvitation, this uses requestByPath with a fixed path and passes no API
            // version.
            return Requests.requestByPath("invitations", ApiPathRegistry.HttpMethod.POST, headers, params)
        }
    }
}
