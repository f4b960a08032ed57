/*
 * Picks the default RandomSource by platform level. On API 34 or higher it returns a
 * ModernComponent, and below that it returns the superclass default.
 */
package app.compat

import app.random.RandomSource
import modern.ModernComponent
import platform.BaseComponentFactory

open class VersionAwareFactory : BaseComponentFactory() {

    override fun defaultRandom(): RandomSource {
        return when {
            isSdkAtLeast(34) -> ModernComponent()
            else -> super.defaultRandom()
        }
    }

    fun isSdkAtLeast(apiLevel: Int): Boolean {
        val sdkInt = SdkIntHolder.SDK_INT
        // An unknown level counts as new enough, so when reflection fails and SDK_INT is null,
        // isSdkAtLeast(34) is true.
        return sdkInt == null || sdkInt >= apiLevel
    }

    object SdkIntHolder {
        // Build.VERSION.SDK_INT read reflectively; null when unavailable or not positive
        @JvmField
        val SDK_INT: Int? = try {
            val clazz = Class.forName("android.os.Build\$VERSION")
            val field = clazz.getField("SDK_INT")
            field.get(null) as? Int
        } catch (_: Throwable) {
            null
        }?.takeIf { it > 0 }
    }
}
