/*
 * Describes what the load-more row shows: retry text, colours and status. By default it is LOADING
 * with zero colours and empty text.
 */
package zendesk.ui.android.common.loadmore

internal data class LoadMoreState(
    val failedRetryText: String? = "",
    val progressBarColor: Int = 0,
    val failedRetryTextColor: Int = 0,
    val status: Status = Status.LOADING,
) {

    enum class Status {
        LOADING,
        FAILED,
        NONE,
    }
}
