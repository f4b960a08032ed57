/*
 * Wraps the bound bMainActivity as a Function1 whose invoke hands an optional map to
 * onHeavyRainAlertClosed.
 */
package jp.pririvel.consumer.android.screen.base.activity

import kotlin.jvm.internal.FunctionReferenceImpl

class HeavyRainAlertCloseAction(activity: Any?) : FunctionReferenceImpl(1, activity, bMainActivity::class.java, "heavyRainAlertClose", "heavyRainAlertClose(Ljava/util/Map;)V", 0), Function1<Any?, Any?> {
  /**
   * The receiver is read from the FunctionReferenceImpl base on every call, not stored in this
   * class.
   */
  fun dispatch(p0: Map<String, Any?>?) {
    
    (receiver as bMainActivity).onHeavyRainAlertClosed(p0 as Map<String, Any>?);
  }

  override fun invoke(p1: Any?): Any {
    this.dispatch((p1 as Map<String, Any?>?))
    return Unit
  }
}
