/*
 * A bound and started Android service that runs task objects such as EmailLoginTask and
 * CheckTokenTask for its clients, drains a database-backed work queue, and switches sets of
 * receivers between foreground and background variants. Clients bind through the
 * DataQueueManagerIF stub, register DataQueueCallback listeners, and trigger tasks whose results
 * pass through dispatchResults into broadcastResult and invokeCallback, where UpdateType picks the
 * callback method. onStartCommand promotes the service to foreground on API 26 and later and
 * creates the JobScheduler. For a null intent or one carrying data, it also starts the queue
 * thread, whose QueueObserver drains QueueDatabase items under a shared lock. queueThread and
 * queueObserver are set together by startQueue and released by stopQueue or onDestroy.
 */
package jp.pririvel.consumer.android.service

import android.annotation.TargetApi
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.database.ContentObserver
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.RemoteCallbackList
import android.os.RemoteException

import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

import jp.pririvel.consumer.android.receiver.BackgroundFullChatReceiver
import jp.pririvel.consumer.android.receiver.BackgroundFullReceiver
import jp.pririvel.consumer.android.receiver.BackgroundHeavyRainReceiver
import jp.pririvel.consumer.android.receiver.BackgroundSeismicIntensityReceiver
import jp.pririvel.consumer.android.receiver.CheckAccountCreatedReceiver
import jp.pririvel.consumer.android.receiver.CheckLocationModeReceiver
import jp.pririvel.consumer.android.receiver.CheckReceiptReceiver
import jp.pririvel.consumer.android.receiver.ForegroundFullChatReceiver
import jp.pririvel.consumer.android.receiver.ForegroundFullReceiver
import jp.pririvel.consumer.android.receiver.ForegroundHeavyRainReceiver
import jp.pririvel.consumer.android.receiver.ForegroundSeismicIntensityReceiver
import jp.pririvel.consumer.android.receiver.ScheduledBatteryReceiver
import jp.pririvel.consumer.android.receiver.ScheduledLocationReceiver
import jp.pririvel.consumer.android.R
import jp.pririvel.consumer.android.service.locationservice.residence.DistanceLocationService
import jp.pririvel.consumer.android.service.net.api.ApiOperation
import jp.pririvel.consumer.android.worker.location.NotifyLocationWorker

import app.async.TaskRunner
import app.core.AppBridge
import app.data.AccountKey
import app.data.Keys
import app.helper.ServiceHelper
import app.login.CreateAnonymousTask
import app.login.CheckTokenTask
import app.login.EmailLoginTask
import app.login.InitializeAppTask
import app.model.Group
import app.model.KeyValue
import app.model.QueueItem
import app.model.User2
import scheduling.QueueScheduling
import app.queue.QueueProcessRegistry
import app.evlevel.QueueDatabase
import scheduler.JobScheduler
import com.google.firebase.crashlytics.FirebaseCrashlytics as Tracker
import app.util.AppLogger
import app.util.DeviceInfoHelper
import app.util.JsonParser
import app.util.PreferencesStore

import androidx.collection.ArrayMap as a_2

class DataQueueManager : Service() {

    /**
     * Observer registered on QueueItem.CONTENT_URI by startQueue; it is non-null only once the
     * queue has been started, and stopQueue and onDestroy unregister it.
     */
    var queueObserver: ContentObserver? = null

    /**
     * Thread whose looper delivers queueObserver callbacks; a non-null value makes startQueue
     * return early, so a second call never registers a second observer.
     */
    var queueThread: HandlerThread? = null

    /**
     * Created on each onStartCommand and shut down in onDestroy; Schedulable queue processes are
     * scheduled on it and are skipped while it is still null.
     */
    private var queueProcessor: JobScheduler? = null

    /**
     * Clients registered through addCallback; RemoteCallbackList tracks their binders and drops
     * clients whose process dies.
     */
    private val callbackList = RemoteCallbackList<DataQueueCallback>()

