/*
 * Draws random numbers from ThreadLocalRandom.current() on each call, so each thread uses its own
 * generator.
 */
package modern

import app.random.RandomSource
import java.util.concurrent.ThreadLocalRandom

/** The random source of newer runtimes: the current thread's ThreadLocalRandom. */
class ModernComponent : RandomSource() {
    /**
     * Keeps the top bitCount bits, so bitCount 8 gives 0 to 255. For bitCount 0 the mask (-0 shr
     * 31) is 0, so the result is 0 rather than a full int.
     */
    override fun nextBits(bitCount: Int): Int = nextInt().ushr(32 - bitCount) and (-bitCount).shr(31)
    override fun nextInt(): Int = ThreadLocalRandom.current().nextInt()
    override fun nextIntBelow(until: Int): Int = ThreadLocalRandom.current().nextInt(until)
    override fun nextIntRange(from: Int, until: Int): Int = ThreadLocalRandom.current().nextInt(from, until)
}
