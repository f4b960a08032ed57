/*
 * Wraps the bound bMainActivity as a Function1 whose invoke forwards an optional map to
 * onSimpleDialogOk.
 */
package jp.pririvel.consumer.android.screen.base.activity

import kotlin.jvm.internal.FunctionReferenceImpl

class SimpleDialogOkTappedAction(activity: Any?) : FunctionReferenceImpl(1, activity, bMainActivity::class.java, "onTappedSimpleDialogOK", "onTappedSimpleDialogOK(Ljava/util/Map;)V", 0), Function1<Any?, Any?> {
  fun dispatch(p0: Map<String, Any?>?) {
    
    (receiver as bMainActivity).onSimpleDialogOk(p0 as Map<String, Any>?);
  }

  override fun invoke(p1: Any?): Any {
    // The map cast is unchecked, so key and value types are not verified.
    this.dispatch((p1 as Map<String, Any?>?))
    return Unit
  }
}
