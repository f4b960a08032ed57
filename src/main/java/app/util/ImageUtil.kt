/*
 * Prepares images for upload and draws map marker bitmaps. compressToFile reads the image size
 * first, decodes large images with a power-of-two sample size, crops the centered square, scales
 * and rotates it by the EXIF orientation through resizeAndRotate, and writes it as a JPEG into the
 * cache directory. getCacheDirectory prunes expired JPEG files on each call. createAvatarMarker
 * composes a circular avatar, an optional name, a pin background and an optional corner icon onto
 * one bitmap.
 */
package app.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.Typeface
import android.net.Uri
import androidx.exifinterface.media.ExifInterface
import app.config.ResourceIds
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import kotlin.math.min

object ImageUtil {
    private val jpgSuffix = ".jpg"
    private val cacheDirName = "imagecache"

    /**
     * Maps each EXIF orientation tag to clockwise rotation degrees; the mirrored variants keep
     * only their rotation, since no flip is ever applied.
     */
    enum class ExifOrientation(val tag: Int, val rotate: Int) {
        NORMAL(1, 0),
        FLIP_HORIZONTAL(2, 0),
        ROTATE_180(3, 180),
        FLIP_VERTICAL(4, 0),
        TRANSPOSE(5, 270),
        ROTATE_90(6, 90),
        TRANSVERSE(7, 90),
        ROTATE_270(8, 270);

        companion object {
            /**
             * Any tag outside 1 to 8, including the undefined orientation, falls back to NORMAL
             * and so to no rotation.
             */
            fun fromTag(tag: Int): ExifOrientation {
                values().forEach {
                    if (tag == it.tag) {
                        return it
                    }
                }
                return NORMAL
            }
        }
    }

    private fun isCacheFile(dir: File, filename: String): Boolean {
        // Only the name's suffix decides; the directory argument is not consulted.
        return filename.endsWith(jpgSuffix)
    }

    fun getCacheDirectory(context: Context): File {
        var dir = File(context.cacheDir, cacheDirName)
        // If no base directory, create one
        if (!(dir.exists() || dir.mkdir())) {
            dir = context.cacheDir
        }

        // 一旦キャッシュファイルを読み込む
        val list = dir.list { file, filename ->
            isCacheFile(file, filename)
        } ?: return dir

        val time = System.currentTimeMillis()

        val validDuration = TimeAgoFormatter.hoursToMillis(
                context.resources.getInteger(ResourceIds.upload_image_cache_duration_hour).toLong()
        )

        // 有効期間を過ぎたファイルを削除
        list.forEach {
            val file = File(dir, it)
            // A file is deleted once it is older than the configured duration; with 24 hours, a
            // file modified 25 hours ago goes and one modified 23 hours ago stays.
            if (time - validDuration > file.lastModified()) {
                if (!file.delete()) {
                    AppLogger.info("Delete File Error:" + file.absolutePath)
                }
            }
        }

        return dir
    }

