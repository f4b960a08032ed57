/*
 * Holds the retry callback and state for a load-more row as fixed values copied from a Builder.
 * toBuilder seeds a new Builder with the current values. updateState transforms the state, and
 * build produces a fresh rendering, so changes never alter an existing instance.
 */
package zendesk.ui.android.common.loadmore

import zendesk.logger.Logger

internal class LoadMoreRendering(builder: Builder) {
    val onRetryClicked: () -> Unit = builder.onRetryClicked
    val state: LoadMoreState = builder.state

    constructor() : this(Builder())

    fun toBuilder(): Builder {
        return Builder(this)
    }

    companion object

    class Builder {
        /**
         * If no handler is supplied, a retry click only writes a log entry instead of failing.
         */
        var onRetryClicked: () -> Unit = {
            Logger.log(
                "MessageLoadMoreRendering",
                "MessageLoadMoreRendering#onRetryClicked == null"
            )
        }
            private set
        var state = LoadMoreState()
            private set

        constructor()
        constructor(rendering: LoadMoreRendering) : this() {
            onRetryClicked = rendering.onRetryClicked
            state = rendering.state
        }

        fun onRetryClicked(onRetryClicked: () -> Unit): Builder {
            this.onRetryClicked = onRetryClicked
            return this
        }

        /**
         * The lambda receives the current state, which is the default or the copied one, and must
         * return the state to keep.
         */
        fun updateState(stateUpdate: (LoadMoreState) -> LoadMoreState): Builder {
            state = stateUpdate(state)
            return this
        }

        fun build(): LoadMoreRendering {
            return LoadMoreRendering(this)
        }
    }
}
