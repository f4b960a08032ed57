package app.provider2

/**
 * Holds the fully qualified provider class name as a fixed string, so renaming that class needs a
 * matching change here.
 */
object ProviderConfig {
    // プロバイダーのクラス名
    val providerName = "jp.pririvel.consumer.android.CocoProvider"
}
