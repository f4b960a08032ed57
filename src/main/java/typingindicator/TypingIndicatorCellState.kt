package typingindicator

/**
 * UI state for the typing indicator.
 *
 * @property backgroundColor Background color of the typing indicator.
 * @property dotColor Color of the dots.
 */
data class TypingIndicatorCellState(
  val backgroundColor: Int? = null,
  val dotColor: Int? = null
)
