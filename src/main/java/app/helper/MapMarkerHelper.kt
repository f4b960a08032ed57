/*
 * Loads images into views with Coil and draws member pins on a Google map. addMemberMarker first
 * adds a marker whose icon is built from a default avatar bitmap, a shortened name and a pin
 * chosen by status, and tags it with a JSON map of type and id. When an image source is given,
 * MarkerImageCallback receives the loaded drawable, removes that first marker and adds a new one
 * from the same MarkerOptions, with the photo as the avatar and the same tag. loadImage picks its
 * source in order: the default resource when the path is empty, a local file when one exists, and
 * otherwise the path string with a loading placeholder.
 */
package app.helper

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.widget.ImageView
import app.data.Keys.SafetyStatus
import app.map6.MapEventKeys
import app.resource.DimenRes
import app.resource.Drawable2
import app.resource.IntegerResources
import app.util.ImageUtil
import app.util.JsonParser
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import coil.Coil
import coil.request.ImageRequest
import coil.target.Target
import java.io.File

object MapMarkerHelper {

    fun loadImage(context: Context, imageView: ImageView?,
                  path: String?, defaultImageId: Int,
                  resizeWidth: Int, resizeHeight: Int) {

        if (imageView == null) {
            return
        }

        // A null or empty path falls back to the resource. If the id is zero or negative, nothing
        // is loaded and the view keeps its current content.
        if(TextUtils.isEmpty(path)) {
            if (defaultImageId <= 0) {
                return
            }

            Coil.imageLoader(imageView.context)
                    .enqueue(ImageRequest.Builder(imageView.context)
                            .data(defaultImageId)
                            .target(imageView)
                            .build())
            return
        }

        // The path is tried as a local file first. Only if no such file exists is the string
        // handed to Coil as it is, for example a URL.
        val storageFile = File(path!!)
        if(storageFile.exists()) {
            Coil.imageLoader(imageView.context)
                    .enqueue(ImageRequest.Builder(imageView.context)
                            .data(storageFile)
                            .target(imageView)
                            .build())
            return
        }

        val sender = Coil.imageLoader(imageView.context)
        val builder = ImageRequest.Builder(imageView.context).data(path).target(imageView)
        builder.placeholder(Drawable2.img_loading)
        // The default image is shown only when this remote load fails, and only for a positive
        // resource id.
        if (defaultImageId > 0) {
            builder.error(defaultImageId)
        }
        sender.enqueue(builder.build())
    }

    fun loadImageResized(context: Context, imageView: ImageView?, path: String?, defaultImageId: Int,
                         resizeWidthId: Int, resizeHeightId: Int) {

        var resizeWidth = 0
        var resizeHeight = 0

        // Both ids must be positive before pixel sizes are looked up; otherwise both sizes stay 0.
        if (resizeWidthId > 0 && resizeHeightId > 0) {
            resizeWidth = context.getResources().getDimensionPixelSize(resizeWidthId)
            resizeHeight = context.getResources().getDimensionPixelSize(resizeHeightId)
        }

        loadImage(context, imageView, path, defaultImageId, resizeWidth, resizeHeight)
    }

    fun addMemberMarker(context: Context, map: GoogleMap,
                        markerOptions: MarkerOptions,
                        id: String, name: String, image: String?,
                        status: SafetyStatus?, isInaccurate: Boolean) {

        val avatarMask = BitmapFactory.decodeResource(context.getResources(), Drawable2.img_default_member_avatar)
        val avatarSize = context.resources.getDimensionPixelSize(DimenRes.map_avatar_diameter)
        val avatarText = context.resources.getDimensionPixelSize(DimenRes.map_avatar_text_size)
        val pinWidth = context.resources.getDimensionPixelSize(DimenRes.map_pin_width)
        val pinHeight = context.resources.getDimensionPixelSize(DimenRes.map_pin_height)

        // Only SAFE gets img_pin_g; null and every other status get img_pin_r.
        val pinBitmap = when(status) {
            SafetyStatus.SAFE -> BitmapFactory.decodeResource(context.getResources(), Drawable2.img_pin_g)
            else -> BitmapFactory.decodeResource(context.getResources(), Drawable2.img_pin_r)
        }

        val inaccurateIcon = if(isInaccurate) {
            BitmapFactory.decodeResource(context.getResources(), Drawable2.img_warning)
        } else {
            null
        }

        val maxLen = context.resources.getInteger(IntegerResources.map_avatar_text_max_length)
        // A name longer than the configured maximum is cut to that length: with a maximum of 4, a
        // 6-character name keeps its first 4 characters.
        val newName = when(name.length > maxLen) {
            false -> name
            true -> name.substring(0, maxLen)
        }

        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(
                ImageUtil.createAvatarMarker(
                        avatarMask, avatarSize.toFloat(),
                        newName, avatarText.toFloat(),
                        pinBitmap, pinWidth.toFloat(), pinHeight.toFloat(), inaccurateIcon)))

        // If the map returns no marker, nothing is tagged and no image load starts.
        val marker = map.addMarker(markerOptions) ?: return
        // The tag marks the marker as MEMBER with this id. The same map is passed on so the
        // replacement marker gets an identical tag.
        val tagMap = mapOf(
                MapEventKeys.typeKey() to "MEMBER",
                MapEventKeys.idKey() to id
        )
        marker.setTag(JsonParser.mapToJson(tagMap))

        // A null or blank image leaves the name-based marker in place.
        if (image == null) {
            return
        }

        if(image.isBlank()) {
            return
        }

        // The callback holds the same MarkerOptions object, and its icon is overwritten on
        // success, so these options are shared with this call.
        Coil.imageLoader(context).enqueue(ImageRequest.Builder(context).data(image)
                .target(MarkerImageCallback(
                        marker, avatarSize, avatarText, pinBitmap, pinWidth, pinHeight, inaccurateIcon,
                        markerOptions, map, tagMap))
                .build())
    }

    // Replaces the placeholder marker with one showing the loaded avatar image
    class MarkerImageCallback(
            val marker: Marker, val avatarSize: Int,
            val avatarText: Int, val pinBitmap: Bitmap,
            val pinWidth: Int, val pinHeight: Int,
            val inaccurateIcon: Bitmap?,
            val markerOptions: MarkerOptions,
            val googleMap: GoogleMap,
            val tagMap: Map<String, Any?>

    ) : Target {
        override fun onSuccess(result: Drawable) {
            // The drawable is treated as a BitmapDrawable, and its bitmap is copied as mutable
            // ARGB_8888 before it is drawn into the marker icon.
            val image = (result as BitmapDrawable).bitmap.copy(Bitmap.Config.ARGB_8888, true)

            if (image != null) {
                // The old marker is removed before the new one is added, so one marker stands for
                // this member. The new avatar gets an empty name because the photo takes the place
                // of the text.
                marker.remove()
                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(
                        ImageUtil.createAvatarMarker(image, avatarSize.toFloat(), "", avatarText.toFloat(),
                                pinBitmap, pinWidth.toFloat(), pinHeight.toFloat(), inaccurateIcon)))

                val newMarker = googleMap.addMarker(markerOptions)
                if (newMarker != null) {
                    newMarker.setTag(JsonParser.mapToJson(tagMap))
                }
            }
        }

        /**
         * Failure and start leave the first marker unchanged.
         */
        override fun onError(error: Drawable?) {}
        override fun onStart(placeholder: Drawable?) {}
    }
}
