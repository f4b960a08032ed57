/*
 * Either a success value or an error, and Nothing lets each case fit any Result.
 */
package app.result

sealed class Result<out T, out E> {
    data class Success<out T>(val value: T) : Result<T, Nothing>()
    data class Failure<out E>(val error: E) : Result<Nothing, E>()
}
