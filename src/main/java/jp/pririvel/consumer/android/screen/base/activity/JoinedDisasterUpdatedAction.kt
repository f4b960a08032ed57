/*
 * Wraps the bound bMainActivity as a Function1 whose invoke forwards an optional map to
 * notifyJoinedDisasterChanged.
 */
package jp.pririvel.consumer.android.screen.base.activity

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * The activity argument is typed Any? and is only checked when dispatch casts it to bMainActivity.
 */
class JoinedDisasterUpdatedAction(activity: Any?) : FunctionReferenceImpl(1, activity, bMainActivity::class.java, "onUpdatedJoinedDisaster", "onUpdatedJoinedDisaster(Ljava/util/Map;)V", 0), Function1<Any?, Any?> {
  fun dispatch(p0: Map<String, Any?>?) {
    
    (receiver as bMainActivity).notifyJoinedDisasterChanged(p0 as Map<String, Any>?);
  }

  override fun invoke(p1: Any?): Any {
    this.dispatch((p1 as Map<String, Any?>?))
    return Unit
  }
}
