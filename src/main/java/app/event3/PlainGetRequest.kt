/*
 * Single GET kind; it shares the constant name with SimpleGetRequest.GET, but the ids differ by
 * prefix.
 */
package app.event3

// GETリクエスト
enum class PlainGetRequest {
    GET,
    ;
    val id get() = PlainGetRequest::class.simpleName + "." + this.name
}
