/*
 * Concatenates the strings in order with no separator; an empty list yields an empty string.
 */
package app.util

object TextJoiner {
    fun join(texts: List<String>): String {
        val builder = StringBuilder()
        for (element in texts) {
            builder.append(element)
        }
        return builder.toString()
    }
}
