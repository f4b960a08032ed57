/*
 * Wraps the bound bMainActivity as a Function1 whose invoke forwards an optional map to
 * presentHome.
 */
package jp.pririvel.consumer.android.screen.base.activity

import kotlin.jvm.internal.FunctionReferenceImpl

class HomePresentAction(activity: Any?) : FunctionReferenceImpl(1, activity, bMainActivity::class.java, "presentHome", "presentHome(Ljava/util/Map;)V", 0), Function1<Any?, Any?> {
  /**
   * Both this action and StartScreenShowAction end in presentHome.
   */
  fun dispatch(p0: Map<String, Any?>?) {
    
    (receiver as bMainActivity).presentHome(p0 as Map<String, Any>?);
  }

  override fun invoke(p1: Any?): Any {
    this.dispatch((p1 as Map<String, Any?>?))
    return Unit
  }
}
