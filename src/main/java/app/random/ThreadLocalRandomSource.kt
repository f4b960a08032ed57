/*
 * Serves random values from a java.util.Random that the thread-local holder creates on first use
 * in each thread.
 */
package app.random

import java.util.Random

class ThreadLocalRandomSource : AbstractRandom() {
    /** Gives each thread its own [Random]. */
    class RandomThreadLocal : ThreadLocal<Random>() {
        public override fun initialValue() = Random()
    }

    @JvmField
    val randomHolder = RandomThreadLocal()
    override fun getRandom(): Random = randomHolder.get()
}
