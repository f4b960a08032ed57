/*
 * Wraps the bound bMainActivity as a Function1 whose invoke forwards an optional map to
 * onChangeMember.
 */
package jp.pririvel.consumer.android.screen.base.activity

import kotlin.jvm.internal.FunctionReferenceImpl

class MemberUpdatedAction(activity: Any?) : FunctionReferenceImpl(1, activity, bMainActivity::class.java, "onUpdatedMember", "onUpdatedMember(Ljava/util/Map;)V", 0), Function1<Any?, Any?> {
  fun dispatch(p0: Map<String, Any?>?) {
    
    (receiver as bMainActivity).onChangeMember(p0 as Map<String, Any>?);
  }

  override fun invoke(p1: Any?): Any {
    // A non-map argument throws ClassCastException before onChangeMember runs.
    this.dispatch((p1 as Map<String, Any?>?))
    return Unit
  }
}
