/*
 * Adapts the bound bMainActivity into a three-argument function: invoke casts a string, a
 * material-dialogs DialogAction and the MaterialDialog, then passes them with the activity to its
 * static dispatchDialogAction.
 */
package jp.pririvel.consumer.android.screen.base.activity

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import kotlin.jvm.internal.FunctionReferenceImpl

class SimpleDialogActionHandler(activity: Any?) : FunctionReferenceImpl(3, activity, bMainActivity::class.java, "onSimpleDialogAction", "onSimpleDialogAction(Ljava/lang/String;Lcom/afollestad/materialdialogs/DialogAction;Lcom/afollestad/materialdialogs/MaterialDialog;)V", 0), Function3<Any?, Any?, Any?, Any?> {
  fun dispatch(p0: String, p1: DialogAction, p2: MaterialDialog) {
    
    bMainActivity.dispatchDialogAction(receiver as bMainActivity, p0, p1, p2);
  }

  override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
    // Each cast is to a non-null type, so null or a wrong type throws before dispatch.
    this.dispatch((p1 as String), (p2 as DialogAction), (p3 as MaterialDialog))
    return Unit
  }
}
