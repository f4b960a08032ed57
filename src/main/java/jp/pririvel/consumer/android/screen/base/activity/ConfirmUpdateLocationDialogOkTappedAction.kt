/*
 * Wraps the bound bMainActivity as a Function1 whose invoke runs startReloadLocation with an
 * optional map.
 */
package jp.pririvel.consumer.android.screen.base.activity

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * The name and signature given to the superclass are only what the reference reports; dispatch
 * decides the real target.
 */
class ConfirmUpdateLocationDialogOkTappedAction(activity: Any?) : FunctionReferenceImpl(1, activity, bMainActivity::class.java, "onTappedConfirmUpdateLocationDialogOK", "onTappedConfirmUpdateLocationDialogOK(Ljava/util/Map;)V", 0), Function1<Any?, Any?> {
  fun dispatch(p0: Map<String, Any?>?) {
    
    (receiver as bMainActivity).startReloadLocation(p0 as Map<String, Any>?);
  }

  override fun invoke(p1: Any?): Any {
    this.dispatch((p1 as Map<String, Any?>?))
    return Unit
  }
}
