/*
 * Gathers stateless helpers: typed reads from loosely typed maps, URL encoding, permission and
 * location-provider checks, app and device descriptions, distance math, region-code selection and
 * version-dependent PackageManager calls. Most methods stand alone, but isVersionAtLeast gates
 * encodeUrl, getPackageInfoCompat feeds getAppInfo, and ALLOWED_CODES drives selectRegion. The
 * largest path is buildLocationMap. It turns address parts and coordinates into ADDRESS, GEO and
 * LATLON strings, whose detail depends on the authorization kind and the safety status. The only
 * shared state is the ALLOWED_CODES set, filled once when the object initializes.
 */
package app.util

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.text.TextUtils
import androidx.collection.ArrayMap
import androidx.collection.ArraySet
import androidx.core.app.ActivityCompat
import app.config.StringResources
import app.data.Keys
import compat.PackageVersions
import java.io.UnsupportedEncodingException
import java.math.BigDecimal
import java.math.RoundingMode
import java.net.URLEncoder

object DeviceInfoHelper {
    /** The helper itself, for callers that reach it as DeviceInfoHelper.instance. */
    val instance: DeviceInfoHelper
        get() = this

    /**
     * Keys of the map returned by getDeviceInfo.
     */
    enum class DeviceInfoKey {
        MODEL,
        OS_VERSION,
    }

    /**
     * Keys of the map returned by getAppInfo; each is set only when the package lookup succeeds.
     */
    enum class AppInfoKey {
        APP_NAME,
        NAME,
        CODE,
    }

    // Prefecture codes for which the region code is used instead
    @JvmField
    val ALLOWED_CODES = ArraySet<String>()
    /**
     * The set is public and mutable, so selectRegion sees whatever it holds at call time, starting
     * with this single code.
     */
    init {
        ALLOWED_CODES.add("130000")
    }
    /**
     * Resolves the group type for the value family through Keys.GroupType.fromValue on every call
     * rather than caching it.
     */
    fun getFamilyCategory() : Keys.GroupType {
        return Keys.GroupType.fromValue("family")
    }

    /**
     * The JvmName is needed because the default JVM getter for this property would be named
     * getFamilyCategory, clashing with the function above.
     */
    @get:JvmName("familyCategoryValue")
    val familyCategory: Keys.GroupType
        get() = getFamilyCategory()

    /**
     * On SDK level 24 and above this encodes with the charset from Keys.defaultCharset(); if that
     * charset is rejected, the failure is logged and the input comes back unencoded. Below 24 the
     * one-argument encode uses the platform default encoding. Both branches do form encoding, so
     * spaces become +.
     */
    fun encodeUrl(message: String): String
    {
        return if(isVersionAtLeast(24)) {
            try {
                URLEncoder.encode(message, Keys.defaultCharset().toString())
            } catch (ex: UnsupportedEncodingException) {
                AppLogger.info("ERROR:", ex)
                message
            }
        } else {
            URLEncoder.encode(message)
        }
    }
    /**
     * Returns the current epoch second modulo the span given by
     * TimeAgoFormatter.monthsToSeconds(1), so the value restarts from zero each time that span
     * elapses.
     */
    fun getTimeSlot(): Int {
        return ((System.currentTimeMillis()/1000)%TimeAgoFormatter.monthsToSeconds(1)).toInt()
    }
    fun getLong(map: Map<String,Any?>?, key: String): Long {
        return getLongOrDefault(map, key, 0)
    }
    /**
     * A null map, missing key, null value or non-numeric value (for example the String "5") all
     * yield defaultValue; any Number is accepted and fractions are truncated, so 2.9 becomes 2.
     */
    fun getLongOrDefault(map: Map<String,Any?>?, key: String, defaultValue: Long): Long {
        return if(map == null)
            defaultValue
        else
            (map[key] as? Number)?.toLong() ?: defaultValue
    }

