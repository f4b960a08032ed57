package app.helper

import android.content.Context
import jp.pririvel.consumer.android.service.net.api.ApiOperation

/** Prepares what the queue service's processes need before they run: the API host. */
object ServiceHelper {
    fun start(context: Context) {
        ApiOperation.configure(context)
    }
}
