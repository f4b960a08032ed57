/*
 * Holds one member's reported location, filled either by Gson through the serialized names or from
 * a loose key map, and turns it into geo URIs, display text and tap actions. getMapUri and
 * getLocationMessage check three things in order: availability, whether updatedAt was ever set,
 * and whether the share level in melteVioLevel (read through AuthKind.fromLevel) is published for
 * the given SafetyStatus. isForce skips the availability and publishing checks and formats as
 * DETAIL. getTapAction and canShowMap apply similar checks with their own outcomes. Text and URIs
 * come from the address parts when any is present, otherwise from coordinates rounded by the
 * private AuthKind extensions at the end.
 */
package app.model

import android.content.Context
import android.text.TextUtils
import app.data.Keys.AuthChecker
import app.data.Keys.AuthKind
import app.data.Keys.SafetyStatus
import app.util.DeviceInfoHelper
import app.util.LocationPermissions
import app.util.TimeAgoFormatter
import com.google.android.gms.maps.model.LatLng
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import jp.pririvel.consumer.android.service.StringResourceIds
import com.google.gson.annotations.SerializedName as c_2

/**
 * User location model.
 */
class UserLocation {

	/**
	 * UserLocation item map key
	 */
	enum class LocationKey ( ) {
		LATITUDE,
		LONGITUDE,
		ACCURACY,
		PREF,
		CITY,
		AREA,
		BLOCK,
		REGION_CODE,
		AREA_CODE,
		PREF_CODE,
		AIC_CODE,
		UPDATED_AT,
		POSITION_SHARE_LEVEL;

		/**
		 * Gives the map key for each entry, which matches the serialized names above; for example
		 * REGION_CODE gives "region_code" and POSITION_SHARE_LEVEL gives "position_share_level".
		 */
		val value: String
			get() {
				return name.lowercase( Locale.ROOT )
			}
	}

	/**
	 * Screen tap action
	 */
	enum class TapAction( ) {
		/**
		 * getTapAction returns each of these except OPEN_WEB.
		 */
		OPEN_MAP,
		DIALOG_DIS_PURCHASE,
		DIALOG_NOT_LOCATION,
		DIALOG_NOT_DISASTER,
		DIALOG_NEVER,
		OPEN_WEB
	}

	//region Properties

	/**
	 * latitude
	 */
	@c_2("latitude")
	var latitude: Double = 0.0
		/**
		 * Coordinates and accuracy can be set only by the constructors or by Gson, which writes
		 * fields directly.
		 */
		private set

	/**
	 * longitude
	 */
	@c_2("longitude")
	var longitude: Double = 0.0
		private set

	/**
	 * accuracy
	 */
	@c_2("accuracy")
	var accuracy: Double = 0.0
		private set

	/**
	 * prefecture
	 */
	@c_2("pref")
	var prefecture: String? = null

	/**
	 * city
	 */
	@c_2("city")
	var city: String? = null

	/**
	 * area
	 */
	@c_2("area")
	var area: String? = null

	/**
	 * block
	 */
	@c_2("block")
	var block: String? = null

	/**
	 * region code
	 */
	@c_2("region_code")
	var regionCode: String? = null
		private set

	/**
	 * area code
	 */
	@c_2("area_code")
	var areaCode: String? = null
		private set

	/**
	 * prefecture code
	 */
	@c_2("pref_code")
	var prefCode: String? = null
		private set

	/**
	 * aic code
	 */
	@c_2("aic_code")
	var aicCode: String? = null
		private set

	/**
	 * updated at
	 */
	@c_2("updated_at")
	var updatedAt:Long = 0L

	/**
	 * share level
	 */
	@c_2("position_share_level")
	var melteVioLevel: Int = 0

	/**
	 * prefecture region
	 */
	val prefRegionKey: String
		get() = DeviceInfoHelper.selectRegion( prefCode, regionCode ) ?: ""

	//endregion

	//region Constructor

