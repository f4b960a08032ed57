/*
 * Stores string values under fixed enum keys in a key_value table, reached two ways: the
 * companion's provider methods (findByKey, find, save) go through contentUri and the BaseModel
 * helpers, while its SQLiteDatabase methods run raw SQL, each in its own transaction, logging and
 * swallowing any exception. KeyValueKey lists the allowed keys, and its needDelete flag drives
 * countDeletableKeys, getDeletableKeyNames and buildDeleteSql, which together yield a delete
 * statement and matching arguments. KeyValueMapper turns cursor rows back into KeyValue objects by
 * resolving the stored key text through KeyValueKey.fromName.
 */
package app.model

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import com.google.gson.annotations.SerializedName as ColumnName
import app.provider2.ProviderConfig
import app.util.AppLogger

/**
 * One row of the key_value table: the key is kept as a KeyValueKey here but stored as its enum
 * name, and the value is free text that may be null.
 */
class KeyValue : BaseModel {

    /**
     * Nullable only because of the field default; both constructors always set it, and toValues
     * relies on that.
     */
    @ColumnName("key")
    var key: KeyValueKey? = null

    @ColumnName("value")
    var value: String? = null

    /**
     * Used by KeyValueMapper to rebuild a row that already has its database id.
     */
    @Suppress("unused")
    constructor(id: Long, key: KeyValueKey, value: String?) {
        setFields(id, key, value)
    }

    /**
     * For a row not yet stored: rowId is set to 0 rather than to a real id.
     */
    constructor(key: KeyValueKey, value: String?) {
        setFields(0, key, value)
    }

    override val uri: Uri
        get() = contentUri

    /**
     * The row id is not put into the values, so only key and value are written; a null key makes
     * the key!! below throw.
     */
    override fun toValues(): ContentValues {
        val values = ContentValues()
        values.put("key", key!!.name)
        values.put("value", value)
        return values
    }

    private fun setFields(id: Long, key: KeyValueKey, value: String?) {
        this.rowId = id
        this.key = key
        this.value = value
    }

