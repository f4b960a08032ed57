/*
 * Base for workers that turn an action type and parameter map into a provider request and block
 * the worker thread until that request reports completion. executeRequest creates a one-count
 * latch and wraps it in a finish callback. It attaches both to a ServiceRequest and connects a
 * provider, and the callback's countdown releases the wait. getAuthParams supplies the user id and
 * token that subclasses send as request parameters.
 */
package jp.pririvel.consumer.android.worker.common

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.data.Keys
import app.data.UserTokenKey
import app.model.User2
import jp.pririvel.consumer.android.provider.DataProvider
import jp.pririvel.consumer.android.service.ProviderResultHandler
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

abstract class BaseWorker(
    context: Context,
    parameter: WorkerParameters
) : Worker(context, parameter) {

    fun initProvider() {
        val provider = DataProvider.create(
            applicationContext,
            ProviderStateListener(),
        )
        provider.connect()
    }

    /**
     * Returns null unless a current user exists with both a user id and a token, so callers can
     * abort when any credential is missing. The returned map is mutable, so callers can add
     * entries to it.
     */
    fun getAuthParams(): MutableMap<String, Any>? {
        val user = User2.getCurrentUser(applicationContext) ?: return null
        val userId = user.userId ?: return null
        val token = user.token ?: return null

        return mutableMapOf(
            UserTokenKey.USER_ID.value to userId,
            UserTokenKey.TOKEN.value to token
        )
    }

    fun executeRequest(
        pt : Keys.ActionType,
        params : Map<String, Any>
        ) : Result {
        // A single onFinish call releases the wait below.
        val latch = CountDownLatch(1)
        val callback = LatchCallback(latch)
        val provider = DataProvider.create(
            applicationContext,
            ServiceRequest(pt, params, callback),
        )

        // When the provider fails to connect, the latch is never awaited and the work fails
        // immediately.
        if (!provider.connect()) {
            return Result.failure()
        }

        try {
            // タイムアウト時間は10秒
            val ret = latch.await(10, TimeUnit.SECONDS)
            if (!ret) {
                return Result.failure()
            }
        } catch (ex: Exception) {
            return Result.failure()
        }

        // Success shows only that onFinish was called, not what the request itself returned.
        return Result.success()
    }

    class ProviderStateListener : DataProvider.DataUpdateCallback {

        override fun onJsonReceived(context: Context?, provider: DataProvider, data: String) {
            // do nothing.
        }

        override fun onTextResult(context: Context?, provider: DataProvider, result: String) {
        }

        override fun onDataUpdated(context: Context?, provider: DataProvider, result: String) {
        }

        override fun onStatusChanged(context: Context?, provider: DataProvider, result: String) {
        }

        override fun onTokenChecked(context: Context?, provider: DataProvider, result: String) {
        }

        override fun onNotifyResult(context: Context?, provider: DataProvider, result: String?) {
        }

        /**
         * After connecting, issues the provider's token check, purge, init and refresh, one after
         * another.
         */
        override fun onConnected(
            context: Context?,
            provider: DataProvider,
            isInitialized: Boolean
        ) {

            if (provider == null) {
                return
            }
            provider.requestCheckToken()
            provider.requestPurge()
            provider.requestInit()
            provider.refresh()
        }
    }

    /**
     * ProviderのCallBack
     */
    class LatchCallback(private val latch: CountDownLatch) :
        ProviderResultHandler.OnFinishCallback {
        override fun onFinish() {
            latch.countDown()
        }
    }

    /**
     * Binds the action type, parameters and finish callback into the provider result handler that
     * executeRequest passes to DataProvider.create.
     */
    class ServiceRequest(
        pt : Keys.ActionType,
        params : Map<String, Any>,
        callback: ProviderResultHandler.OnFinishCallback,
    ) : ProviderResultHandler(pt, params, callback)


}
