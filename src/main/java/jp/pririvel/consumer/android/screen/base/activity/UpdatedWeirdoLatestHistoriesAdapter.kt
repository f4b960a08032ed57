/*
 * Forwards each map it is called with to the receiver's onChangeWeirdoLatestHistories, as a plain
 * function value.
 */
package jp.pririvel.consumer.android.screen.base.activity


/** Bound reference to the activity's onUpdatedWeirdoLatestHistories handler. */
class UpdatedWeirdoLatestHistoriesAdapter(private val receiver: Any?) : (Map<String, Any>) -> Unit {
    /**
     * The receiver is cast only on each call, so a null or wrongly typed receiver fails then.
     */
    override fun invoke(map: Map<String, Any>) {
        (receiver as bMainActivity).onChangeWeirdoLatestHistories(map as Map<String, Any>?)
    }
}