    /**
     * Only a stored Boolean counts; a String such as "true" or a number falls back to
     * defaultValue.
     */
    fun getBoolean(map: Map<String,Any?>?, key: String, defaultValue: Boolean = false): Boolean {
        return map?.let{
            it[key] as? Boolean
        } ?: defaultValue
    }
    /**
     * Accepts any Number, so an Int 3 becomes 3.0; other types and nulls give defaultValue.
     */
    fun getDouble(map: Map<String,Any?>?, key: String, defaultValue: Double = 0.0): Double {
        return map?.let{
            it[key] as? Number
        }?.toDouble() ?:defaultValue
    }

    fun getObject(map: Map<String,Any?>?, name: String): Any? {
        return map?.get(name)
    }

    /**
     * Same as getBoolean with false as the default.
     */
    fun getValue(map: Map<String,Any?>?, key: String): Boolean = getBoolean(map, key)

    fun getBooleanOrDefault(map: Map<String,Any?>?, key: String, defaultValue: Boolean = false): Boolean =
        getBoolean(map, key, defaultValue)

    fun getDoubleOrDefault(map: Map<String,Any?>?, key: String, defaultValue: Double = 0.0): Double =
        getDouble(map, key, defaultValue)

    fun getIntOrDefault(map: Map<String,Any?>?, key: String, defaultValue: Int = 0): Int =
        getInt(map, key, defaultValue)
    /**
     * Any Number is narrowed with toInt: 7.8 becomes 7, and a Long outside the Int range keeps
     * only its low 32 bits.
     */
    fun getInt(map: Map<String,Any?>?, key: String, defaultValue: Int = 0): Int {
        return map?.let{
            it[key] as? Number
        }?.toInt() ?: defaultValue
    }
    /**
     * BigDecimal.valueOf goes through Double.toString, so 1.0E10 prints as 10000000000 and 1.0E-5
     * as 0.000010 instead of scientific notation; NaN or infinity makes BigDecimal throw
     * NumberFormatException.
     */
    fun formatDecimal(value: Double): String {
        return BigDecimal.valueOf(value).toPlainString()
    }

    /**
     * Returns -1, 0 or 1 in the same way as Long.compare.
     */
    fun compareLongs(a: Long, b: Long): Int {
        return when {
            a < b -> -1
            a > b -> 1
            else -> 0
        }
    }
    /**
     * Takes the first two characters, so 123456 gives 12; a string shorter than two characters
     * makes substring throw.
     */
    fun getLeadingCode(aicCode: String): String {
        return aicCode.substring(0, 2)
    }

