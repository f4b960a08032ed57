/*
 * Tutorial worker's screen name string, a shared empty Int map, and its ordered phases, in which
 * each FIND, SHOW or UPDATE step is followed by its ON_ result phase.
 */
package tutorial2

import app.event3.ScreenId

object TutorialWorkerConfig {
    val screenName = ScreenId.TUTORIAL_WORKER.name
    val emptyIntMap = emptyMap<Int, Int>()
    enum class TutorialPhase {
        NONE,
        INITIALIZED,
        FIND_IS_TUTORIAL_ENDED,
        ON_FOUND_IS_TUTORIAL_ENDED,
        FIND_ME,
        ON_FOUND_ME,
        FIND_GROUP,
        ON_FOUND_GROUP,
        SHOW_TUTORIAL_DIALOG,
        ON_TAPPED_TUTORIAL_DIALOG_BUTTON,
        UPDATE_IS_TUTORIAL_ENDED,
        ON_UPDATE_IS_TUTORIAL_ENDED,
        NOTIFY_RESULT
    }

}
