/*
 * Four HTTP-style actions; id yields keys like HttpMethodAction.POST_CREATE.
 */
package app.event3

enum class HttpMethodAction {
    POST_CREATE,
    PUT_UPDATE,
    PUT_STATUS_SAFE,
    DELETE,
    ;

    val id: String get() = "${HttpMethodAction::class.simpleName}.$name"
}
