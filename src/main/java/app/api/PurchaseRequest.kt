/*
 * Posts purchase receipts. The whole list of receipt maps is serialised into one JSON string by
 * JsonParser.listToJson and sent as a single RECEIPT parameter.
 */
package app.api

import jp.pririvel.consumer.android.service.ApiPathRegistry
import app.data.PurchaseField
import app.http.ApiResponse
import app.util.JsonParser

class PurchaseRequest : BaseApi() {
    companion object Factory {
        fun postPurchase(userId: String, token: String, receipts: List<Map<String, Any>>): ApiResponse {
            val params = Requests.newParams()
            Requests.putParam(params, PurchaseField.RECEIPT, JsonParser.listToJson(receipts))
            val headers = Requests.authHeaders(userId, token)
            return Requests.buildRequest(
                ApiPathRegistry.ApiVersion.resolveVersion(ApiPathRegistry.HttpMethod.POST, "purchace/android"),
                "purchace/android",
                ApiPathRegistry.HttpMethod.POST,
                headers,
                params
            )
        }
    }
}
