/*
 * Holds a bound connection to the DataQueueManager service and relays calls to it and events from
 * it. Construction runs initialize, which stores the application context and builds the
 * DataQueueCallback stub and the ServiceConnection. After that, connect binds, and
 * onServiceConnected obtains the remote interface, resumes it, registers the stub and reports the
 * queue state. Until then dataQueueManager is null, so isConnected is false. Service events reach
 * the DataUpdateCallback only while it is set, and disconnect removes the stub, unbinds and clears
 * the context and callback.
 */
package jp.pririvel.consumer.android.provider

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.os.RemoteException
import app.data.Keys
import app.util.AppLogger
import jp.pririvel.consumer.android.service.DataQueueCallback
import jp.pririvel.consumer.android.service.DataQueueManager
import jp.pririvel.consumer.android.service.DataQueueManagerIF

/**
 * The constructor is private, so instances come only from create. The init block means
 * initialize's IllegalArgumentException checks run at construction.
 */
class DataProvider private constructor(context: Context, dataUpdateCallback: DataUpdateCallback) {
    /**
     * The same stub instance is registered in onServiceConnected and passed to removeCallback in
     * disconnect, so it must not be replaced while connected.
     */
    private var callback: DataQueueCallback? = null
    private var serviceConnection: ServiceConnection? = null
    /**
     * Non-null only from onServiceConnected until disconnect. Most request methods dereference it
     * with !!, so they need isConnected to be true first.
     */
    private var dataQueueManager: DataQueueManagerIF? = null
    /**
     * Set when connect binds successfully, so unbindService in disconnect is skipped if the
     * service was never bound.
     */
    private var bound = false
    /**
     * Holds the application context set by initialize, not the one passed in. connect and
     * startService return early once finalize or disconnect has cleared it.
     */
    var context: Context? = context
        private set
    /**
     * Each stub method checks this before forwarding, so service events arriving after finalize or
     * disconnect are dropped.
     */
    var dataUpdateCallback: DataUpdateCallback? = dataUpdateCallback
        private set

    init {
        initialize(context, dataUpdateCallback)
    }

    /**
     * Does nothing when actionType is null or the service is not yet connected. Otherwise it sends
     * the action's typeName with params to enqueueDelayed.
     */
    fun sendRequest(actionType: Keys.ActionType?, params: String) {
        if (actionType == null
                || dataQueueManager == null) {
            return
        }
        try {
            dataQueueManager!!.enqueueDelayed(actionType!!.typeName, params)
        } catch (e: RemoteException) {
            AppLogger.info("ERROR:", e)
        }
    }

    /**
     *
     * @return isSuccess
     */
    fun connect(): Boolean {
        // Binding is asynchronous: a true result means only that the bind was accepted.
        // dataQueueManager is set later in onServiceConnected, and the result is kept in bound so
        // disconnect knows whether to unbind.
        if (context == null) return false
        val manager = Intent(context, DataQueueManager::class.java)
        bound = context!!.bindService(manager, serviceConnection!!, Context.BIND_AUTO_CREATE)
        return bound
    }

    /**
     * Clears only the context and callback. It neither unbinds nor removes the stub, but
     * afterwards connect and startService return early and events are ignored.
     */
    fun finalize() {
        this.context = null
        dataUpdateCallback = null
    }

    /**
     * This method and the similar ones below each forward one remote call. Only RemoteException is
     * caught and logged, so calling them while dataQueueManager is null throws
     * NullPointerException to the caller.
     */
    fun requestSync() {
        try {
            dataQueueManager!!.stop()
        } catch (e: RemoteException) {
            AppLogger.info("ERROR:", e)
        }

    }

    fun refresh() {
        try {
            dataQueueManager!!.refresh()
        } catch (e: RemoteException) {
            AppLogger.info("ERROR:", e)
        }

    }

    fun clearData() {
        try {
            dataQueueManager!!.pause()
        } catch (e: RemoteException) {
            AppLogger.info("ERROR:", e)
        }

    }

