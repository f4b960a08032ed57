/*
 * Schedules background receipt and account-creation checks through two receivers, and
 * startReceiptChecks and restartReceiptChecks run the same steps. The two receipt checks are
 * scheduled on every call. The account-created check is scheduled only when IsPurchased is a
 * Boolean, and that flag picks the integer resource used as its duration.
 */
package app.bridge2

import app.core.AppBridge
import jp.pririvel.consumer.android.R
import jp.pririvel.consumer.android.application.FamilyCocoApplication
import jp.pririvel.consumer.android.receiver.CheckAccountCreatedReceiver
import jp.pririvel.consumer.android.receiver.CheckReceiptReceiver

fun FamilyCocoApplication.startReceiptChecks(param: Map<String, Any?>) {
    CheckReceiptReceiver.schedule(this)
    CheckReceiptReceiver.scheduleAfterDuration(this)
    // Because this return comes after the receipt scheduling, a missing flag still leaves both
    // receipt checks scheduled but skips the account-created check.
    val isPurchased = param[AppBridge.ParamKey.IsPurchased.name] as? Boolean ?: return
    if (isPurchased) {
        CheckAccountCreatedReceiver.schedule(this, resources.getInteger(R.integer.account_created_check_duration_for_purchased))
    } else {
        CheckAccountCreatedReceiver.schedule(this, resources.getInteger(R.integer.account_created_check_duration_for_not_purchased))
    }
}

fun FamilyCocoApplication.restartReceiptChecks(param: Map<String, Any?>) {
    CheckReceiptReceiver.schedule(this)
    CheckReceiptReceiver.scheduleAfterDuration(this)
    val isPurchased = param[AppBridge.ParamKey.IsPurchased.name] as? Boolean ?: return
    if (isPurchased) {
        CheckAccountCreatedReceiver.schedule(this, resources.getInteger(R.integer.account_created_check_duration_for_purchased))
    } else {
        CheckAccountCreatedReceiver.schedule(this, resources.getInteger(R.integer.account_created_check_duration_for_not_purchased))
    }
}
