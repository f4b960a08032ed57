package platform

import app.random.RandomSource
import java.util.Random

/** Platform pieces for runtimes without a newer implementation; the random source wraps java.util.Random. */
open class BaseComponentFactory {
    open fun defaultRandom(): RandomSource = JavaRandomSource(Random())
}

/** A random source backed by a java.util.Random. */
class JavaRandomSource(private val random: Random) : RandomSource() {
    override fun nextBits(bitCount: Int): Int = random.nextInt().ushr(32 - bitCount) and (-bitCount).shr(31)
    override fun nextInt(): Int = random.nextInt()
    override fun nextIntBelow(until: Int): Int = random.nextInt(until)
}
