/*
 * Picks a version-specific implementation of Android platform features, such as notifications,
 * location permission and mode, alarms, text auto-sizing, image spans and the notification
 * settings screen. A caller passes the running API level and a BridgeAction to findHandler, gets
 * back a function, and calls it with a Context and a map of parameters keyed by fixed strings.
 * Each action owns a table from version-range keys to handler functions, and findHandler returns
 * the first entry whose range conditions all hold. Handlers cast their inputs leniently; most of
 * those that need inputs return null when a value is absent or of the wrong type. Results are
 * typed Any? and the caller must cast them to the type each handler produces.
 */
package app.util

import android.Manifest
import android.annotation.TargetApi
import android.app.Activity
import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.location.LocationManager
import android.os.Build
import android.provider.Settings
import android.text.style.ImageSpan
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat
import androidx.core.widget.TextViewCompat
import app.data.Keys
import app.data.TopicNames

object SystemCapabilityBridge {

  /**
   * Operations findHandler can dispatch; each constant has exactly one version table in
   * actionHandlers, and a constant without one would make findHandler return null.
   */
  enum class BridgeAction {
    BUILD_NOTIFICATION,
    DELETE_NOTIFICATION_CHANNEL,
    LOCATION_PERMISSION,
    LOCATION_ACCURACY,
    CAN_REQUEST_BACKGROUND_LOCATION,
    REQUEST_LOCATION_PERMISSION,
    GET_REQUEST_LOCATION_PERMISSION,
    GET_LOCATION_MODE,
    SET_AUTO_SIZE_TEXT_TYPE_WITH_DEFAULTS,
    SET_ALARM,
    GET_IMAGE_SPAN,
    REQUEST_POST_NOTIFICATION_PERMISSION,
    NOTIFICATION_SETTINGS_INTENT
  }

  // Each handler key is a flat list of (API level, "VERSION_VALUE_OVER" / "VERSION_VALUE_UNDER") pairs;
  // the first handler whose pairs all match the given version is returned.
  fun findHandler(version: Int, type: BridgeAction): ((Context, Map<String, Any?>) -> Any?)? {
    // Tables are built with mapOf, which keeps insertion order, so entries are tried top to
    // bottom; the result is null when the action has no table or no entry matches the version.
    return actionHandlers[type]?.entries?.firstOrNull { e ->
      val keys = (0..e.key.size.div(2).minus(1)).mapNotNull {
        // A pair whose elements are not an Int and a String is dropped instead of yielding false,
        // so it never stops the entry from matching.
        val intKey = e.key[it * 2] as? Int ?: return@mapNotNull null
        val strKey = e.key[it * 2 + 1] as? String ?: return@mapNotNull null
        compareVersion(version, intKey) == strKey
      }
      // An entry matches when none of its pairs failed, so a key with no readable pairs matches
      // every version.
      !keys.contains(false)
    }?.value
  }

  /**
   * A version equal to the bound counts as OVER, so each OVER bound is inclusive and each UNDER
   * bound exclusive; for example 26 against O (26) gives OVER.
   */
  private fun compareVersion(aVersion: Int, bVersion: Int): String {
    return if (aVersion < bVersion) {
      "VERSION_VALUE_UNDER"
    } else {
      "VERSION_VALUE_OVER"
    }
  }

  /**
   * OVER and UNDER on the same bound split every API level between the two entries, so exactly one
   * of them matches.
   */
  private val buildNotificationHandlers: Map<List<Any>, (Context, Map<String, Any?>) -> Any?> =
    mapOf(
      listOf(
        Build.VERSION_CODES.O,
        "VERSION_VALUE_OVER"
      ) to ::buildNotification_O,
      listOf(
        Build.VERSION_CODES.O,
        "VERSION_VALUE_UNDER"
      ) to ::buildNotification
    )

  private val deleteNotificationChannelHandlers: Map<List<Any>, (Context, Map<String, Any?>) -> Any?> =
    mapOf(
      listOf(
        Build.VERSION_CODES.O,
        "VERSION_VALUE_OVER"
      ) to ::deleteNotificationChannel_O,
      listOf(Build.VERSION_CODES.O, "VERSION_VALUE_UNDER") to ::deleteNotificationChannel
    )

