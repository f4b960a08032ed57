package util

import android.content.res.Configuration

/** The part of a configuration that changes how a resource image looks. */
object ConfigurationUtils {
    /** The night-mode bits of the configuration. */
    fun configKey(configuration: Configuration): Int =
        configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
}
