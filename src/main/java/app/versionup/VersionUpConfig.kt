/*
 * Holds constants for the version-up recommendation worker: its name, the alert type parsed from a
 * number, the lower-case keys for reading its settings, and the steps of its flow.
 */
package app.versionup

import app.event3.ScreenId
import java.util.Locale

object VersionUpConfig {
    private val workerName = ScreenId.VERSION_UP_RECOMMEND_WORKER.name
    fun getWorkerName() = workerName

    enum class VersionUpType(val value: Int) {
        OPTIONAL(0),
        FORCE(1);

        companion object {
            /**
             * value.toInt() truncates toward zero, so 1.7 gives FORCE, 0.9 or -0.5 gives OPTIONAL,
             * and 2.0 finds no match and returns null, as null input does.
             */
            fun fromValue(value: Double?): VersionUpType? {
                if (value == null) return null

                for (e in VersionUpType.values()) {
                    if (e.value == value.toInt()) {
                        return e
                    }
                }

                return null
            }
        }
    }

    enum class VersionUpKey {
        VERSION,
        ALERT_TYPE,
        MIN_OS,
        TEXT;

        /**
         * Keys are read in lower case, so ALERT_TYPE becomes alert_type, whatever the device
         * language.
         */
        fun getValue() = this.name.lowercase(Locale.ROOT)
    }

    /**
     * Values are mostly paired as a step and its ON_ result, ending with NOTIFY_RESULT.
     */
    enum class VersionUpStep {
        NONE,
        INITIALIZED,

        FIND_VERSION_UP_RECOMMEND_SKIP_VERSION,
        ON_FOUND_VERSION_UP_RECOMMEND_SKIP_VERSION,

        FIND_FRC_VERSION_UP_RECOMMEND,
        ON_FOUND_FRC_VERSION_UP_RECOMMEND,

        CHECK_VERSION,

        SHOW_VERSION_UP_RECOMMEND_DIALOG,
        ON_TAPPED_VERSION_UP_RECOMMEND_DIALOG_BUTTON,
        OPEN_STORE,

        UPDATE_VERSION_UP_RECOMMEND_SKIP_VERSION,
        ON_UPDATE_VERSION_UP_RECOMMEND_SKIP_VERSION,

        UPDATE_FRC_VERSION_UP_RECOMMEND,
        ON_UPDATE_FRC_VERSION_UP_RECOMMEND,

        NOTIFY_RESULT
    }
}