  /**
   * Three ranges: S and up; from Q up to but not including S, expressed as two pairs that must
   * both hold; and below Q. With version 30, S (31) gives UNDER and Q (29) gives OVER, so the
   * middle entry is chosen.
   */
  private val locationPermissionHandlers: Map<List<Any>, (Context, Map<String, Any?>) -> Any?> =
    mapOf(
      listOf(
        Build.VERSION_CODES.S,
        "VERSION_VALUE_OVER"
      ) to ::locationPermission_S,
      listOf(
        Build.VERSION_CODES.S,
        "VERSION_VALUE_UNDER",
        Build.VERSION_CODES.Q,
        "VERSION_VALUE_OVER"
      ) to ::locationPermission_Q,
      listOf(
        Build.VERSION_CODES.Q,
        "VERSION_VALUE_UNDER"
      ) to ::locationPermission
    )

  private val locationAccuracyHandlers: Map<List<Any>, (Context, Map<String, Any?>) -> Any?> =
    mapOf(
      listOf(
        Build.VERSION_CODES.S,
        "VERSION_VALUE_OVER"
      ) to ::locationAccuracy_S,
      listOf(
        Build.VERSION_CODES.S,
        "VERSION_VALUE_UNDER"
      ) to ::locationAccuracy
    )

  /**
   * Same three-way split as the location permission table but bounded at R and Q: R and up, Q up
   * to but not including R, and below Q.
   */
  private val canRequestBackgroundLocationHandlers: Map<List<Any>, (Context, Map<String, Any?>) -> Any?> =
    mapOf(
      listOf(
        Build.VERSION_CODES.R,
        "VERSION_VALUE_OVER"
      ) to ::canRequestBackgroundLocation_R,
      listOf(
        Build.VERSION_CODES.R,
        "VERSION_VALUE_UNDER",
        Build.VERSION_CODES.Q,
        "VERSION_VALUE_OVER"
      ) to ::canRequestBackgroundLocation_Q,
      listOf(
        Build.VERSION_CODES.Q,
        "VERSION_VALUE_UNDER"
      ) to ::canRequestBackgroundLocation
    )

  private val requestLocationPermissionHandlers: Map<List<Any>, (Context, Map<String, Any?>) -> Any?> =
    mapOf(
      listOf(
        Build.VERSION_CODES.R,
        "VERSION_VALUE_OVER"
      ) to ::requestLocationPermission_R,
      listOf(
        Build.VERSION_CODES.R,
        "VERSION_VALUE_UNDER"
      ) to ::requestLocationPermission
    )

  /**
   * R and up get a fixed state, Q up to R asks the activity for rationale, and below Q gets a
   * fixed state.
   */
  private val getRequestLocationPermissionHandlers: Map<List<Any>, (Context, Map<String, Any?>) -> Any?> =
    mapOf(
      listOf(
        Build.VERSION_CODES.R,
        "VERSION_VALUE_OVER"
      ) to ::getRequestLocationPermission_R,
      listOf(
        Build.VERSION_CODES.R,
        "VERSION_VALUE_UNDER",
        Build.VERSION_CODES.Q,
        "VERSION_VALUE_OVER"
      ) to ::getRequestLocationPermission_Q,
      listOf(
        Build.VERSION_CODES.Q,
        "VERSION_VALUE_UNDER"
      ) to ::getRequestLocationPermission

    )

  /**
   * P and up read LocationManager; below P the handler reads the secure LOCATION_MODE setting
   * instead.
   */
  private val getLocationModeHandlers: Map<List<Any>, (Context, Map<String, Any?>) -> Any?> =
    mapOf(
      listOf(
        Build.VERSION_CODES.P,
        "VERSION_VALUE_OVER"
      ) to ::getLocationMode_P,
      listOf(
        Build.VERSION_CODES.P,
        "VERSION_VALUE_UNDER"
      ) to ::getLocationMode
    )

