/*
 * Walks a ViewGroup's children lazily: childViews wraps childIterator as a sequence, while
 * descendants recurses depth-first, yielding each child before its subtree.
 */
package app.view

import android.view.View
import android.view.ViewGroup

val ViewGroup.childViews
    get() = object : Sequence<View> {
        override fun iterator() = childIterator
    }

// The child count is read once when the walk starts.
fun ViewGroup.descendants(): Sequence<View> = sequence {
    repeat(childCount) {
        val child = getChildAt(it)
        yield(child)
        if (child is ViewGroup) yieldAll(child.descendants())
    }
}

val ViewGroup.childIterator: Iterator<View>
    get() = object : MutableIterator<View> {
        var index = 0
        override fun next(): View = getChildAt(index++) ?: throw IndexOutOfBoundsException()
        override fun hasNext() = index < childCount
        // Stepping index back first removes the view next just returned, so the following child,
        // shifted down, is not skipped.
        override fun remove() = removeViewAt(--index)
    }