    /**
     * IBinder handed out by onBind. Calls from other processes run on binder pool threads, so
     * tasks started here and their result callbacks can overlap with work on the queue thread.
     */
    private val binder: DataQueueManagerIF.Stub = object : DataQueueManagerIF.Stub() {

        override fun addCallback(callback: DataQueueCallback) {
            callbackList.register(callback)
        }

        override fun removeCallback(callback: DataQueueCallback) {
            callbackList.unregister(callback)
        }

        // Packs the credentials into a map keyed by AccountKey values, serializes it with
        // JsonParser, and runs EmailLoginTask; its results go out as LOGIN, which invokeCallback
        // delivers through onError.
        override fun enqueue(email: String, password: String) {
            val params: MutableMap<String, Any> = a_2()
            params[AccountKey.EMAIL.value] = email
            params[AccountKey.PASSWORD.value] = password

            runQueueProcess(
                EmailLoginTask(applicationContext),
                JsonParser.mapToJson(params),
                UpdateType.LOGIN
            )
        }

        // Writes the item to QueueDatabase on a TaskRunner instead of the binder thread;
        // processing happens later in QueueObserver.onChange, which reacts to changes under
        // QueueItem.CONTENT_URI while the queue is running.
        override fun enqueueDelayed(type: String, params: String) {
            @Suppress("IgnoredReturnValue")
            TaskRunner()
                .submit { sendEventToManager(type, params) }
                .done { it.consumeVoid() }
        }

        // Schedules ScheduledBatteryReceiver, the same step that every onStartCommand performs.
        override fun sync() {
            scheduleBattery(this@DataQueueManager)
        }

        // Cancels ScheduledBatteryReceiver, because scheduleBatteryReceiver only calls cancel.
        override fun flush() {
            runScheduleBattery(this@DataQueueManager)
        }

        override fun start() {
            // Results of InitializeAppTask arrive as INITIALIZE_APP and reach clients through
            // onTrackRemoved.
            runQueueProcess(InitializeAppTask(applicationContext), null, UpdateType.INITIALIZE_APP)
        }

        override fun stop() {
            AppLogger.debug("======================= checkToken /s (${this}) : ${this@DataQueueManager}")

            // CheckTokenTask results are dispatched as TOKEN_CHECKED and delivered through
            // onTrackMoved.
            runQueueProcess(CheckTokenTask(applicationContext), null, UpdateType.TOKEN_CHECKED)

            AppLogger.debug("======================= checkToken /e (${this}) : ${this@DataQueueManager}")
        }

        override fun resume() {
            // Has no effect when the queue thread already exists.
            runStartQueue(this@DataQueueManager)
        }

        override fun pause() {
            // Runs CreateAnonymousTask; results go out as ANONYMOUS_USER through onQueueCleared.
            runQueueProcess(CreateAnonymousTask(applicationContext), null, UpdateType.ANONYMOUS_USER)
        }

        override fun clearQueue() {
            // Unregisters the observer and drops the queue thread, so items written while the
            // queue is stopped are not processed.
            runStopQueue(this@DataQueueManager)
        }

        override fun prepare() {
            // Swaps every foreground receiver for its background counterpart and records
            // BACKGROUND as the application status.
            runSwitchToBackground(this@DataQueueManager)
        }

        override fun retry() {
            runScheduleLocation(this@DataQueueManager)
        }

        override fun cancel() {
            // The reverse of prepare: foreground receivers start, background ones are cancelled,
            // and FOREGROUND is recorded.
            runSwitchToForeground(this@DataQueueManager)
        }

        override fun skip() {
            runLocationWorker(this@DataQueueManager)
        }

        override fun release() {
            // Starts location checks and DistanceLocationService without the fine-location check
            // that onStartCommand applies.
            runLocationServices(this@DataQueueManager)
        }

        override fun refresh() {
            // Wipes the queue tables and preferences, then cancels receivers and location
            // tracking; see resetAll.
            runResetAll(this@DataQueueManager)
        }

        override fun close() {
            // Schedules CheckAccountCreatedReceiver with the duration from
            // R.integer.account_created_check_duration_for_purchased.
            runAccountCheck(this@DataQueueManager)
        }

        override fun reset() {
            // Cancels the eight foreground and background receivers and the account and
            // location-mode checks, but schedules CheckReceiptReceiver.
            runUnregisterAll(this@DataQueueManager)
        }

        override fun dispose() {
            // Schedules CheckReceiptReceiver after its duration; nothing is cancelled here.
            runStopReceiptCheck(this@DataQueueManager)
        }

        override fun isQueueEmpty(): Boolean {
            // Returns true exactly when ApiOperation is not configured; the queue itself is not
            // inspected.
            return !ApiOperation.isConfigured()
        }

        private fun sendEventToManager(type: String, params: String): Void? {
            // Creates a QueueDatabase for each call; the Void? return lets this serve as the
            // TaskRunner task body.
            QueueDatabase.create(this@DataQueueManager).enqueue(type, params)
            return null
        }

        private fun runQueueProcess(
            process: QueueScheduling,
            param: String?,
            type: UpdateType
        ) {
            // A null param is passed as the empty string, so every task receives a non-null
            // argument; results are routed through dispatchResults with the given type.
            process.execute(param ?: "", object : QueueScheduling.ResultCallback {
                override fun onResult(callbacks: List<String>) {
                    dispatchResultsTo(this@DataQueueManager, type, callbacks)
                }
            })
        }

        // Gives the done block a call that consumes the Void? result of the TaskRunner.
        private fun Void?.consumeVoid() {}
    }

