/*
 * CRUD kinds plus region-state update and sync; ids differ from CrudRequest's by prefix.
 */
package app.event3

// CRUDリクエスト
enum class RegionStateRequest {
    POST_CREATE,
    PUT_UPDATE,
    PUT_UPDATE_REGION_STATE,
    SYNC_REGION_STATE,
    DELETE,
    ;
    val id get() = RegionStateRequest::class.simpleName + "." + this.name
}
