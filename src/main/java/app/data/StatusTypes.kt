package app.data

/** Reads back the stored tutorial state. */
object StatusTypes {
    object Status {
        val ENDED = Keys.TutorialState.ENDED

        fun fromValue(value: String?): Keys.TutorialState =
            Keys.TutorialState.values().firstOrNull { it.value == value } ?: Keys.TutorialState.NOT_ENDED
    }
}
