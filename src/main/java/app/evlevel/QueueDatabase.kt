/*
 * Keeps a queue of (type, params) work items through the content provider, and can wipe the app's
 * local database tables. enqueue first deletes any rows with the same type and params and then
 * saves a fresh item, so each pair is queued at most once. getOldest reads the row with the
 * smallest updatedAt and deletes it, so it acts as a pop. enqueue and getOldest lock the
 * companion's LOCK, so they exclude each other across all instances, while clearTables locks only
 * its own instance.
 */
package app.evlevel

import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import app.model.KeyValue
import app.model.QueueItem as QueueModel
import app.provider2.AppDatabaseHelper
import app.util.AppLogger

/**
 * Instances come only from Factory.create.
 */
class QueueDatabase private constructor(
    val context: Context,
) {
    val resolver: ContentResolver? = context.contentResolver

    fun enqueue(
        type: String,
        params: String,
    ) {
        // Holding the shared lock across delete and save keeps getOldest from running between the
        // two steps.
        synchronized(LOCK) {
            var cursor: Cursor? = null
            try {
                cursor =
                    resolver!!.query(
                        QueueModel.CONTENT_URI,
                        QueueModel.PROJECTION,
                        "type = ? and param = ?",
                        arrayOf(type, params),
                        null,
                    )
                // A null cursor returns before the save below, so nothing is queued; a thrown
                // exception is only logged, and the new item is still saved.
                if (cursor == null) return
                // Every match is read into a list before any delete runs, so no rows are removed
                // while the cursor is still being read.
                val queueItems = mutableListOf<QueueModel>()
                val mapper = QueueModel.QueueItemCursorMapper()
                while (cursor.moveToNext()) {
                    val queueItem = mapper.map<QueueModel>(cursor)
                    queueItems.add(queueItem)
                }
                queueItems.forEach {
                    it.delete(context)
                }
            } catch (e: Exception) {
                AppLogger.info("ERROR:", e)
            } finally {
                cursor?.close()
            }
            val createdAt = System.currentTimeMillis()
            val item = QueueModel(type, params, createdAt)
            item.save(context)
        }
    }

    /**
     * This locks on the instance, not on LOCK, so it does not exclude enqueue or getOldest.
     */
    @Synchronized
    fun clearTables() {
        var db: SQLiteDatabase? = null
        try {
            db = AppDatabaseHelper(context).writableDatabase
            val tableNames =
                arrayOf(
                    "me",
                    "groups",
                    "members",
                    "messages",
                    "queue",
                    "latest_messages",
                    "push_histories",
                    "user_attribute",
                    "spots",
                    "app_setting",
                    "heavy_rain",
                    "heavy_rain_latest",
                    "emergency_state",
                    "weirdo_history",
                    "disasters",
                    "seismic_intensity",
                    "gv_d_point",
                    "gv_d_point_progress",
                )
            // If any delete throws, setTransactionSuccessful is skipped, and endTransaction then
            // rolls back every table.
            db!!.beginTransaction()
            for (tableName in tableNames) {
                val sql = String.format("delete from %s", tableName)
                db.execSQL(sql)
            }
            // Clears only the key-value rows whose names KeyValue reports as deletable, passing
            // those names as bind arguments.
            db.execSQL(KeyValue.buildDeleteSql(), KeyValue.getDeletableKeyNames())
            db.setTransactionSuccessful()
        } catch (e: Exception) {
            AppLogger.info("ERROR:", e)
        } finally {
            // The transaction has to end before vacuum, because SQLite refuses VACUUM inside an
            // open transaction.
            db?.endTransaction()
            db?.execSQL("vacuum")
            db?.close()
        }
    }

    fun getOldest(): QueueModel? {
        synchronized(LOCK) {
            var queueItem: QueueModel? = null
            var cursor: Cursor? = null
            try {
                // The limit travels inside the sort-order argument, so the result holds at most
                // the single row with the smallest updatedAt.
                cursor =
                    resolver!!.query(
                        QueueModel.CONTENT_URI,
                        QueueModel.PROJECTION,
                        null,
                        null,
                        "updatedAt limit 1",
                    )
                if (cursor == null) return null
                if (cursor.count > 0) {
                    val mapper = QueueModel.QueueItemCursorMapper()
                    cursor.moveToNext()
                    queueItem = mapper.map<QueueModel>(cursor)
                    // The cursor is closed before the delete, and the finally block checks
                    // isClosed so it is not closed a second time; if the delete throws, the mapped
                    // item is still returned.
                    cursor.close()
                    queueItem.delete(context)
                }
            } catch (e: Exception) {
                AppLogger.info("ERROR:", e)
            } finally {
                if (cursor != null && !cursor.isClosed) {
                    cursor.close()
                }
            }
            // Null when the queue is empty, the cursor is null, or the query or mapping throws.
            return queueItem
        }
    }

    companion object Factory {
        val LOCK = Object()

        fun create(context: Context): QueueDatabase {
            return QueueDatabase(context)
        }
    }
}
