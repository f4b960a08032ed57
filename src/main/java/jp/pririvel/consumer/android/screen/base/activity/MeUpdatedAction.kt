/*
 * Wraps the bound bMainActivity as a Function1 whose invoke forwards an optional map to
 * onChangeMe.
 */
package jp.pririvel.consumer.android.screen.base.activity

import kotlin.jvm.internal.FunctionReferenceImpl

class MeUpdatedAction(activity: Any?) : FunctionReferenceImpl(1, activity, bMainActivity::class.java, "onUpdatedMe", "onUpdatedMe(Ljava/util/Map;)V", 0), Function1<Any?, Any?> {
  fun dispatch(p0: Map<String, Any?>?) {
    
    (receiver as bMainActivity).onChangeMe(p0 as Map<String, Any>?);
  }

  /**
   * Returns Unit once dispatch has returned.
   */
  override fun invoke(p1: Any?): Any {
    this.dispatch((p1 as Map<String, Any?>?))
    return Unit
  }
}