	/**
	 * constructor from a location map
	 */
	constructor( location: kotlin.collections.Map<String, Any?> ) {
		// A key that is missing, or whose value is not a String, leaves the string fields null
		// because of the as? casts. The numbers come from DeviceInfoHelper's own lookups.
		this.latitude = DeviceInfoHelper.getDouble( location, LocationKey.LATITUDE.value )
		this.longitude = DeviceInfoHelper.getDouble( location, LocationKey.LONGITUDE.value )
		this.accuracy = DeviceInfoHelper.getDouble( location, LocationKey.ACCURACY.value )
		this.prefecture = location[ LocationKey.PREF.value ] as? String
		this.city = location[ LocationKey.CITY.value ] as? String
		this.area = location[ LocationKey.AREA.value ] as? String
		this.block = location[ LocationKey.BLOCK.value ] as? String
		this.regionCode = location[ LocationKey.REGION_CODE.value ] as? String
		this.areaCode = location[ LocationKey.AREA_CODE.value ] as? String
		this.prefCode = location[ LocationKey.PREF_CODE.value ] as? String
		this.aicCode = location[ LocationKey.AIC_CODE.value ] as? String
		this.updatedAt = DeviceInfoHelper.getLong( location, LocationKey.UPDATED_AT.value )
		// The raw value goes through toMelteVioLevel, so a Double such as 2.0 is stored as 2.
		this.melteVioLevel = toMelteVioLevel( location[ LocationKey.POSITION_SHARE_LEVEL.value ] )
	}

	/**
	 * constructor
	 */
	constructor( latitude: Double, longitude: Double ) {
		// All other fields keep their defaults. updatedAt stays 0, so hasUpdated is false and
		// getMapUri returns null until updatedAt is assigned.
		this.latitude = latitude
		this.longitude = longitude
	}

	//endregion

	//region Methods

	/**
	 * Location to [LatLng] object
	 */
	fun toLatLng( ): LatLng {
		return LatLng( latitude, longitude )
	}

	/**
	 * Location to query parameter map
	 */
	fun toQueryParams(
		context: Context,
		authType: AuthKind,
		status: SafetyStatus,
	): kotlin.collections.Map<String, String> {
		return DeviceInfoHelper.buildLocationMap(
			context = context,
			pref = prefecture,
			city = city,
			area = area,
			block = block,
			lat = latitude,
			lon = longitude,
			authType = authType,
			status = status,
		)
	}

	/**
	 * Get the geo URI of the location, or null when it can't be shown.
	 */
	fun getMapUri(
		context: Context,
		safeStatus: SafetyStatus,
		available: Boolean,
		isForce: Boolean = false,
	): String? {
		// Availability is checked before anything else. isForce bypasses this check and the
		// publishing check, but not the hasUpdated check below.
		if ( !available && !isForce ) {
			return null
		}
		if ( !hasUpdated( ) ) {
			return null
		}
		val level = AuthKind.fromLevel( melteVioLevel )
		val can = AuthChecker.isPublished( level, safeStatus )
		if ( !can && !isForce ) {
			return null
		}
		return this.toMapUri( safeStatus, isForce )
	}

	/** Other names callers use for [getMapUri]. */
	fun getMapUrl( context: Context, safeStatus: SafetyStatus, available: Boolean ) = getMapUri( context, safeStatus, available )
	/**
	 * Both aliases always pass isForce as false.
	 */
	fun getTapActionUrl( context: Context, safeStatus: SafetyStatus, available: Boolean ) = getMapUri( context, safeStatus, available )

	/**
	 * Get location message text
	 */
	fun getLocationMessage(
		context: Context,
		safeStatus: SafetyStatus,
		available: Boolean = true,
		isForce: Boolean = false,
	): String {
		// The checks follow getMapUri's order, but each failure becomes a message. A level that is
		// published only in emergencies gets its own text, so it is not reported as simply not
		// open.
		if ( !available && !isForce ) {
			return context.getString( StringResourceIds.location_not_available )
		}
		if ( !hasUpdated( ) ) {
			return context.getString( StringResourceIds.location_not_get )
		}
		val level = AuthKind.fromLevel( melteVioLevel )
		val can = AuthChecker.isPublished( level, safeStatus )
		if ( !can && !isForce ) {
			return if ( AuthChecker.isEmergencyOnly( level ) ) {
				context.getString( StringResourceIds.location_publishing_only_emergency )
			} else {
				context.getString( StringResourceIds.location_not_open )
			}
		}
		return this.getAddressText( context, safeStatus, isForce )
	}