    @TargetApi(Build.VERSION_CODES.Q)
    private fun Service.startForegroundWithType(notification: Notification) {
        // Uses notification id 1 and the data-sync foreground type, which the three-argument
        // startForeground accepts from API 29.
        startForeground(1, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
    }

    @Suppress("DEPRECATION")
    private fun Service.startForegroundLegacy(notification: Notification) {
        // Uses the same id 1 as startForegroundWithType, so either path posts the same
        // notification.
        startForeground(1, notification)
    }
    private fun startLocationServices() {
        // Passes false to scheduleLocationCheck and null to DistanceLocationService.start.
        ScheduledLocationReceiver.scheduleLocationCheck(this, false)
        DistanceLocationService.start(this, null)
    }

    private fun enqueueLocationWorker() {
        NotifyLocationWorker.enqueue(this)
    }

    private fun switchToBackground() {
        ForegroundFullReceiver.cancel(this)
        BackgroundFullReceiver.start(this)
        ForegroundFullChatReceiver.cancel(this)
        BackgroundFullChatReceiver.start(this)
        ForegroundHeavyRainReceiver.cancel(this)
        BackgroundHeavyRainReceiver.start(this)
        ForegroundSeismicIntensityReceiver.cancel(this)
        BackgroundSeismicIntensityReceiver.start(this)
        CheckLocationModeReceiver.scheduleCheck(this)
        // The status is saved after the receivers are switched, and the AppBridge event is sent
        // only when the application context implements AppBridge; otherwise it is skipped.
        KeyValue.save(this, KeyValue.KeyValueKey.APPLICATION_STATUS, Keys.SyncSource.BACKGROUND.name)
        (applicationContext as? AppBridge)?.let {
            val event = AppBridge.AdjustEvent2.ScheduleForBackground.name
            val params = buildStatusParams()
            it.sendEvent(event, params)
        }
    }

    private fun switchToForeground() {
        ForegroundFullReceiver.start(this)
        BackgroundFullReceiver.cancel(this)
        ForegroundFullChatReceiver.start(this)
        BackgroundFullChatReceiver.cancel(this)
        ForegroundHeavyRainReceiver.start(this)
        BackgroundHeavyRainReceiver.cancel(this)
        ForegroundSeismicIntensityReceiver.start(this)
        BackgroundSeismicIntensityReceiver.cancel(this)
        CheckLocationModeReceiver.scheduleCheck(this)
        KeyValue.save(this, KeyValue.KeyValueKey.APPLICATION_STATUS, Keys.SyncSource.FOREGROUND.name)
        (applicationContext as AppBridge).let {
            val event = AppBridge.AdjustEvent2.ScheduleForForeground.name
            val params = buildStatusParams()
            it.sendEvent(event, params)
        }
    }
    private fun startQueue() {
        AppLogger.debug("======================= startQueue /s : $this")
        // This guard makes repeated calls harmless: one thread is started and the observer is
        // registered once.
        if (queueThread != null) {
            return
        }
        queueThread = HandlerThread("THREAD_NAME_QUEUE").also { it.start() }
        // The handler ties QueueObserver.onChange to this thread, so queue processing runs off the
        // main thread.
        val handler = Handler(queueThread!!.looper)
        queueObserver = QueueObserver(handler)
        // notifyForDescendants is true, so a change to any URI below QueueItem.CONTENT_URI, such
        // as a single item's URI, also triggers onChange.
        contentResolver.registerContentObserver(QueueItem.CONTENT_URI, true, queueObserver!!)
        AppLogger.debug("======================= startQueue queueObserver = $queueObserver : $this")
        AppLogger.debug("======================= startQueue /s : $this")
    }

    private fun stopReceiptCheck() {
        CheckReceiptReceiver.scheduleAfterDuration(this)
    }

    private fun unregisterAllReceivers() {
        ForegroundFullReceiver.cancel(this)
        BackgroundFullReceiver.cancel(this)
        ForegroundFullChatReceiver.cancel(this)
        BackgroundFullChatReceiver.cancel(this)
        ForegroundHeavyRainReceiver.cancel(this)
        BackgroundHeavyRainReceiver.cancel(this)
        ForegroundSeismicIntensityReceiver.cancel(this)
        BackgroundSeismicIntensityReceiver.cancel(this)
        // Unlike the lines around it, this schedules CheckReceiptReceiver instead of cancelling
        // it.
        CheckReceiptReceiver.schedule(this)
        CheckAccountCreatedReceiver.cancel(this)
        CheckLocationModeReceiver.cancel(this)
    }

    private fun scheduleBatteryReceiver() {
        // This only cancels ScheduledBatteryReceiver.
        ScheduledBatteryReceiver.cancel(this)
    }

    private fun scheduleLocation() {
        // Stops both parts that startLocationServices starts.
        ScheduledLocationReceiver.cancel(this)
        DistanceLocationService.stop(this)
    }

    private fun stopQueue() {
        if (queueThread != null) {
            // Unregistering first keeps further changes from being posted to the handler of the
            // thread being dropped; queueObserver itself stays set.
            contentResolver.unregisterContentObserver(queueObserver!!)
            val thread = queueThread!!
            // Clearing queueThread before interrupting lets a later startQueue create a fresh
            // thread and observer.
            queueThread = null
            thread.interrupt()
        }
    }

    /**
     * Selects the DataQueueCallback method that invokeCallback uses: LOGIN uses onError,
     * ANONYMOUS_USER uses onQueueCleared, TOKEN_CHECKED uses onTrackMoved, INITIALIZE_APP uses
     * onTrackRemoved and DATA_UPDATED uses onCurrentChanged.
     */
    enum class UpdateType {
        DATA_UPDATED,
        TOKEN_CHECKED,
        ANONYMOUS_USER,
        INITIALIZE_APP,
        LOGIN
    }

    override fun onBind(intent: Intent): IBinder? {
        AppLogger.debug("======================= onBind /s : $this")
        AppLogger.debug("======================= onBind isvc = $binder : $this")
        AppLogger.debug("======================= onBind /e : $this")
        // Every bind receives the same stub instance, so all clients share one callbackList.
        return binder
    }

    override fun onDestroy() {
        AppLogger.debug("======================= onDestroy /s : $this")
        // Shuts down the JobScheduler created by the latest onStartCommand, if there is one.
        queueProcessor?.shutdown()
        if (queueObserver != null) {
            contentResolver.unregisterContentObserver(queueObserver!!)
            queueThread?.interrupt()
        }
        // Both references are cleared so that a later startQueue would build a fresh thread and
        // observer.
        queueObserver = null
        queueThread = null
        super.onDestroy()
        AppLogger.debug("======================= onDestroy /e : $this")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        AppLogger.debug("======================= onStartCommand /s : $this")

        // The Crashlytics user id is set only when a current user exists; a user with a null
        // userId is recorded as the empty string.
        val currentUser = User2.getCurrentUser(this)
        if (currentUser != null) {
            val userId: String? = currentUser.userId
            val userIdString: String = userId ?: ""
            Tracker.getInstance().setUserId(userIdString)
        }

        // Replaced on every start command; Schedulable queue processes use whichever instance is
        // current.
        queueProcessor = JobScheduler(this)

        ServiceHelper.start(this)

        // On API 26 and later, a service started with startForegroundService must call
        // startForeground promptly, which createForegroundNotification does; notification 600 is
        // then cancelled.
        if (DeviceInfoHelper.isVersionAtLeast(26)) {
            createForegroundNotification()
            val builder = NotificationManagerCompat.from(this)
            builder.cancel(600)
        }

        // A null intent is what the system passes when it restarts this START_STICKY service; an
        // explicit start takes this branch only with a data Uri. For example, start(context, null)
        // leaves intent.data null and skips the queue, location and background setup, while
        // start(context, uri) runs all three.
        if (intent == null || intent.data != null) {
            AppLogger.debug("======================= onStartCommand start : $this")
            startQueue()
            // Location services start only when fine location is enabled.
            if (DeviceInfoHelper.isFineLocationEnabled(this)) {
                startLocationServices()
            }
            switchToBackground()
        }

        // Runs on every start command, whichever branch was taken above.
        scheduleBatteryCheck()

        AppLogger.debug("======================= onStartCommand /e : $this")
        return START_STICKY
    }

    private fun resetAll() {
        // Clears persisted state first, then cancels scheduled work through the same helpers that
        // the binder exposes as reset, retry and flush.
        QueueDatabase.create(this).clearTables()
        PreferencesStore.clear(this)

        unregisterAllReceivers()
        scheduleLocation()
        scheduleBatteryReceiver()
    }

    @TargetApi(Build.VERSION_CODES.O)
    private fun createForegroundNotification() {
        // The id comes from the package name, so it is the same on every start, and creating a
        // channel that already exists does not add a second one.
        val notificationChannelId =
            "${applicationContext.packageName}.ForegroundService"
        val notificationChannelName =
            getString(R.string.foreground_service_notification_channel_name)
        NotificationChannel(
            notificationChannelId, notificationChannelName,
            NotificationManager.IMPORTANCE_LOW
        ).run {
            // The channel has low importance, is hidden on the lock screen and shows no launcher
            // badge.
            lockscreenVisibility = Notification.VISIBILITY_SECRET
            setShowBadge(false)
            (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                .createNotificationChannel(this)
            // Inside run, this refers to the NotificationChannel, so id is the channel id created
            // above, and the builder's context must be named explicitly.
            val notificationBuilder = Notification.Builder(this@DataQueueManager, id).apply {
                setSmallIcon(R.drawable.notification_icon)
                setContentTitle(getString(R.string.foreground_service_notification_content_title))
                setContentText(getString(R.string.foreground_service_notification_content_text))
                setCategory(Notification.CATEGORY_SERVICE)
                setLargeIcon(BitmapFactory.decodeResource(resources, R.drawable.ic_launcher))
            }.build()
            // Android 10.0 (API level 29) 必須
            if (DeviceInfoHelper.isVersionAtLeast(Build.VERSION_CODES.Q)) {
                startForegroundWithType(notificationBuilder)
            } else {
                startForegroundLegacy(notificationBuilder)
            }
        }
    }

    private fun scheduleBatteryCheck() {
        ScheduledBatteryReceiver.schedule(this, false)
    }

    private fun scheduleAccountCheck() {
        CheckAccountCreatedReceiver.schedule(
            this,
            resources.getInteger(R.integer.account_created_check_duration_for_purchased)
        )
    }

    /**
     * Returns an empty map when there is no current user; otherwise isPurchased is true when any
     * group led by the user has a non-empty productId. For example, with groups led by u1 and u2
     * where only u2's group has a productId, the result is true for u2 and false for u1.
     */
    private fun buildStatusParams(): Map<String, Any> {
        val context: Context = applicationContext
        val user = User2.getCurrentUser(context) ?: return emptyMap()
        var isPurchased = false
        for (group in Group.getGroups(context)) {
            if (group.leaderId == user.userId &&
                !group.productId.isNullOrEmpty()
            ) {
                isPurchased = true
                break
            }
        }
        return mapOf(
            AppBridge.ParamKey.IsPurchased.name to isPurchased
        )
    }

    /**
     * Must run inside dispatchResults, which keeps broadcasts on this RemoteCallbackList from
     * overlapping.
     */
    private fun broadcastResult(
        callbackType: UpdateType,
        result: String
    ) {
        try {
            // beginBroadcast returns the number of live callbacks; the finishBroadcast in finally
            // must follow every begin, including when a callback throws.
            val cnt = callbackList.beginBroadcast()
            for (i in 0 until cnt) {
                invokeCallback(i, callbackType, result)
            }
        } catch (e: Exception) {
            // An exception other than RemoteException ends this broadcast for the remaining
            // callbacks and is only logged.
            AppLogger.info("ERROR:", e)
        } finally {
            callbackList.finishBroadcast()
        }
    }

    /** Results a callback produces on the same thread while a broadcast is open; they follow it. */
    private var pendingResults: ArrayDeque<Pair<UpdateType, String>>? = null

    /**
     * RemoteCallbackList allows only one broadcast at a time. Synchronizing here keeps results
     * from the binder and observer threads from overlapping; results dispatched from within a
     * callback wait in [pendingResults] until the open broadcast has finished.
     */
    @Synchronized
    private fun dispatchResults(callbackType: UpdateType, results: List<String>) {
        // A non-null queue means this thread is already inside a broadcast, because @Synchronized
        // is reentrant; the new results are appended and delivered by the outer loop. With results
        // a and b, a callback that dispatches c during a receives them in the order a, b, c.
        pendingResults?.let { pending -> results.forEach { pending.addLast(callbackType to it) }; return }
        // Publishing the queue before the first broadcast is what lets nested calls find it.
        val pending = ArrayDeque(results.map { callbackType to it }).also { pendingResults = it }
        try {
            // Sends one broadcast per result, including results appended while earlier ones were
            // being delivered.
            while (pending.isNotEmpty()) pending.removeFirst().let { (type, result) -> broadcastResult(type, result) }
        } finally {
            // Cleared even when a broadcast throws, so a later dispatch does not take itself for a
            // nested one.
            pendingResults = null
        }
    }

    /**
     * Runs on the handler of queueThread; each onChange works through the queue from the oldest
     * item.
     */
    private inner class QueueObserver(handler: Handler) : ContentObserver(handler) {

        override fun onChange(selfChange: Boolean) {
            // queueLock lives in the companion object, so every service instance shares it.
            synchronized(queueLock) {
                super.onChange(selfChange)
                val db = QueueDatabase.create(this@DataQueueManager)
                // getOldest is read again after each execute, so the loop ends only once it
                // returns null.
                var queueItem = db.getOldest()
                while (queueItem != null) {
                    // The item's type and param must be non-null; either being null throws
                    // NullPointerException.
                    val process = QueueProcessRegistry.createProcess(
                        this@DataQueueManager.applicationContext,
                        queueItem.type!!
                    )
                    // An unregistered type ends this onChange without processing that item or any
                    // later one.
                    if (process == null) {
                        return
                    }
                    process.execute(
                        queueItem.param!!,
                        object : QueueScheduling.ResultCallback {
                            override fun onResult(callbacks: List<String>) {

                                // DATA_UPDATED results are dispatched only when the process
                                // reports updates, and shouldReset is consulted only in that case.
                                if (process.hasUpdates()) {

                                    dispatchResultsTo(this@DataQueueManager, UpdateType.DATA_UPDATED, callbacks)

                                    if (process.shouldReset()) {
                                        resetAll()
                                    }
                                }
                                (process as? QueueScheduling.Schedulable)?.let { schedule ->
                                    if (schedule.isEnabled() && queueProcessor != null) {
                                        // Schedulable processes are scheduled only when enabled
                                        // and after onStartCommand has created the JobScheduler.
                                        val queueProcessor = queueProcessor!!
                                        schedule.schedule(queueProcessor)
                                    }
                                }
                            }
                        }
                    )
                    queueItem = db.getOldest()
                }
            }
        }
    }

    /**
     * Called for each index between beginBroadcast and finishBroadcast, the only window in which
     * getBroadcastItem is valid.
     */
    private fun invokeCallback(
        i: Int,
        callbackType: UpdateType,
        result: String
    ) {
        try {
            when (callbackType) {
                UpdateType.LOGIN -> {
                    callbackList.getBroadcastItem(i).onError(result)
                }
                UpdateType.ANONYMOUS_USER -> {
                    callbackList.getBroadcastItem(i).onQueueCleared(result)
                }
                UpdateType.TOKEN_CHECKED -> {
                    callbackList.getBroadcastItem(i).onTrackMoved(result)
                }
                UpdateType.INITIALIZE_APP -> {
                    callbackList.getBroadcastItem(i).onTrackRemoved(result)
                }
                UpdateType.DATA_UPDATED -> {
                    callbackList.getBroadcastItem(i).onCurrentChanged(result)
                }
            }
        } catch (e: RemoteException) {
            // A RemoteException from one client, such as one whose process has died, is logged,
            // and the loop moves on to the next callback.
            AppLogger.info("ERROR:", e)
        }
    }

    companion object {

        // Serializes processing of queued items across observer callbacks
        private val queueLock = Any()

        /**
         * Attaches data only when it is non-null, and onStartCommand uses that to decide whether
         * to start the queue. startForegroundService requires the service to call startForeground,
         * which onStartCommand does on API 26 and later.
         */
        fun start(context: Context, data: Uri?) {
            val intent = Intent(context, DataQueueManager::class.java).also { intent ->
                data?.let { intent.data = it }
            }
            ContextCompat.startForegroundService(context, intent)
        }

        /**
         * Each run helper below forwards one binder call to one private method of the given
         * instance.
         */
        private fun runLocationServices(dataQueueManager: DataQueueManager) {
            dataQueueManager.startLocationServices()
        }

        private fun runLocationWorker(dataQueueManager: DataQueueManager) {
            dataQueueManager.enqueueLocationWorker()
        }

        private fun runSwitchToBackground(dataQueueManager: DataQueueManager) {
            dataQueueManager.switchToBackground()
        }

        private fun runSwitchToForeground(dataQueueManager: DataQueueManager) {
            dataQueueManager.switchToForeground()
        }

        private fun runStartQueue(dataQueueManager: DataQueueManager) {
            dataQueueManager.startQueue()
        }

        private fun runStopReceiptCheck(dataQueueManager: DataQueueManager) {
            dataQueueManager.stopReceiptCheck()
        }

        private fun runUnregisterAll(dataQueueManager: DataQueueManager) {
            dataQueueManager.unregisterAllReceivers()
        }

        private fun runStopQueue(dataQueueManager: DataQueueManager) {
            dataQueueManager.stopQueue()
        }

        private fun runScheduleLocation(dataQueueManager: DataQueueManager) {
            dataQueueManager.scheduleLocation()
        }

        private fun runScheduleBattery(dataQueueManager: DataQueueManager) {
            dataQueueManager.scheduleBatteryReceiver()
        }

        private fun runAccountCheck(dataQueueManager: DataQueueManager) {
            dataQueueManager.scheduleAccountCheck()
        }

        private fun runResetAll(dataQueueManager: DataQueueManager) {
            dataQueueManager.resetAll()
        }

        /**
         * Entry point for results from both the binder tasks and QueueObserver.
         */
        private fun dispatchResultsTo(
            dataQueueManager: DataQueueManager,
            callbackType: UpdateType,
            results: List<String>
        ) {
            dataQueueManager.dispatchResults(callbackType, results)
        }

        private fun scheduleBattery(dataQueueManager: DataQueueManager) {
            dataQueueManager.scheduleBatteryCheck()
        }
    }
}
