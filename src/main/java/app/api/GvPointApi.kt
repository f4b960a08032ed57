/*
 * Reads and awards GV d-point data through the fixed V2 "gv/d_point" path. The read sends
 * last_read_at as a query, while the post sends the mission fields as a JSON body, and both send
 * auth headers.
 */
package app.api

import android.content.Context
import app.data.MissionField
import app.http.ApiResponse
import jp.pririvel.consumer.android.service.ApiPathRegistry.ApiVersion
import jp.pririvel.consumer.android.service.ApiPathRegistry.HttpMethod
import java.util.LinkedHashMap

class GvPointApi : BaseApi() {
    companion object {
        fun getDPoint(
            context: Context, 
            userId: String, 
            token: String, 
            lastReadAt: Long
        ): ApiResponse {
            val version = ApiVersion.V2
            val queries = LinkedHashMap<String, String>()
            // For lastReadAt 12345, the URL becomes "gv/d_point?last_read_at=12345".
            queries["last_read_at"] = lastReadAt.toString()
            
            val url = appendQueries("gv/d_point", queries)
            
            return Requests.buildRequest(version, url, HttpMethod.GET, authHeaders(userId, token), null)
        }

        fun postMissionPoint(
            context: Context, 
            userId: String, 
            token: String, 
            targetYM: String, 
            missionType: String, 
            missionTypeDetail: String
        ): ApiResponse {
            val version = ApiVersion.V2
            // All three mission fields are non-null, so each is always present in the body, even
            // when empty.
            val body = newParams()
            putParam(body, MissionField.TARGET_YM, targetYM)
            putParam(body, MissionField.MISSION_TYPE, missionType)
            putParam(body, MissionField.MISSION_TYPE_DETAIL, missionTypeDetail)
            
            // This uses the same path as getDPoint, and only the POST method and the body tell the
            // two requests apart.
            return Requests.buildRequest(version, "gv/d_point", HttpMethod.POST, authHeaders(userId, token), body)
        }
    }
}
