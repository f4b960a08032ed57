/*
 * Wraps the bound bMainActivity as a Function1 whose invoke forwards an optional map to
 * notifyGroupChanged.
 */
package jp.pririvel.consumer.android.screen.base.activity

import kotlin.jvm.internal.FunctionReferenceImpl

class GroupUpdatedAction(activity: Any?) : FunctionReferenceImpl(1, activity, bMainActivity::class.java, "onUpdatedGroup", "onUpdatedGroup(Ljava/util/Map;)V", 0), Function1<Any?, Any?> {
  fun dispatch(p0: Map<String, Any?>?) {
    
    (receiver as bMainActivity).notifyGroupChanged(p0 as Map<String, Any>?);
  }

  override fun invoke(p1: Any?): Any {
    // dispatch returns nothing, so invoke supplies Unit as the result.
    this.dispatch((p1 as Map<String, Any?>?))
    return Unit
  }
}
