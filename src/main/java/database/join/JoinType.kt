package database.join

/**
 * Holds the keyword strings for join types and the ON prefix.
 */
object JoinType {
    val LEFT = "LEFT"
    private val RIGHT = "RIGHT"
    val ON = "ON"
}
