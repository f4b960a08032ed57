/*
 * Defines the splash screen's states and its worker name, the SPLASH_SCREEN screen id's enum name.
 */
package app.splash

import app.event3.ScreenId

/**
 * スプラッシュ画面の状態と worker 名。
 */
object SplashScreenKeys {
    // スプラッシュ画面の表示状態
    enum class SplashState {
        NONE,
        PRESENT_OPENING,
        PRESENT_INTRO,
        PRESENT_HOME,
        INITIALIZED
    }

    val splashWorkerName: String = ScreenId.SPLASH_SCREEN.name
}
