/*
 * Holds an immutable pair of callbacks plus a BottomSheetState, created through a mutable Builder.
 * toBuilder copies the current values into a new Builder, so a caller can change one part and
 * build again. The no-argument constructor gives the defaults: both callbacks only write a log
 * line through Logger, and the state is a default BottomSheetState.
 */
package app.bottomsheet

import zendesk.logger.Logger

internal class BottomSheetRendering(builder: Builder) {
    val onBottomSheetActionClicked: () -> Unit = builder.onBottomSheetActionClicked

    val onBottomSheetDismissed: () -> Unit = builder.onBottomSheetDismissed

    val state: BottomSheetState = builder.state

    constructor() : this(Builder())

    fun toBuilder(): Builder = Builder(this)

    class Builder internal constructor() {
        // The default is a handler that only logs, so the property is never null and calling it
        // before a real callback is set just records the omission.
        internal var onBottomSheetActionClicked: () -> Unit = MissingActionClickedHandler

        internal var onBottomSheetDismissed: () -> Unit = MissingDismissedHandler

        internal var state: BottomSheetState = BottomSheetState()

        // Copies all three values from an existing rendering; toBuilder relies on this so that
        // unchanged parts carry over.
        internal constructor(bottomSheetRendering: BottomSheetRendering) : this() {
            onBottomSheetActionClicked = bottomSheetRendering.onBottomSheetActionClicked
            onBottomSheetDismissed = bottomSheetRendering.onBottomSheetDismissed
            state = bottomSheetRendering.state
        }

        fun setOnBottomSheetActionClicked(onBottomSheetActionClicked: () -> Unit) = apply {
            this.onBottomSheetActionClicked = onBottomSheetActionClicked
        }

        fun setOnBottomSheetDismissed(onBottomSheetDismissed: () -> Unit) = apply {
            this.onBottomSheetDismissed = onBottomSheetDismissed
        }

        // Passes the current state to the function and keeps what it returns, so one field can be
        // changed with copy, for example { it.copy(showBottomSheet = true) }.
        fun updateState(stateUpdate: (BottomSheetState) -> BottomSheetState) = apply {
            this.state = stateUpdate(state)
        }

        fun build(): BottomSheetRendering = BottomSheetRendering(this)

        private object MissingActionClickedHandler : () -> Unit {
            override fun invoke() {
                logMissingActionClicked()
            }

            private fun logMissingActionClicked() {
                Logger.log(
                    TAG,
                    "BottomSheetRendering#onBottomSheetActionClicked == null",
                )
            }
        }

        private object MissingDismissedHandler : () -> Unit {
            override fun invoke() {
                logMissingDismissed()
            }

            private fun logMissingDismissed() {
                Logger.log(
                    TAG,
                    "BottomSheetRendering#onBottomSheetDismissed == null",
                )
            }
        }
    }

    companion object {
        /**
         * Tag passed to Logger by both default handlers.
         */
        private const val TAG = "BottomSheetRendering"
    }
}
