/*
 * Wraps the bound bMainActivity as a Function1 whose invoke forwards an optional map to
 * onChangeMeLocation.
 */
package jp.pririvel.consumer.android.screen.base.activity

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * The reference reports onUpdatedMeLocation as its name; the call goes to onChangeMeLocation.
 */
class MeLocationUpdatedAction(activity: Any?) : FunctionReferenceImpl(1, activity, bMainActivity::class.java, "onUpdatedMeLocation", "onUpdatedMeLocation(Ljava/util/Map;)V", 0), Function1<Any?, Any?> {
  fun dispatch(p0: Map<String, Any?>?) {
    
    (receiver as bMainActivity).onChangeMeLocation(p0 as Map<String, Any>?);
  }

  override fun invoke(p1: Any?): Any {
    this.dispatch((p1 as Map<String, Any?>?))
    return Unit
  }
}
