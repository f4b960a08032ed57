/*
 * Adds OkHttp interceptors to a builder in argument order and returns that builder.
 */
package headers

import okhttp3.Interceptor
import okhttp3.OkHttpClient

fun OkHttpClient.Builder.addInterceptors(vararg interceptors: Interceptor): OkHttpClient.Builder =
    apply {
        for (interceptor in interceptors) {
            addInterceptor(interceptor)
        }
    }
