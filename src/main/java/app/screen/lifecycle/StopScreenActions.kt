/*
 * Handles STOP by calling resumeSession on the activity's ScreenStateManager, then dispatching a
 * STOP result with no data under the caller's tag.
 */
package app.screen.lifecycle

import app.event3.ServiceCommand
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import jp.pririvel.consumer.android.screen.data.ScreenStateManager

object StopScreenActions {
    /**
     * STOPの結果を返す
     */
    fun stopScreen(
        main: bMainActivity,
        param: Map<String, Any?>?,
        tag: String
    ) {
        val sm = ScreenStateManager.getOrCreate(main)
        sm.resumeSession()
        main.dispatchResult(ServiceCommand.STOP.id, tag, null)
    }
}