    // region dao
    companion object KeyValueDao {
        /** The name most callers use. */
        fun find(context: Context, key: KeyValueKey): KeyValue? = findByKey(context, key)
        /** Another name callers use for this companion. */
        val WaitKeys: KeyValueDao get() = this


        private val columns: Array<String> = arrayOf("_id", "key", "value")

        val contentUri: Uri = Uri.Builder()
            .scheme(ContentResolver.SCHEME_CONTENT)
            .authority(ProviderConfig.getProviderName())
            .path("key_value")
            .build()

        fun getColumns(): Array<String> = columns

        /**
         * Emits one placeholder per deletable key so the statement lines up with
         * getDeletableKeyNames; for example, with 3 such keys the builder holds ",?,?,?",
         * substring(1) gives "?,?,?" and the result is "delete from key_value where key in
         * (?,?,?)". If no key were deletable, the unfiltered "delete from key_value" would clear
         * every row.
         */
        fun buildDeleteSql(): String {
            val count = countDeletableKeys()
            if (count == 0) return String.format("delete from %1\$s", "key_value")
            val builder = StringBuilder()
            for (i in 0 until count) {
                builder.append(",?")
            }
            return String.format(
                "delete from %1\$s where %2\$s in (%3\$s)",
                "key_value",
                "key",
                builder.substring(1)
            )
        }

        /**
         * Walks every KeyValueKey and counts those with needDelete true; the four keys declared
         * false are not counted.
         */
        fun countDeletableKeys(): Int {
            var count = 0
            KeyValueKey.values().forEach { if (it.needDelete) ++count }
            return count
        }

        /**
         * The array is sized by countDeletableKeys and filled in enum order, so its length and
         * order match the placeholders buildDeleteSql writes for the same enum.
         */
        fun getDeletableKeyNames(): Array<String?> {
            val names = arrayOfNulls<String>(countDeletableKeys())
            var i = 0
            KeyValueKey.values().forEach {
                if (it.needDelete) names[i++] = it.name
            }
            return names
        }

        /**
         * Returns the value of the first matching row read straight from the database, or "" when
         * no row matches or the query throws, so callers cannot tell a missing key from one saved
         * as "".
         */
        fun loadValue(db: SQLiteDatabase, key: KeyValueKey): String {
            var cursor: Cursor? = null
            var result = ""
            try {
                val sql =
                    String.format("select %s from %s where %s = ?", "value", "key_value", "key")
                cursor = db.rawQuery(sql, arrayOf(key.name))
                if (cursor.moveToNext()) {
                    result = cursor.getString(0)
                }
            } catch (e: Exception) {
                AppLogger.error("ERROR:", e)
            } finally {
                // Closed in finally so the cursor is released even when rawQuery or getString
                // throws.
                cursor?.close()
            }
            return result
        }

        /**
         * Read-modify-write through the provider: an existing row keeps its id and only its value
         * changes, while a missing key becomes a new KeyValue with rowId 0; save from BaseModel
         * then stores it.
         */
        fun save(context: Context, key: KeyValueKey, value: String) {
            var keyValue = findByKey(context, key)
            if (keyValue == null) {
                keyValue = KeyValue(key, value)
            } else {
                keyValue.value = value
            }
            keyValue.save(context)
        }

        /**
         * Adds a row without checking for one already under the same key, so calling this twice
         * for one key stores two rows; upsert deletes first to avoid that.
         */
        fun insertValue(db: SQLiteDatabase, key: KeyValueKey, value: String) {
            try {
                db.beginTransaction()

                val sql = String.format("insert into %s (%s,%s) values (?,?)", "key_value", "key", "value")
                db.execSQL(sql, arrayOf(key.name, value))
                db.setTransactionSuccessful()
            } catch (e: Exception) {
                AppLogger.error("ERROR:", e)
            } finally {
                // Runs whether or not the insert succeeded; without setTransactionSuccessful
                // having been reached, endTransaction rolls the insert back.
                db.endTransaction()
            }
        }

        /** An empty value for the key, so that later saves find a row to update. */
        fun insertDefault(db: SQLiteDatabase, key: KeyValueKey) = insertValue(db, key, "")

        /** Replaces whatever is stored under the key with the value. */
        fun upsert(db: SQLiteDatabase, key: KeyValueKey, value: String) {
            // Delete and insert commit in separate transactions, so if the insert fails the key
            // ends up with no row at all.
            deleteByKey(db, key)
            insertValue(db, key, value)
        }

        /**
         * Removes every row stored under the key's name; failures are logged and rolled back, not
         * thrown.
         */
        fun deleteByKey(db: SQLiteDatabase, key: KeyValueKey) {
            try {
                db.beginTransaction()

                val sql = String.format("delete from %s where %s = ? ", "key_value", "key")
                db.execSQL(sql, arrayOf(key.name))
                db.setTransactionSuccessful()
            } catch (e: Exception) {
                AppLogger.error("ERROR:", e)
            } finally {
                db.endTransaction()
            }
        }

        /**
         * Matches on the enum name, the same text toValues writes, and returns the first row found
         * or null.
         */
        fun findByKey(context: Context, key: KeyValueKey): KeyValue? =
                findFirst(context, contentUri, KeyValueMapper(), columns, "key = ?", arrayOf(key.name))
    }
    // endregion

