package app.api

import jp.pririvel.consumer.android.service.ApiPathRegistry
import app.data.AreaRegionKey
import app.http.ApiResponse

class SpotRequest : BaseApi() {

    companion object {
        /**
         * The group, user and spot ids are sent as these headers, never in the path, which is the
         * same for every spot call.
         */
        const val GROUP_ID_HEADER = "X-PRIRIVEL-GROUP-ID"
        const val USER_ID_HEADER = "X-PRIRIVEL-USER-ID"
        const val SPOT_ID_HEADER = "X-PRIRIVEL-SPOT-ID"

        fun groupIdHeaderName(): String {
            return GROUP_ID_HEADER
        }

        fun userIdHeaderName(): String {
            return USER_ID_HEADER
        }

        fun spotIdHeaderName(): String {
            return SPOT_ID_HEADER
        }

        /**
         * The user id goes in both the auth headers and its own header; the body copies only name,
         * coordinates and share level from params.
         */
        fun createSpot(userId: String, token: String, groupId: String, params: Map<String, Any>): ApiResponse {
            val headers = Requests.authHeaders(userId, token).apply {
                put(groupIdHeaderName(), groupId)
                put(userIdHeaderName(), userId)
            }
            val payload = Requests.newParams().apply {
                Requests.putParam(this, AreaRegionKey.NAME, Requests.getParam(params, AreaRegionKey.NAME))
                Requests.putParam(this, AreaRegionKey.LATITUDE, Requests.getParam(params, AreaRegionKey.LATITUDE))
                Requests.putParam(this, AreaRegionKey.LONGITUDE, Requests.getParam(params, AreaRegionKey.LONGITUDE))
                Requests.putParam(this, AreaRegionKey.SHARE_LEVEL, Requests.getParam(params, AreaRegionKey.SHARE_LEVEL))
            }
            return Requests.buildRequest(
                version = ApiPathRegistry.ApiVersion.V3,
                path = "spot",
                method = ApiPathRegistry.HttpMethod.POST,
                headers = headers,
                params = payload
            )
        }

        /**
         * No body; the spot is identified only by the spot id header, and the HTTP method alone
         * tells this call apart from get and update.
         */
        fun deleteSpot(userId: String, token: String, spotId: String, groupID: String): ApiResponse {
            val headers = Requests.authHeaders(userId, token).apply {
                put(groupIdHeaderName(), groupID)
                put(userIdHeaderName(), userId)
                put(spotIdHeaderName(), spotId)
            }
            return Requests.buildRequest(
                version = ApiPathRegistry.ApiVersion.V3,
                path = "spot",
                method = ApiPathRegistry.HttpMethod.DELETE,
                headers = headers,
                params = null
            )
        }

        /**
         * Same headers as delete; only the GET method picks the read.
         */
        fun getSpot(userId: String, token: String, spotId: String, groupId: String): ApiResponse {
            val headers = Requests.authHeaders(userId, token).apply {
                put(groupIdHeaderName(), groupId)
                put(userIdHeaderName(), userId)
                put(spotIdHeaderName(), spotId)
            }
            return Requests.buildRequest(
                version = ApiPathRegistry.ApiVersion.V3,
                path = "spot",
                method = ApiPathRegistry.HttpMethod.GET,
                headers = headers,
                params = null
            )
        }

        /**
         * Sends the same fields as create plus safety status; any other keys in params are
         * dropped.
         */
        fun updateSpot(userId: String, token: String, spotId: String, groupId: String, params: Map<String, Any>): ApiResponse {
            val headers = Requests.authHeaders(userId, token).apply {
                put(groupIdHeaderName(), groupId)
                put(userIdHeaderName(), userId)
                put(spotIdHeaderName(), spotId)
            }
            val payload = Requests.newParams().apply {
                Requests.putParam(this, AreaRegionKey.NAME, Requests.getParam(params, AreaRegionKey.NAME))
                Requests.putParam(this, AreaRegionKey.LATITUDE, Requests.getParam(params, AreaRegionKey.LATITUDE))
                Requests.putParam(this, AreaRegionKey.LONGITUDE, Requests.getParam(params, AreaRegionKey.LONGITUDE))
                Requests.putParam(this, AreaRegionKey.SHARE_LEVEL, Requests.getParam(params, AreaRegionKey.SHARE_LEVEL))
                Requests.putParam(this, AreaRegionKey.SAFETY_STATUS, Requests.getParam(params, AreaRegionKey.SAFETY_STATUS))
            }
            return Requests.buildRequest(
                version = ApiPathRegistry.ApiVersion.V3,
                path = "spot",
                method = ApiPathRegistry.HttpMethod.PUT,
                headers = headers,
                params = payload
            )
        }
    }
}
