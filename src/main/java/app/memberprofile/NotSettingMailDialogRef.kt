/*
 * Binds MemberProfileFragment.showNotSettingMailAddressDialog to a receiver as a one-argument
 * function object, so it can be passed as a map-taking callback.
 */
package app.memberprofile

import kotlin.jvm.internal.FunctionReference

class NotSettingMailDialogRef(receiver: Any) : FunctionReference(1, receiver, MemberProfileFragment::class.java, "showNotSettingMailAddressDialog", "showNotSettingMailAddressDialog(Ljava/util/Map;)V", 0), Function1<Map<String, Any>, Any?>
{
    //==============================================================================================
    // ダイアログ表示（メールアドレスが未登録）
    //==============================================================================================
    override fun invoke(p1:Map<String,Any>)
    {
        (this.receiver as MemberProfileFragment).showNotSettingMailAddressDialog(args = p1)
    }
}
