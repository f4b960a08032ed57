package app.provider2

/**
 * Holds the fully qualified provider class name as a fixed string, so renaming that class needs a
 * matching change here.
 */
object ProviderConfig {
    // プロバイダーのクラス名
    @get:JvmName("providerNameValue")
    val providerName = "jp.pririvel.consumer.android.CocoProvider"

    /** The object itself, for callers that reach it as ProviderConfig.instance. */
    val instance: ProviderConfig
        get() = this

    fun getProviderName(): String = providerName

    /** The content URIs' authority is the provider name. */
    fun getAuthority(): String = providerName
}
