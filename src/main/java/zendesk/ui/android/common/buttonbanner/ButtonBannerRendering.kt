package zendesk.ui.android.common.buttonbanner

import androidx.annotation.VisibleForTesting
import zendesk.logger.Logger

/**
 * Events originating from the button banner view which should be consumed by an upstream entity.
 * The view represents either the "See Latest" view or the banner view showing "New message(s)".
 */
internal class ButtonBannerRendering(builder: Builder) {

    /**
     * Lambda to be executed when the banner view is clicked
     */
    val onViewClicked: () -> Unit = builder.onViewClicked

    /**
     * Lambda to be executed when the banner view is dismissed
     */
    val onViewDismissed: () -> Unit = builder.onViewDismissed

    /**
     * The current [ButtonBannerState] containing UI state for
     * the banner view
     */
    val state: ButtonBannerState = builder.state

    /**
     * A default rendering has logging callbacks and a hidden banner state.
     */
    constructor() : this(Builder())

    class Builder {
        // Unlike an empty lambda, the default logs a warning so a click with no callback attached
        // shows up in the logs.
        var onViewClicked: () -> Unit = {
            Logger.w(TAG, "UnreadMessagesRendering#onViewClicked == null")
        }
        var onViewDismissed: () -> Unit = {
            Logger.w(TAG, "UnreadMessagesRendering#onViewDismissed == null")
        }
        var state: ButtonBannerState = ButtonBannerState()

        constructor()

        // Copies the callbacks and state so toBuilder() keeps whatever was not changed afterwards.
        constructor(rendering: ButtonBannerRendering) {
            onViewClicked = rendering.onViewClicked
            onViewDismissed = rendering.onViewDismissed
            state = rendering.state
        }

        fun build() = ButtonBannerRendering(this)

        /**
         * Sets on view clicked event lambda
         * @param onViewClicked The lambda to be executed when the banner view is clicked
         * @return [Builder]
         */
        fun onViewClicked(onViewClicked: () -> Unit) =
            apply {
                this.onViewClicked = onViewClicked
            }

        /**
         * Sets on view dismissed event lambda
         * @param onViewDismissed The lambda to be executed when the banner view is dismissed
         * @return [Builder]
         */
        fun onViewDismissed(onViewDismissed: () -> Unit) =
            apply {
                this.onViewDismissed = onViewDismissed
            }

        /**
         * Allows setting a new [ButtonBannerState] with the current
         * as a receiver of the update.
         * @param stateUpdate The function that updates state.
         */
        fun updateState(stateUpdate: ButtonBannerState.() -> ButtonBannerState) =
            apply {
                // The current state is the receiver, so an update such as copy(isVisible = true)
                // keeps every other field.
                state = state.stateUpdate()
            }
    }

    fun toBuilder() = Builder(this)

    /**
     * The tag is visible to tests so they can match the warning logged by the default callbacks.
     */
    @VisibleForTesting
    internal companion object {
        internal const val TAG = "UnreadMessagesRendering"
    }
}
