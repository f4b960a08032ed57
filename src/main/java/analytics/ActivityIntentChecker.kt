/*
 * A two-argument function object that reports whether the given activity can resolve the given
 * intent, by delegating to DeviceInfoHelper.canResolveIntent.
 */
package analytics

import android.app.Activity
import android.content.Intent
import app.util.DeviceInfoHelper
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

object ActivityIntentChecker : Lambda<Boolean>(2), Function2<Activity,Intent,Boolean> {
    override fun invoke(act:Activity,int:Intent): Boolean = DeviceInfoHelper.canResolveIntent(act,int)
}
