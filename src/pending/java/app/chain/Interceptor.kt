package app.chain

import app.request.Request
import app.request.Response
import app.http.HttpResponse

interface Interceptor {
    interface Chain {
        fun request(): Request
        fun response(): HttpResponse
    }
    /**
     * Builds the Response from the chain's request and HTTP response.
     */
    suspend fun intercept(chain: Chain): Response
}
