/*
 * Load-event callbacks with no-op defaults, so implementers override only what they need.
 */
package app.image.target

import android.graphics.drawable.Drawable

interface DrawableCallback {
    fun onResourceReady(result: Drawable) {}
    fun onError(error: Drawable?) {}
    fun onLoadStarted(placeholder: Drawable?) {}
}