    /**
     * True only when the GPS or network provider is switched on and both fine and coarse location
     * permissions are granted; a missing LocationManager counts as disabled.
     */
    fun isFineLocationEnabled(context: Context): Boolean {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
            ?: return false
        return when {
            locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
            locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)  ->
            isPermissionGranted(context, Manifest.permission.ACCESS_FINE_LOCATION) &&
             isPermissionGranted(context, Manifest.permission.ACCESS_COARSE_LOCATION)
            else -> false
        }
    }

    /**
     * Same provider requirement as isFineLocationEnabled, but only the coarse permission has to be
     * granted.
     */
    fun isCoarseLocationEnabled(context: Context): Boolean {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
            ?: return false
        return when {
            locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
            locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) -> when {
            isPermissionGranted(context, Manifest.permission.ACCESS_COARSE_LOCATION) -> true
                else -> false
            }
            else -> false
        }
    }
    fun isPermissionGranted(context: Context, permission: String): Boolean {
        return PackageManager.PERMISSION_GRANTED == androidx.core.content.ContextCompat.checkSelfPermission(context, permission)
    }

    fun shouldShowRationale(activity: Activity, permission: String): Boolean {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
    }

    /**
     * Returns an empty map if the package lookup throws NameNotFoundException, since that happens
     * before any entry is put. APP_NAME is the installed label, with -release appended whenever
     * the label differs from the app_name string resource.
     */
    fun getAppInfo(context: Context): Map<AppInfoKey, Any?> {
        val pm = context.packageManager
        val result = ArrayMap<AppInfoKey, Any?>()
        try {
            val info = getPackageInfoCompat(pm!!, context.packageName)
            result[AppInfoKey.NAME] = info.versionName
            result[AppInfoKey.CODE] = PackageVersions.versionCode(info)
            val buf = StringBuilder()
            buf.append(info.applicationInfo!!.loadLabel(pm).toString())
            if (buf.toString() != context.getString(StringResources.app_name)) {
                buf.append("-").append("release")
            }
            result[AppInfoKey.APP_NAME] = buf.toString()
        }catch (ex: PackageManager.NameNotFoundException) {
        }
        return result
    }

    /**
     * MODEL is formatted as model(board) and OS_VERSION as release(SDK:n), where n comes from
     * Keys.sdkVersion().
     */
    fun getDeviceInfo(): Map<DeviceInfoKey, Any?> {
        val result = ArrayMap<DeviceInfoKey, Any?>()
        result[DeviceInfoKey.MODEL] = String.format("%s(%s)", Build.MODEL, Build.BOARD)
        result[DeviceInfoKey.OS_VERSION] = String.format(java.util.Locale.getDefault(),
                                                         "%s(SDK:%d)",
                                                         Build.VERSION.RELEASE,
                                                         Keys.sdkVersion())
        return result
    }

    /**
     * distanceBetween fills index 0 with the distance in meters; the size of three leaves room for
     * the initial and final bearings it may also write.
     */
    fun distanceMeters(fromLatitude: Double, fromLongitude: Double, toLatitude: Double, toLongitude: Double): Float {
        val result = FloatArray(3)
        Location.distanceBetween(fromLatitude, fromLongitude, toLatitude, toLongitude, result)
        return result[0]
    }

    /**
     * Rounds to whole meters with no space before the unit, so 1234.6 becomes 1235m.
     */
    fun formatDistance(fromLatitude: Double, fromLongitude: Double, toLatitude: Double, toLongitude: Double): String {
        return String.format(
            java.util.Locale.getDefault(),
            "%.0fm",
            distanceMeters(fromLatitude, fromLongitude, toLatitude, toLongitude)
        )
    }

    /**
     * Checks against Keys.sdkVersion(), unlike getPackageInfoCompat and canResolveIntent, which
     * read Build.VERSION.SDK_INT directly.
     */
    fun isVersionAtLeast(versionCode: Int): Boolean {
        return Keys.sdkVersion() >= versionCode
    }

    fun checkSdkVersion(versionCode: Int): Boolean = isVersionAtLeast(versionCode)

    /**
     * Squared distance in degrees between two points, without the earth's curvature.
     */
    fun squareDistance(fromLatitude: Double, fromLongitude: Double, toLatitude: Double, toLongitude: Double): Double {
        // From (0,0) to (3,4) the result is 25. Degrees of longitude shrink away from the equator,
        // so the value orders nearby points but is not a distance.
        val dLat = toLatitude - fromLatitude
        val dLon = toLongitude - fromLongitude
        return dLat * dLat + dLon * dLon
    }

    /**
     * Empty means null or zero length, per TextUtils.isEmpty. When both codes are present, the
     * region code wins only if prefCode is in ALLOWED_CODES; otherwise prefCode is returned. An
     * empty prefCode returns regionCode even if that is empty or null as well.
     */
    fun selectRegion(prefCode: String?, regionCode: String?): String? {
        return if(TextUtils.isEmpty(prefCode)) {
            regionCode
        } else if(TextUtils.isEmpty(regionCode)){
            prefCode
        } else if (ALLOWED_CODES.contains(prefCode)) {
            regionCode
        } else {
            prefCode
        }
    }
    /**
     * Always returns ADDRESS and GEO, empty by default, plus LATLON with six decimals in the ROOT
     * locale, e.g. 35.5, 139.7 gives 35.500000,139.700000. ADDRESS and GEO are filled only when
     * the coordinates are not both exactly zero and authType is neither NEVER nor NOTHING combined
     * with SAFE status.
     */
    fun buildLocationMap(
        context: Context, pref: String?, city: String?, area: String?, block: String?,
        lat: Double, lon: Double, authType: Keys.AuthKind, status: Keys.SafetyStatus
    ): Map<String, String> {
        val result = ArrayMap<String, String>() as MutableMap<String, String>
        result[Keys.LocationKey.ADDRESS.value] = ""
        result[Keys.LocationKey.GEO.value] = ""
        result[Keys.LocationKey.LATLON.value] = String.format(
            java.util.Locale.ROOT, "%1\$f,%2\$f", lat, lon)
        if( authType != Keys.AuthKind.NEVER &&
                (status != Keys.SafetyStatus.SAFE || authType != Keys.AuthKind.NOTHING) ) {
            if(lat != 0.0 || lon != 0.0) {
                var text: String = ""
                // A non-SAFE status ignores authType and joins every present part with no
                // separators, in the order pref, city, area, block.
                if( status != Keys.SafetyStatus.SAFE ) {
                    val buf = StringBuilder()
                    if(!TextUtils.isEmpty(pref)) {
                        buf.append(pref);
                    }
                    if(!TextUtils.isEmpty(city)) {
                        buf.append(city);
                    }
                    if(!TextUtils.isEmpty(area)) {
                        buf.append(area);
                    }
                    if(!TextUtils.isEmpty(block)) {
                        buf.append(block);
                    }
                    text = buf.toString()
                } else {
                    // With SAFE status the detail follows authType. DETAIL gives
                    // pref+city+area+block, built by prepending; CITY gives pref+city; PREF gives
                    // pref alone. Every other kind leaves text empty, so the coordinate branch
                    // below runs.
                    when (authType) {
                        Keys.AuthKind.DETAIL -> {
                            if (!TextUtils.isEmpty(block)) {
                                text = block!!
                            }
                            if (!TextUtils.isEmpty(area)) {
                                text = area!! + text
                            }
                            if (!TextUtils.isEmpty(city)) {
                                text = city!! + text
                            }
                            if (!TextUtils.isEmpty(pref)) {
                                text = pref!! + text
                            }
                        }

                        Keys.AuthKind.CITY -> {
                            if (!TextUtils.isEmpty(city)) {
                                text += city!!;
                            }
                            if (!TextUtils.isEmpty(pref)) {
                                text = pref!! + text
                            }
                        }

                        Keys.AuthKind.PREF -> {
                            if (!TextUtils.isEmpty(pref)) {
                                text += pref!!;
                            }
                        }
                        else -> {

                        }
                    }
                }
                if(!TextUtils.isEmpty(text)) {
                    var geo: String
                    // Only SAFE with CITY or PREF queries by address text instead of position.
                    // Every other case points at the raw coordinates, using the kind's zoom when
                    // SAFE and DETAIL's zoom otherwise.
                    if( status == Keys.SafetyStatus.SAFE && (authType == Keys.AuthKind.CITY ||
                            authType == Keys.AuthKind.PREF) ) {
                        geo = String.format(java.util.Locale.getDefault(),
                            "geo:0,0?q=%1\$s&amp;z=%2\$d" , text, authType.zoom)
                    } else {
                        val z = if (status == Keys.SafetyStatus.SAFE) {
                            authType.zoom
                        } else {
                            Keys.AuthKind.DETAIL.zoom
                        }
                        geo = String.format(java.util.Locale.US,
                            "geo:%1\$f,%2\$f?q=%1\$f,%2\$f&amp;z=%3\$d" , lat, lon, z)
                    }
                    result[Keys.LocationKey.ADDRESS.value] = text
                    result[Keys.LocationKey.GEO.value] = geo
                } else {
                    // No address text: describe the position by rounded coordinates
                    val sb = StringBuilder()
                    // The hemisphere label comes from the sign and the absolute value is shown, so
                    // -33.9 reads as 33.9 with the south-latitude label.
                    val latResoureceKey: Int
                    var latAbs: Double
                    if(lat < 0.0) {
                        latResoureceKey = StringResources.location_attribute_south_latitude
                        latAbs = -1 * lat
                    } else {
                        latResoureceKey = StringResources.location_attribute_north_latitude
                        latAbs = lat
                    }
                    var lonAbs: Double
                    val lonResourceKey: Int;
                    if( lon < 0.0 ) {
                        lonAbs = -1 * lon
                        lonResourceKey = StringResources.location_attribute_west_longitude
                    } else {
                        lonAbs = lon
                        lonResourceKey = StringResources.location_attribute_east_longitude
                    }
                    // Rounding coarsens with the allowed detail: 4 decimals by default and for any
                    // non-SAFE status, 3 plus the near suffix for SAFE CITY, and 2 plus the suffix
                    // for SAFE PREF.
                    var scale = 4
                    if(status == Keys.SafetyStatus.SAFE)  {
                        when(authType) {
                            Keys.AuthKind.PREF -> {
                                scale = 2;
                                sb.append(" ");
                                sb.append(context.getString(StringResources.location_attribute_near));
                            }
                            Keys.AuthKind.CITY -> {
                                scale = 3;
                                sb.append(" ");
                                sb.append(context.getString(StringResources.location_attribute_near));
                            }
                            else -> scale = 4;
                        }
                    }
                    val latL = BigDecimal(latAbs).setScale(scale, RoundingMode.HALF_UP)
                    val lonL = BigDecimal(lonAbs).setScale(scale, RoundingMode.HALF_UP)
                    // Formatted in two passes: this one fills the two labels and the suffix while
                    // %%s survives as %s, and the next pass inserts the rounded numbers. With SAFE
                    // CITY, lat -33.86789 and lon 151.20931, scale 3 gives 33.868 and 151.209
                    // after the south and east labels, followed by the near text.
                    val msg = String.format(java.util.Locale.getDefault(),
                        "%1\$s:%%s %2\$s:%%s%3\$s",
                        context.getString(latResoureceKey),
                        context.getString(lonResourceKey),
                        sb.toString())
                    text = String.format(java.util.Locale.getDefault(), msg, latL.toString(), lonL.toString())
                    val z = if (status == Keys.SafetyStatus.SAFE) {
                        authType.zoom
                    } else {
                        Keys.AuthKind.DETAIL.zoom
                    }
                    // The geo URI uses the signed rounded values, which %f in the US locale then
                    // pads to six decimals, e.g. -33.868000.
                    val latL2 = BigDecimal(lat).setScale(scale, RoundingMode.HALF_UP)
                    val lonL2 = BigDecimal(lon).setScale(scale, RoundingMode.HALF_UP)
                    val geo = String.format(java.util.Locale.US,
                        "geo:%1\$f,%2\$f?q=%1\$f,%2\$f&amp;z=%3\$d",
                        latL2, lonL2, z)
                    result[Keys.LocationKey.ADDRESS.value] = text
                    result[Keys.LocationKey.GEO.value] = geo
                }
            }
        }
        return result
    }

    /**
     * API 33 (TIRAMISU) added the PackageInfoFlags overload and deprecated the int one, so the
     * branch picks by Build.VERSION.SDK_INT. Both pass no flags and throw NameNotFoundException
     * for an unknown package.
     */
    fun getPackageInfoCompat(pm: PackageManager, pn: String): PackageInfo {
        return if (Build.VERSION_CODES.TIRAMISU > Build.VERSION.SDK_INT) {
            @Suppress("DEPRECATION")
            pm.getPackageInfo(pn, 0)!!
        } else {
            pm.getPackageInfo(pn, PackageManager.PackageInfoFlags.of(0))!!
        }
    }

    /**
     * True when at least one activity matches the intent; flags of 0 leave out MATCH_DEFAULT_ONLY,
     * so activities without the DEFAULT category also count.
     */
    fun canResolveIntent(context: Context, intent: Intent): Boolean {
        val pm = context.packageManager
        var infoList = if(Build.VERSION_CODES.TIRAMISU > Build.VERSION.SDK_INT) {
            pm.queryIntentActivities(intent, 0)
        } else {
            pm.queryIntentActivities(intent, PackageManager.ResolveInfoFlags.of(0))
        }
        return 0 < infoList!!.size
    }

    /**
     * Builds a package: scheme string from this app's own package name.
     */
    fun getPackageUri(context: Context): String {
        return String.format("package:%1\$s", context.packageName)
    }
}
