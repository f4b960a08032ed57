/*
 * Takes a single fused location fix and returns it as the worker's output data. It is chained
 * ahead of a RegisterLocationWorker request built for NotifyLocation, and WorkManager passes this
 * worker's output on as that request's input. doWork checks the providers and permissions, then
 * registers a callback on its own handler thread and blocks on a latch for up to ten seconds. The
 * callback and the timeout path share a result reference, guarded by locking on it, and a latch
 * count of zero marks that result as settled. On timeout an error status is sent through
 * executeRequest.
 */
package jp.pririvel.consumer.android.worker.location

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.HandlerThread
import androidx.core.content.ContextCompat
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import app.data.ErrorCodes
import app.data.Keys
import app.data.StatusTypeKey
import app.data.TypedEnumRegistry
import app.util.AppLogger
import app.util.JsonParser
import app.util.LocationPermissions
import jp.pririvel.consumer.android.worker.common.BaseWorker
import kotlin.jvm.internal.Ref
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import app.location.LocationRequestFactory
import app.work.WorkManagerChecker

/**
 * 位置情報更新をアプリ側に通知
 */
class NotifyLocationWorker(
    context: Context,
    parameter: WorkerParameters,
) : BaseWorker(context, parameter) {

    companion object {

        /**
         * The fully qualified class name serves both as the work tag and as the key for the
         * duplicate check.
         */
        private val TAG = NotifyLocationWorker::class.java.name

        /**
         * ワーカーの実行
         */
        fun enqueue(context: Context) {
            val manager = WorkManager.getInstance(context)

            // 重複確認
            if (WorkManagerChecker.isRegistered(manager, TAG)) {
                // While a request carrying this tag is registered, a second call enqueues nothing.
                return
            }

            // RegisterLocationWorker runs only after this worker succeeds, because WorkManager
            // does not run dependents of failed work.
            manager
                .beginWith(
                    OneTimeWorkRequest.Builder(NotifyLocationWorker::class.java)
                        .addTag(TAG)
                        .build()
                )
                .then(
                    RegisterLocationWorker.createRequest(
                        RegisterLocationWorker.Action.NotifyLocation
                    )
                )
                .enqueue()
        }
    }

    /**
     * 現在地を一度取得し、その結果をワーカーの出力データとして返す
     */
    override fun doWork(): Result {
        val manager = applicationContext.getSystemService(Context.LOCATION_SERVICE)
                as? LocationManager ?: run {
            return Result.failure()
        }
        // GPS状態のチェック
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
            && !manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        ) {
            // Fails only when both the GPS and network providers are off, so either one being
            // enabled is enough.
            return Result.failure()
        }
        // パーミッションのチェック
        if (ContextCompat.checkSelfPermission(
                applicationContext, Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(
                applicationContext, Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // Either permission suffices, so coarse location alone passes this check.
            return Result.failure()
        }
        // 位置情報更新のリクエスト
        val request = LocationRequestFactory.createRequest(applicationContext)
        // Counted down once, by whichever of the callback or the timeout settles the result first.
        val latch = CountDownLatch(1)
        val fusedLocationClient = LocationServices.getFusedLocationProviderClient(applicationContext)
        // Updates arrive on this thread's looper, so the worker thread can block in await without
        // stopping callback delivery.
        val handlerThread = HandlerThread("receiveLocationCallback").also { it.start() }
        val result: Ref.ObjectRef<Result> = Ref.ObjectRef()
        result.element = Result.failure()
        // コールバック
        val callback = object : LocationCallback() {
            override fun onLocationResult(lr: LocationResult) {
                AppLogger.debug("======================= onLocationResult /s : $this")
                // 位置情報の取得に失敗した場合
                val location = lr.lastLocation ?: run {
                    synchronized(result) {
                        // Updates keep coming until they are removed, so any callback after the
                        // first sees a count of zero and leaves the result alone.
                        if (latch.count == 0L) return
                        // A missing location still ends in success, but with no output data.
                        result.element = Result.success()
                        latch.countDown()
                    }
                    AppLogger.debug("======================= onLocationResult location == null /e : $this")
                    return
                }
                // 正常にデータが取得できた場合
                val paramLocation =
                    "ParamLocation" to JsonParser.mapToJson(LocationPermissions.locationToMap(location))
                val data = workDataOf(paramLocation)
                synchronized(result) {
                    if (latch.count == 0L) return
                    result.element = Result.success(data)
                    latch.countDown()
                }
            }
        }
        // 位置情報の更新
        fusedLocationClient.requestLocationUpdates(request, callback, handlerThread.looper)
        try {
            // 指定秒数待ってもデータがとれなければエラーとする
            val wait = latch.await(10L, TimeUnit.SECONDS)
            // A false return means ten seconds passed with no callback.
            if (wait.not()) {
                synchronized(result) {
                    // Counting down under the lock makes any late callback stop at its count
                    // check, so it cannot overwrite this failure with a success.
                    latch.countDown()
                    result.element = Result.failure()
                }
                // Reports UPDATED with WAIT_COUNT_OVER_LOCATION to the server.
                sendErrorStatus(
                    TypedEnumRegistry.UpdateResult.UPDATED,
                    ErrorCodes.ApiErrorCode.WAIT_COUNT_OVER_LOCATION)
            }
        } catch (e: Exception) {
            // Reached if await is interrupted or if sendErrorStatus throws.
            AppLogger.info("{}{}{}{}{}{}{}{}{}{}{}{}{}{}{}{}{}{}{}{}{}{}{}{}{}{}{} " +
                    "${NotifyLocationWorker::class.java.simpleName}#handleActionLocation timeout $e")
            // This path removes the callback and stops handlerThread before returning.
            fusedLocationClient.removeLocationUpdates(callback)
            handlerThread.quitSafely()
            return Result.failure()
        }
        // Runs after a timeout as well as after success.
        fusedLocationClient.removeLocationUpdates(callback)
        // quitSafely lets messages already queued finish before the looper stops.
        handlerThread.quitSafely()
        // Returns success with or without data, or failure after a timeout.
        return result.element
    }

    /**
     * Returns silently when getAuthParams gives null. Otherwise it adds the type name and status
     * to those parameters and sends them as an error callback request.
     */
    fun sendErrorStatus(type: Keys.ActionType, status: ErrorCodes.ApiErrorCode) {
        // API実行に必要なパラメータの取得
        val param = this.getAuthParams() ?: return
        param[StatusTypeKey.TYPE.value] = type.typeName
        param[StatusTypeKey.STATUS.value] = status.status
        executeRequest(TypedEnumRegistry.CallbackAction.ERROR_CALLBACK, param)
    }
}
