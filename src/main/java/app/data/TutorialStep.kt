/*
 * Tutorial steps with their string values, plus the rule for which steps to show on first launch
 * and on later launches.
 */
package app.data

enum class TutorialStep(val value: String) {
    //初回起動
    NewInstall("new_install"),

    //プッシュ通知設定
    ReceivePushSetting("receive_push_setting"),

    //練習に参加
    JoinPractice("join_practice"),

    //アプリの使い方
    HowToUse("how_to_use"),

    //自分の位置情報を送信
    ShareMyLocation("share_my_location"),

    //位置情報を確認ページ
    CheckMemberLocation("check_member_location"),

    //避難所や経路を確認
    CheckShelterRoute("check_shelter_route");

    companion object {
        fun firstRunSteps(): List<TutorialStep> {
            return listOf(NewInstall, ReceivePushSetting)
        }

        /**
         * 初回起動とそれ以外の表示するべきチュートリアルを返します。
         */
        fun stepsFor(isFirst: Boolean): List<TutorialStep> {
            // This is a fresh list in declaration order, so removing steps leaves the enum
            // untouched.
            val steps = TutorialStep.values().toMutableList()
            // On a later launch, NewInstall and ReceivePushSetting are removed, which leaves 5 of
            // the 7 steps.
            if (!isFirst) {
                steps.removeAll(firstRunSteps())
            }
            return steps
        }
    }
}