  private val setAutoSizeTextTypeWithDefaultsHandlers: Map<List<Any>, (Context, Map<String, Any?>) -> Any?> =
    mapOf(
      listOf(
        Build.VERSION_CODES.O,
        "VERSION_VALUE_OVER"
      ) to ::setAutoSizeTextTypeWithDefaults_O,
      listOf(
        Build.VERSION_CODES.O,
        "VERSION_VALUE_UNDER"
      ) to ::setAutoSizeTextTypeWithDefaults
    )

  /**
   * The S-and-up entry schedules through setAndAllowWhileIdle and the lower one through
   * setExactAndAllowWhileIdle.
   */
  private val setAlarmHandlers: Map<List<Any>, (Context, Map<String, Any?>) -> Any?> =
    mapOf(
      listOf(
        Build.VERSION_CODES.S,
        "VERSION_VALUE_OVER"
      ) to ::setAlarmMode_S,
      listOf(
        Build.VERSION_CODES.S,
        "VERSION_VALUE_UNDER"
      ) to ::setAlarmMode
    )

  private val getImageSpanHandlers: Map<List<Any>, (Context, Map<String, Any?>) -> Any?> =
    mapOf(
      listOf(
        Build.VERSION_CODES.Q,
        "VERSION_VALUE_OVER"
      ) to ::getImageSpan_Q,
      listOf(
        Build.VERSION_CODES.Q,
        "VERSION_VALUE_UNDER"
      ) to ::getImageSpan
    )

  private val requestPostNotificationPermissionHandlers: Map<List<Any>, (Context, Map<String, Any?>) -> Any?> =
    mapOf(
      listOf(
        Build.VERSION_CODES.TIRAMISU,
        "VERSION_VALUE_OVER"
      ) to ::requestPostNotificationPermission_T,
      listOf(
        Build.VERSION_CODES.TIRAMISU,
        "VERSION_VALUE_UNDER"
      ) to ::requestPostNotificationPermission
    )

  private val notificationSettingsIntentHandlers: Map<List<Any>, (Context, Map<String, Any?>) -> Any?> =
    mapOf(
      listOf(
        Build.VERSION_CODES.O,
        "VERSION_VALUE_OVER"
      ) to ::notificationSettingsIntent_O,
      listOf(
        Build.VERSION_CODES.O,
        "VERSION_VALUE_UNDER"
      ) to ::notificationSettingsIntent
    )

  /**
   * Object properties initialize top to bottom, so this map must stay below the per-action tables
   * it references; placed above them it would capture nulls.
   */
  private val actionHandlers =
    mapOf(
      BridgeAction.BUILD_NOTIFICATION to buildNotificationHandlers,
      BridgeAction.DELETE_NOTIFICATION_CHANNEL to deleteNotificationChannelHandlers,
      BridgeAction.LOCATION_PERMISSION to locationPermissionHandlers,
      BridgeAction.LOCATION_ACCURACY to locationAccuracyHandlers,
      BridgeAction.CAN_REQUEST_BACKGROUND_LOCATION to canRequestBackgroundLocationHandlers,
      BridgeAction.REQUEST_LOCATION_PERMISSION to requestLocationPermissionHandlers,
      BridgeAction.GET_REQUEST_LOCATION_PERMISSION to getRequestLocationPermissionHandlers,
      BridgeAction.GET_LOCATION_MODE to getLocationModeHandlers,
      BridgeAction.SET_AUTO_SIZE_TEXT_TYPE_WITH_DEFAULTS to setAutoSizeTextTypeWithDefaultsHandlers,
      BridgeAction.SET_ALARM to setAlarmHandlers,
      BridgeAction.GET_IMAGE_SPAN to getImageSpanHandlers,
      BridgeAction.REQUEST_POST_NOTIFICATION_PERMISSION to requestPostNotificationPermissionHandlers,
      BridgeAction.NOTIFICATION_SETTINGS_INTENT to notificationSettingsIntentHandlers
    )

  @Suppress("UNUSED_PARAMETER")
  private fun deleteNotificationChannel(context: Context, param: Map<String, Any?>): Any? = true

