/*
 * A two-argument function object over an activity and an intent that ignores both and always
 * returns true.
 */
package analytics

import android.app.Activity
import android.content.Intent
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

object AlwaysTrueActivityPredicate : Lambda<Boolean>(2), Function2<Activity,Intent,Boolean> {
    override fun invoke(act:Activity,i:Intent): Boolean = true
}
