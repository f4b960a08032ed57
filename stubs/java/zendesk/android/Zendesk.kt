// Stand-in for the help-desk messaging SDK entry point (zendesk.android.Zendesk), which is not
// served; there is no help-desk server here, so it only checks the channel key and keeps the
// conversation fields the app sets.
package zendesk.android

import android.content.Context
import android.util.Base64
import org.json.JSONObject
import zendesk.messaging.android.Messaging
import zendesk.messaging.android.MessagingFactory

class Zendesk private constructor(val messaging: Messaging) {

    companion object {
        private var current: Zendesk? = null

        /** The instance set up by [initialize]; throws before a successful initialize. */
        @JvmStatic
        val instance: Zendesk
            get() = current ?: throw IllegalStateException("Zendesk is not initialized")

        /**
         * Reads the channel key (base64 JSON holding "settings_url") and sets up the instance.
         * A key that does not decode fails through [failureCallback].
         */
        @JvmStatic
        fun initialize(
            context: Context,
            channelKey: String,
            successCallback: (Zendesk) -> Unit,
            failureCallback: (Throwable) -> Unit,
            messagingFactory: MessagingFactory
        ) {
            val settingsUrl = runCatching {
                JSONObject(String(Base64.decode(channelKey, Base64.DEFAULT), Charsets.UTF_8))
                    .getString("settings_url")
            }
            settingsUrl.exceptionOrNull()?.let {
                failureCallback(IllegalArgumentException("Invalid channel key", it))
                return
            }
            val zendesk = Zendesk(messagingFactory.create(context.applicationContext))
            current = zendesk
            successCallback(zendesk)
        }
    }
}
