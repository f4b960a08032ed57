/*
 * Wraps the bound bMainActivity as a Function1 whose invoke calls showFailHeavyRainConfirmDialog
 * with the map argument or null.
 */
package jp.pririvel.consumer.android.screen.base.activity

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * The arity of 1 given to FunctionReferenceImpl matches the single map parameter of dispatch.
 */
class FailHeavyRainConfirmDialogAction(activity: Any?) : FunctionReferenceImpl(1, activity, bMainActivity::class.java, "showFailHeavyRainConfirmDialog", "showFailHeavyRainConfirmDialog(Ljava/util/Map;)V", 0), Function1<Any?, Any?> {
  fun dispatch(p0: Map<String, Any?>?) {
    
    (receiver as bMainActivity).showFailHeavyRainConfirmDialog(p0 as Map<String, Any>?);
  }

  override fun invoke(p1: Any?): Any {
    this.dispatch((p1 as Map<String, Any?>?))
    return Unit
  }
}
