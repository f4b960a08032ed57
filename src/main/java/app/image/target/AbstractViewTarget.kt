/*
 * Connects image-load events to a view by swapping its drawable on load start, error and success,
 * and follows the lifecycle owner's start and stop events. The abstract drawable getter and setter
 * are the only link to the concrete view. The started flag is shared by the lifecycle hooks and
 * the drawable swaps, so an Animatable drawable is started or stopped to match the owner.
 */
package app.image.target

import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver as f_2
import androidx.lifecycle.LifecycleOwner as t_2
import app.image.drawable.DrawableHolder

abstract class AbstractViewTarget<T : View> : ViewTarget<T>, DrawableHolder, f_2 {

    /**
     * Holds the owner's started state. It stays false until onStart runs, so a drawable set before
     * then is stopped rather than started.
     */
    @JvmField
    var started = false

    abstract override fun getDrawable2(): Drawable?
    abstract fun setDrawable(drawable: Drawable?)

    override fun onResourceReady(result: Drawable) {
        replaceDrawable(result)
    }

    override fun onStop(owner: t_2) {
        started = false
        updateAnimationState()
    }

    override fun onError(error: Drawable?) {
        replaceDrawable(error)
    }

    override fun onLoadStarted(placeholder: Drawable?) {
        replaceDrawable(placeholder)
    }

    override fun onStart(owner: t_2) {
        started = true
        updateAnimationState()
    }

    fun updateAnimationState() {
        // A drawable that is not Animatable is left as it is.
        val animatable = getDrawable2() as? Animatable ?: return
        if (started) {
            animatable.start()
        } else {
            animatable.stop()
        }
    }

    fun replaceDrawable(drawable: Drawable?) {
        val animatable = getDrawable2() as? Animatable
        // The outgoing drawable is stopped before it leaves the view, so its animation does not
        // keep running. The new drawable is then started only if started is true.
        animatable?.stop()
        setDrawable(drawable)
        updateAnimationState()
    }
}