	/**
	 * get elapsed from
	 * @return elapsed message
	 */
	fun getElapsedText( context: Context ): String {
		// updatedAt is treated as nanoseconds. The current time in milliseconds is converted
		// first, so the difference passed to the formatter is also in nanoseconds.
		val now = Date( ).time
		val time = TimeAgoFormatter.millisToNanos( now )
		val date = time - updatedAt
		return TimeAgoFormatter.formatNanosAgo( context, date )
	}

	/**
	 * updated date
	 * @return date text
	 */
	fun getUpdatedDateText( context: Context ): String {
		val date = Date( TimeAgoFormatter.nanosToMillis( updatedAt ) )
		// The "mm" pattern is replaced straight away by the localized pattern from resources. The
		// formatter uses the default locale and the default time zone.
		val dateFormat = SimpleDateFormat( "mm", Locale.getDefault() )
		dateFormat.applyPattern( context.getString( StringResourceIds.label_standard_date_format ) )
		return dateFormat.format( date )
	}

	/**
	 * get applied address
	 * @return address text
	 */
	fun getAddressText(
		context: Context,
		safeStatus: SafetyStatus,
		isForce: Boolean,
	): String {
		val level = AuthKind.fromLevel( melteVioLevel )
		// A forced request always formats at DETAIL, whatever level is stored.
		val applyAuth = if ( isForce ) {
			AuthKind.DETAIL
		} else {
			level
		}
		// The coordinates are used only when all four address parts are null or empty.
		val noAddress = TextUtils.isEmpty( prefecture ) && TextUtils.isEmpty( city ) && TextUtils.isEmpty( area ) && TextUtils.isEmpty( block )
		if ( !noAddress ) {
			// For SAFE, the parts are trimmed by share level. For example, CITY with pref, city,
			// area and block all set keeps only the pref and city, joined with no separator. For
			// any other status, every non-empty part is joined regardless of level.
			if ( safeStatus == SafetyStatus.SAFE ) {
				return applyAuth.toApply( prefecture, city, area, block )
			} else {
				val builder = StringBuilder( )
				if ( !TextUtils.isEmpty( prefecture ) ) {
					builder.append( prefecture )
				}
				if ( !TextUtils.isEmpty( city ) ) {
					builder.append( city )
				}
				if ( !TextUtils.isEmpty( area ) ) {
					builder.append( area )
				}
				if ( !TextUtils.isEmpty( block ) ) {
					builder.append( block )
				}
				return builder.toString( )
			}
		} else {
			// The values come from LocationPermissions, and hemisphere is expressed through the
			// latitude and longitude label ids rather than a sign.
			val positiveLatitude = LocationPermissions.getAbsLatitude( latitude )
			val latitudeAttribute = LocationPermissions.getLatitudeAttribute( latitude )
			val positiveLongitude = LocationPermissions.getAbsLongitude( longitude )
			val longitudeAttribute = LocationPermissions.getLongitudeAttribute( longitude )
			// SAFE rounding depends on the level; for example, 35.68149 becomes 35.681 at CITY and
			// 35.68 at PREF. Any other status keeps 4 decimals and gives no note id.
			val (adjustedLatitude, adjustedLongitude, backgroundColor) = if ( safeStatus.code == SafetyStatus.SAFE.code ) {
				applyAuth.toForSafeLatLon( positiveLatitude, positiveLongitude )
			} else {
				applyAuth.toForEmergencyLatLon( positiveLatitude, positiveLongitude )
			}
			val suffix = if ( backgroundColor != null ) {
				" " + context.getString( backgroundColor )
			} else {
				""
			}
			// First build a format like "<lat label>:%s <lon label>:%s", then fill in the values
			val attr = String.format( Locale.getDefault(), "%1\$s:%%s %2\$s:%%s%3\$s", context.getString( latitudeAttribute ), context.getString( longitudeAttribute ), suffix )
			// The rounded BigDecimal values are written in full through toString.
			return String.format( Locale.getDefault(), attr, adjustedLatitude.toString( ), adjustedLongitude.toString( ) )
		}
	}

