/*
 * Wraps a coroutine Waiter and labels it as WaiterEB(...) in toString.
 */
package channels

import kotlinx.coroutines.Waiter

class WaiterEB(val waiter: Waiter) {
    override fun toString(): String = "WaiterEB($waiter)"
}
