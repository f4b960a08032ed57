package app.event3

// 認証APIリクエスト
enum class ServiceAuthStep {

    BIND_SERVICE, // Service Bind
    AUTHORIZE, // 認証を取得
    POST_LOG, // ログを送信
    RECEIVE_TOKEN, // トークンを受け取る
    ;
    /**
     * Gives "ServiceAuthStep.BIND_SERVICE" and the like, the enum name then the constant name.
     */
    val id get() = ServiceAuthStep::class.simpleName + "." + this.name

}