    enum class KeyValueKey(
        // 削除するキーかどうか
        val needDelete: Boolean
    ) {
        DEVICE_TOKEN(true), // アプリが保持するデバイストークン
        SUBSCRIBED_TOPICS(true), // 購読しているtopicsの一覧
        POLLING_LASTTIME(true), // ポーリングの最終実行時間
        DISASTER_LASTTIME(true),
        APPLICATION_STATUS(true), // APPLICATION_STATUSの情報
        LOCATION_INTERVAL(true), // サーバからの位置情報の取得間隔を保持
        SYNC_FULL_LASTTIME(true), // フル同期APIの最終実行日時
        SYNC_FULL_CHAT_LASTTIME(true), // フル同期(public/群チャット)APIの最終実行日時
        LAST_DISASTER_UPDATED_AT(true),// 最後に変更が合った災害時刻
        LAST_PUSH_HISTORY_READ_AT(true), // 最後にアプリ内でのProfileメニューでPush通知受信履歴を読み込んだ時刻
        LAST_SEISMIC_READ_AT(true), // 最後に計測震度が更新された時刻
        PRACTICE_START_TIME(true),
        ALERT_DISASTER(true),
        ALERT_HEAVY_RAIN(true),
        ALERT_WEIRDO(true),
        WAIT_JOIN_GROUP_ID(true), // 自分の保持してないグループID一覧
        WAIT_CREATE_GROUP_ID(true), // 自分が作成したグループのID一覧
        WAIT_PURCHASE_GROUP_ID(true), // 購入待ちグループID一覧
        WAIT_DELETE_GROUP_ID(true), // 自分が削除したグループのID一覧
        WAIT_DELETE_MEMBER_JSON(true), // 自分の退会者ID一覧 {"groupId": [memberId, memberId]}, ...}
        WAIT_REGISTER_ACCOUNT_MAILADDRESS(true), // 自分の登録したメールアドレス
        WAIT_UPDATE_MAILADDRESS(true), // 自分の変更したメールアドレス
        WAIT_UPDATE_STATUS_JSON(true), // ユーザのステータス更新
        WAIT_UPDATE_MEMBER_JSON(true), // ユーザの画像更新
        WAIT_UPDATE_GROUP_JSON(true), // グループの画像更新
        WAIT_CURRENT_POSITION(true),
        WAIT_SEND_MESSAGE_JSON(true),
        WAIT_UPDATE_SETTING_REGION_JSON(true),
        WAIT_CREATE_SPOT(true),
        WAIT_UPDATE_SPOT(true),
        WAIT_DELETE_SPOT(true),
        CHECK_START_TUTORIAL(true),
        TEMP_MAIL_PASSWORD(true), // 一時的なメール用パスワード保持用
        CREATED_INVITE_CODE(true), //作成された招待コード
        /*** 課金・サブスク関連 ***/
        NEED_CHECK_RECEIPT(true), // レシート確認が必要かどうか
        PURCHASING_GROUPS(true), // グループ作成の課金中の情報
        HOME_VIEW_MODE(true),
        SHOW_REGION_STATE_BADGE(true), // 地域設定後にバッジ機能にユーザ作成地域を追加したかどうか
        NEED_NOTIFY_REGION_STATE_COMPLETED(true), // 地域状態登録に成功したことをユーザに知らせる必要があるかどうか
        HEAVY_RAIN_RISK_BADGE(true), // 最新の大雨リスク情報のIDを保持
        IS_END_INTRO_ON_BOARD(true),
        RECEIVE_NOTIFICATION(true), // リトライ の 通知許可状態取得を行うキーかどうか
        NOTIFICATION_AUTH_ALERT(true), // 設定画面から通知ダイアログを表示し「今後表示しない」を押した場合の制御を行うキー
        DISCLOSURE_USE_LOCATION(true), // アプリ内一部機能で位置情報利用に関するフルスクリーンで表示させる
        LAST_RECEIVED_HEAVY_RAIN_RISK_ID(true), // 最後に受け取った大雨リスクのIDを保持
        AD_ID(true), // 広告ID
        GV_ID(true), // ゲートバリディションID
        GV_ID_CHECKED_AT(true), // ゲートバリディションIDを取得したときの時間(UT)
        GV_MONTYLY_CHECK_DATE(true), // ゲートバリディションIDチェックを行った月
        GV_PRIVACY_POLICY_CHECKED_VERSION(true), // ゲートバリディションでプライバシーポリシーを確認したバージョン

        CONTRACT_CHECKED_AT_UPDATE_LOCATION(true), // 位置情報更新時に最後に利用規約をチェックした日時

        LAST_VIEW_WEATHER_TAB_ID(true), // 最後に表示していた気象情報リストのタブ識別用ID

        IS_APP_OPENED(true), // アプリ起動時に「ここにいるよ」のメッセージを送信済みかどうか

        HERE_BUTTON_LAST_SEND_MESSAGE(true), // 「ここにいるよ」メッセージを送信した時間・内容を保存
        IS_TUTORIAL_ENDED(true),
        // バックグランド権限を取得するかダイアログを表示する直前の時間
        LAST_TIME_LOCATION_PERMISSION(true),
        LAST_TIME_IGNORE_BATTERY_OPTIMIZE(true),
        IS_SHOW_IGNORE_BATTERY_OPTIMIZE(true),
        SHOW_REQUEST_NOTIFICATION_PERMISSION(true),

        /** 自動返信機能のフラグ類 */
        WEIRDO_AVAILABLE(true), // 位置情報をもとに(エントリー番号を見て)特定のバージョンかを判別
        WEIRDO_UPDATE_AT(true), // 自動返信機能の前回保存時間。自動返信時やバッジ更新時をみて必要あれば保存
        WEIRDO_BADGE(true), // バッジを一意に識別するためのキー(voltage_updated_at)

        /**
         * needDelete false keeps this key, and the other three declared false, out of the list
         * that buildDeleteSql and getDeletableKeyNames build, so those rows survive that delete.
         */
        VERSION_UP_RECOMMEND_SKIP_VERSION(false), // 促進画面からスキップしたバージョンを保持
        FRC_VERSION_UP_RECOMMEND(false), // firebase remoteConfig: (リモートアップデート) version up recommendをするかどうかを判定
        FRC_ADD_MEMBER_DESCRIPTION(false),  // メンバー追加時の説明スライドを表示するかの判定
        LAST_TIME_EMERGENCY_FOR_EARTHQUAKE(true), // エントリー番号を取得後の時間を想定

        REVIEW_PROMOTION_ALERT_RESULT(true), // アプリレビューダイアログで選択された結果を保持
        FRC_IS_SHOW_REVIEW_PROMOTION_ALERT(false), // firebase remoteConfig: 対象者にアプリレビュー促進ダイアログを出すかどうかを判定

        // 目撃情報置き忘れバッジ開封日を保持
        LAST_GV_D_POINT_READ_AT(true)
        ;

        companion object {
            /**
             * Linear search by exact, case-sensitive enum name; unknown text gives null instead of
             * the exception valueOf would throw.
             */
            fun fromName(name: String): KeyValueKey? {
                values().forEach {
                    if (it.name == name) return it
                }
                return null
            }
        }
    }
    /**
     * Maps provider cursor rows to KeyValue; fromCursor reads the column indexes that bindCursor
     * stored, so bindCursor must run on the cursor first, and until then every index is 0.
     */
    internal class KeyValueMapper : BaseModel.CursorMapper() {

        private var idIndex: Int = 0
        private var keyIndex: Int = 0
        private var valueIndex: Int = 0

        @Suppress("UNCHECKED_CAST")
        override fun <T : BaseModel> fromCursor(cursor: Cursor): T {
            val id = cursor.getLong(idIndex)
            val keyString = cursor.getString(keyIndex)
            // A null key column, or key text that no longer matches any enum entry, makes this
            // line throw instead of returning a row.
            val key = KeyValueKey.fromName(keyString!!)!!
            val value = cursor.getString(valueIndex)
            return KeyValue(id, key, value) as T
        }

        override fun bindCursor(cursor: Cursor) {
            // getColumnIndexOrThrow fails at once if the projection lacks one of these columns,
            // rather than letting reads use a wrong index.
            idIndex = cursor.getColumnIndexOrThrow("_id")
            keyIndex = cursor.getColumnIndexOrThrow("key")
            valueIndex = cursor.getColumnIndexOrThrow("value")
        }
    }
}
