/*
 * Declares a suspendable interceptor contract over Coil types. Request, Response and HttpResponse
 * alias Coil's ImageRequest, ImageResult and Size.
 */
package app.chain

import coil.request.ImageRequest as Request
import coil.request.ImageResult as Response
import coil.size.Size as HttpResponse

interface Interceptor {
    interface Chain {
        fun request(): Request
        fun response(): HttpResponse
    }
    suspend fun intercept(chain: Chain): Response
}
