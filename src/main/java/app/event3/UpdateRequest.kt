/*
 * Holds one constant; its id is "UpdateRequest.UPDATE".
 */
package app.event3

// 更新リクエスト
enum class UpdateRequest {
    UPDATE,
    ;
    val id get() = UpdateRequest::class.simpleName + "." + this.name
}
