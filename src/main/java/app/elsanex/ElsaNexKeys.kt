/*
 * Defines the fixed vocabulary for the ElsaNex flow: a step enum, alert type and result enums
 * whose value is the lowercased constant name, a show flag mapped to and from an Int, and a worker
 * name taken from ScreenId. Every member is plain constant data, and nothing here holds shared
 * mutable state.
 */
package app.elsanex

import app.event3.ScreenId
import java.util.Locale

object ElsaNexKeys {

    /**
     * Steps are mostly declared in pairs: a FIND_, SHOW_ or UPDATE_ step followed by the ON_ step
     * for its completion. NONE, INITIALIZED, DETERMINE_SHOW_ALERT, GO_STORE and NOTIFY_RESULT
     * stand alone.
     */
    enum class ElsaNexStep {
        NONE,
        INITIALIZED,

        FIND_FRC_IS_SHOW_REVIEW_PROMOTION_ALERT,
        ON_FOUND_FRC_IS_SHOW_REVIEW_PROMOTION_ALERT,

        FIND_REVIEW_PROMOTION_ALERT_RESULT,
        ON_FOUND_REVIEW_PROMOTION_ALERT_RESULT,

        FIND_ME,
        ON_FOUND_ME,

        FIND_GROUP,
        ON_FOUND_GROUP,

        FIND_MEMBER,
        ON_FOUND_MEMBER,

        FIND_EMERGENCY_STATUS,
        ON_FOUND_EMERGENCY_STATUS,

        DETERMINE_SHOW_ALERT,

        SHOW_DIALOG_REVIEW_PROMOTION_ASK,
        ON_TAPPED_DIALOG_REVIEW_PROMOTION_ASK,

        SHOW_DIALOG_REVIEW_PROMOTION_GO_STORE,
        ON_TAPPED_DIALOG_REVIEW_PROMOTION_GO_STORE,

        GO_STORE,

        UPDATE_REVIEW_PROMOTION_ALERT_RESULT,
        ON_UPDATE_REVIEW_PROMOTION_ALERT_RESULT,

        NOTIFY_RESULT
    }

    enum class ElsaNexAlertType {
        FIRST_TIME,
        RESULT,
        TIME;

        /**
         * Lowercases the constant name using the default locale's rules, so under an English
         * locale FIRST_TIME gives first_time.
         */
        val value: String
            get() {
                return name.lowercase(Locale.getDefault())
            }

    }

    enum class ElsaNexResult {

        GOOD_AND_RATED,
        GOOD_AND_UNRATED,
        SUBTLE;

        val value: String
            get() {
                return name.lowercase(Locale.getDefault())
            }
    }

    enum class ElsaNexFlag(val value: Int) {

        IS_SHOW(1),
        NOT_SHOW(0);

        companion object {

            /**
             * Null and any Int other than 1 or 0 fall back to NOT_SHOW, so 1 gives IS_SHOW, while
             * 2 or null give NOT_SHOW.
             */
            fun fromValue(value: Int?): ElsaNexFlag {
                if (value == null) {
                    return NOT_SHOW
                }
                for (n in values()) {
                    if (n.value == value) {
                        return n
                    }
                }
                return NOT_SHOW
            }

            fun isShow(flag: ElsaNexFlag): Boolean {
                return flag == IS_SHOW
            }
        }
    }

    /**
     * Read once when the object is first initialized; workerName only returns this stored string.
     */
    private val elsaNexWorkerName = ScreenId.REVIEW_PROMOTION_WORKER.name
    val workerName: String
        get() {
            return elsaNexWorkerName
        }

}
