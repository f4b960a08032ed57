/*
 * Single GET kind; its id is "SimpleGetRequest.GET", unlike PlainGetRequest's.
 */
package app.event3

// GETリクエスト
enum class SimpleGetRequest {
    GET,
    ;
    val id get() = SimpleGetRequest::class.simpleName + "." + this.name
}
