/*
 * Maps named integer settings to fixed int identifiers; going by the names, they cover location,
 * polling, retry, messaging and screen settings, plus a group listed as coming from libraries.
 * Nothing is computed here: every field is a static final int that other code reads by name. A
 * field either gets its number at the declaration or is a blank final that the static initializer
 * at the end fills when the class is initialized. Either way the value cannot change afterwards.
 * The numbers are identifiers, not the settings themselves: location_interval_15 holds 2131296324,
 * not 15. No number repeats, and the numbers rise with the alphabetical order of the field names.
 */
package jp.pririvel.consumer.android.service;

/**
 * Integerリソースを扱うクラス
 */
public final class IntegerResources {

    /**
     * 位置情報送信基準距離
     */
    public final static int location_distance;

    /**
     * 位置情報送信基準距離の間隔
     */
    public final static int location_distance_interval = 2131296319;

    /**
     * 位置情報取得間隔
     */
    public final static int location_interval;

    /**
     * 位置情報取得間隔(15)
     */
    public final static int location_interval_15 = 2131296324;

    /**
     * 位置情報取得間隔(30)
     */
    public final static int location_interval_30;

    /**
     * 位置情報取得間隔(45)
     */
    public final static int location_interval_45 = 2131296326;

    /**
     * 位置情報取得間隔(60)
     */
    public final static int location_interval_60 = 2131296327;

    /**
     * 最速更新間隔
     */
    public final static int location_fastest_interval;

    /**
     * 位置情報権限確認間隔
     */
    public final static int location_permission_interval = 2131296332;

    /**
     * 定期位置情報取得期間
     */
    public final static int scheduled_location_duration = 2131296427;

    /**
     * バッテリー確認間隔(30)
     */
    public final static int battery_interval_30;

    // ------------------------------------------------------------------------
    // DB取得数上限・抽出期間設定
    // ------------------------------------------------------------------------

    /**
     * 位置情報履歴データベースの最大取得数
     */
    public final static int location_history_max_count;

    /**
     * 位置情報履歴の読み込み上限数
     */
    public final static int location_history_load_limit_count;

    /**
     * Weirdo履歴の最大取得数
     */
    public final static int weirdo_history_max_count;

    /**
     * Weirdo判定距離
     */
    public final static int weirdo_judgment_distance;

    /**
     * Weirdo判定の対象期間
     */
    public final static int weirdo_judgment_period;

    /**
     * Weirdoの最新扱い期間
     */
    public final static int weirdo_latest_period;

    /**
     * メンバー位置画面にWeirdoを表示する期間
     */
    public final static int weirdo_show_locate_member_period;

    // ------------------------------------------------------------------------
    // Message設定
    // ------------------------------------------------------------------------

    /**
     * グループメッセージ最大数
     */
    public final static int group_message_max_count;

    /**
     * チャット未読最大数
     */
    public final static int chat_unread_max_count = 2131296267;

    /**
     * マップアバター文字列の最大長
     */
    public final static int map_avatar_text_max_length = 2131296362;

    /**
     * チャット投稿の最大行数
     */
    public final static int max_lines_chat_post = 2131296383;

    /**
     * チャット投稿の最小行数
     */
    public final static int min_lines_chat_post = 2131296385;

    // ------------------------------------------------------------------------
    // Information設定
    // ------------------------------------------------------------------------

    /**
     * 災害情報の表示期間（月）
     */
    public final static int disaster_display_month;

    /**
     * 避難所検索距離
     */
    public final static int shelter_request_distance = 2131296435;

    /**
     * 地域状態バッジのクリア期間
     */
    public final static int clear_region_state_badge_duration;

    // ------------------------------------------------------------------------
    // 経過時間設定
    // ------------------------------------------------------------------------

    /**
     * アカウント作成日取得期間_非課金ユーザー
     */
    public final static int account_created_check_duration_for_not_purchased;

    /**
     * アカウント作成日取得期間_課金ユーザー
     */
    public final static int account_created_check_duration_for_purchased;

    /**
     * レシート確認期間・遅延時間
     */
    public final static int receipt_check_duration;
    /**
     * Shares the Javadoc written above receipt_check_duration. Like that field, it is a blank
     * final filled in the static initializer. Its number, 2131296423, is one below
     * receipt_check_duration's 2131296424 because "delay" sorts before "duration".
     */
    public final static int receipt_check_delay;

    /**
     * 単発位置情報取得間隔
     */
    public final static int location_once_interval;

