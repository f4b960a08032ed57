/*
 * Wraps the bound bMainActivity as a Function1 whose invoke casts its argument to Const.ActionType
 * and passes it to advanceProcess.
 */
package jp.pririvel.consumer.android.screen.base.activity

import app.data.Keys as Const
import kotlin.jvm.internal.FunctionReferenceImpl

class ReceiveProcessedAction(activity: Any?) : FunctionReferenceImpl(1, activity, bMainActivity::class.java, "onReceiveProcessed", "onReceiveProcessed(Ljp/pririvel/consumer/android/common/constant/Const${'$'}PROCESS_TYPE_IF;)V", 0), Function1<Any?, Any?> {
  fun dispatch(p0: Const.ActionType) {
    
    (receiver as bMainActivity).advanceProcess(p0)
  }

  override fun invoke(p1: Any?): Any {
    // The cast is to a non-null type, so a null argument throws here.
    this.dispatch((p1 as Const.ActionType))
    return Unit
  }
}