    /**
     * The order matters here. The stub is removed while the interface is still held, and only then
     * is the interface dropped. The service is unbound only if bound is set. Last, the callback
     * and context are cleared, so a later connect returns false until initialize runs again.
     */
    fun disconnect() {
        AppLogger.debug("======================= disconnect /s : " + this)
        try {
            if (dataQueueManager != null) {
                AppLogger.debug("======================= disconnect dataSourceService != null : " + this)
                try {
                    dataQueueManager!!.removeCallback(callback)
                } catch (e: RemoteException) {
                    AppLogger.info("ERROR:", e)
                }
                dataQueueManager = null
            }

            // If finalize already cleared the context, the unbind is skipped and bound stays true.
            if (bound) {
                if (context != null) {
                    AppLogger.debug("======================= disconnect isBinded : " + this)
                    context!!.unbindService(serviceConnection!!)
                    bound = false
                }
            }
            dataUpdateCallback = null
            context = null
        } catch (e: RemoteException) {
            AppLogger.info("ERROR:", e)
        } catch (e: Exception) {
            AppLogger.info("ERROR:", e)
        }

        AppLogger.debug("======================= disconnect /e : " + this)
    }

    /**
     * Throws IllegalArgumentException when there is no context, no application context or no
     * callback. The context is stored before the callback check, so a call that fails on the
     * callback still replaces the context. Calling it again replaces the stub and the
     * ServiceConnection.
     */
    fun initialize(context: Context?, dataUpdateCallback: DataUpdateCallback?) {
        AppLogger.debug("======================= initialize /s : " + this)
        val applicationContext = context?.applicationContext ?: throw IllegalArgumentException("Context is null")
        this.context = applicationContext

        if (dataUpdateCallback == null) throw IllegalArgumentException("DataUpdateCallback is null")
        this.dataUpdateCallback = dataUpdateCallback
        // Forwards results from the queue service to the registered DataUpdateCallback.
        callback = object : DataQueueCallback.Stub() {
            // Each override forwards one service event to one DataUpdateCallback method, along
            // with the current context (null after disconnect) and this provider. For example,
            // onQueueCleared goes to onStatusChanged and onTrackRemoved goes to onDataUpdated.
            override fun onQueueCleared(result: String) {
                if (this@DataProvider.dataUpdateCallback != null) this@DataProvider.dataUpdateCallback?.onStatusChanged(this@DataProvider.context, this@DataProvider, result)
            }

            // The result is nullable here and is passed to onNotifyResult unchanged, including a
            // null.
            override fun onTrackAdded(result: String?) {
                if (this@DataProvider.dataUpdateCallback != null) this@DataProvider.dataUpdateCallback?.onNotifyResult(this@DataProvider.context, this@DataProvider, result)
            }

            override fun onTrackRemoved(result: String) {
                if (this@DataProvider.dataUpdateCallback != null) this@DataProvider.dataUpdateCallback?.onDataUpdated(this@DataProvider.context, this@DataProvider, result)
            }

            override fun onTrackMoved(result: String) {
                AppLogger.debug("======================= onTokenChecked  (" + this + ") : " + this@DataProvider)
                if (this@DataProvider.dataUpdateCallback != null) {
                    AppLogger.debug("======================= onTokenChecked this@DataProvider.dataUpdateCallback != null (" + this + ") : " + this@DataProvider)
                    this@DataProvider.dataUpdateCallback?.onTokenChecked(this@DataProvider.context, this@DataProvider, result)
                }
            }

            override fun onError(result: String) {
                if (this@DataProvider.dataUpdateCallback != null) this@DataProvider.dataUpdateCallback?.onTextResult(this@DataProvider.context, this@DataProvider, result)
            }

            override fun onCurrentChanged(json: String) {
                if (this@DataProvider.dataUpdateCallback != null) this@DataProvider.dataUpdateCallback?.onJsonReceived(this@DataProvider.context, this@DataProvider, json)
            }

            // onServiceConnected also calls this directly with isQueueEmpty(), so onConnected
            // receives true when the queue was empty at connect time.
            override fun setShuffle(value: Boolean) {
                AppLogger.debug("======================= onConnected  (" + this + ") : " + this@DataProvider)
                if (this@DataProvider.dataUpdateCallback != null) {
                    AppLogger.debug("======================= onConnected this@DataProvider.dataUpdateCallback != null (" + this + ") : " + this@DataProvider)
                    this@DataProvider.dataUpdateCallback?.onConnected(this@DataProvider.context, this@DataProvider, value)
                }
            }
        }

        serviceConnection = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName, service: IBinder) {
                AppLogger.debug("======================= onServiceConnected /s (" + this + ") : " + this@DataProvider)
                dataQueueManager = DataQueueManagerIF.Stub.asInterface(service)
                // Marks the binding as live, so disconnect and onServiceDisconnected will unbind.
                bound = true
                try {
                    // The calls run in order: resume, register the stub, then report the queue
                    // state. If one throws RemoteException the rest are skipped, yet
                    // dataQueueManager stays set and isConnected returns true.
                    dataQueueManager!!.resume()

                    AppLogger.debug("======================= onServiceConnected addCallback (" + this + ") : " + this@DataProvider)
                    dataQueueManager!!.addCallback(callback)
                    callback!!.setShuffle(dataQueueManager!!.isQueueEmpty())
                } catch (ex: RemoteException) {
                    AppLogger.error("RemoteException:", ex)
                }

                AppLogger.debug("======================= onServiceConnected /e (" + this + ") : " + this@DataProvider)
            }

