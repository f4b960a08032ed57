/*
 * Single-method error callback, and in E lets a broader listener serve narrower error types.
 */
package app.result

fun interface ErrorListener<in E : Throwable> {
    fun onError(error: E)
}
