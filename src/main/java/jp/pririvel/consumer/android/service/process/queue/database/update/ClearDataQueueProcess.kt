package jp.pririvel.consumer.android.service.process.queue.database.update

import android.content.Context
import app.data.Keys
import app.data.TypedEnumRegistry.LocalDataAction
import app.evlevel.QueueDatabase
import app.queue.BaseQueueProcess
import app.util.PreferencesStore

/**
 * Wipes the local data (the tables and the deletable key-value entries) and the preferences, and
 * reports that it is done.
 */
class ClearDataQueueProcess(context: Context) : BaseQueueProcess(context) {

    override fun getActionType(): Keys.ActionType = LocalDataAction.CLEAR_DATA

    override fun process(param: String) {
        QueueDatabase.create(appContext).clearTables()
        PreferencesStore.clear(appContext)
        emit(getActionType(), null, Keys.Operation.CLEAR.value)
    }
}