    /**
     * 単発位置情報取得の有効期間
     */
    public final static int location_once_ecpiration_duration;

    /**
     * 画像キャッシュ日数
     */
    public final static int image_cache_days = 2131296308;

    /**
     * アップロード画像キャッシュ期間（時間）
     */
    public final static int upload_image_cache_duration_hour = 2131296452;

    /**
     * メンバー状態提案間隔
     */
    public final static int suggest_member_status_interval = 2131296438;

    /**
     * フィードバックカテゴリ期間
     */
    public final static int feedback_category_duration = 2131296292;

    // ------------------------------------------------------------------------
    // パスワード表示設定
    // ------------------------------------------------------------------------

    /**
     * パスワード表示時間
     */
    public final static int show_password_duration = 2131296436;

    /**
     * パスワード非表示時間
     */
    public final static int hide_password_duration = 2131296305;

    // ------------------------------------------------------------------------
    // 訓練地震 設定
    // ------------------------------------------------------------------------

    /**
     * 訓練地震の継続時間
     */
    public final static int practice_earthquake_duration;

    // ------------------------------------------------------------------------
    // リトライ設定
    // ------------------------------------------------------------------------

    /**
     * アカウント登録リトライ最大数
     */
    public final static int register_account_waiting_max_count = 2131296426;

    /**
     * アカウント登録リトライインターバル
     */
    public final static int register_account_polling_delay = 2131296425;

    /**
     * グループ作成ダウンロードリトライ最大数
     */
    public final static int create_group_waiting_max_count;

    /**
     * グループ作成ダウンロードリトライインターバル
     */
    public final static int create_group_polling_delay;

    /**
     * グループ編集ダウンロードリトライ最大数
     */
    public final static int update_group_waiting_max_count = 2131296441;

    /**
     * グループ編集ダウンロードリトライインターバル
     */
    public final static int update_group_polling_delay;

    /**
     * グループ削除ダウンロードリトライ最大数
     */
    public final static int delete_group_waiting_max_count;

    /**
     * グループ削除ダウンロードリトライインターバル
     */
    public final static int delete_group_polling_delay;

    /**
     * グループ購入ダウンロードリトライ最大数
     */
    public final static int purchase_group_waiting_max_count;

    /**
     * グループ購入ダウンロードリトライインターバル
     */
    public final static int purchase_group_polling_delay;

    /**
     * グループ参加ダウンロードリトライ最大数
     */
    public final static int join_group_waiting_max_count;

    /**
     * グループ参加ダウンロードリトライインターバル
     */
    public final static int join_group_polling_delay;

    /**
     * メンバー作成・編集ダウンロードリトライ最大数
     */
    public final static int update_member_waiting_max_count;

    /**
     * メンバー作成・編集ダウンロードリトライインターバル
     */
    public final static int update_member_polling_delay;

    /**
     * メンバー削除ダウンロードリトライ最大数
     */
    public final static int delete_member_waiting_max_count;

    /**
     * メンバー削除ダウンロードリトライインターバル
     */
    public final static int delete_member_polling_delay;

    /**
     * スポット作成ダウンロードリトライ最大数
     */
    public final static int create_spot_waiting_max_count;

    /**
     * スポット作成ダウンロードリトライインターバル
     */
    public final static int create_spot_polling_delay;

    /**
     * スポット編集ダウンロードリトライ最大数
     */
    public final static int update_spot_waiting_max_count;

    /**
     * スポット編集ダウンロードリトライインターバル
     */
    public final static int update_spot_polling_delay;

    /**
     * スポット削除ダウンロードリトライ最大数
     */
    public final static int delete_spot_waiting_max_count;

    /**
     * スポット削除ダウンロードリトライインターバル
     */
    public final static int delete_spot_polling_delay;

    /**
     * メールアドレス更新リトライ最大数
     */
    public final static int update_mailaddress_waiting_max_count = 2131296443;

    /**
     * メールアドレス更新リトライインターバル
     */
    public final static int update_mailaddress_polling_delay = 2131296442;

    /**
     * 地域設定更新リトライ最大数
     */
    public final static int update_setting_region_waiting_max_count;

    /**
     * 地域設定更新リトライインターバル
     */
    public final static int update_setting_region_polling_delay;

    /**
     * ステータス更新リトライ最大数
     */
    public final static int update_status_waiting_max_count;

    /**
     * ステータス更新リトライインターバル
     */
    public final static int update_status_polling_delay;

