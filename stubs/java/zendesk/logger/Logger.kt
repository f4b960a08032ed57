// Stand-in for the help-desk SDK's logger (zendesk.logger.Logger), which is not served; it writes
// to android.util.Log.
package zendesk.logger

import android.util.Log

object Logger {
    @JvmStatic
    fun log(tag: String, message: String) {
        Log.d(tag, message)
    }

    @JvmStatic
    fun w(tag: String?, message: String) {
        Log.w(tag, message)
    }

    @JvmStatic
    fun warn(tag: String?, message: String) {
        Log.w(tag, message)
    }
}
