/*
 * Adapts the bound bMainActivity into a three-argument function: invoke casts an ActionType and
 * two strings, then passes them with the activity to its static dispatchProcessType.
 */
package jp.pririvel.consumer.android.screen.base.activity

import app.data.Keys as Const
import kotlin.jvm.internal.FunctionReferenceImpl

class PushResultAction(activity: Any?) : FunctionReferenceImpl(3, activity, bMainActivity::class.java, "onPushResult", "onPushResult(Ljp/pririvel/consumer/android/common/constant/Const${'$'}PROCESS_TYPE_IF;Ljava/lang/String;Ljava/lang/String;)V", 0), Function3<Any?, Any?, Any?, Any?> {
  fun dispatch(p0: Const.ActionType, p1: String, p2: String) {
    
    bMainActivity.dispatchProcessType(receiver as bMainActivity, p0, p1, p2);
  }

  override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
    // All three casts are to non-null types, so null for any argument throws before dispatch.
    this.dispatch((p1 as Const.ActionType), (p2 as String), (p3 as String))
    return Unit
  }
}