  @Suppress("UNUSED_PARAMETER")
  private fun canRequestBackgroundLocation(context: Context, param: Map<String, Any?>): Any? = false

  /**
   * Returns a Notification, or null when any required value (icon id, title, message, manager,
   * pending intent, channel id or channel name resource) is absent or mistyped.
   */
  @TargetApi(Build.VERSION_CODES.O)
  private fun buildNotification_O(context: Context, param: Map<String, Any?>): Any? =
    (param["PARAM_KEY_ICON_ID"] as? Int)?.let { iconId ->
      (param["PARAM_KEY_TITLE_TEXT"] as? String ?: (param["PARAM_KEY_TITLE_ID"] as? Int)?.let { context.getString(it) })?.let { simpleTitle ->
        (param["PARAM_KEY_MESSAGE_TEXT"] as? String ?: (param["PARAM_KEY_MESSAGE_ID"] as? Int)?.let { context.getString(it) })?.let { simpleMessage ->
          (param["PARAM_KEY_NOTIFICATION_MANAGER"] as? NotificationManager)?.let { manager ->
            (param["PARAM_KEY_PENDING_INTENT"] as? PendingIntent)?.let { pendingIntent ->
              (param["PARAM_KEY_CHANNEL_ID"] as? String)?.let { simpleChannelId ->
                (param["PARAM_KEY_CHANNEL_NAME"] as? Int)?.let { simpleChannelName ->
                  val priority = (param["PARAM_KEY_CHANNEL_IMPORTANCE"] as? TopicNames.Priority) ?: TopicNames.Priority.DEFAULT
                  // A priority missing from importanceByPriority falls back to default importance,
                  // as does a missing or mistyped priority parameter.
                  val importance = importanceByPriority[priority] ?: NotificationManager.IMPORTANCE_DEFAULT
                  val largeIcon = param["PARAM_KEY_LARGE_ICON_BITMAP"] as? Bitmap
                  // The channel's display name is read from the string resource passed as
                  // PARAM_KEY_CHANNEL_NAME, which must be an Int resource id rather than text.
                  val notificationChannel =
                    NotificationChannel(
                      simpleChannelId,
                      context.getString(simpleChannelName),
                      importance
                    )
                  // The channel is registered before the builder is created with its id, so the
                  // built notification refers to an existing channel.
                  manager.createNotificationChannel(notificationChannel)
                  val builder =
                    Notification.Builder(context, notificationChannel.id)
                      .setSmallIcon(iconId)
                      .setContentTitle(simpleTitle)
                      .setContentText(simpleMessage)
                      .setStyle(Notification.BigTextStyle())
                      .setAutoCancel(true)
                      .setContentIntent(pendingIntent)
                      .setLargeIcon(largeIcon)
                  // A big picture style set here replaces the big text style set on the builder
                  // above, since only the last setStyle applies.
                  val bigPicture = param["PARAM_KEY_BIG_PICTURE_BITMAP"] as? Bitmap
                  if (bigPicture != null) {
                    builder.setStyle(Notification.BigPictureStyle().bigPicture(bigPicture))
                  }
                  val groupKey = param["PARAM_KEY_GROUP_KEY"] as? String
                  // Grouping is optional; without a group key the notification stays ungrouped.
                  if (groupKey != null) {
                    builder.setGroup(groupKey)
                  }
                  (builder.build())
                }
              }
            }
          }
        }
      }
    }

  /**
   * Returns true after asking the system notification service to delete the channel, or null when
   * no channel id String is supplied.
   */
  @TargetApi(Build.VERSION_CODES.O)
  private fun deleteNotificationChannel_O(context: Context, param: Map<String, Any?>): Any? =
    (param["PARAM_KEY_CHANNEL_ID"] as? String)?.let {
      (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).deleteNotificationChannel(it)
      true
    }

