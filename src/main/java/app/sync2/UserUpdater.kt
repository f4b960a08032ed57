/*
 * Copies account fields from a server JSON map onto the single stored user, applies a pending
 * temporary credential entry, saves, and returns a ME update task string. When no user is stored
 * it returns an error string for NO_USER_ERROR instead and changes nothing. Both public methods
 * lock the same object.
 */
package app.sync2

import android.content.Context
import android.text.TextUtils
import androidx.collection.ArrayMap
import app.data.AccountKey
import app.data.ErrorCodes.ApiErrorCode
import app.data.Keys.Operation
import app.data.PurchaseField
import app.data.TypedEnumRegistry
import app.data.UserTokenKey
import app.model.KeyValue
import app.model.User2
import app.task.TaskFactory
import app.util.DeviceInfoHelper
import app.util.JsonParser

object UserUpdater {

    @Synchronized fun updateUser(context: Context, userJson: Map<String, Any>): String {
        return applyUserUpdate(context, userJson)
    }

    @Synchronized fun applyUserUpdate(context: Context, userJson: Map<String, Any>): String {
        val user = User2.find(context)
        if (user == null) {
            return TaskFactory.createError(TypedEnumRegistry.RemoteDataType.ME, ApiErrorCode.NO_USER_ERROR)
        }
        // Each field key is put even when absent from the JSON, so the map can hold null values;
        // the cast at the apply call changes only the static type.
        val userMap = ArrayMap<String, Any?>()
        userMap[User2.UserField.EMAIL.keyStr] = userJson[AccountKey.EMAIL.value]
        userMap[User2.UserField.EMAIL_VALIDATED.keyStr] =
                userJson[AccountKey.EMAIL_VALIDATED.value]
        userMap[User2.UserField.RECEIPT.keyStr] = userJson[PurchaseField.RECEIPT.value]
        userMap[User2.UserField.DEVELOPER_PAYLOAD.keyStr] = userJson[AccountKey.DEVELOPER_PAYLOAD.value]
        userMap[User2.UserField.GROUPS.keyStr] = userJson[AccountKey.GROUPS.value]
        userMap[User2.UserField.POSITION.keyStr] = userJson[AccountKey.LOCATION.value]
        userMap[User2.UserField.ACCOUNT_TYPE.keyStr] = userJson[AccountKey.ACCOUNT_TYPE.value]
        userMap["created_at"] = DeviceInfoHelper.getLong(userJson, UserTokenKey.CREATED_AT.value)
        userMap["updated_at"] = DeviceInfoHelper.getLong(userJson, UserTokenKey.UPDATED_AT.value)
        user.applyUserMap(userMap as Map<String, Any>)
        // The pending entry holds an email and password, and the casts throw if either is missing.
        // If the user's email is non-empty, the password is copied only when the emails match, and
        // the entry is deleted either way. If the email is empty, the entry stays for a later
        // call.
        val keyValue = KeyValue.find(context, KeyValue.KeyValueKey.TEMP_MAIL_PASSWORD)
        if (keyValue != null) {
            val mapping = JsonParser.parseMap(keyValue.value)
            if (mapping != null) {
                val email = mapping[AccountKey.EMAIL.value] as String
                val password = mapping[AccountKey.PASSWORD.value] as String
                val currentEmail = user.email
                if (!TextUtils.isEmpty(currentEmail)) {
                    if (currentEmail == email) {
                        user.password = password
                    }
                    keyValue.delete(context)
                }
            }
        }
        // Saving after the password step stores the field updates and the password together.
        user.save(context)
        return TaskFactory.createTask(TypedEnumRegistry.RemoteDataType.ME,
                JsonParser.toJson(user, User2::class.java), Operation.UPDATE.value)
    }
}
