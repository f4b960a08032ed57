/*
 * Adds headers to each OkHttp request using values from suspend loaders, skipping null or blank
 * values and removing non-ASCII characters.
 */
package headers

import java.text.Normalizer
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response

internal class HeaderInterceptor(
    private val headers: Set<Pair<String, suspend () -> String?>>
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val requestBuilder = chain.request().newBuilder()

        // runBlocking runs each loader on the calling thread, so a slow loader delays the request.
        headers.forEach { (headerName, headerLoader) ->
            runBlocking { headerLoader()?.takeIf { it.isNotBlank() } }?.let { headerValue ->
                requestBuilder.addHeader(headerName, stripNonAscii(headerValue))
            }
        }

        return chain.proceed(requestBuilder.build())
    }

    private fun stripNonAscii(headerValue: String): String {
        // NFD splits an accented letter into its base letter plus a combining mark, so "é" becomes
        // "e" once the marks are removed.
        val normalized = Normalizer.normalize(headerValue, Normalizer.Form.NFD)
        return normalized.replace("[^\\p{ASCII}]".toRegex(), "")
    }
}