    // ------------------------------------------------------------------------
    // ポーリング設定
    // ------------------------------------------------------------------------

    /**
     * ポーリング初回遅延[フォアグラウンド時]
     */
    public final static int polling_duration_foreground_first_delay = 2131296411;

    /**
     * ポーリング間隔[フォアグラウンド時]
     */
    public final static int polling_duration_foreground;

    /**
     * ポーリング間隔[バックグラウンド時]
     */
    public final static int polling_duration_background;

    /**
     * 震度情報ポーリング[フォアグラウンド時]
     */
    public final static int polling_duration_seismic_intensity_foreground;

    /**
     * 震度情報ポーリング[バックグラウンド時]
     */
    public final static int polling_duration_seismic_intensity_background;

    /**
     * 大雨情報ポーリング[フォアグラウンド時]
     */
    public final static int polling_duration_heavy_rain_foreground;

    /**
     * 大雨情報ポーリング[バックグラウンド時]
     */
    public final static int polling_duration_heavy_rain_background;

    /**
     * 災害情報ポーリング
     */
    public final static int polling_duration_disaster;

    /**
     * チャットポーリング[バックグラウンド時]
     */
    public final static int polling_duration_full_chat_background;

    /**
     * チャットポーリング初回遅延[フォアグラウンド時]
     */
    public final static int polling_duration_full_chat_foreground_first_delay = 2131296414;

    /**
     * チャットポーリング[フォアグラウンド時]
     */
    public final static int polling_duration_full_chat_foreground;

    /**
     * 地震情報の継続時間（時間）
     */
    public final static int earthquake_duration_hour = 2131296288;

    /**
     * 地震アラートの期間（分）
     */
    public final static int earthquake_alert_duration_minute;

    /**
     * 被害想定距離
     */
    public final static int earthquake_impact_distance;

    /**
     * 位置情報モード確認期間
     */
    public final static int location_mode_check_duration;

    /**
     * 位置情報モード確認の遅延
     */
    public final static int location_mode_check_delay;

    // ------------------------------------------------------------------------
    //  HereButton 設定
    // ------------------------------------------------------------------------

    /**
     * 現在地取得リトライ最大数
     */
    public final static int get_location_waiting_max_count;

    /**
     * 現在地取得インターバル
     */
    public final static int get_location_polling_delay;

    /**
     * HereButton送信メッセージ最大数
     */
    public final static int here_button_send_message_waiting_max_count;

    /**
     * HereButton送信メッセージインターバル
     */
    public final static int here_button_send_message_polling_delay;

    // ------------------------------------------------------------------------
    //  Message送信
    // ------------------------------------------------------------------------

    /**
     * メッセージ送信最大数
     */
    public final static int send_message_waiting_max_count = 2131296429;

    /**
     * メッセージ送信インターバル
     */
    public final static int send_message_polling_delay;


    /**
     * 大雨警報履歴の最大取得数
     */
    public final static int heavy_rain_history_max_count;

    /**
     * 大雨情報を最新として有効とみなす期間
     */
    public final static int heavy_rain_latest_vaid_evaluate_duration;

    // ------------------------------------------------------------------------
    //  詳細画面
    // ------------------------------------------------------------------------

    /**
     * メンバー画像：縦サイズ
     */
    public final static int detail_member_avatar_image_height = 2131296284;

    /**
     * メンバー画像：横サイズ
     */
    public final static int detail_member_avatar_image_width = 2131296285;

    /**
     * グループ画像：縦サイズ
     */
    public final static int detail_group_avatar_image_height = 2131296282;

    /**
     * グループ画像：横サイズ
     */
    public final static int detail_group_avatar_image_width = 2131296283;

    /**
     * メンバー位置詳細：メンバー名の最大行数
     */
    public final static int locate_member_detail_member_name_max_lines = 2131296316;

    /**
     * メンバー位置詳細：Weirdoタイトルの行数
     */
    public final static int locate_member_detail_weirdo_title_lines = 2131296317;

    /**
     * キャンセルボタン画像の透明度
     */
    public final static int cancel_button_image_alpha = 2131296266;

    // ------------------------------------------------------------------------
    //  ライブラリ由来のリソース
    // ------------------------------------------------------------------------

