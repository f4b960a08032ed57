/*
 * Answers a bridge query with the store-account flag of the User2 passed under the Me key.
 */
package app.bridge2

import app.core.AppBridge
import app.model.User2
import jp.pririvel.consumer.android.application.FamilyCocoApplication

/**
 * ユーザーが店舗アカウントか判定
 *
 * @return 店舗アカウント: true, 店舗アカウントでない: false
 */
fun FamilyCocoApplication.checkMe(param: Map<String, Any?>): Any? {
    // Missing or wrong-typed input yields false.
    val me = param[AppBridge.ParamKey.Me.name] as? User2 ?: return false
    return me.isStoreAccount
}
