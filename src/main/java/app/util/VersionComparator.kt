/*
 * Compares dotted numeric version strings segment by segment, with splitVersion checking the shape
 * and parseSegment converting each part.
 */
package app.util

import kotlin.math.max

object VersionComparator {
    enum class CompareResult {
        UNDER,
        EQUAL,
        OVER,
    }

    /**
     * Accepts only digits separated by single dots, so 1.2.3 gives [1, 2, 3], while 1.2a or .1
     * gives null.
     */
    fun splitVersion(version: String): List<String>? {
        val m = Regex("[0-9]+(\\.[0-9]+)*")
        if(m.matches(version) ) {
            return version.split(".")
        }
        return null
    }
    fun parseSegment(value: String): Int? = try {
        Integer.parseInt(value)
    } catch (ex: Exception) {
        AppLogger.info("ERROR:", ex)
        null
    }
    /**
     * An invalid left side returns UNDER before the right side is checked, and an invalid right
     * side returns OVER. A shorter prefix counts as lower, so 1.2 against 1.2.0 is UNDER. A
     * segment too large for Int fails to parse and decides the result the same way.
     */
    fun compareVersions(lv: String, rv: String): CompareResult {
        val lvl = splitVersion(lv) ?: return CompareResult.UNDER
        val rvl = splitVersion(rv) ?: return CompareResult.OVER
        val limit = max(lvl.size, rvl.size)
        for( i in 0..<limit ) {
            if(i >= lvl.size) {
                return CompareResult.UNDER
            }
            if(i >= rvl.size) {
                return CompareResult.OVER
            }
            val l = parseSegment(lvl[i]) ?: return CompareResult.UNDER
            val r = parseSegment(rvl[i]) ?: return CompareResult.OVER
            if(l > r) {
                return CompareResult.OVER
            } else if(l < r) {
                return CompareResult.UNDER
            }
        }
        return CompareResult.EQUAL
    }

    fun isAtLeast(lv: String, rv: String): Boolean {
        val result = compareVersions(lv,rv)
        return when(result) {
            CompareResult.OVER,
            CompareResult.EQUAL,
            -> true;
            else ->false
        }
    }
}
