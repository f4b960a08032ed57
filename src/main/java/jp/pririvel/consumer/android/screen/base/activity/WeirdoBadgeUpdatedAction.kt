/*
 * Wraps the bound bMainActivity as a Function1 whose invoke forwards an optional map to
 * onChangeWeirdoBadge.
 */
package jp.pririvel.consumer.android.screen.base.activity

import kotlin.jvm.internal.FunctionReferenceImpl

class WeirdoBadgeUpdatedAction(activity: Any?) : FunctionReferenceImpl(1, activity, bMainActivity::class.java, "onUpdatedWeirdoBadge", "onUpdatedWeirdoBadge(Ljava/util/Map;)V", 0), Function1<Any?, Any?> {
  fun dispatch(p0: Map<String, Any?>?) {
    
    (receiver as bMainActivity).onChangeWeirdoBadge(p0 as Map<String, Any>?);
  }

  /**
   * Casting to the nullable map lets null through, while other types throw ClassCastException.
   */
  override fun invoke(p1: Any?): Any {
    this.dispatch((p1 as Map<String, Any?>?))
    return Unit
  }
}
