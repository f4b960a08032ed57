package app.image.drawable

import android.graphics.drawable.Drawable

/** A target that can report the drawable it currently shows. */
interface DrawableHolder {
    fun getDrawable2(): Drawable?
}