            override fun onServiceDisconnected(name: ComponentName) {
                AppLogger.debug("======================= onServiceDisconnected /s (" + this + ") : " + this@DataProvider)
                // The binding stays active after the service dies, so it is released here and the
                // flag cleared so the following disconnect does not unbind it a second time.
                if (bound) context?.unbindService(this)
                bound = false
                // Clears the interface, callback and context, so the provider cannot reconnect
                // until initialize is called again.
                disconnect()
                AppLogger.debug("======================= onServiceDisconnected /e (" + this + ") : " + this@DataProvider)
            }
        }
        AppLogger.debug("======================= initialize /e : " + this)
    }

    fun requestUpdate() {
        try {
            dataQueueManager!!.start()
        } catch (e: RemoteException) {
            AppLogger.info("ERROR:", e)
        }

    }

    /**
     * Checks only the interface, not bound. It is true between onServiceConnected and disconnect,
     * even if registration in onServiceConnected failed.
     */
    fun isConnected(): Boolean {
        return dataQueueManager != null
    }

    /**
     * Passes the email and password unchanged to the remote enqueue call.
     */
    fun login(email: String, password: String) {
        try {
            dataQueueManager!!.enqueue(email, password)
        } catch (e: RemoteException) {
            AppLogger.info("ERROR:", e)
        }

    }

    fun logout() {
        try {
            dataQueueManager!!.prepare()
        } catch (e: RemoteException) {
            AppLogger.info("ERROR:", e)
        }

    }

    fun startSync() {
        try {
            dataQueueManager!!.cancel()
        } catch (e: RemoteException) {
            AppLogger.info("ERROR:", e)
        }

    }

    fun requestCancel() {
        try {
            dataQueueManager!!.release()
        } catch (e: RemoteException) {
            AppLogger.info("ERROR:", e)
        }

    }

    fun requestStatus() {
        try {
            dataQueueManager!!.skip()
        } catch (e: RemoteException) {
            AppLogger.info("ERROR:", e)
        }

    }

    /**
     * Starts the service through DataQueueManager.start with the application context and a null
     * second argument. This does not depend on connect or set bound.
     */
    fun startService() {
        if (context == null) return
        DataQueueManager.start(this!!.context!!, null)
    }

    fun requestPurge() {
        try {
            dataQueueManager!!.retry()
        } catch (e: RemoteException) {
            AppLogger.info("ERROR:", e)
        }

    }

    fun requestCheckToken() {
        try {
            dataQueueManager!!.reset()
        } catch (e: RemoteException) {
            AppLogger.info("ERROR:", e)
        }

    }

    fun requestInit() {
        try {
            dataQueueManager!!.clearQueue()
        } catch (e: RemoteException) {
            AppLogger.info("ERROR:", e)
        }

    }

    /** Receives the results that the queue service reports through this provider. */
    interface DataUpdateCallback {
        fun onDataUpdated(context: Context?, dataProvider: DataProvider, json: String)

        fun onJsonReceived(context: Context?, dataProvider: DataProvider, json: String)

        /**
         * Receives the value passed to the stub's setShuffle, which includes the isQueueEmpty()
         * result reported on connect.
         */
        fun onConnected(context: Context?, dataProvider: DataProvider, isTrackingStartLog: Boolean)

        fun onTokenChecked(context: Context?, dataProvider: DataProvider, json: String)

        fun onStatusChanged(context: Context?, dataProvider: DataProvider, json: String)

        /**
         * The json is nullable because onTrackAdded passes its possibly null result straight
         * through.
         */
        fun onNotifyResult(context: Context?, dataProvider: DataProvider, json: String?)

        fun onTextResult(context: Context?, dataProvider: DataProvider, text: String)
    }

    companion object {

        /**
         * The only way to construct an instance. It throws IllegalArgumentException under the same
         * conditions as initialize.
         */
        fun create(context: Context, dataUpdateCallback: DataUpdateCallback): DataProvider {
            return DataProvider(context, dataUpdateCallback)
        }
    }
}
