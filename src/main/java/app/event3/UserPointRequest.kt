/*
 * Point-service requests, from login and user creation to fetching, registering and progress
 * updates.
 */
package app.event3

// GV-Dポイント系API
enum class UserPointRequest {
    POST_LOGIN, // GV-Dポイント用のログイン
    POST_CREATE_USER, // GV-Dポイント用のユーザー登録
    GET_D_POINT, // GV-dポイントを取りに行く
    REGISTER_D_POINT, // ポイントを登録
    UPDATE_D_POINT_PROGRESS, // GV-dポイント獲得状況の更新
    ;
    val id get() = UserPointRequest::class.simpleName + "." + this.name
}
