/*
 * Holds the app-wide theme as a singleton of resource ids that screens read, and setEmergencyMode
 * switches it between a normal palette and an emergency palette. The vals fix the two base colors.
 * The vars are shared mutable state, so each read reflects the last mode that was set. Every var's
 * initial value matches what the normal branch assigns, so the object starts in normal mode and
 * setEmergencyMode(false) restores that starting state.
 */
package app.data

import app.resource.R

object ThemeResources {

    // 定義済みのカラーとドローアブル
    val safetyColor = R.color.safety
    /**
     * These two ids are the only values the mode switch writes into the plain color fields, such
     * as mainColor, toolbarColor, buttonBackgroundColor, surfaceColor and tintColor.
     */
    val emergencyColor = R.color.emergency

    // ステータスバーの色
    var statusBarColor: Int = R.color.safety_status_bar

    // テーマ別の色情報
    var mainColor: Int = safetyColor
    var accentColor: Int = safetyColor
    var accentColorAlt: Int = safetyColor // accentColorのバリエーション
    /**
     * mainTextColor and subTextColor are never reassigned in this object, so they stay the same in
     * both modes.
     */
    var mainTextColor: Int = R.color.main_text // 主要なテキストカラー
    var subTextColor: Int = R.color.sub_text // サブテキストカラー
    var surfaceColor: Int = safetyColor // サーフェスの基本色
    var toolbarColor: Int = safetyColor

    //ボーダー
    var borderColor: Int = safetyColor
    //仕切り線
    var dividerColor:Int = safetyColor

    /**
     * Unlike tintColor, which follows the mode, defaultTint is never reassigned and keeps the
     * safety color.
     */
    var defaultTint: Int = safetyColor

    // ボタン関連のドローアブル
    var buttonMainDrawable: Int = R.drawable.def_btn_main
    var buttonSubDrawable: Int = R.drawable.def_btn_sub
    var buttonBackgroundColor: Int = safetyColor
    var buttonActionDrawable:Int = R.drawable.def_btn_action
    var buttonDetailDrawable:Int = R.drawable.def_btn_detail
    var buttonSuperDrawable:Int = R.drawable.def_btn_super

    // その他のテーマ関連のドローアブル
    var addMemberImage: Int = R.drawable.img_button_add_member
    var howToUseImage: Int = R.drawable.img_button_how_to_use
    var chatHelpImage: Int = R.drawable.img_btn_mypage_help_chat

    // セグメンタルコントロール関連のドローアブル
    var segmentalLeftDrawable: Int = R.drawable.def_segmental_left
    var segmentalCenterDrawable: Int = R.drawable.def_segmental_center
    var segmentalRightDrawable: Int = R.drawable.def_segmental_right
    var segmentalButtonTextColor: Int = R.color.segmental_button_text
    var segmentalTextColor: Int = R.drawable.def_segmental_text_color

    var tintColor:Int = safetyColor

    // その他の色
    val defaultSafetyColor = safetyColor
    /**
     * These are fixed copies of the two base ids; unlike the vars, they never change with the
     * mode.
     */
    val defaultEmergencyColor = emergencyColor

    /**
     * テーマを切り替えるメソッド
     * @param isEmergency 緊急モードの場合は true、通常モードの場合は false
     */
    fun setEmergencyMode(isEmergency: Boolean) {
        // Both branches assign the same 23 fields, so a switch in either direction replaces every
        // mode-dependent value and leaves no mix of palettes. Any new mode-dependent field needs
        // an assignment in both branches to keep that property. Calling the method twice with the
        // same flag changes nothing further.
        if (isEmergency) {
            // 緊急モード
            statusBarColor = R.color.emergency_status_bar
            // For example, after setEmergencyMode(true), mainColor holds the id of
            // R.color.emergency until setEmergencyMode(false) sets it back to the id of
            // R.color.safety.
            mainColor = emergencyColor
            toolbarColor = emergencyColor
            buttonMainDrawable = R.drawable.def_btn_emergency_main
            buttonSubDrawable = R.drawable.def_btn_emergency_sub
            buttonBackgroundColor = emergencyColor
            buttonSuperDrawable = R.drawable.def_btn_emergency_super
            buttonActionDrawable = R.drawable.def_btn_emergency_action
            buttonDetailDrawable = R.drawable.def_btn_emergency_detail
            addMemberImage = R.drawable.img_button_add_member_red
            howToUseImage = R.drawable.img_button_how_to_use_red
            chatHelpImage = R.drawable.img_btn_mypage_help_chat_emergency
            accentColor = emergencyColor
            accentColorAlt = emergencyColor

            // セグメンタルコントロール
            segmentalLeftDrawable = R.drawable.def_emergency_segmental_left
            segmentalCenterDrawable = R.drawable.def_emergency_segmental_center
            segmentalRightDrawable = R.drawable.def_emergency_segmental_right
            segmentalButtonTextColor  = R.color.segmental_emergency_button_text
            segmentalTextColor = R.drawable.def_emergency_segmental_text_color

            // surfaceColorを適切に設定
            surfaceColor = emergencyColor

            //ボーダー
            borderColor = emergencyColor
            //区切り線
            dividerColor = emergencyColor

            // 必要に応じて他のカラーも変更
            tintColor = emergencyColor
        } else {
            // 通常モード
            statusBarColor = R.color.safety_status_bar
            mainColor = safetyColor
            toolbarColor = safetyColor
            buttonMainDrawable = R.drawable.def_btn_main
            buttonSubDrawable = R.drawable.def_btn_sub
            buttonBackgroundColor = safetyColor
            buttonSuperDrawable = R.drawable.def_btn_super
            buttonActionDrawable = R.drawable.def_btn_action
            buttonDetailDrawable = R.drawable.def_btn_detail
            addMemberImage = R.drawable.img_button_add_member
            howToUseImage = R.drawable.img_button_how_to_use
            chatHelpImage = R.drawable.img_btn_mypage_help_chat
            accentColor = safetyColor
            accentColorAlt = safetyColor

            // セグメンタルコントロール
            segmentalLeftDrawable = R.drawable.def_segmental_left
            segmentalCenterDrawable = R.drawable.def_segmental_center
            segmentalRightDrawable = R.drawable.def_segmental_right
            segmentalButtonTextColor  = R.color.segmental_button_text
            // Each assignment in a branch is independent of the others, so their order has no
            // effect; readers see only the final set of values.
            segmentalTextColor = R.drawable.def_segmental_text_color

            // surfaceColorを適切に設定
            surfaceColor = safetyColor

            //ボーダー
            borderColor = safetyColor

            //区切り線
            dividerColor = safetyColor

            // 必要に応じて他のカラーも変更
            tintColor = safetyColor
        }
    }
}
