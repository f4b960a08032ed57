/*
 * Defines a source of random ints: subclasses supply the raw draws, and nextIntRange builds an
 * unbiased value in the half-open range [from, until) from them. Default forwards every call to
 * one shared platform instance, which VersionAwareFactory builds once when the companion
 * initializes.
 */
package app.random

import app.compat.VersionAwareFactory
import java.io.Serializable

public abstract class RandomSource {
    public abstract fun nextBits(bitCount: Int): Int

    public abstract fun nextIntBelow(until: Int): Int

    public open fun nextIntRange(from: Int, until: Int): Int {
        checkRange(from, until)

        val range = until - from
        // A positive range, or Int.MIN_VALUE standing for a span of 2^31, fits in 31 random bits;
        // any other negative range means until - from overflowed Int.
        if (range > 0 || range == Int.MIN_VALUE) {
            // A power-of-two range can take its value straight from the top bits.
            if (range and -range == range) {
                // For range 8 this takes 3 bits, giving from plus a value in 0..7; Int.MIN_VALUE
                // takes 31 bits.
                val bits = floorLog2(range)
                return from + nextBits(bits)
            }

            // Retry values that would bias the remainder.
            while (true) {
                val rnd = nextInt().ushr(1)
                val result = rnd % range
                // The sum overflows below zero only when rnd falls in the last, partial block of
                // range values, which would favour small remainders.
                if (rnd - result + (range - 1) >= 0) {
                    return from + result
                }
            }
        } else {
            // The span overflowed Int: draw until a value falls inside it.
            while (true) {
                val rnd = nextInt()
                if (rnd in from until until) {
                    return rnd
                }
            }
        }
    }

    public abstract fun nextInt(): Int

    class Default : RandomSource(), Serializable {
        override fun nextBits(bitCount: Int): Int = getPlatformRandom().nextBits(bitCount)
        override fun nextInt(): Int = getPlatformRandom().nextInt()
        override fun nextIntBelow(until: Int): Int = getPlatformRandom().nextIntBelow(until)
        override fun nextIntRange(from: Int, until: Int): Int = getPlatformRandom().nextIntRange(from, until)
    }

    companion object {
        @JvmField
        val defaultInstance: Default = Default()

        @JvmField
        val platformRandom: RandomSource = VersionAwareFactory().defaultRandom()

        @JvmStatic
        fun getPlatformRandom(): RandomSource = platformRandom
    }
}
