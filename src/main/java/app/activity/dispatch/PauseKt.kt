/*
 * Queues a non-null map in queuedEvents, then sends PAUSE with the given tag; a null map does
 * nothing.
 */
package app.activity.dispatch

import app.event3.TimerCommand
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

fun bMainActivity.pause(param: Map<String, Any>?, tag: String) {
    val safeParam = param ?: return
    queuedEvents.add(safeParam)
    sendAction(TimerCommand.PAUSE.id, tag, null)
}
