/*
 * GET and SYNC kinds, with ids like "SyncGetRequest.SYNC".
 */
package app.event3

// 同期GETリクエスト
enum class SyncGetRequest {
    GET,
    SYNC,
    ;
    val id get() = SyncGetRequest::class.simpleName + "." + this.name
}
