/*
 * Single-method callback that receives a non-null success value of type T.
 */
package app.result

fun interface SuccessListener<in T : Any> {
    fun onSuccess(data: T)
}
