/*
 * Wraps the bound bMainActivity as a Function1 whose invoke calls showHeavyRainDialog with an
 * optional map.
 */
package jp.pririvel.consumer.android.screen.base.activity

import kotlin.jvm.internal.FunctionReferenceImpl

class HeavyRainDialogShowAction(activity: Any?) : FunctionReferenceImpl(1, activity, bMainActivity::class.java, "showHeavyRainDialog", "showHeavyRainDialog(Ljava/util/Map;)V", 0), Function1<Any?, Any?> {
  fun dispatch(p0: Map<String, Any?>?) {
    
    (receiver as bMainActivity).showHeavyRainDialog(p0 as Map<String, Any>?);
  }

  /**
   * Callers see only Any parameters; the map cast happens here, before dispatch.
   */
  override fun invoke(p1: Any?): Any {
    this.dispatch((p1 as Map<String, Any?>?))
    return Unit
  }
}
