package factory

import android.content.Context
import app.record.SyncRecord
import app.sync2.MemberSync

/** Applies one member from a sync response to the local data and records the result. */
object SyncRecordFactory {

    fun upsertRecord(context: Context, member: Map<String, Any?>, groupId: String): SyncRecord =
        SyncRecord(MemberSync.updateMember(context, member, groupId))

    fun deleteRecord(context: Context, groupId: String, memberId: String): SyncRecord =
        SyncRecord(MemberSync.deleteMember(context, groupId, memberId))
}
