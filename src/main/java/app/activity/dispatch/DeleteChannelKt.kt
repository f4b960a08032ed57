/*
 * With a non-null map, deletes a notification channel through a notifier built from it, then sends
 * DELETE_CHANNEL with the tag.
 */
package app.activity.dispatch

import analytics.DisasterPracticeNotifier
import app.event3.TimerCommand
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

fun bMainActivity.deleteChannel(param: Map<String, Any>?, tag: String) {
  val safeParam = param ?: return
  DisasterPracticeNotifier.create(this, safeParam).deleteNotificationChannel()

  sendAction(TimerCommand.DELETE_CHANNEL.id, tag, null)
}
