package app.random

import kotlin.ranges.IntRange as c_2

fun rangeEmptyMessage(from: Any, until: Any) = "Random range is empty: [$from, $until)."

/** Throws [IllegalArgumentException] when the given range is empty. */
fun checkRange(from: Int, until: Int) {
    require(until > from) { rangeEmptyMessage(from, until) }
}

/**
 * Examples: 8 gives 3, 9 gives 3, and Int.MIN_VALUE gives 31.
 */
fun floorLog2(value: Int) = 31 - value.countLeadingZeroBits()

/** Returns a random value from the closed [range]; throws [IllegalArgumentException] when it is empty. */
fun RandomSource.nextIntInRange(range: c_2): Int {
    if (range.isEmpty()) {
        throw IllegalArgumentException("Cannot get random in empty range: $range")
    }
    // Adding 1 to an upper bound of Int.MAX_VALUE would overflow. So that case lowers the start by
    // 1 and adds 1 to the result. A range spanning the whole Int range falls through to nextInt.
    return if (range.last < Int.MAX_VALUE) nextIntRange(range.first, range.last + 1)
    else if (range.first > Int.MIN_VALUE) nextIntRange(range.first - 1, range.last) + 1
    else nextInt()
}

/** Keeps the top [bitCount] bits of [value]; yields 0 when [bitCount] is 0. */
fun takeHighBits(value: Int, bitCount: Int): Int = (value ushr (32 - bitCount)) and ((-bitCount).shr(31))
