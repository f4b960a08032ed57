package functions

/** A step handler that takes one value. */
typealias Callback<T> = (T) -> Unit
