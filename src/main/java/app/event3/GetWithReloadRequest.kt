/*
 * A plain GET plus two reload variants tagged for weirdo and home, each with its own id.
 */
package app.event3

// GETリクエスト(再読み込み用を含む)
enum class GetWithReloadRequest {
    // そのままGET
    GET,
    GET_FOR_RELOAD_WEIRDO,
    GET_FOR_RELOAD_HOME,
    ;
    val id get() = GetWithReloadRequest::class.simpleName + "." + this.name
}
