package jp.pririvel.consumer.android.screen.base.activity


/** Bound reference to the activity's showCompleteHeavyRainConfirmDialog handler. */
class ShowCompleteHeavyRainConfirmDialogAdapter(private val receiver: Any?) : (Map<String, Any>) -> Unit {
    /**
     * Flag 0 in the super call leaves the reference's default behaviour unchanged.
     */
    override fun invoke(map: Map<String, Any>) {
        // This adapter only forwards; showing the dialog is left to the activity's accessor.
        (receiver as bMainActivity).showHeavyRainConfirmDialog(map)
    }
}
