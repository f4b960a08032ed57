/*
 * Offers one startup entry point that takes the Application instance.
 */
package app.startup

import android.app.Application

object AppInitializer {

    /**
     * 共通初期化処理（現状は何もしない）。
     */
    fun initialize(app: Application) {}

}
