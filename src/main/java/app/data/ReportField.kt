package app.data

import java.util.Locale

/**
 * Report field（報告のパラメータ）
 *
 * appVersion: アプリのバージョン
 * deviceName: 端末の名前
 * osVersion: 端末の OS バージョン
 * title: タイトル
 * report: 内容
 */
enum class ReportField : Keys.ValueProvider {
    /**
     * Report keys; APP_VERSION is sent as "app_version", not the camelCase form named in the
     * comment above.
     */
    APP_VERSION, DEVICE_NAME, OS_VERSION, TITLE, REPORT;

    override val value: String
        get() = name.lowercase(Locale.ROOT)
}
