/*
 * Adapts a java.util.Random, supplied per call by getRandom, to RandomSource; nextBits keeps the
 * top bits of one 32-bit draw.
 */
package app.random

import java.util.Random

abstract class AbstractRandom : RandomSource() {
    override fun nextBits(bitCount: Int): Int {
        return takeHighBits(getRandom().nextInt(), bitCount)
    }

    override fun nextInt(): Int {
        return getRandom().nextInt()
    }

    override fun nextIntBelow(until: Int): Int {
        return getRandom().nextInt(until)
    }

    abstract fun getRandom(): Random
}
