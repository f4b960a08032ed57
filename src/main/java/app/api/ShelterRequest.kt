package app.api

import jp.pririvel.consumer.android.service.ApiPathRegistry
import app.http.ApiResponse
import androidx.collection.ArrayMap
import app.net.DeleteParams
import java.util.Locale

class ShelterRequest : BaseApi() {

    companion object {
        /**
         * %f gives six decimals in the root locale, e.g. 35.5 becomes "35.500000", always with a
         * decimal point whatever the device locale.
         */
        fun nearbyShelters(latitude: Double, longitude: Double): ApiResponse {
            val urlString = "https://api.example/api/v1/shelters?lat=%f&lon=%f"
                .format(Locale.ROOT, latitude, longitude)
            // No auth headers are sent; this call needs only the requested-with header.
            val headers = ArrayMap<String, String>().apply {
                put(DeleteParams.HEADER_X_REQUESTED_WITH, "shelter")
            }
            return Requests.buildUrlRequest(
                urlString = urlString,
                method = ApiPathRegistry.HttpMethod.GET,
                params = null,
                headers = headers
            )
        }
    }
}
