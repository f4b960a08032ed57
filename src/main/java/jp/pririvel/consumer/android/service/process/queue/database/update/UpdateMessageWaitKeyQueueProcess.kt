/*
 * Merges ids to add and ids to remove into a stored JSON map that keys lists of message ids by
 * group id, then schedules a sync job. process loads the stored map and drops groups that are no
 * longer stored. It appends the added ids, removes the removed ones, saves the result and keeps it
 * in lastMessageIds. schedule reads that field afterwards to choose between a delayed job and an
 * immediate one.
 */
package jp.pririvel.consumer.android.service.process.queue.database.update

import android.content.Context
import app.data.MessageField
import job.JobFactory
import app.model.Group
import app.model.KeyValue
import app.model.KeyValue.KeyValueKey
import app.queue.BaseQueueProcess
import androidx.collection.ArraySet as b_2
import scheduler.JobScheduler
import scheduling.QueueScheduling
import app.util.JsonParser

class UpdateMessageWaitKeyQueueProcess(context: Context) : BaseQueueProcess(context), QueueScheduling.Schedulable {

    /**
     * Map saved by the last successful process call. It stays null until a parameter parses, and
     * schedule treats null like an empty map.
     */
    private var lastMessageIds: Map<String, Any>? = null

    override fun isExclusive(): Boolean {
        return true
    }

    override fun process(param: String) {
        // A parameter that does not parse returns with no error report and does not touch
        // lastMessageIds.
        val valueMap = JsonParser.instance.parseMap(param) ?: return

        // When nothing is stored yet, a blank record is used, so filtering starts from an empty
        // map and save writes a new entry.
        val keyValue = KeyValue.findByKey(context, KeyValueKey.WAIT_SEND_MESSAGE_JSON)
            ?: KeyValue(KeyValueKey.WAIT_SEND_MESSAGE_JSON, "")
        val messageIds = filterMessageIds(keyValue.value)

        val messageIdsForAdd = valueMap[MessageField.MESSAGE_IDS_FOR_ADD.value] as? Map<String, Any>
        addMessageIds(messageIds, messageIdsForAdd)
        // Additions run before removals, so an id listed in both for the same group ends up
        // removed.
        val messageIdsForRemove = valueMap[MessageField.MESSAGE_IDS_FOR_REMOVE.value] as? Map<String, Any>
        removeMessageIds(messageIds, messageIdsForRemove)
        keyValue.value = JsonParser.instance.mapToJson(messageIds)
        keyValue.save(context)

        lastMessageIds = messageIds
    }

    override fun schedule(scheduledExecuter: JobScheduler) {
        val currentMessageIds = lastMessageIds
        // Pending ids give a delayed job; an empty or unset map gives an immediate one.
        if (currentMessageIds != null && !currentMessageIds.isEmpty()) {
            scheduledExecuter.scheduleWithDelay(createSyncJob())
        } else {
            scheduledExecuter.scheduleNow(createSyncJob())
        }
    }

    private fun createSyncJob(): JobScheduler.DelayResult {
        return JobFactory.create(context, 1)
    }

    // Keeps only the entries whose key is the id of a stored group
    private fun filterMessageIds(messageSnapShotMap: String?): MutableMap<String, Any> {
        if (messageSnapShotMap.isNullOrEmpty()) {
            return mutableMapOf()
        }

        // A stored value that is not a JSON map gives an empty map, so the saved result holds only
        // this call's additions.
        val currentIds = JsonParser.instance.parseMap(messageSnapShotMap) as? MutableMap<String, Any> ?: return mutableMapOf()
        val groups = Group.getAll(context)
        val groupIds = groups.mapNotNull { it.groupId }
        val filtered = mutableMapOf<String, Any>()
        currentIds.forEach { entry ->
            if (groupIds.contains(entry.key)) {
                filtered[entry.key] = entry.value
            }
        }
        return filtered.toMutableMap()
    }

    private fun addMessageIds(currentIds: MutableMap<String, Any>, messageIdsForAdd: Map<String, Any>?) {
        if (messageIdsForAdd.isNullOrEmpty()) {
            return
        }

        messageIdsForAdd.forEach { entry ->
            var ids = currentIds[entry.key] as? MutableList<Any?>
            if (ids == null) {
                ids = mutableListOf()
                currentIds[entry.key] = ids
            }
            // The key already has its new empty list, so a value that is not a list still leaves
            // an empty entry.
            val addIds = entry.value as? List<Any?> ?: return@forEach
            ids.addAll(addIds)
        }
    }

    private fun removeMessageIds(currentIds: MutableMap<String, Any>, messageIdsForRemove: Map<String, Any>?) {
        if (messageIdsForRemove.isNullOrEmpty()) {
            return
        }

        // Groups whose lists become empty are removed after the loop. For example, removing
        // {g1:[a]} from {g1:[a], g2:[b]} leaves {g2:[b]}.
        val removeKeys = b_2<String>()
        messageIdsForRemove.forEach { entry ->
            val ids = currentIds[entry.key] as? MutableList<Any?>
            if (ids == null) {
                return@forEach
            }
            val removeIds = entry.value as? List<Any?>
            if (removeIds == null) {
                return@forEach
            }
            ids.removeAll(removeIds)
            if (ids.size <= 0) {
                removeKeys.add(entry.key)
            }
        }
        currentIds.keys.removeAll(removeKeys)
    }
}