  @TargetApi(Build.VERSION_CODES.S)
  private fun locationPermission_S(context: Context, param: Map<String, Any?>): Any? {
    val coarseLocation = Manifest.permission.ACCESS_COARSE_LOCATION
    val backgroundLocation = Manifest.permission.ACCESS_BACKGROUND_LOCATION

    val denyCheck = ActivityCompat.checkSelfPermission(context, coarseLocation)
    if (denyCheck != PackageManager.PERMISSION_GRANTED) {
      return Keys.LocationPermissionState.DENY
    }

    // Checked only after foreground access is granted, so ONLY_WHEN_USE means foreground granted
    // and background missing.
    val onlyWhenUseCheck = ActivityCompat.checkSelfPermission(context, backgroundLocation)
    if (onlyWhenUseCheck != PackageManager.PERMISSION_GRANTED) {
      return Keys.LocationPermissionState.ONLY_WHEN_USE
    }

    return Keys.LocationPermissionState.ALLOW
  }

  @TargetApi(Build.VERSION_CODES.Q)
  private fun locationPermission_Q(context: Context, param: Map<String, Any?>): Any? {
    val fineLocation = Manifest.permission.ACCESS_FINE_LOCATION
    val coarseLocation = Manifest.permission.ACCESS_COARSE_LOCATION
    val backgroundLocation = Manifest.permission.ACCESS_BACKGROUND_LOCATION

    // Fine and coarse must both be granted for any result other than DENY; either one missing
    // returns DENY before background is checked.
    val denyCheck1 = ActivityCompat.checkSelfPermission(context, fineLocation)
    if (denyCheck1 != PackageManager.PERMISSION_GRANTED) {
      return Keys.LocationPermissionState.DENY
    }

    val denyCheck2 = ActivityCompat.checkSelfPermission(context, coarseLocation)
    if (denyCheck2 != PackageManager.PERMISSION_GRANTED) {
      return Keys.LocationPermissionState.DENY
    }

    val onlyWhenUseCheck = ActivityCompat.checkSelfPermission(context, backgroundLocation)
    if (onlyWhenUseCheck != PackageManager.PERMISSION_GRANTED) {
      return Keys.LocationPermissionState.ONLY_WHEN_USE
    }

    return Keys.LocationPermissionState.ALLOW
  }

  @Suppress("UNUSED_PARAMETER")
  private fun locationPermission(context: Context, param: Map<String, Any?>): Any? {
    val fineLocation = Manifest.permission.ACCESS_FINE_LOCATION
    val coarseLocation = Manifest.permission.ACCESS_COARSE_LOCATION

    val denyCheck1 = ActivityCompat.checkSelfPermission(context, fineLocation)
    if (denyCheck1 != PackageManager.PERMISSION_GRANTED) {
      return Keys.LocationPermissionState.DENY
    }

    val denyCheck2 = ActivityCompat.checkSelfPermission(context, coarseLocation)
    if (denyCheck2 != PackageManager.PERMISSION_GRANTED) {
      return Keys.LocationPermissionState.DENY
    }

    return Keys.LocationPermissionState.ALLOW
  }

  @TargetApi(Build.VERSION_CODES.S)
  private fun locationAccuracy_S(context: Context, param: Map<String, Any?>): Any? {
    val fineLocation = Manifest.permission.ACCESS_FINE_LOCATION

    // With fine location granted the result is FULL; with only coarse or nothing granted it is
    // REDUCED.
    val fineLocationCheck = ActivityCompat.checkSelfPermission(context, fineLocation)
    if (fineLocationCheck == PackageManager.PERMISSION_GRANTED) {
      return Keys.LocationAccuracy.FULL
    }

    return Keys.LocationAccuracy.REDUCED
  }

  @Suppress("UNUSED_PARAMETER")
  private fun locationAccuracy(context: Context, param: Map<String, Any?>): Any? = Keys.LocationAccuracy.FULL

  @TargetApi(Build.VERSION_CODES.R)
  private fun canRequestBackgroundLocation_R(context: Context, param: Map<String, Any?>): Any? = false

