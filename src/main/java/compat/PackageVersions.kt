package compat

import android.content.pm.PackageInfo
import android.os.Build

/** Reads an installed package's version code the way each API level holds it. */
object PackageVersions {

    fun versionCode(info: PackageInfo): Long {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            info.longVersionCode
        } else {
            @Suppress("DEPRECATION")
            info.versionCode.toLong()
        }
    }
}
