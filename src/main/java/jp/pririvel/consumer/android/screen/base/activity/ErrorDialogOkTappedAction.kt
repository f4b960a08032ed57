/*
 * Wraps the bound bMainActivity as a Function1 whose invoke forwards an optional map to
 * onErrorDialogOk.
 */
package jp.pririvel.consumer.android.screen.base.activity

import kotlin.jvm.internal.FunctionReferenceImpl

class ErrorDialogOkTappedAction(activity: Any?) : FunctionReferenceImpl(1, activity, bMainActivity::class.java, "onTappedErrorDialogOK", "onTappedErrorDialogOK(Ljava/util/Map;)V", 0), Function1<Any?, Any?> {
  fun dispatch(p0: Map<String, Any?>?) {
    
    (receiver as bMainActivity).onErrorDialogOk(p0 as Map<String, Any>?);
  }

  override fun invoke(p1: Any?): Any {
    // A null argument stays null; any non-map value throws ClassCastException.
    this.dispatch((p1 as Map<String, Any?>?))
    return Unit
  }
}