  @TargetApi(Build.VERSION_CODES.Q)
  private fun canRequestBackgroundLocation_Q(context: Context, param: Map<String, Any?>): Any? {
    val backgroundLocation = Manifest.permission.ACCESS_BACKGROUND_LOCATION
    // Rationale can only be asked of an Activity, so any other Context answers false.
    val activity = context as? Activity ?: return false
    return ActivityCompat.shouldShowRequestPermissionRationale(activity, backgroundLocation)
  }

  @TargetApi(Build.VERSION_CODES.R)
  fun requestLocationPermission_R(context: Context, param: Map<String, Any?>): Any? {
    val activity = context as? Activity ?: return null
    val code = (param["PARAM_KEY_TAG_VALUE_CODE"] as? Int) ?: return null
    val requestCode = (param["PARAM_KEY_REQUEST_CODE"] as? Int) ?: return null
    ActivityCompat.requestPermissions(
      activity,
      arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
      ),
      code + requestCode
    )
    return Unit
  }

  /**
   * Unlike the R version, this request also lists background location alongside fine and coarse.
   */
  fun requestLocationPermission(context: Context, param: Map<String, Any?>): Any? {
    val activity = context as? Activity ?: return null
    val code = param["PARAM_KEY_TAG_VALUE_CODE"] as? Int ?: return null
    val requestCode = (param["PARAM_KEY_REQUEST_CODE"] as? Int) ?: return null
    ActivityCompat.requestPermissions(
      activity,
      arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_BACKGROUND_LOCATION
      ),
      code + requestCode
    )
    return Unit
  }

  @TargetApi(Build.VERSION_CODES.R)
  private fun getRequestLocationPermission_R(context: Context, param: Map<String, Any?>): Any? =
    Keys.RequestLocationPermissionState.EQUAL_OVER_R

  @TargetApi(Build.VERSION_CODES.Q)
  private fun getRequestLocationPermission_Q(context: Context, param: Map<String, Any?>): Any? {
    val fineLocation = Manifest.permission.ACCESS_FINE_LOCATION
    val coarseLocation = Manifest.permission.ACCESS_COARSE_LOCATION

    // A non-Activity Context cannot be asked for rationale, so the state is UNKNOWN.
    val activity = context as? Activity ?: return Keys.RequestLocationPermissionState.UNKNOWN
    // If either check reports true the result is FIRST_Q; otherwise AFTER_SECOND_Q.
    if (DeviceInfoHelper.shouldShowRationale(activity, fineLocation) ||
      DeviceInfoHelper.shouldShowRationale(activity, coarseLocation)
    ) return Keys.RequestLocationPermissionState.FIRST_Q

    return Keys.RequestLocationPermissionState.AFTER_SECOND_Q
  }

  @Suppress("UNUSED_PARAMETER")
  private fun getRequestLocationPermission(context: Context, param: Map<String, Any?>): Any? =
    Keys.RequestLocationPermissionState.UNDER_Q

  @TargetApi(Build.VERSION_CODES.P)
  fun getLocationMode_P(context: Context, param: Map<String, Any?>): Any? {
    // A missing LocationManager is reported as OFF, the same as disabled location.
    val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
      ?: return Keys.LocationMode.OFF
    if (!locationManager.isLocationEnabled) {
      return Keys.LocationMode.OFF
    }

    val networkProvider = LocationManager.NETWORK_PROVIDER
    // From P up the mode is derived only from the network provider, so BATTERY_SAVING is never
    // returned here.
    return if (locationManager.isProviderEnabled(networkProvider)) {
      Keys.LocationMode.HIGH_ACCURACY
    } else {
      Keys.LocationMode.SENSORS_ONLY
    }
  }

  @Suppress("deprecation")
  fun getLocationMode(context: Context, param: Map<String, Any?>): Any? {
    // OFF stays the answer when the setting holds LOCATION_MODE_OFF or any value not matched
    // below.
    var locationMode = Keys.LocationMode.OFF
    try {
      when (Settings.Secure.getInt(context.contentResolver, Settings.Secure.LOCATION_MODE)) {
        Settings.Secure.LOCATION_MODE_SENSORS_ONLY -> locationMode = Keys.LocationMode.SENSORS_ONLY
        Settings.Secure.LOCATION_MODE_BATTERY_SAVING -> locationMode = Keys.LocationMode.BATTERY_SAVING
        Settings.Secure.LOCATION_MODE_HIGH_ACCURACY -> locationMode = Keys.LocationMode.HIGH_ACCURACY
      }
    } catch (e: Settings.SettingNotFoundException) {
      // A missing setting is logged at info level and the method still returns OFF.
      AppLogger.info("LocationMode NotFound", e)
    }
    return locationMode
  }

  // region LegacyTextView

  @TargetApi(Build.VERSION_CODES.O)
  private fun setAutoSizeTextTypeWithDefaults_O(context: Context, param: Map<String, Any?>): Any? =
    (param["PARAM_KEY_TEXT_VIEW"] as? TextView)?.let {
      // Uniform auto-sizing with default bounds; returns Unit, or null when no TextView is
      // supplied.
      it.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM)
      Unit
    }

  @Suppress("UNUSED_PARAMETER")
  private fun setAutoSizeTextTypeWithDefaults(context: Context, param: Map<String, Any?>): Any? {
    val textView = param["PARAM_KEY_TEXT_VIEW"] as? TextView ?: return null
    // Below O the compat helper is used; the result contract matches the O handler, Unit on
    // success and null without a TextView.
    TextViewCompat.setAutoSizeTextTypeWithDefaults(
      textView,
      TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM
    )
    return Unit
  }

  // endregion
  // region Alarm

  @TargetApi(Build.VERSION_CODES.S)
  fun setAlarmMode_S(context: Context, param: Map<String, Any?>): Any? {
    val am = param["PARAM_KEY_AM"] as? AlarmManager ?: return null
    // The trigger time must be boxed as a Long; an Int value fails the cast and the handler
    // returns null without scheduling. RTC_WAKEUP treats it as wall-clock milliseconds.
    val cal = param["PARAM_KEY_CALENDER"] as? Long ?: return null
    val pi = param["PARAM_KEY_SENDER"] as? PendingIntent ?: return null
    // From S up this call is not exact, so the system may deliver the alarm later than the
    // requested time.
    am.setAndAllowWhileIdle(
      AlarmManager.RTC_WAKEUP,
      cal,
      pi
    )
    return Unit
  }

  fun setAlarmMode(context: Context, param: Map<String, Any?>): Any? {
    val am = param["PARAM_KEY_AM"] as? AlarmManager ?: return null
    val cal = param["PARAM_KEY_CALENDER"] as? Long ?: return null
    val pi = param["PARAM_KEY_SENDER"] as? PendingIntent ?: return null
    // Below S the alarm fires at the exact time even in idle mode; returns Unit once scheduled.
    am.setExactAndAllowWhileIdle(
      AlarmManager.RTC_WAKEUP,
      cal,
      pi
    )
    return Unit
  }

  // endregion
  // region SpannableString

  @TargetApi(Build.VERSION_CODES.Q)
  private fun getImageSpan_Q(context: Context, param: Map<String, Any?>): Any? =
    (param["PARAM_KEY_DRAWABLE"] as? Drawable)?.let {
      // From Q up the image is centered vertically on the text line.
      ImageSpan(it, ImageSpan.ALIGN_CENTER)
    }

  private fun getImageSpan(context: Context, param: Map<String, Any?>): Any? =
    (param["PARAM_KEY_DRAWABLE"] as? Drawable)?.let {
      // Below Q bottom alignment is used; either version returns null without a Drawable.
      ImageSpan(it, ImageSpan.ALIGN_BOTTOM)
    }

  // endregion
  // region Permission

  @TargetApi(Build.VERSION_CODES.TIRAMISU)
  private fun requestPostNotificationPermission_T(context: Context, param: Map<String, Any?>): Any? {
    val activity = context as? Activity ?: return null
    val code = (param["PARAM_KEY_TAG_VALUE_CODE"] as? Int) ?: return null
    val requestCode = (param["PARAM_KEY_REQUEST_CODE"] as? Int) ?: return null
    // Combined the same way as the location requests, for example 1000 plus 7 gives 7 plus 1000,
    // 1007.
    val finalReqCode = code + requestCode

    val postPermission = Manifest.permission.POST_NOTIFICATIONS
    val permissionCheck = ActivityCompat.checkSelfPermission(activity, postPermission)
    // The request is issued only when the permission is not yet granted; when it is granted
    // nothing happens.
    if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
      if (activity.shouldShowRequestPermissionRationale(postPermission)) {
        activity.requestPermissions(
          arrayOf(postPermission),
          finalReqCode
        )
      } else {
        activity.requestPermissions(
          arrayOf(postPermission),
          finalReqCode
        )
      }
    }
    // The result is null in every case, so callers cannot tell from it whether a request was
    // issued.
    return null
  }

  @Suppress("UNUSED_PARAMETER")
  private fun requestPostNotificationPermission(context: Context, param: Map<String, Any?>): Any? {
    // Below TIRAMISU nothing is requested and null is returned.
    return null
  }

  // endregion
  // region Notification

  @TargetApi(Build.VERSION_CODES.O)
  private fun notificationSettingsIntent_O(context: Context, param: Map<String, Any?>): Any {
    // Returns an Intent for the app's own notification settings screen; the caller is responsible
    // for starting it.
    return Intent().apply {
      action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
      putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
    }
  }

  @Suppress("UNUSED_PARAMETER")
  private fun notificationSettingsIntent(context: Context, param: Map<String, Any?>): Any? {
    // Below O no Intent is produced, so callers must handle null before starting an activity.
    return null
  }

  // endregion

  private fun buildNotification(context: Context, param: Map<String, Any?>): Any? =
    (param["PARAM_KEY_ICON_ID"] as? Int)?.let { iconId ->
      (param["PARAM_KEY_TITLE_TEXT"] as? String ?: (param["PARAM_KEY_TITLE_ID"] as? Int)?.let { context.getString(it) })?.let { simpleTitle ->
        (param["PARAM_KEY_MESSAGE_TEXT"] as? String ?: (param["PARAM_KEY_MESSAGE_ID"] as? Int)?.let { context.getString(it) })?.let { simpleMessage ->
          (param["PARAM_KEY_PENDING_INTENT"] as? PendingIntent)?.let { pendingIntent ->
            val largeIcon = param["PARAM_KEY_LARGE_ICON_BITMAP"] as? Bitmap
            // The notification color is fixed to white; title and message texts are preferred over
            // their resource ids.
            val builder =
              NotificationCompat.Builder(context)
                .setSmallIcon(iconId)
                .setColor(Color.WHITE)
                .setContentTitle(simpleTitle)
                .setContentText(simpleMessage)
                .setStyle(
                  NotificationCompat.BigTextStyle()
                )
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setLargeIcon(largeIcon)
            val bigPictureBitmap = param["PARAM_KEY_BIG_PICTURE_BITMAP"] as? Bitmap
            if (bigPictureBitmap != null)
            {
              // As in the O handler, a big picture replaces the big text style set on the builder.
              builder.setStyle(
                NotificationCompat.BigPictureStyle()
                  .bigPicture(bigPictureBitmap)
              )
            }
            val groupKey = param["PARAM_KEY_GROUP_KEY"] as? String
            if (groupKey != null) {
              builder.setGroup(groupKey)
            }
            (builder.build())
          }
        }
      }
    }

  /**
   * Maps app priorities to channel importance for the O handler; a priority without an entry falls
   * back to default importance.
   */
  private val importanceByPriority = mapOf(
    TopicNames.Priority.MIN to NotificationManager.IMPORTANCE_MIN,
    TopicNames.Priority.LOW to NotificationManager.IMPORTANCE_LOW,
    TopicNames.Priority.DEFAULT to NotificationManager.IMPORTANCE_DEFAULT,
    TopicNames.Priority.HIGH to NotificationManager.IMPORTANCE_HIGH,
    TopicNames.Priority.MAX to NotificationManager.IMPORTANCE_MAX
  )

}
