/*
 * Stores owner as this view's tag under the androidx saved-state registry owner id, and passing
 * null clears it.
 */
package app.savedstate

import android.view.View
import androidx.savedstate.R
import androidx.savedstate.SavedStateRegistryOwner

fun View.setViewTreeSavedStateOwner(owner: SavedStateRegistryOwner?) {
    this.setTag(R.id.view_tree_saved_state_registry_owner, owner)
}
