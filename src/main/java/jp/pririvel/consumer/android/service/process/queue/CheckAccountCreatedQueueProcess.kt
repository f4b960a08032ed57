/*
 * Runs a queued check on the stored user and groups, and decides whether and how soon the check
 * should run again. A user with a non-empty email turns off rescheduling. Otherwise, leading any
 * group that has a product ID marks the user as purchased, and reschedule() picks one of two
 * configured delays based on that.
 */
package jp.pririvel.consumer.android.service.process.queue

import android.content.Context
import android.text.TextUtils
import app.data.Keys.ActionType
import app.data.TypedEnumRegistry.CreatedStateAction
import scheduler.JobScheduler
import jp.pririvel.consumer.android.receiver.CheckAccountCreatedReceiver
import jp.pririvel.consumer.android.service.IntegerResources
import app.model.Group
import app.model.User2
import app.queue.BaseQueueProcess
import scheduling.QueueScheduling

class CheckAccountCreatedQueueProcess(context: Context) : BaseQueueProcess(context), QueueScheduling.Schedulable {
    /**
     * Only ever set to true, so once set it stays true for the life of this instance.
     */
    var purchased = false
    var enabled = true

    override fun actionType(): ActionType {
        return CreatedStateAction.CHECK_CREATED
    }

    override fun execute(param: String) {
        val user = User2.load(this.getContext())
        val groups = Group.findAll(this.getContext())
        // Without a user or any group, it returns without calling finish, and enabled stays true,
        // so the check is rescheduled.
        if (user == null) {
            return
        }
        if (groups.size == 0) {
            return
        }
        // A non-empty email disables rescheduling and also skips finish.
        if(!TextUtils.isEmpty(user.email)) {
            enabled = false
            return
        }

        groups.forEach {
            group ->
            if(group.leaderId == user.userId) {
                if(!TextUtils.isEmpty(group.productId))
                    purchased = true
            }
        }

        finish(actionType())
    }

    override fun shouldReschedule(): Boolean {
        return enabled
    }

    override fun reschedule(jobScheduler: JobScheduler) {
        // Each delay comes from an integer resource; the purchased flag from execute() decides
        // which one is used.
        if(purchased) {
            CheckAccountCreatedReceiver.schedule(this.getContext(),
                this.getContext().resources.getInteger(IntegerResources.account_created_check_duration_for_purchased))
        } else {
            CheckAccountCreatedReceiver.schedule( this.getContext(),
                this.getContext().resources.getInteger(IntegerResources.account_created_check_duration_for_not_purchased))
        }
    }
}
