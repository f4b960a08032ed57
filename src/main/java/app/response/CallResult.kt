/*
 * Integer outcome codes for a call, numbered 0 to 2.
 */
package app.response

enum class CallResult(val value: Int) {
    SUCCESS(0),
    FAILED(1),
    NETWORK_ERROR(2),
}
