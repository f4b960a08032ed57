package ui.resources

/**
 * A view drawn from a rendering. render gets a function from the current rendering to the next one
 * and redraws the view from the result.
 */
interface Renderable<TRendering> {
    fun render(renderingUpdate: (TRendering) -> TRendering)
}
