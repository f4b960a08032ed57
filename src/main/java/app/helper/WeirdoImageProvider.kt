/*
 * Returns a drawable id for the weirdo image, with a separate pair of images for map use; isChild
 * chooses between the two images in each pair.
 */
package app.helper

import app.config.DrawableIds

object WeirdoImageProvider {
    fun getWeirdoImage(isChild: Boolean): Int {
        return if (isChild) {
            DrawableIds.img_weirdo_02
        } else {
            DrawableIds.img_weirdo_01
        }
    }

    // map用
    fun getWeirdoMapImage(isChild: Boolean): Int {
        return if (isChild) {
            DrawableIds.img_map_weirdo_01_250
        } else {
            DrawableIds.img_map_weirdo_02_250
        }
    }
}
