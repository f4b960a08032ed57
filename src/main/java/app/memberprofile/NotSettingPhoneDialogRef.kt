/*
 * Wraps MemberProfileFragment.showNotSettingPhoneDialog as a one-argument function object bound to
 * a receiver, for use as a map-taking callback.
 */
package app.memberprofile

import kotlin.jvm.internal.FunctionReference

class NotSettingPhoneDialogRef(receiver: Any) : FunctionReference(1, receiver, MemberProfileFragment::class.java, "showNotSettingPhoneDialog", "showNotSettingPhoneDialog(Ljava/util/Map;)V", 0), Function1<Map<String, Any>, Any?>
{
    //==============================================================================================
    // ダイアログ表示（発信号が未登録）
    //==============================================================================================
    override fun invoke(p1:Map<String,Any>)
    {
        (this.receiver as MemberProfileFragment).showNotSettingPhoneDialog(args = p1)
    }
}