	/**
	 * Location information to URI of geo.
	 * @return URI text.
	 */
	fun toMapUri(
		safeStatus: SafetyStatus,
		isForce: Boolean,
	): String {

		val level = AuthKind.fromLevel( melteVioLevel )
		val applyAuth = if ( isForce ) {
			AuthKind.DETAIL
		} else {
			level
		}
		val noAddress = TextUtils.isEmpty( prefecture ) && TextUtils.isEmpty( city ) && TextUtils.isEmpty( area ) && TextUtils.isEmpty( block )

		if ( noAddress ) {
			// The coordinates keep their sign here and are formatted with %f under Locale.ROOT,
			// which gives a dot separator and six decimals, so 35.681 becomes 35.681000. The zoom
			// follows the applied level.
			var latLon = applyAuth.toForSafeLatLon( latitude, longitude )
			if ( safeStatus.code != SafetyStatus.SAFE.code ) {
				latLon = applyAuth.toForEmergencyLatLon( latitude, longitude )
			}
			return String.format( Locale.ROOT, "geo:%1\$f,%2\$f?q=%1\$f,%2\$f&z=%3\$d", latLon.first, latLon.second, applyAuth.zoom )
		}
		if ( !noAddress ) {
			// A query by address is used only for SAFE below DETAIL. A non-SAFE status, or DETAIL
			// with an address, falls through to exact coordinates at DETAIL zoom.
			if ( safeStatus == SafetyStatus.SAFE && applyAuth != AuthKind.DETAIL ) {
				val address = applyAuth.toApply( prefecture, city, area, block )
				return String.format( Locale.getDefault( ), "geo:0,0?q=%1\$s&z=%2\$d", address, applyAuth.zoom )
			}
		}
		val zoom = AuthKind.DETAIL.zoom
		return String.format( Locale.ROOT, "geo:%1\$f,%2\$f?q=%1\$f,%2\$f&z=%3\$d", latitude, longitude, zoom )
	}

	/**
	 * Latitude and longitude information to URI of geo.
	 * @return URI text.
	 */
	fun toDetailGeoUri( ): String {
		// Ignores the share level and status, and always gives unrounded coordinates at DETAIL
		// zoom.
		val zoom = AuthKind.DETAIL.zoom
		return String.format( Locale.ROOT, "geo:%1\$f,%2\$f?q=%1\$f,%2\$f&z=%3\$d", latitude, longitude, zoom )
	}

	/**
	 * Get tap action
	 */
	fun getTapAction(
		safeStatus: SafetyStatus,
		available: Boolean,
	): TapAction {
		if ( !available ) {
			return TapAction.DIALOG_DIS_PURCHASE
		}
		if ( !hasUpdated( ) ) {
			return TapAction.DIALOG_NOT_LOCATION
		}
		val level = AuthKind.fromLevel( melteVioLevel )
		// NEVER is checked before isPublished so that it produces its own dialog instead of
		// DIALOG_NOT_DISASTER.
		if ( level.code == AuthKind.NEVER.code ) {
			return TapAction.DIALOG_NEVER
		}
		val can = AuthChecker.isPublished( level, safeStatus )
		if ( !can ) {
			return TapAction.DIALOG_NOT_DISASTER
		}
		return TapAction.OPEN_MAP
	}

	/**
	 * position share level
	 */
	fun toMelteVioLevel(
		rawMelteVioLevel: Any?,
	): Int {
		// A number arriving as a Double is truncated toward zero. Null, a String or any other type
		// falls back to AuthKind.NOTHING.code.
		return if ( rawMelteVioLevel is Double ) {
			rawMelteVioLevel.toInt( )
		} else if ( rawMelteVioLevel is Int ) {
			rawMelteVioLevel
		} else {
			AuthKind.NOTHING.code
		}
	}

