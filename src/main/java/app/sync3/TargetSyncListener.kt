/*
 * Sends a batch of requests once a DataProvider connects and then releases a waiting thread.
 * onConnected sends one request per entry of targets, sending a null type as an empty string. It
 * then disconnects and counts down the latch, and every other callback ignores its result.
 */
package app.sync3

import android.content.Context
import app.data.Keys
import java.util.concurrent.CountDownLatch
import jp.pririvel.consumer.android.provider.DataProvider

internal class TargetSyncListener(
    private val targets: Map<Keys.ActionType, String?>,
    private val latch: CountDownLatch
) : DataProvider.DataUpdateCallback {
    override fun onConnected(context: Context?, provider: DataProvider, result: Boolean) {
        if (provider == null) return
        for ((actionType, type) in targets) {
            provider.sendRequest(actionType, type ?: "")
        }
        provider.disconnect()
        // A thread awaiting the latch resumes only after sendRequest has been called for every
        // target and disconnect has returned.
        latch.countDown()
    }

    override fun onNotifyResult(context: Context?, provider: DataProvider, result: String?) {
        // NOP
    }

    override fun onTextResult(context: Context?, provider: DataProvider, result: String) {
        // NOP
    }

    override fun onStatusChanged(context: Context?, provider: DataProvider, result: String) {
        // NOP
    }

    override fun onDataUpdated(context: Context?, provider: DataProvider, result: String) {
        // NOP
    }

    override fun onJsonReceived(context: Context?, provider: DataProvider, result: String) {
        // NOP
    }

    override fun onTokenChecked(context: Context?, provider: DataProvider, result: String) {
        // NOP
    }
}