    public final static int abc_config_activityDefaultDur = 2131296259;
    /**
     * Every field in this library group is initialized at its declaration with a literal, so each
     * is a compile-time constant. Java copies such a constant into any class that reads it when
     * that class is compiled. If a number here is changed, the classes that use it must be
     * recompiled, or they keep the old value.
     */
    public final static int abc_config_activityShortDur = 2131296260;
    /**
     * The numbers in this group are not consecutive: 2131296260 is followed here by 2131296263.
     * The numbers in between belong to application fields declared above, such as
     * account_created_check_duration_for_not_purchased at 2131296261. The alphabetical ordering
     * spans both groups.
     */
    public final static int app_bar_elevation_anim_duration = 2131296263;
    public final static int bottom_sheet_slide_duration = 2131296265;
    public final static int config_tooltipAnimTime = 2131296269;
    public final static int design_snackbar_text_max_lines = 2131296280;
    public final static int design_tab_indicator_anim_duration_ms = 2131296281;
    /**
     * Sits at 2131296298, between get_location_waiting_max_count (2131296297) and
     * group_message_max_count (2131296299), because all fields share one alphabetical sequence.
     */
    public final static int google_play_services_version = 2131296298;
    public final static int m3_badge_max_number = 2131296333;
    public final static int m3_btn_anim_delay_ms = 2131296334;
    public final static int m3_btn_anim_duration_ms = 2131296335;
    public final static int m3_card_anim_delay_ms = 2131296336;
    public final static int m3_card_anim_duration_ms = 2131296337;
    public final static int m3_chip_anim_duration = 2131296338;
    /**
     * The four extra_long entries take 2131296339 to 2131296342 and the long entries follow at
     * 2131296343 to 2131296346, since "extra_long" sorts before "long".
     */
    public final static int m3_sys_motion_duration_extra_long1 = 2131296339;
    public final static int m3_sys_motion_duration_extra_long2 = 2131296340;
    public final static int m3_sys_motion_duration_extra_long3 = 2131296341;
    public final static int m3_sys_motion_duration_extra_long4 = 2131296342;
    public final static int m3_sys_motion_duration_long1 = 2131296343;
    public final static int m3_sys_motion_duration_long2 = 2131296344;
    public final static int m3_sys_motion_duration_long3 = 2131296345;
    public final static int m3_sys_motion_duration_long4 = 2131296346;
    /**
     * The medium1 to medium4 entries, 2131296347 to 2131296350, come before short1 to short4
     * because "medium" sorts before "short".
     */
    public final static int m3_sys_motion_duration_medium1 = 2131296347;
    public final static int m3_sys_motion_duration_medium2 = 2131296348;
    public final static int m3_sys_motion_duration_medium3 = 2131296349;
    public final static int m3_sys_motion_duration_medium4 = 2131296350;
    public final static int m3_sys_motion_duration_short1 = 2131296351;
    public final static int m3_sys_motion_duration_short2 = 2131296352;
    public final static int m3_sys_motion_duration_short3 = 2131296353;
    public final static int m3_sys_motion_duration_short4 = 2131296354;
    /**
     * At 2131296355 this follows short4 (2131296354) because "path" sorts after "duration" once
     * the shared prefix is removed.
     */
    public final static int m3_sys_motion_path = 2131296355;
    /**
     * The six corner_family entries run 2131296356 to 2131296361 in alphabetical order:
     * extra_large, extra_small, full, large, medium, small.
     */
    public final static int m3_sys_shape_corner_extra_large_corner_family = 2131296356;
    public final static int m3_sys_shape_corner_extra_small_corner_family = 2131296357;
    public final static int m3_sys_shape_corner_full_corner_family = 2131296358;
    public final static int m3_sys_shape_corner_large_corner_family = 2131296359;
    public final static int m3_sys_shape_corner_medium_corner_family = 2131296360;
    public final static int m3_sys_shape_corner_small_corner_family = 2131296361;
    /**
     * Starts at 2131296369. The six numbers from 2131296363 to 2131296368 are not held by any
     * field, so the numbering has gaps as well as ordering.
     */
    public final static int material_motion_duration_long_1 = 2131296369;
    public final static int material_motion_duration_long_2 = 2131296370;
    public final static int material_motion_duration_medium_1 = 2131296371;
    public final static int material_motion_duration_medium_2 = 2131296372;
    public final static int material_motion_duration_short_1 = 2131296373;
    public final static int material_motion_duration_short_2 = 2131296374;
    public final static int material_motion_path = 2131296375;
    /**
     * At 2131296386 this comes right after min_lines_chat_post (2131296385), since "mi" sorts
     * before "mt". Number 2131296384 is unused.
     */
    public final static int mtrl_badge_max_character_count = 2131296386;
    /**
     * The delay_ms entry (2131296387) precedes duration_ms (2131296388) because "anim_delay" sorts
     * before "anim_duration".
     */
    public final static int mtrl_btn_anim_delay_ms = 2131296387;
    public final static int mtrl_btn_anim_duration_ms = 2131296388;
    public final static int mtrl_calendar_header_orientation = 2131296389;
    public final static int mtrl_calendar_selection_text_lines = 2131296390;
    public final static int mtrl_calendar_year_selector_span = 2131296391;
    public final static int mtrl_card_anim_delay_ms = 2131296392;
    public final static int mtrl_card_anim_duration_ms = 2131296393;
    public final static int mtrl_chip_anim_duration = 2131296394;
    /**
     * The four thumb duration entries, 2131296395 to 2131296398, are ordered motion,
     * post_morphing, pre_morphing, pressed. "pre_" sorts before "pres" because the underscore has
     * a lower character code than "s".
     */
    public final static int mtrl_switch_thumb_motion_duration = 2131296395;
    public final static int mtrl_switch_thumb_post_morphing_duration = 2131296396;
    public final static int mtrl_switch_thumb_pre_morphing_duration = 2131296397;
    public final static int mtrl_switch_thumb_pressed_duration = 2131296398;
    public final static int mtrl_switch_thumb_viewport_center_coordinate = 2131296399;
    public final static int mtrl_switch_thumb_viewport_size = 2131296400;
    /**
     * The track viewport entries, height 2131296401 and width 2131296402, follow the thumb
     * viewport entries because "thumb" sorts before "track".
     */
    public final static int mtrl_switch_track_viewport_height = 2131296401;
    public final static int mtrl_switch_track_viewport_width = 2131296402;
    public final static int mtrl_tab_indicator_anim_duration_ms = 2131296403;
    /**
     * The three view entries, gone, invisible and visible, hold 2131296404 to 2131296406 in that
     * order.
     */
    public final static int mtrl_view_gone = 2131296404;
    public final static int mtrl_view_invisible = 2131296405;
    public final static int mtrl_view_visible = 2131296406;
    /**
     * The last library field. At 2131296437 it sits between show_password_duration (2131296436)
     * and suggest_member_status_interval (2131296438).
     */
    public final static int status_bar_notification_info_maxnum = 2131296437;

