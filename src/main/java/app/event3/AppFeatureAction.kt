/*
 * Enumerates feature actions, from permission prompts and tutorials to product purchase, contract
 * checks and mission updates, each with a string id.
 */
package app.event3

// Config系API
enum class AppFeatureAction {
    IGNORE_BATTERY_OPTIMIZE,
    DISCLOSURE_USE_LOCATION,
    REVIEW_PROMOTION,
    LOCATION_PERMISSION,
    LOCATION_PERMISSION_FOR_ACTIVITY,
    BACKGROUND_LOCATION_PERMISSION,
    GET_PRODUCT_ITEM, // 商品情報を取得
    BUY_PRODUCT, // 商品を購入
    COURSE_CHANGE, // コース変更
    CONTRACT_CHECK, // 契約有効状態をチェック
    CREATE_CONTRACT_USER, // 契約ユーザIDを新規作成
    PUSH_PERMISSION,
    OPEN_WEB,
    TUTORIAL,
    VERSION_UP_RECOMMEND, // アプリバージョンアップレコメンド
    UPDATE_MISSION_ACCOMPLISH, // ミッション達成の登録PUT
    UPDATE_MISSION_ACCOMPLISH_FOR_FOR_ACTIVITY, // ミッション達成の登録PUT
    REQUEST_NOTIFICATION_PERMISSION, // 通知のパーミッション問い合わせ
    ;
    /**
     * The class-name prefix keeps ids apart from same-named constants elsewhere, e.g.
     * CONTRACT_CHECK also exists in StartupTask.
     */
    val id get() = AppFeatureAction::class.simpleName + "." + this.name
}
