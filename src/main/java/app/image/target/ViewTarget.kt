/*
 * A drawable callback that also exposes the view it draws into.
 */
package app.image.target

import android.view.View

interface ViewTarget<T : View> : DrawableCallback {
    val view: T
}
