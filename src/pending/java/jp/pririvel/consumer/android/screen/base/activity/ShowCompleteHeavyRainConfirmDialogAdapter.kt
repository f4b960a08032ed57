package jp.pririvel.consumer.android.screen.base.activity

import kotlin.jvm.internal.FunctionReferenceImpl

/** Bound reference to the activity's showCompleteHeavyRainConfirmDialog handler. */
class ShowCompleteHeavyRainConfirmDialogAdapter(receiver: Any?) : FunctionReferenceImpl(1, receiver, bMainActivity::class.java, "showCompleteHeavyRainConfirmDialog", "showCompleteHeavyRainConfirmDialog(Ljava/util/Map;)V", 0), (Map<String, Any>) -> Unit {
    /**
     * Flag 0 in the super call leaves the reference's default behaviour unchanged.
     */
    override fun invoke(map: Map<String, Any>) {
        // This adapter only forwards; showing the dialog is left to the activity's accessor.
        bMainActivity.accessShowCompleteHeavyRainConfirmDialog(receiver as bMainActivity, map)
    }
}
