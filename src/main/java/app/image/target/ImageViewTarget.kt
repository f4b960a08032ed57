/*
 * Attaches the drawable-swapping target to an ImageView, reading and writing the view's drawable
 * directly.
 */
package app.image.target

import android.graphics.drawable.Drawable
import android.widget.ImageView

open class ImageViewTarget(override val view: ImageView) : AbstractViewTarget<ImageView>() {
    /**
     * Two targets are equal when they wrap the same view, which matches hashCode below.
     */
    override fun equals(other: Any?) = this === other || other is ImageViewTarget && view == other.view

    override fun hashCode() = view.hashCode()

    override fun getDrawable2() = view.drawable

    override fun setDrawable(drawable: Drawable?) {
        view.setImageDrawable(drawable)
    }
}
