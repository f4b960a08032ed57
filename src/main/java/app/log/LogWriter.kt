/*
 * Mirrors each log call to logcat. When a folder has been set and file output is switched on, it
 * also appends the same line to a text file for that day. Both settings are plain fields read on
 * every write, so either can be changed at any time; until both hold, only logcat gets the line.
 */
package app.log

import android.util.Log
import java.io.File
import java.io.FileWriter
import java.io.PrintWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Writes log lines to logcat and, once a folder is set and file output is on, appends them to a
 * dated file in that folder.
 */
object LogWriter {
    private var logFileDir: String? = null
    private var fileOutputEnabled = false

    fun setLogFileDir(logFileDir: String) {
        this.logFileDir = logFileDir
    }

    fun setFileOutputEnabled(canOutputFile: Boolean) {
        fileOutputEnabled = canOutputFile
    }

    fun debug(tag: String, message: String) {
        Log.d(tag, message)
        write("D", tag, message, null)
    }

    fun debug(tag: String, message: String, tr: Throwable) {
        Log.d(tag, message, tr)
        write("D", tag, message, tr)
    }

    fun info(tag: String, message: String) {
        Log.i(tag, message)
        write("I", tag, message, null)
    }

    fun info(tag: String, message: String, tr: Throwable) {
        Log.i(tag, message, tr)
        write("I", tag, message, tr)
    }

    fun warn(tag: String, message: String) {
        Log.w(tag, message)
        write("W", tag, message, null)
    }

    fun error(tag: String, message: String) {
        Log.e(tag, message)
        write("E", tag, message, null)
    }

    fun error(tag: String, message: String, tr: Throwable) {
        Log.e(tag, message, tr)
        write("E", tag, message, tr)
    }

    /**
     * Synchronized so that lines from several threads are appended whole and one after another.
     */
    @Synchronized
    private fun write(level: String, tag: String, message: String, tr: Throwable?) {
        val dir = logFileDir ?: return
        if (!fileOutputEnabled) return
        val now = Date()
        // One Date gives both the file name (log_yyyyMMdd.txt) and the line's timestamp, so a line
        // always lands in the file of the day it carries.
        val file = File(dir, "log_" + SimpleDateFormat("yyyyMMdd", Locale.US).format(now) + ".txt")
        try {
            file.parentFile?.mkdirs()
            // Append mode adds to the day's file, and use closes the writer after each line.
            PrintWriter(FileWriter(file, true)).use { out ->
                out.println(SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(now) + " $level/$tag: $message")
                tr?.printStackTrace(out)
            }
        } catch (e: Exception) {
            // An I/O failure goes to logcat under the caller's tag and is not rethrown, so it does
            // not reach the caller.
            Log.w(tag, "log file write failed", e)
        }
    }
}
