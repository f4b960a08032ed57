/*
 * Builds the rule map for one input field. The default rules for its InputKind are copied from a
 * fixed table in the companion object and then overridden by any caller-supplied free fields. Each
 * rule maps an Entry key to a Boolean flag, an Int length limit or a regex pattern string, and
 * InputValidator reads the finished map from rules.
 */
package app.input.validation

import app.util.InputPatternSet

class ValidationParameter(val mInputKind: InputKind,
                          val mFreeFiled: Map<Entry, Any>) {
    /**
     * Set once in init to the merged map and read by InputValidator.validate.
     */
    var rules: Map<Entry, Any>? = null

    init {
        // Copying into a new HashMap keeps the shared default maps in the companion unchanged when
        // free fields are merged in.
        val rules = HashMap(rulesByKind[mInputKind] as MutableMap<Entry, Any>)
        val freeFields = mFreeFiled.entries

        // A free field replaces the default for the same key; for example, CHAT_MESSAGE with MAX
        // to 100 gives IS_REQUIRE true and MAX 100 instead of 280.
        for ((key, value) in freeFields) {
            rules[key] = value
        }

        this.rules = rules
    }

    ///////////////////////////////////////////////////////////////
    // リテラル
    ///////////////////////////////////////////////////////////////

    enum class Entry(val value: String) {
        /**
         * Rule keys. IS_REQUIRE takes a Boolean, FORMAT a pattern String, and MIN and MAX an Int
         * length, matching the casts in InputValidator.
         */
        IS_REQUIRE("IsRequire"),
        FORMAT("Format"),
        MIN("Min"),
        MAX("Max")
    }

    /**
     * Selects the default rule set, and each kind except NONE is a key of rulesByKind.
     */
    enum class InputKind {
        NONE,
        CHAT_MESSAGE,
        GROUP_NAME,
        INVITE_CODE,
        MAIL_ADDRESS,
        MEMBER_NAME,
        PASSWORD,
        PHONE_NUMBER,
        SETTING_CODE,
        SPOT_NAME,
        NO_CHECK,
        PASSWORD_NO_RQ
    }

    /**
     * Regex patterns for FORMAT rules, taken from InputPatternSet; pattern is nullable as
     * declared.
     */
    enum class InputPattern(val value: String, val pattern: String?) {
        INVITE_CODE("InviteCode", InputPatternSet.INVITE_CODE.pattern),
        MAIL("Mail", InputPatternSet.EMAIL.pattern),
        PASSWORD("Password", InputPatternSet.PASSWORD.pattern),
        PHONE_NUMBER("PhoneNumber", InputPatternSet.PHONE_NUMBER.pattern),
        SETTING_CODE("SettingCode", InputPatternSet.SETTING_CODE.pattern)
    }

    ///////////////////////////////////////////////////////////////
    // ルールクラスとルールマップ
    ///////////////////////////////////////////////////////////////

    companion object ParameterFactory {
        /**
         * Same as calling the constructor directly.
         */
        fun create(type: InputKind, freeField: Map<Entry, Any>): ValidationParameter {
            return ValidationParameter(type, freeField)
        }

        /**
         * Default rule sets, one per InputKind, filled in the companion init below.
         */
        private val chatMessageRules: Map<Entry, Any>
        private val groupNameRules: Map<Entry, Any>
        private val inviteCodeRules: Map<Entry, Any>
        private val mailRules: Map<Entry, Any>
        private val memberNameRules: Map<Entry, Any>
        private val passwordRules: Map<Entry, Any>
        private val passwordNoRequireRules: Map<Entry, Any>
        private val phoneNumberRules: Map<Entry, Any>
        private val settingCodeRules: Map<Entry, Any>
        private val noCheckRules: Map<Entry, Any>
        private val spotNameRules: Map<Entry, Any>
        /**
         * Lookup table from InputKind to its default rules. It is read by the instance init, which
         * runs only after this companion init has finished.
         */
        private val rulesByKind: Map<InputKind, Map<Entry, Any>>

        //
        // メッセージ送信（必須）
        //
        init {

            // Chat messages are required and capped at 280 characters. The other sets below follow
            // the same shape, and only PASSWORD_NO_RQ, PHONE_NUMBER and NO_CHECK set IS_REQUIRE to
            // false, so empty input passes them.
            chatMessageRules = mutableMapOf<Entry, Any>(
                Entry.IS_REQUIRE to true,
                Entry.MAX to 280
            )

            //
            // グループ名（必須）
            //
            groupNameRules = mutableMapOf<Entry, Any>(
                Entry.IS_REQUIRE to true,
                Entry.MAX to 20
            )

            //
            // 招待コード（必須）
            //
            inviteCodeRules = mutableMapOf<Entry, Any>(
                Entry.IS_REQUIRE to true,
                Entry.FORMAT to (InputPattern.INVITE_CODE.pattern as Any)
            )

            //
            // メールアドレス（必須）
            //
            mailRules = mutableMapOf<Entry, Any>(
                Entry.IS_REQUIRE to true,
                Entry.FORMAT to (InputPattern.MAIL.pattern as Any)
            )

            //
            // メンバー名（必須）
            //
            memberNameRules = mutableMapOf<Entry, Any>(
                Entry.IS_REQUIRE to true,
                Entry.MAX to 20
            )

            //
            // パスワード（必須）
            //
            passwordRules = mutableMapOf<Entry, Any>(
                Entry.IS_REQUIRE to true,
                Entry.MAX to 32,
                Entry.MIN to 6,
                Entry.FORMAT to (InputPattern.PASSWORD.pattern as Any)
            )

            //
            // パスワード（必須ではない）
            //
            passwordNoRequireRules = mutableMapOf<Entry, Any>(
                Entry.IS_REQUIRE to false,
                Entry.MAX to 32,
                Entry.MIN to 6,
                Entry.FORMAT to (InputPattern.PASSWORD.pattern as Any)
            )

            //
            // 電話番号
            //
            phoneNumberRules = mutableMapOf<Entry, Any>(
                Entry.IS_REQUIRE to false,
                Entry.FORMAT to (InputPattern.PHONE_NUMBER.pattern as Any)
            )

            //
            // 設定コード（必須）
            //
            settingCodeRules = mutableMapOf<Entry, Any>(
                Entry.IS_REQUIRE to true,
                Entry.FORMAT to (InputPattern.SETTING_CODE.pattern as Any)
            )

            //
            // チェックなし
            //
            noCheckRules = mutableMapOf<Entry, Any>(
                Entry.IS_REQUIRE to false
            )

            //
            // スポット名（必須）
            //
            spotNameRules = mutableMapOf<Entry, Any>(
                Entry.IS_REQUIRE to true,
                Entry.MAX to 20
            )

            //
            // 入力種別ごとのルール
            //
            rulesByKind = mapOf(
                InputKind.CHAT_MESSAGE to chatMessageRules,
                InputKind.GROUP_NAME to groupNameRules,
                InputKind.INVITE_CODE to inviteCodeRules,
                InputKind.MAIL_ADDRESS to mailRules,
                InputKind.MEMBER_NAME to memberNameRules,
                InputKind.PASSWORD to passwordRules,
                InputKind.PHONE_NUMBER to phoneNumberRules,
                InputKind.SETTING_CODE to settingCodeRules,
                InputKind.SPOT_NAME to spotNameRules,
                InputKind.NO_CHECK to noCheckRules,
                InputKind.PASSWORD_NO_RQ to passwordNoRequireRules
            )
        }

    }

}