	/**
	 * is accuracy between 0 to 1000
	 * @return whether accuracy is within 0-1000
	 */
	fun isAccuracyValid( ): Boolean {
		// Both bounds are inclusive, so the default accuracy of 0.0 passes. NaN fails both
		// comparisons and returns false.
		return ( 0.0 <= accuracy && accuracy <= 1000.0 )
	}

	/**
	 * has the location ever been updated
	 */
	fun hasUpdated( ): Boolean {
		// 0 is the only value that means never updated; any other value, including a negative one,
		// counts as updated.
		return updatedAt != 0L
	}

	/**
	 * is origin
	 * @return whether latitude and longitude are both 0
	 */
	fun isOrigin( ): Boolean {
		// For non-null Doubles this comparison is numeric, so -0.0 also counts as the origin.
		return longitude == 0.0 && latitude == 0.0
	}

	/**
	 * can the map be shown for the given status
	 */
	fun canShowMap(
		safeStatus: SafetyStatus,
		available: Boolean
	): Boolean {
		if ( !available ) {
			return false
		}
		if ( !hasUpdated( ) ) {
			return false
		}
		val level = AuthKind.fromLevel( melteVioLevel )
		if ( level.code == AuthKind.NEVER.code ) {
			return false
		}
		// Unlike getMapUri, this does not call AuthChecker. Any status other than SAFE allows the
		// map for every level except NEVER. Under SAFE, only DETAIL allows it, and every other
		// level reaches false.
		if ( safeStatus != SafetyStatus.SAFE ) {
			return true
		} else {
			if ( level.code == AuthKind.DETAIL.code ) {
				return true
			} else if ( level.code == AuthKind.CITY.code ) {
				return false
			} else if ( level.code == AuthKind.PREF.code ) {
				return false
			}
		}
		return false
	}

	//endregion

	//region Companion

	companion object {
	}

	//endregion

}

/** The address parts this share level shows, largest first: DETAIL all, CITY pref and city, PREF pref, others none. */
private fun AuthKind.toApply( pref: String?, city: String?, area: String?, block: String? ): String = when ( this ) {
	AuthKind.DETAIL -> listOf( pref, city, area, block )
	AuthKind.CITY -> listOf( pref, city )
	AuthKind.PREF -> listOf( pref )
	else -> emptyList( )
}.filter { !TextUtils.isEmpty( it ) }.joinToString( "" )

/**
 * Coordinates rounded for a SAFE member: 4 decimals, 3 at CITY and 2 at PREF, where the third value
 * is the "near" note's string id (null when none).
 */
private fun AuthKind.toForSafeLatLon( lat: Double, lon: Double ): Triple<java.math.BigDecimal, java.math.BigDecimal, Int?> = when ( this ) {
	AuthKind.PREF -> roundLatLon( lat, lon, 2, StringResourceIds.location_attribute_near )
	AuthKind.CITY -> roundLatLon( lat, lon, 3, StringResourceIds.location_attribute_near )
	else -> roundLatLon( lat, lon, 4, null )
}

/** Coordinates for a member who is not safe: always 4 decimals, with no note. */
@Suppress( "UnusedReceiverParameter" )
private fun AuthKind.toForEmergencyLatLon( lat: Double, lon: Double ): Triple<java.math.BigDecimal, java.math.BigDecimal, Int?> =
	roundLatLon( lat, lon, 4, null )

/**
 * BigDecimal(Double) keeps the exact binary value, so HALF_UP works on that value. 0.125 at scale
 * 2 becomes 0.13, but 1.005, which is stored slightly below 1.005, becomes 1.00.
 */
private fun roundLatLon( lat: Double, lon: Double, scale: Int, note: Int? ) = Triple(
	java.math.BigDecimal( lat ).setScale( scale, java.math.RoundingMode.HALF_UP ),
	java.math.BigDecimal( lon ).setScale( scale, java.math.RoundingMode.HALF_UP ),
	note,
)
