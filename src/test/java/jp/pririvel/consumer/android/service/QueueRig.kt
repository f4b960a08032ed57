package jp.pririvel.consumer.android.service

import android.app.Application
import android.content.Context
import android.os.Looper
import app.api.TokenRequest
import app.api.UserApi
import app.model.User2
import app.net.DeleteParams
import app.util.JsonParser
import jp.pririvel.consumer.android.provider.DataProvider
import jp.pririvel.consumer.android.service.net.api.ApiOperation
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.Host
import start.Startup
import stubserver.StubServer
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * What the queue tests share: the app's provider, a real [DataQueueManager] that bindService hands
 * out, and the REST stand-in that the app's requests reach.
 */
class QueueRig {
    companion object {
        /** A user of the stand-in, logged in and stored as the app's own user: its uid and token. */
        fun signIn(app: Application): Pair<String, String> {
            val uid = JsonParser.parseTypedMap(UserApi.createAnonymousUser("secret1").bodyText)!!["uid"] as String
            val token = JsonParser.parseTypedMap(TokenRequest.login(uid, "secret1").bodyText)!!["token_str"] as String
            User2(uid, token, "", "{}", 0, 0).save(app)
            return uid to token
        }
    }

    val app: Application = RuntimeEnvironment.getApplication()
    val server: StubServer = StubServer().start()
    val service: DataQueueManager

    init {
        DeleteParams.origin = server.origin
        assertTrue(ApiOperation.configure(app))
        Startup.start(app) // also sets up the app's provider and hands the queue service's binder
        service = Host.queueService!!
    }

    fun stop() {
        Startup.end() // also ends the queue service
        server.stop()
        DeleteParams.origin = ""
    }

    fun signIn(): Pair<String, String> = signIn(app)

    fun body(text: String?): Map<String, Any> = JsonParser.parseTypedMap(text)!!

    /** Runs [block] off the main thread while the main looper delivers what it posts. */
    fun runOffMain(block: () -> Unit) {
        val worker = Thread(block).apply { start() }
        while (worker.isAlive) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    /** A client bound through the app's [DataProvider]; it keeps every result the queue reports. */
    inner class Client : DataProvider.DataUpdateCallback {
        val results = LinkedBlockingQueue<Map<String, Any>>()
        val provider: DataProvider = DataProvider.create(app, this)

        init {
            assertTrue(provider.connect())
            shadowOf(Looper.getMainLooper()).idle()
        }

        /** The next result of [type] (skipping the others), or null after ten seconds. */
        fun next(type: String): Map<String, Any>? {
            val end = System.currentTimeMillis() + 10_000
            while (System.currentTimeMillis() < end) {
                val r = results.poll(100, TimeUnit.MILLISECONDS) ?: continue
                if (r["process_type"] == type) return r
            }
            return null
        }

        override fun onJsonReceived(context: Context?, dataProvider: DataProvider, json: String) {
            results.add(body(json))
        }
        override fun onDataUpdated(context: Context?, dataProvider: DataProvider, json: String) {}
        override fun onConnected(context: Context?, dataProvider: DataProvider, isTrackingStartLog: Boolean) {}
        override fun onTokenChecked(context: Context?, dataProvider: DataProvider, json: String) {}
        override fun onStatusChanged(context: Context?, dataProvider: DataProvider, json: String) {}
        override fun onNotifyResult(context: Context?, dataProvider: DataProvider, json: String?) {}
        override fun onTextResult(context: Context?, dataProvider: DataProvider, text: String) {}
    }
}
