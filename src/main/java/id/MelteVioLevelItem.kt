/*
 * Models one selectable radio row for each AuthKind value, holding its code, its position and its
 * on flag. toMap packs these into the parameter map that the LOCATION builder turns into a row.
 */
package id

import android.content.Context
import app.data.Keys.AuthKind

class MelteVioLevelItem(val id: Int, val index: Int, var on: Boolean) {

    fun toMap(): Map<String, Any> {

        // The nested ACTION_PARAM carries the row's INDEX, which a tap later sends back to the
        // fragment so it can find the item.
        return mapOf(
            "SET_TYPE" to "LOCATION",
            "RADIO_PARAMETER" to mapOf(
                "ACTION_TYPE" to "CHANGE_ON",
                "ACTION_PARAM" to mapOf("INDEX" to index)
            ),
            "ID" to id,
            "IS_ON" to on)

    }

    companion object {

        fun create(id: Int, index: Int, on: Boolean) : MelteVioLevelItem {
            return MelteVioLevelItem(id, index, on)
        }

        /**
         * Indexes follow AuthKind.values() order from 0, so index equals list position. With three
         * kinds and the second as default, you get indexes 0, 1 and 2, and only index 1 is on.
         */
        fun createList(context: Context, default: AuthKind) : MutableList<MelteVioLevelItem> {
            val list = mutableListOf<MelteVioLevelItem>()
            var index = 0

            AuthKind.values().forEach { authKind ->
                list.add(
                    create(authKind.code, index++, authKind.code == default.code)
                )
            }

            return list
        }
    }

}
