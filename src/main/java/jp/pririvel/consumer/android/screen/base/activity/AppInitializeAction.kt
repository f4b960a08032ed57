/*
 * Wraps a bMainActivity as a one-argument function whose invoke forwards an optional map to its
 * initializeApp.
 */
package jp.pririvel.consumer.android.screen.base.activity

import kotlin.jvm.internal.FunctionReferenceImpl

class AppInitializeAction(activity: Any?) : FunctionReferenceImpl(1, activity, bMainActivity::class.java, "initializeApp", "initializeApp(Ljava/util/Map;)V", 0), Function1<Any?, Any?> {
  fun dispatch(p0: Map<String, Any?>?) {
    
    (receiver as bMainActivity).initializeApp(p0 as Map<String, Any>?);
  }

  override fun invoke(p1: Any?): Any {
    this.dispatch((p1 as Map<String, Any?>?))
    // Unit is returned because Function1 requires a result.
    return Unit
  }
}
