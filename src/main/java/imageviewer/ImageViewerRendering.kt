package imageviewer

/**
 * The rendering for the image viewer.
 *
 */
class ImageViewerRendering(
    builder: ImageViewerRenderingBuilder
) {
    /**
     * The action for the back button click.
     */
    val onBackButtonClicked: () -> Unit = builder.onBackButtonClicked

    /**
     * The data displayed on the image viewer.
     */
    val state: ImageViewerState = builder.state

    /**
     * @see [ImageViewerRendering]
     */
    constructor() : this(ImageViewerRenderingBuilder())

    /**
     * Converts [ImageViewerRendering] object into a builder for manipulation of the internal state.
     */
    fun toBuilder() = ImageViewerRenderingBuilder(this)

    /**
     * The builder's constructors are internal, so outside callers obtain one only through
     * toBuilder or by building from the default rendering.
     */
    class ImageViewerRenderingBuilder {
        /**
         * The action for the back button click.
         */
        internal var onBackButtonClicked: () -> Unit = {}

        /**
         * The data displayed on the image viewer.
         */
        internal var state: ImageViewerState = ImageViewerState()

        // Starts from defaults: a no-op back action and an empty ImageViewerState.
        internal constructor()

        // Copies both properties so toBuilder followed by build reproduces an equal rendering; a
        // property added later must be copied here too or toBuilder will silently reset it.
        internal constructor(rendering: ImageViewerRendering) {
            onBackButtonClicked = rendering.onBackButtonClicked
            state = rendering.state
        }

        /**
         * Create a [ImageViewerRendering] from the builder.
         */
        fun build() = ImageViewerRendering(this)

        /**
         * Sets the back button click action.
         * @param onBackButtonClicked represents the action.
         */
        fun setOnBackButtonClicked(onBackButtonClicked: () -> Unit) =
            apply { this.onBackButtonClicked = onBackButtonClicked }

        /**
         * Updates the [ImageViewerState] for the image viewer to display.
         *
         * @param stateUpdate A lambda that can be used to update the current [ImageViewerState], based on its current value.
         */
        fun updateState(stateUpdate: (ImageViewerState) -> ImageViewerState) =
            apply { state = stateUpdate(state) }
    }
}
