/*
 * Enumerates screen transitions: most screens come as PRESENT_ and DISMISS_ pairs, some also have
 * SHOW_ entries, and BACK_SCREEN and DISMISS_ALL close the list. Each constant maps to a string id
 * built from the class name and constant name. Not every PRESENT_ has a matching DISMISS_;
 * PRESENT_REGISTER and PRESENT_ABOUT, for example, stand alone.
 */
package app.event3

// Screen遷移
enum class ScreenTransition {

    DISMISS_SPLASH,

    PRESENT_OPENING, // Openingを表示
    /**
     * Carries the same comment as PRESENT_OPENING but is a separate constant with its own id,
     * "ScreenTransition.PRESENT_OPENING_WITH_DISMISS_ALL".
     */
    PRESENT_OPENING_WITH_DISMISS_ALL, // Openingを表示
    DISMISS_OPENING, // Openingを閉じる

    PRESENT_INTRO_ON_BOARDING, // 利用前の大事なお知らせを表示
    DISMISS_ON_BOARDING, // 利用前の大事なお知らせを非表示にする

    PRESENT_INTRO, // はじめに画面を表示
    DISMISS_INTRO, // はじめに画面を非表示にする

    PRESENT_CREATE_GROUP, // グループ作成画面を表示
    DISMISS_CREATE_GROUP, // グループ作成画面を閉じる

    PRESENT_CREATED_GROUP, // 作成したグループ情報の画面を表示
    DISMISS_CREATED_GROUP, // 作成したグループ情報の画面を閉じる

    PRESENT_LOCATE_MEMBER, // メンバーの居場所機能について

    PRESENT_ADD_MEMBER, // メンバーの追加画面を表示
    DISMISS_ADD_MEMBER, // メンバーの追加画面を閉じる
    PRESENT_SHOW_CODE, // 招待コードを表示

    PRESENT_JOIN_MEMBER, // メンバーのグループへの参加画面を表示
    DISMISS_JOIN_MEMBER, // メンバーのグループへの参加画面を閉じる

    PRESENT_SETTING_PROFILE, // ユーザプロファイルの設定画面を表示
    DISMISS_SETTING_PROFILE, // ユーザプロファイルの設定画面を閉じる

    PRESENT_LOGIN, // ログイン画面を表示
    /**
     * PRESENT_LOGIN and SHOW_LOGIN share a login-screen comment, yet their ids still differ.
     */
    SHOW_LOGIN, // ログイン画面を表示
    DISMISS_LOGIN, // ログイン画面を閉じる
    PRESENT_RE_ISSUE, // 再発行画面を表示
    DISMISS_RE_ISSUE, // 再発行画面を閉じる
    PRESENT_RESET_PASSWORD, // パスワードのリセット画面を表示
    DISMISS_RESET_PASSWORD, // パスワードのリセット画面を閉じる

    PRESENT_REGISTER, // 新規登録画面を表示する

    PRESENT_SETTING_ACCOUNT, // アカウント情報設定画面を表示

    /**
     * As with the login pair, PRESENT_SETTING_ACCOUNT and SHOW_SETTING_ACCOUNT share a description
     * but differ in id.
     */
    SHOW_SETTING_ACCOUNT, // アカウント情報設定画面を表示

    PRESENT_CHANGE_EMAIL, // メルアドを変更する画面を表示
    PRESENT_CHANGE_PASSWORD, // パスワードを変更する画面を表示
    DISMISS_CHANGE_PASSWORD, // パスワードを変更する画面を閉じる
    PRESENT_REMOVE_CONFIRM, // アカウントを削除するか確認
    PRESENT_REMOVE_ACCOUNT, // アカウントを削除する
    /**
     * The family tab is the one screen here with all three forms: PRESENT_, DISMISS_ and SHOW_.
     */
    PRESENT_TAB_FAMILY,
    DISMISS_TAB_FAMILY,
    SHOW_TAB_FAMILY,

    SHOW_HOME, // ホーム表示

    SHOW_WEATHER, // お天気表示

    PRESENT_SETTING_GROUP, // グループの設定

    PRESENT_SETTING_REGION_STATE, // リージョン状態の設定

    PRESENT_PURCHASE, // 購入画面
    PRESENT_MEMBER_PROFILE,

    PRESENT_SETTING_MY_PROFILE,

    PRESENT_CHAT, // チャット
    DISMISS_CHAT, // チャット

    PRESENT_TAB_DISASTER,
    /**
     * The FROM_NOTIFICATION variants, here and for the information list, are separate constants
     * from their plain counterparts.
     */
    PRESENT_TAB_DISASTER_FROM_NOTIFICATION,
    PRESENT_DISASTER_DETAIL,
    PRESENT_SYMELIN,
    PRESENT_REGION_STATE_DETAIL, // リージョン状態の詳細を表示する
    PRESENT_DETAIL_SHELTER, // 避難所の詳細を表示する
    PRESENT_INFORMATION_LIST,
    PRESENT_INFORMATION_LIST_FROM_NOTIFICATION,
    PRESENT_INFORMATION_DETAIL,
    PRESENT_DEVICE_SETTING,
    PRESENT_NOTIFICATION_SETTING,
    PRESENT_USEFUL_LINK,
    PRESENT_LOCATION_HISTORY,
    PRESENT_ABOUT,
    PRESENT_RULE,
    PRESENT_PURCHASE_INFO,
    PRESENT_SELECT_POSITION_SHARE_LEVEL, // 位置情報共有レベルを変更する画面を表示する
    PRESENT_SELECT_LIST,
    DISMISS_SELECT_LIST,
    PRESENT_WEB_VIEW,
    PRESENT_PRIVACY_POLICY,
    DISMISS_PRIVACY_POLICY,
    PRESENT_SPOT_LIST,
    PRESENT_SPOT_ADD,
    PRESENT_SPOT_ADD_NAME,
    DISMISS_SPOT_ADD_NAME,
    PRESENT_SPOT_EDIT,
    PRESENT_WEATHER_NOTIFICATION_SETTING,
    PRESENT_WEATHER_NOTIFICATION_TIME_SETTING,
    PRESENT_HERE_BUTTON, // ここ！ボタンの画面を表示する
    PRESENT_DESCRIBE_PREMIUM, // プレミアム機能について説明する
    PRESENT_WEIRDO_DETAIL,
    PRESENT_GV_D_POINT,



    BACK_SCREEN, // 戻る
    DISMISS_ALL,
    ;
    /**
     * Ids depend only on names, so reordering constants keeps ids stable, while renaming a
     * constant changes its id.
     */
    val id get() = ScreenTransition::class.simpleName + "." + this.name
}
