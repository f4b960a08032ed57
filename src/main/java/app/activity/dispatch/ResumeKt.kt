/*
 * Adds a non-null map to pendingDialogs, then sends RESUME with the given tag; a null map does
 * nothing.
 */
package app.activity.dispatch

import app.event3.TimerCommand
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

fun bMainActivity.resume(param: Map<String, Any>?, tag: String) {
    val safeParam = param ?: return
    pendingDialogs.add(safeParam)
    sendAction(TimerCommand.RESUME.id, tag, null)
}
