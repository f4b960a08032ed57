/*
 * Inflates a load-more row and redraws its progress bar and retry controls from a
 * LoadMoreRendering. The rendering field holds the current state. render replaces it with the
 * result of the update function and then sets the visibility, colours, text and click handler of
 * every child view from that one state. Each call therefore redraws the whole row, not only the
 * parts that changed.
 */
package zendesk.ui.android.common.loadmore

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import ui.resources.LayoutIds
import ui.resources.Renderable
import ui.resources.ViewIds

/**
 * Row at the end of a list that shows a progress bar while more items load, and a retry label and
 * button when loading failed. NONE hides both.
 */
internal class LoadMoreView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs), Renderable<LoadMoreRendering> {

    private var rendering = LoadMoreRendering()

    private val progressIndicator: ProgressBar
    private val retryContainer: View
    private val retryLabel: TextView
    private val retryButton: ImageView

    init {
        View.inflate(context, LayoutIds.zuia_view_message_load_more, this)
        progressIndicator = findViewById(ViewIds.zuia_message_load_more_progress_indicator)
        retryContainer = findViewById(ViewIds.zuia_message_load_retry_container_view)
        retryLabel = findViewById(ViewIds.zuia_message_load_retry_label)
        retryButton = findViewById(ViewIds.zuia_message_load_retry_button)
        // An identity update applies the default rendering once the child views have been found.
        render { it }
    }

    override fun render(renderingUpdate: (LoadMoreRendering) -> LoadMoreRendering) {
        rendering = renderingUpdate(rendering)
        val state = rendering.state

        progressIndicator.visibility = if (state.status == LoadMoreState.Status.LOADING) View.VISIBLE else View.GONE
        // A colour of 0 counts as no colour given, so the tint keeps whatever a previous render
        // set. The retry colours below follow the same rule.
        if (state.progressBarColor != 0) {
            progressIndicator.indeterminateDrawable?.setTint(state.progressBarColor)
        }

        retryContainer.visibility = if (state.status == LoadMoreState.Status.FAILED) View.VISIBLE else View.GONE
        retryLabel.text = state.failedRetryText
        if (state.failedRetryTextColor != 0) {
            retryLabel.setTextColor(state.failedRetryTextColor)
            retryButton.setColorFilter(state.failedRetryTextColor)
        }
        // The listener reads the rendering field only when the row is clicked, so it calls the
        // onRetryClicked of the latest rendering, not the one in force when the listener was set.
        retryContainer.setOnClickListener { rendering.onRetryClicked() }
    }
}
