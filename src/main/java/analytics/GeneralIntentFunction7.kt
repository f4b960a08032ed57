/*
 * A five-argument function reference bound to a receiver; each call forwards its arguments
 * unchanged to the receiver's createGeneralIntent and returns that intent or null.
 */
package analytics

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import kotlin.jvm.functions.Function5
import kotlin.jvm.internal.FunctionReferenceImpl

class GeneralIntentFunction7(receiver: Any) : FunctionReferenceImpl(5,receiver, NotificationIntents::class.java,"createGeneralIntent","createGeneralIntent(Landroid/app/Activity;Ljava/lang/String;Ljava/lang/String;Landroid/os/Bundle;Ljava/lang/String;)Landroid/content/Intent;",0), Function5<Activity,String,String?,Bundle?,String?,Any?> {
    /**
     * The receiver is cast on every call, so a receiver of another type fails here, not at
     * construction.
     */
    override fun invoke(activity:Activity,s:String,s2:String?,bundle:Bundle?,s3:String?):Intent? = (boundReceiver as NotificationIntents).createGeneralIntent(activity,s,s2,bundle,s3)
}
