/*
 * Foreground service that registers fused location updates, which are delivered through a
 * PendingIntent created by UpdateLocationReceiver. start launches it with startForegroundService
 * only after its location checks pass. onStartCommand registers updates while locationClient is
 * null and, on Android O and later, posts a low-importance notification to enter the foreground.
 * onDestroy removes the updates using the same client and PendingIntent and clears both fields,
 * and stop ends the service.
 */
package jp.pririvel.consumer.android.service.locationservice.residence

import android.Manifest
import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.graphics.BitmapFactory
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.IBinder
import androidx.core.content.ContextCompat
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import jp.pririvel.consumer.android.receiver.UpdateLocationReceiver
import jp.pririvel.consumer.android.service.DrawableIds
import jp.pririvel.consumer.android.service.StringResourceIds
import location.LocationRequestHelper
import app.util.AppLogger
import app.util.DeviceInfoHelper

class DistanceLocationService : Service() {

  /**
   * Set once updates have been requested; onStartCommand uses null to decide whether to register,
   * and onDestroy needs it to unregister.
   */
  var locationClient: FusedLocationProviderClient? = null
  /**
   * The same PendingIntent must be passed to removeLocationUpdates to cancel the updates it
   * receives.
   */
  var locationPendingIntent: PendingIntent? = null

  companion object {
    fun start(context: Context, data: Uri?) {
      // 位置情報の権限が許可されていなければ、処理を終了する
      if (!DeviceInfoHelper.isFineLocationEnabled(context)) return
      // Also returns when LocationRequestHelper reports location requests as disabled, so the
      // service is not launched in that state.
      if (!LocationRequestHelper.isEnabled(context)) return
      val intent = Intent(context, DistanceLocationService::class.java)
      // The Uri, if any, only rides on the start intent; onStartCommand does not read the intent.
      if (data != null) {
        intent.data = data
      }
      // On Android O and later, a service started this way must soon call startForeground, which
      // onStartCommand does through showForegroundNotification.
      ContextCompat.startForegroundService(context, intent)
    }

    fun stop(context: Context) {
      context.stopService(Intent(context, DistanceLocationService::class.java))
    }
  }

  @TargetApi(Build.VERSION_CODES.O)
  fun showForegroundNotification() {
    val packageName = this.applicationContext.packageName
    // The channel id is the package name plus ".ForegroundService"; creating a channel that
    // already exists with the same values does nothing, so this can run on every start command.
    val channelId = "$packageName.ForegroundService"
    val channel = NotificationChannel(
      channelId,
      getString(StringResourceIds.foreground_service_notification_channel_name),
      NotificationManager.IMPORTANCE_LOW
    )
    // Secret visibility keeps it off the lock screen; with low importance and no badge it stays
    // unobtrusive.
    channel.lockscreenVisibility = Notification.VISIBILITY_SECRET
    channel.setShowBadge(false)

    val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
    manager.createNotificationChannel(channel)
    val builder = Notification.Builder(this, channel.id)
    builder.setSmallIcon(DrawableIds.notification_icon)
    builder.setContentTitle(getString(StringResourceIds.foreground_service_notification_content_title))
    builder.setContentText(getString(StringResourceIds.foreground_service_notification_content_text))
    builder.setCategory(Notification.CATEGORY_SERVICE)
    builder.setLargeIcon(
      BitmapFactory.decodeResource(resources, DrawableIds.ic_launcher)
    )
    val notification = builder.build()

    // From Android Q the foreground start declares the location type; older releases use the
    // two-argument form.
    if (DeviceInfoHelper.isVersionAtLeast(Build.VERSION_CODES.Q)) {
      startForegroundTyped(notification)
    } else {
      startForegroundLegacy(notification)
    }
  }

  @Suppress("DEPRECATION")
  fun startForegroundLegacy(notification: Notification) {
    // Notification id 1 is used in both branches, so repeated calls replace the same notification
    // instead of adding another.
    startForeground(1, notification)
  }

  @TargetApi(Build.VERSION_CODES.Q)
  fun startForegroundTyped(notification: Notification) {
    startForeground(
      1,
      notification,
      ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION
    )
  }

  @SuppressLint("MissingPermission")
  fun startLocationUpdates() {
    // Returns without registering when neither the GPS nor the network provider is enabled;
    // locationClient stays null, so the next start command tries again.
    val lm = getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return
    if (
      !lm.isProviderEnabled(LocationManager.GPS_PROVIDER) && !lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    ) {
      return
    }
    // Proceeds when at least one of the fine or coarse location permissions is granted.
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
      ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
    ) {
      return
    }

    val context = getApplicationContext()
    if (!LocationRequestHelper.isEnabled(context)) {
      return
    }
    val locationRequest = LocationRequestHelper.buildRequest(this)

    locationPendingIntent = UpdateLocationReceiver.createDistancePendingIntent(this)
    // locationClient is assigned even if the request later fails asynchronously; the listeners
    // only log, so a failed request is not retried while this instance lives.
    locationClient =
      LocationServices.getFusedLocationProviderClient(
        this
      ).also {
        it.requestLocationUpdates(locationRequest, locationPendingIntent!!)
          .addOnSuccessListener {
            AppLogger.debug(
              "[][][][][][][][][][][][][][][][][][][][][][][][][][][] ${javaClass.simpleName}#startLocationRequest success "
            )
          }.addOnFailureListener { exception ->
            AppLogger.debug(
              "[][][][][][][][][][][][][][][][][][][][][][][][][][][] ${javaClass.simpleName}#startLocationRequest fail "
            )
          }
      }
  }

  override fun onBind(intent: Intent): IBinder? {
    return null
  }

  /**
   * Unregisters only when both fields were set by startLocationUpdates; if registration never
   * happened, nothing is removed.
   */
  override fun onDestroy() {
    if (locationClient != null && locationPendingIntent != null) {
      locationClient!!.removeLocationUpdates(locationPendingIntent!!)
    }
    locationPendingIntent = null
    locationClient = null
    super.onDestroy()
  }

  override fun onStartCommand(
    intent: Intent?,
    flags: Int,
    startId: Int
  ): Int {
    // Registers only once per instance, while the foreground notification is posted on every start
    // command.
    if (null == locationClient) { startLocationUpdates() }
    if (DeviceInfoHelper.isVersionAtLeast(Build.VERSION_CODES.O)) { showForegroundNotification() }
    // If the system kills the service, it is not recreated until start is called again.
    return START_NOT_STICKY
  }
}
