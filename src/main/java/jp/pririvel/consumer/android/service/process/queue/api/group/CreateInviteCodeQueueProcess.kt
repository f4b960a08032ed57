/*
 * Requests a new invitation code for a group and stores it locally. The created code is merged
 * into one JSON map held under the CREATED_INVITE_CODE key-value entry, keyed by group ID. A new
 * entry is made when none exists yet. Otherwise the stored map is parsed, updated and written
 * back. Success is reported only after the entry is saved.
 */
package jp.pririvel.consumer.android.service.process.queue.api.group

import android.content.Context
import android.text.TextUtils
import androidx.collection.ArrayMap
import app.api.InvitationRequest
import app.data.ErrorCodes
import app.data.InviteField
import app.data.Keys
import app.data.TypedEnumRegistry
import app.data.UserTokenKey
import app.model.KeyValue
import app.queue.BaseQueueProcess
import app.util.JsonParser

class CreateInviteCodeQueueProcess(context: Context) : BaseQueueProcess(context) {

    override fun getQueueType(): Keys.ActionType = TypedEnumRegistry.InviteCodeAction.CREATE_CODE

    override fun process(param: String) {
        val jsonParser = JsonParser
        val queueParamMap = jsonParser.parseMap(param)
        if (queueParamMap == null) {
            fail(getQueueType(), ErrorCodes.ApiErrorCode.OTHER_ERROR)
            return
        }

        val userId = queueParamMap[UserTokenKey.USER_ID.value] as? String
        val token = queueParamMap[UserTokenKey.TOKEN.value] as? String
        // The group ID and the invitation type are both required. Together with the credentials
        // they are checked for emptiness below.
        val groupId = queueParamMap[InviteField.GID.value] as? String
        val type = queueParamMap[InviteField.TYPE.value] as? String
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(token) ||
            TextUtils.isEmpty(groupId) || TextUtils.isEmpty(type)
        ) {
            fail(getQueueType(), ErrorCodes.ApiErrorCode.OTHER_ERROR)
            return
        }

        val response = InvitationRequest.createInvitation(
            userId!!, token!!, groupId!!, type!!
        )
        if (response.isOk) {
            val bodyMap = jsonParser.parseMap(response.bodyText)
            if (bodyMap == null) {
                fail(getQueueType(), ErrorCodes.ApiErrorCode.OTHER_ERROR)
                return
            }

            // A code that is missing or not a string fails, even though the server responded OK.
            val inviteCode: String? = bodyMap[InviteField.CODE.value] as? String
            if (TextUtils.isEmpty(inviteCode)) {
                fail(getQueueType(), ErrorCodes.ApiErrorCode.OTHER_ERROR)
                return
            }

            // Holds the single new pair, group ID mapped to code, before it is merged.
            var saveInviteCodeMap: MutableMap<String, Any?> = ArrayMap()
            saveInviteCodeMap[groupId] = inviteCode

            // 既存の招待コードがあればマージする
            var inviteCodeKeyValue: KeyValue? = KeyValue.findByKey(
                context, KeyValue.KeyValueKey.CREATED_INVITE_CODE)
            // With no stored entry, the new map alone becomes the stored JSON.
            if (inviteCodeKeyValue == null) {
                inviteCodeKeyValue = KeyValue(
                    KeyValue.KeyValueKey.CREATED_INVITE_CODE,
                    jsonParser.mapToJson(saveInviteCodeMap))
            } else {
                // putAll overwrites any earlier code for the same group. For example, stored
                // {"g1":"A"} plus new g2 code "B" gives {"g1":"A","g2":"B"}, and a new g1 code "C"
                // would replace "A".
                val currInviteCodeMap = jsonParser.parseMap(inviteCodeKeyValue.value) as MutableMap<String, Any?>
                currInviteCodeMap.putAll(saveInviteCodeMap)
                saveInviteCodeMap = currInviteCodeMap

                inviteCodeKeyValue.value = jsonParser.mapToJson(saveInviteCodeMap)
            }

            // DB保存
            inviteCodeKeyValue.save(context)
            // The code itself is not returned. Callers read it back from the saved entry.
            success(getQueueType())
        } else {
            failResponse(getQueueType(), response)
        }
    }
}
