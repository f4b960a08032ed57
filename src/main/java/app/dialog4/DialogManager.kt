/*
 * Keeps the MaterialDialogs shown for an activity keyed by id, so a dialog can later be found,
 * dismissed or replaced by that id. Showing under an id already in the map dismisses the earlier
 * dialog first.
 */
package app.dialog4

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.afollestad.materialdialogs.MaterialDialog as f_2

class DialogManager(val mActivity: FragmentActivity) {

    var dialogs: MutableMap<String, f_2>? = mutableMapOf()

    companion object Factory {

        fun create(activity: FragmentActivity): DialogManager = DialogManager(activity)

    }

    /**
     * ダイアログ表示
     */
    fun showDialog(creator: DialogCreator, id: String) {
        dialogs ?: return
        dialogs!!.let {
            when (true) {
                it.containsKey(id) -> it[id]!!.dismiss()
                else -> {}
            }
        }
        // The new dialog is stored only when build returns one.
        creator.build(mActivity, id)?.let {
            dialogs!![id] = it
        }
    }

    /**
     * ダイアログ存在判定
     */
    fun hasDialog(id: String): Boolean = dialogs?.containsKey(id) ?: false

    /**
     * ダイアログ消去
     */
    fun dismissDialog(id: String) {
        val dialog = dialogs?.get(id) ?: return
        dialog.dismiss()
        dialogs!!.remove(id)
    }

    /**
     * 全てのダイアログ消去
     */
    fun dismissAll() {
        dialogs ?: return
        // Each dialog is dismissed before the map is emptied, so none stays on screen untracked.
        dialogs!!.values.forEach { it.dismiss() }
        dialogs!!.clear()
    }

    fun findDialogView(id: String): View? = dialogs?.get(id)?.customView
}