    @Suppress("DEPRECATION")
    fun compressToFile(
            context: Context,
            uri: Uri,
            size: Int
    ): File? {
        // Pixel size that both the sampling threshold and the sample size are measured against.
        val maxRate = 500

        // 画像を読み込まずにサイズだけを読み込む
        val imageBounds = readImageBounds(context, uri)
        var fos: FileOutputStream? = null

        // 画像サイズが設定値以上の場合は縮小して読み込み
        val inputStreamToRead = try {
            context.contentResolver.openInputStream(uri)
        } catch (e: IOException) {
            AppLogger.info("ERROR:", e)
            return null
        }
        inputStreamToRead ?: return null

        // Sampling happens only when both sides exceed 1000 pixels; a 1200x1000 image gives ratios
        // 2.4 and 2.0 and is decoded in full.
        val bitmap = if (imageBounds.outWidth / maxRate.toFloat() > 2 &&
                imageBounds.outHeight / maxRate.toFloat() > 2) {
            val options = BitmapFactory.Options()
            var sampleSize = 2
            val rate = if (imageBounds.outWidth / maxRate.toFloat() > imageBounds.outHeight / maxRate.toFloat()) {
                imageBounds.outHeight / maxRate.toFloat()
            } else {
                imageBounds.outWidth / maxRate.toFloat()
            }
            val rateInt = Math.floor(rate.toDouble()).toInt()
            // Picks the largest power of two not above the floor of the smaller ratio. For
            // 3000x2200 the ratios are 6.0 and 4.4, so rateInt is 4; the loop sets 2, then 4,
            // stops at 8, and the image decodes at about 750x550.
            while (sampleSize <= rateInt) {
                options.inSampleSize = sampleSize
                sampleSize *= 2
            }
            BitmapFactory.decodeStream(inputStreamToRead, null, options)
        }
        else {
            BitmapFactory.decodeStream(inputStreamToRead)
        }

        try { inputStreamToRead.close() } catch(e : IOException) { AppLogger.info("IOException", e) }

        bitmap ?: return null

        // 画像の縦横をチェック
        val rotation = readExifRotation(context, uri)

        // Side of the largest centered square; for 750x550 it is 550, cropped from x 100, y 0.
        val non4 = min(bitmap.width, bitmap.height)
        // 画像の中央を切り出し
        val bitmap3 = resizeAndRotate(
                Bitmap.createBitmap(
                        bitmap,
                        (bitmap.width - non4) / 2, (bitmap.height - non4) / 2,
                        non4, non4
                ),
                size, size, rotation
        )

        bitmap.recycle()

        if (bitmap3 == null) {
            return null
        }

        try {
            val cacheDirectory = getCacheDirectory(context)

            // The current time is the prefix and createTempFile adds a unique part, so names do
            // not collide; the file lands in the pruned cache directory.
            val result = File.createTempFile(System.currentTimeMillis().toString(), jpgSuffix, cacheDirectory)

            fos = FileOutputStream(result)
            bitmap3.compress(Bitmap.CompressFormat.JPEG, 100, fos)

            bitmap3.recycle()
            return result
        } catch (e: IOException) {
            AppLogger.info("ERROR:", e)
        }
        finally {
            if (fos!=null) {
                try { fos.close() } catch(e: Exception) {}
            }
        }

        return null
    }

    /**
     * With inJustDecodeBounds only outWidth and outHeight are filled; if the stream cannot be
     * opened or read they keep values that fail the size test in compressToFile, which then
     * decodes in full.
     */
    private fun readImageBounds(context: Context, uri: Uri): BitmapFactory.Options {
        val opt = BitmapFactory.Options()
        opt.inJustDecodeBounds = true
        var inputStream: InputStream? = null
        try {
            inputStream = context.contentResolver.openInputStream(uri)
            BitmapFactory.decodeStream(inputStream, null, opt)
        } catch (e: IOException) {
            AppLogger.info("ERROR:", e)
        }
        finally {
            try { inputStream?.close() } catch(e: Exception) {}
        }
        return opt
    }

