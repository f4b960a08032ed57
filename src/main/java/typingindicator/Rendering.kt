/*
 * Holds an immutable typing indicator cell state made through a Builder. toBuilder copies the
 * state back into a builder, update applies a transform, and build creates a new Rendering.
 */
package typingindicator

class Rendering private constructor(
  builder: Builder
) {
  val state: TypingIndicatorCellState = builder.state

  constructor() : this(Builder())

  fun toBuilder(): Builder = Builder(this)

  class Builder {
    var state: TypingIndicatorCellState = TypingIndicatorCellState()

    constructor()

    internal constructor(rendering: Rendering) {
      state = rendering.state
    }

    fun build(): Rendering = Rendering(this)

    fun update(
      stateUpdate: (TypingIndicatorCellState) -> TypingIndicatorCellState
    ): Builder = apply {
      state = stateUpdate(state)
    }
  }
}
