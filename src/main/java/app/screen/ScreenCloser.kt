/*
 * Closing only calls checkPrivacyPolicy; param and tag are ignored.
 */
package app.screen

import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

/**
 * 画面クローザ
 */
object ScreenCloser {

    // プライバシーポリシーの確認処理へ委譲する
    @JvmStatic
    fun bMainActivity.closeScreen(param: Map<String, Any?>?, tag: String) {
        checkPrivacyPolicy()
    }
}
