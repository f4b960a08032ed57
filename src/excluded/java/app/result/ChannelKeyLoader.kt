/*
 * Turns the encoded channel key of ChannelCredentials into a ChannelConfig. parseKeyFields decodes
 * the key to text and reads it into ChannelKeyFields with a Moshi adapter, and createChannelConfig
 * serializes those fields back into the config.
 */
package app.result

import android.os.Build
import app.di.ChannelConfig
import channelkey.ChannelKeyErrors
import channelkey.ChannelKeySerializer
import com.squareup.moshi.Moshi
import encoding.ChannelKeyStore
import zendesk.android.internal.ChannelKeyFields

// Returns null when the channel key is missing or cannot be parsed.
fun ChannelCredentials.parseKeyFields(moshi: Moshi): ChannelKeyFields? {
    // runCatching also catches the MissingKeyException thrown below, so a missing key and a parse
    // failure both end as null.
    return runCatching {
        val keyString = ChannelKeyStore.decode(this.channelKey)?.text()
            ?: throw ChannelKeyErrors.MissingKeyException
        moshi.adapter(ChannelKeyFields::class.java).fromJson(keyString)
    }.getOrNull()
}

fun ChannelCredentials.createChannelConfig(): ChannelConfig {
    val moshi = Moshi.Builder().build()
    // A null from parseKeyFields, for whichever reason, is raised here as MissingKeyException.
    val keyFields = parseKeyFields(moshi) ?: throw ChannelKeyErrors.MissingKeyException

    return ChannelConfig(
        context = this,
        channelKey = ChannelKeySerializer.serialize(keyFields),
        sdkVersion = "2.0.0",
        androidVersion = Build.VERSION.RELEASE ?: "",
    )
}
