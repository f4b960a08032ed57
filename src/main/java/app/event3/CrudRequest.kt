/*
 * Create, update and delete kinds; ids differ from RegionStateRequest's same-named constants by
 * prefix.
 */
package app.event3

// CRUDリクエスト
enum class CrudRequest {
    POST_CREATE,
    PUT_UPDATE,
    DELETE,
    ;
    val id get() = CrudRequest::class.simpleName + "." + this.name
}