    static {
        // Java requires every blank static final to be assigned exactly once in this block.
        // Removing an assignment makes the field's declaration fail to compile, and a second
        // assignment also fails to compile. Values set here are not compile-time constants, so
        // other classes read them from this class at run time and cannot use them as switch case
        // labels or annotation values. That differs from fields initialized at their declaration.
        // Each statement assigns an independent literal, so the order of statements does not
        // change any result.
        account_created_check_duration_for_not_purchased = 2131296261;
        account_created_check_duration_for_purchased = 2131296262;
        // battery_interval_30 gets 2131296264, between app_bar_elevation_anim_duration
        // (2131296263) and bottom_sheet_slide_duration (2131296265).
        battery_interval_30 = 2131296264;
        clear_region_state_badge_duration = 2131296268;
        // For each retry pair, the polling_delay number is one below the waiting_max_count number.
        // Here 2131296270 precedes 2131296271 because "polling" sorts before "waiting". The same
        // holds for every pair assigned below.
        create_group_polling_delay = 2131296270;
        create_group_waiting_max_count = 2131296271;
        create_spot_polling_delay = 2131296272;
        create_spot_waiting_max_count = 2131296273;
        // The delete_* retry pairs run 2131296274 to 2131296279 in the order group, member, spot.
        // That differs from the declaration order above, which interleaves create, update and
        // delete by object type.
        delete_group_polling_delay = 2131296274;
        delete_group_waiting_max_count = 2131296275;
        delete_member_polling_delay = 2131296276;
        delete_member_waiting_max_count = 2131296277;
        delete_spot_polling_delay = 2131296278;
        delete_spot_waiting_max_count = 2131296279;
        // disaster_display_month is 2131296286, directly after detail_member_avatar_image_width
        // (2131296285), which is initialized at its declaration.
        disaster_display_month = 2131296286;
        // The earthquake_alert_duration_minute (2131296287) and earthquake_impact_distance
        // (2131296289) assignments leave 2131296288 to earthquake_duration_hour, which is
        // initialized at its declaration.
        earthquake_alert_duration_minute = 2131296287;
        earthquake_impact_distance = 2131296289;
        get_location_polling_delay = 2131296296;
        get_location_waiting_max_count = 2131296297;
        // group_message_max_count takes 2131296299, after google_play_services_version
        // (2131296298).
        group_message_max_count = 2131296299;
        heavy_rain_history_max_count = 2131296300;
        heavy_rain_latest_vaid_evaluate_duration = 2131296301;
        // The here_button pair is 2131296303 and 2131296304. Number 2131296302 is unused, and
        // 2131296305 belongs to hide_password_duration.
        here_button_send_message_polling_delay = 2131296303;
        here_button_send_message_waiting_max_count = 2131296304;
        join_group_polling_delay = 2131296313;
        join_group_waiting_max_count = 2131296314;
        // location_distance (2131296318) is assigned here, but location_distance_interval
        // (2131296319) is set at its declaration. Related names can be split between the two
        // styles while keeping consecutive numbers.
        location_distance = 2131296318;
        location_fastest_interval = 2131296320;
        location_history_load_limit_count = 2131296321;
        location_history_max_count = 2131296322;
        location_interval = 2131296323;
        // location_interval_30 fills 2131296325, between location_interval_15 (2131296324) and
        // location_interval_45 (2131296326), which are set at their declarations. Together with
        // location_interval at 2131296323 and location_interval_60 at 2131296327, the interval
        // family spans 2131296323 to 2131296327.
        location_interval_30 = 2131296325;
        location_mode_check_delay = 2131296328;
        location_mode_check_duration = 2131296329;
        // The field name is used as written. Its number, 2131296330, precedes
        // location_once_interval's 2131296331 because "ecpiration" sorts before "interval".
        location_once_ecpiration_duration = 2131296330;
        location_once_interval = 2131296331;
        // The polling fields span 2131296408 to 2131296418. Numbers 2131296411 and 2131296414
        // belong to the two first_delay fields, which are initialized at their declarations.
        polling_duration_background = 2131296408;
        polling_duration_disaster = 2131296409;
        polling_duration_foreground = 2131296410;
        // The full_chat_background and full_chat_foreground numbers (2131296412, 2131296413) come
        // before full_chat_foreground_first_delay (2131296414), because a name sorts before any
        // longer name it prefixes.
        polling_duration_full_chat_background = 2131296412;
        polling_duration_full_chat_foreground = 2131296413;
        polling_duration_heavy_rain_background = 2131296415;
        polling_duration_heavy_rain_foreground = 2131296416;
        polling_duration_seismic_intensity_background = 2131296417;
        polling_duration_seismic_intensity_foreground = 2131296418;
        // practice_earthquake_duration takes 2131296419. No field holds 2131296420, so
        // purchase_group_polling_delay continues at 2131296421.
        practice_earthquake_duration = 2131296419;
        purchase_group_polling_delay = 2131296421;
        purchase_group_waiting_max_count = 2131296422;
        // The receipt pair appears here in number order, delay then duration, which is the reverse
        // of their declaration order above.
        receipt_check_delay = 2131296423;
        receipt_check_duration = 2131296424;
        send_message_polling_delay = 2131296428;
        // update_group_polling_delay (2131296440) is assigned here, but its partner
        // update_group_waiting_max_count (2131296441) is set at its declaration, so the retry pair
        // is split between the two styles.
        update_group_polling_delay = 2131296440;
        // The update_* pairs continue in alphabetical order: member 2131296444/445, setting_region
        // 446/447, spot 448/449, status 450/451. The mailaddress pair at 442/443 is set at its
        // declaration.
        update_member_polling_delay = 2131296444;
        update_member_waiting_max_count = 2131296445;
        update_setting_region_polling_delay = 2131296446;
        update_setting_region_waiting_max_count = 2131296447;
        update_spot_polling_delay = 2131296448;
        update_spot_waiting_max_count = 2131296449;
        update_status_polling_delay = 2131296450;
        update_status_waiting_max_count = 2131296451;
        // The weirdo_* assignments take the highest numbers in the class, 2131296453 to
        // 2131296457. They follow upload_image_cache_duration_hour (2131296452) because "w" sorts
        // after "u".
        weirdo_history_max_count = 2131296453;
        weirdo_judgment_distance = 2131296454;
        weirdo_judgment_period = 2131296455;
        weirdo_latest_period = 2131296456;
        // The final assignment. Every blank final above now has a value, so the class finishes
        // initializing with all fields set.
        weirdo_show_locate_member_period = 2131296457;
    }
}
