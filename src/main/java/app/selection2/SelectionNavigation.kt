/*
 * Reads a selection type and selected id from the parameter map and passes both to
 * notifyFragments. A null map, or either entry missing or not a string, returns without notifying.
 */
package app.selection2

import app.event3.ExtraKey
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

fun bMainActivity.openSelection(param: Map<String, Any?>?, tag: String) {
    val pmap = param ?: return
    val selectType = pmap[ExtraKey.SELECT_TYPE.name] as? String ?: return
    val selectedId = pmap[ExtraKey.SELECTED_ID.name] as? String ?: return
    notifyFragments(selectType, selectedId)
}
