/*
 * Forwards log calls to LogWriter, filling in the fixed tag when a caller omits one. The enabled
 * flag gates the debug calls and the error call that carries a Throwable, while info, warn and the
 * plain error calls are always forwarded. setLogFileDir and setFileOutputEnabled pass straight
 * through to LogWriter.
 */
package app.util

import app.log.LogWriter

object AppLogger {
    private val TAG = "exampleapp"
    /**
     * Starts false, so gated calls are dropped until setEnabled(true) is called.
     */
    private var enabled = false

    fun setEnabled(enable: Boolean) {
        enabled = enable
    }

    fun setLogFileDir(logFileDir : String) {
        LogWriter.setLogFileDir(logFileDir)
    }

    fun setFileOutputEnabled(canOutputFile: Boolean) {
        LogWriter.setFileOutputEnabled(canOutputFile)
    }

    fun debug(tag: String, message: String) {
        if (enabled) {
            LogWriter.debug(tag, message)
        }
    }


    fun debug(tag: String, message: String, tr: Throwable) {
        if (enabled) {
            LogWriter.debug(tag, message, tr)
        }
    }

    fun debug(message: String) {
        debug(TAG, message)
    }

    fun debug(message: String, tr: Throwable) {
        debug(TAG, message, tr)
    }

    fun info(tag: String, message: String) {
        LogWriter.info(tag, message)
    }

    fun info(tag: String, message: String, tr: Throwable) {
        LogWriter.info(tag, message, tr)
    }

    fun info(message: String) {
        info(TAG, message)
    }

    fun info(message: String, tr: Throwable) {
        info(TAG, message, tr)
    }

    fun warn(tag: String, message: String) {
        LogWriter.warn(tag, message)
    }

    fun warn(message: String) {
        warn(TAG, message)
    }

    fun error(tag: String, message: String) {
        LogWriter.error(tag, message)
    }

    /**
     * Unlike error(tag, message), this overload is dropped while logging is disabled, and so is
     * error(message, tr), which delegates here.
     */
    fun error(tag: String, message: String, tr: Throwable) {
        if (enabled) {
            LogWriter.error(tag, message, tr)
        }
    }

    fun error(message: String) {
        error(TAG, message)
    }

    fun error(message: String, tr: Throwable) {
        error(TAG, message, tr)
    }
}
