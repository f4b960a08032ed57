/*
 * Wraps the bound bMainActivity as a Function1 whose invoke calls showDisasterDialog with the
 * given map or null.
 */
package jp.pririvel.consumer.android.screen.base.activity

import kotlin.jvm.internal.FunctionReferenceImpl

class DisasterDialogShowAction(activity: Any?) : FunctionReferenceImpl(1, activity, bMainActivity::class.java, "showDisasterDialog", "showDisasterDialog(Ljava/util/Map;)V", 0), Function1<Any?, Any?> {
  fun dispatch(p0: Map<String, Any?>?) {
    
    (receiver as bMainActivity).showDisasterDialog(p0 as Map<String, Any>?);
  }

  /**
   * The map cast is unchecked for its key and value types.
   */
  override fun invoke(p1: Any?): Any {
    this.dispatch((p1 as Map<String, Any?>?))
    return Unit
  }
}
