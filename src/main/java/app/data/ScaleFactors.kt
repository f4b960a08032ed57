/*
 * Holds fixed float multipliers from 0.5 to 1.9 as read-only values; scaleOne and scaleOneAlt both
 * equal 1.
 */
package app.data

object ScaleFactors {
    val scaleOne = 1f
    val scaleOnePointOne = 1.1f
    val scaleOnePointTwo = 1.2f
    val scaleOnePointThree = 1.3f
    val scaleOnePointFour = 1.4f
    val scaleOnePointFive = 1.5f
    val scaleOnePointSix = 1.6f
    val scaleOnePointSeven = 1.7f
    val scaleOnePointEight = 1.8f
    val scaleOnePointNine = 1.9f

    val scaleOneAlt = 1.0f
    val scaleHalf = 0.5f
}