    @Suppress("DEPRECATION")
    private fun readExifRotation(context: Context, uri: Uri): Int {
        var inputStream: InputStream? = null
        try {
            inputStream = context.contentResolver.openInputStream(uri)
            inputStream ?: return 0 // ない場合は処理を解除
            val exif = ExifInterface(inputStream)
            val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)
            return ExifOrientation.fromTag(orientation).rotate
        } catch (e: IOException) {
            AppLogger.info("ERROR:", e)
        }
        finally {
            try { inputStream?.close() } catch(e: Exception) {}
        }
        return 0
    }

    /**
     * Always recycles bm, so callers must not touch it afterwards. A bitmap already within the
     * target is copied or rotated without scaling; otherwise each axis is scaled to exactly width
     * and height, which stretches non-square input, and then rotated. For 550x550 to 200x200 at 90
     * degrees the scale is about 0.364 on both axes.
     */
    fun resizeAndRotate(bm: Bitmap, width: Int, height: Int, rotate: Int): Bitmap? {
        val newBm: Bitmap?
        if (bm.width <= width && bm.height <= height) {
            // config can be null for some bitmaps, so ARGB_8888 is the fallback for the copy.
            val conf = bm.config ?: Bitmap.Config.ARGB_8888
            if (rotate == 0) {
                newBm = bm.copy(conf, bm.isMutable)
            } else {
                val matrix = Matrix()
                matrix.postRotate(rotate.toFloat())
                newBm = Bitmap.createBitmap(bm, 0, 0, bm.width, bm.height, matrix, false)
            }
        }
        else {
            val scaleWidth: Float = width.toFloat() / bm.width
            val scaleHeight: Float = height.toFloat() / bm.height
            val matrix = Matrix()
            matrix.postScale(scaleWidth, scaleHeight)
            matrix.postRotate(rotate.toFloat())
            newBm = Bitmap.createBitmap(bm, 0, 0, bm.width, bm.height, matrix, false)
        }
        bm.recycle()
        return newBm
    }

    // マーカーアバターをビットマップに変換
    fun createAvatarMarker(bitmapAvatar: Bitmap,
                           diameterAvatar: Float,
                           textName: String,
                           sizeText: Float,
                           bitmapPin: Bitmap,
                           widthBitmapPin: Float,
                           heightBitmapPin: Float,
                           inaccurateIcon: Bitmap?
    ): Bitmap {
        // The output takes the pin's size, and the avatar circle is centered in its top square of
        // side widthBitmapPin.
        val bitmap = Bitmap.createBitmap(widthBitmapPin.toInt(), heightBitmapPin.toInt(), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        val paint = Paint()
        paint.isAntiAlias = true
        paint.color = Color.BLACK
        paint.textSize = sizeText
        paint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)

        // 写真を丸く切り取る
        canvas.drawCircle(widthBitmapPin / 2, widthBitmapPin / 2, diameterAvatar / 2, paint)
        // SRC_IN keeps the avatar only where the black circle was drawn, cropping it round.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        val left = (widthBitmapPin - diameterAvatar) / 2
        val leftInt = left.toInt()
        canvas.drawBitmap(
            bitmapAvatar,
            null,
            Rect(
                leftInt,
                leftInt,
                (left + diameterAvatar).toInt(),
                (left + diameterAvatar).toInt()
            ),
            paint
        )

        // 名前を写真の中央に描画
        if (!textName.isBlank()) {
            val bounds = Rect()
            paint.getTextBounds(textName, 0, textName.length, bounds)
            // The text is centered horizontally on the circle, and a baseline at the center plus
            // half the text height centers it vertically, e.g. width 100 and text height 20 give
            // baseline 60.
            canvas.drawText(
                    textName,
                (widthBitmapPin - bounds.width()) / 2,
                (widthBitmapPin + bounds.height()) / 2,
                paint
            )
        }

        // ピンを描画
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OVER)
        // With DST_OVER the pin goes behind everything already drawn, so it does not cover the
        // avatar or the name.
        canvas.drawBitmap(
            bitmapPin, null,
            Rect(0, 0, widthBitmapPin.toInt(), heightBitmapPin.toInt()), paint
        )

        // 不正確マーカーを描画
        if (inaccurateIcon != null) {
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)
            // Aligned to the right edge; the target rect starts 10 pixels above the top, so the
            // icon is stretched by 10 pixels in height and its top part falls outside the bitmap.
            val left2 = widthBitmapPin.toInt() - inaccurateIcon.width
            canvas.drawBitmap(
                inaccurateIcon, null,
                Rect(left2, -10, widthBitmapPin.toInt(), inaccurateIcon.height), paint
            )
        }
        return bitmap
    }
}
