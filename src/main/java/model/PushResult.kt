package model

import app.data.Keys

/** Reads back the stored answer of a prompt (the check state saved under its key). */
object PushResult {
    object ResultValue {
        val CHECKED = Keys.CheckState.CHECKED

        fun fromValue(value: String?): Keys.CheckState =
            Keys.CheckState.values().firstOrNull { it.value == value } ?: Keys.CheckState.UNCHECK
    }
}
