package app.event3

// 起動時タスク
enum class StartupTask {
    CHECK_RESOURCE, // リソースを確認する
    INITIALIZE_APP, // アプリを初期化する
    CHECK_TOKEN, // トークンチェックを行う
    GET_HEAVY_RAIN_ASYNC,
    LOAD_HEAVY_RAIN_DIALOG, // DBに大雨洪水注意報情報があるか確認する
    GET_WEIRDO_ASYNC, // Weirdo情報を取得する
    GET_SEISMIC_INTENSITY_ASYNC, // 震度情報を取得する
    LOAD_ME, // ログインユーザ情報を取得する
    LOAD_EMERGENCY_STATUS, // 自身の緊急連絡ステータスを読み込む
    LOAD_EARTH_QUAKE_DIALOG, // DBに緊急地震情報がないか確認する
    FULL_SYNC, // fullsyncを行い DB に同期する
    /**
     * CONTRACT_CHECK and CREATE_CONTRACT_USER also appear in AppFeatureAction; their ids still
     * differ by enum name.
     */
    CONTRACT_CHECK,
    CREATE_CONTRACT_USER,
    LOAD_CONTRACT_ID,
    LOAD_LAST_CONTRACT_CHECKED_AT,
    CLEAR_DATA, // データを削除する
    LOAD_PRIVACY_POLICY_CHECKED_VERSION,
    LOAD_IS_APP_OPENED,
    ;
    /**
     * Gives, for example, "StartupTask.CHECK_TOKEN". The constant order here does not itself set
     * the order in which tasks run.
     */
    val id get() = StartupTask::class.simpleName + "." + this.name

}
