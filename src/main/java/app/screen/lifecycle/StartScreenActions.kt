/*
 * Starts the service held by the activity's ScreenStateManager, then dispatches a START result
 * with no data under the caller's tag.
 */
package app.screen.lifecycle

import app.event3.ServiceCommand
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import jp.pririvel.consumer.android.screen.data.ScreenStateManager

object StartScreenActions {
    /**
     * サービスを開始し、STARTの結果を返す
     */
    fun startScreen(
        main: bMainActivity,
        param: Map<String, Any?>?,
        tag: String
    ) {
        ScreenStateManager.getOrCreate(main).startService()
        main.dispatchResult(ServiceCommand.START.id, tag, null)
    }
}
