package product.purchase

/**
 * Start of a chain that gathers values and runs its last block only when every one of them is
 * non-null: guard(a).asnn { b }.asnn { c }.asnn { d }.then { a, b, c, d -> ... }.
 */
fun <A> guard(a: A?): Guard1<A> = Guard1(a)

class Guard1<A>(val a: A?) {
    inline fun <B> asnn(b: () -> B?): Guard2<A, B> = Guard2(a, b())
}

class Guard2<A, B>(val a: A?, val b: B?) {
    inline fun <C> asnn(c: () -> C?): Guard3<A, B, C> = Guard3(a, b, c())
}

class Guard3<A, B, C>(val a: A?, val b: B?, val c: C?) {
    inline fun <D> asnn(d: () -> D?): Guard4<A, B, C, D> = Guard4(a, b, c, d())
}

class Guard4<A, B, C, D>(val a: A?, val b: B?, val c: C?, val d: D?) {
    /** Runs block with the four values when none is null; otherwise does nothing. */
    inline fun then(block: (A, B, C, D) -> Unit) {
        val a = this.a ?: return
        val b = this.b ?: return
        val c = this.c ?: return
        val d = this.d ?: return
        block(a, b, c, d)
    }
}
