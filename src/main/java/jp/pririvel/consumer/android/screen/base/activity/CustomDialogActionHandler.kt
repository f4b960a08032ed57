/*
 * Adapts the bound bMainActivity into a three-argument function: invoke casts a map and two
 * strings, then passes them with the activity to its static dispatchTrackWithParams.
 */
package jp.pririvel.consumer.android.screen.base.activity

import kotlin.jvm.internal.FunctionReferenceImpl

class CustomDialogActionHandler(activity: Any?) : FunctionReferenceImpl(3, activity, bMainActivity::class.java, "onCustomDialogAction", "onCustomDialogAction(Ljava/util/Map;Ljava/lang/String;Ljava/lang/String;)V", 0), Function3<Any?, Any?, Any?, Any?> {
  fun dispatch(p0: Map<String, Any?>, p1: String, p2: String) {
    
    bMainActivity.dispatchTrackWithParams(receiver as bMainActivity, p0 as Map<String, Any>?, p1, p2);
  }

  override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
    // All three casts are to non-null types, so a null argument fails here.
    this.dispatch((p1 as Map<String, Any?>), (p2 as String), (p3 as String))
    return Unit
  }
}
