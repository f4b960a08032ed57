/*
 * Builds RealtimeClientImpl instances: each create call derives the realtime URL with
 * RealtimeUrlBuilder from realtimeSettings.b(), then hands over the settings, the authentication
 * type, the factory's current transport and its coroutine scope.
 */
package realtime

import endpoint.RealtimeUrlBuilder
import kotlinx.coroutines.CoroutineScope
import transport.DefaultRealtimeTransport
import transport.RealtimeTransport
import zendesk.conversationkit.android.model.RealtimeSettings
import zendesk.conversationkit.android.model.a_2

internal class RealtimeClientFactory(private val coroutineScope: CoroutineScope) {
    /**
     * Public and mutable, so another transport can be assigned before create; each client receives
     * whatever instance is held at the time of that call.
     */
    var transport: RealtimeTransport = DefaultRealtimeTransport()

    fun create(
        realtimeSettings: RealtimeSettings,
        authenticationType: a_2
    ): RealtimeClient =
        RealtimeClientImpl(
            realtimeUrl = RealtimeUrlBuilder(accountKey = realtimeSettings.b()).build(),
            realtimeSettings = realtimeSettings,
            authenticationType = authenticationType,
            realtimeWebsocketTransport = transport,
            coroutineScope
        )
}
