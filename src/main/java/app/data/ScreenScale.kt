/*
 * Holds a global scale factor equal to screen height divided by 1776, so a height of 888 gives
 * 0.5.
 */
package app.data

object ScreenScale {
    var scale: Double = 1.0

    val referenceHeight: Int = 1776

    fun setScaleFromHeight(height: Int) {
        scale = height.toDouble() / referenceHeight
    }
}
