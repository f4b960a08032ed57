/*
 * Runs chat queue processes directly by calling process() on each one, without the queue service.
 * Before each test, the stub server is started and DeleteParams.origin and ApiOperation are
 * pointed at it, and CocoProvider is registered under the provider name. A user, token and group
 * are then created through the API, and the group sync runs so the group row exists locally. Tests
 * pass JSON params built by auth() and read the process's result strings. They also read the local
 * ChatMessage rows and the Group row's unread count and chat cursor.
 */
package jp.pririvel.consumer.android.service.process.queue.api.chat

import app.api.ChatApi
import app.api.GroupApi
import app.api.TokenRequest
import app.api.UserApi
import app.data.ErrorCodes
import app.data.Keys
import app.data.MessageField
import app.data.UserTokenKey
import app.event3.ExtraKey
import app.http.ApiResponse
import app.model.ChatMessage
import app.model.Group
import app.net.DeleteParams
import app.provider2.ProviderConfig
import app.queue.BaseQueueProcess
import app.task.Tasks
import app.util.JsonParser
import jp.pririvel.consumer.android.CocoProvider
import jp.pririvel.consumer.android.service.net.api.ApiOperation
import jp.pririvel.consumer.android.service.process.queue.database.update.ClearUnReadCountQueueProcess
import jp.pririvel.consumer.android.service.process.queue.datasync.DataSyncChatQueueProcess
import jp.pririvel.consumer.android.service.process.queue.datasync.DataSyncFullGroupQueueProcess
import jp.pririvel.consumer.android.service.process.queue.datasync.DataSyncPreviousChatQueueProcess
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubserver.StubServer

/** Group chat through the app's queue processes against the REST stand-in, down to the local DB. */
@RunWith(RobolectricTestRunner::class)
class GroupChatJobTest {
    private val context = RuntimeEnvironment.getApplication()
    private lateinit var server: StubServer
    private lateinit var uid: String
    private lateinit var token: String
    private lateinit var gid: String

    @Before
    fun start() {
        server = StubServer().start()
        DeleteParams.origin = server.origin
        assertTrue(ApiOperation.configure(context))
        // Registers the app's content provider so the processes' local database reads and writes
        // resolve under Robolectric.
        Robolectric.setupContentProvider(CocoProvider::class.java, ProviderConfig.providerName)
        // Each call goes through body(), which fails the setup unless the response is OK.
        uid = body(UserApi.createAnonymousUser("secret1")).getValue("uid") as String
        token = body(TokenRequest.login(uid, "secret1")).getValue("token_str") as String
        gid = body(GroupApi.createGroup(uid, token, "Family", false, null, "Mother")).getValue("gid") as String
        // The app's group sync puts the group into the local database.
        assertFalse(run(DataSyncFullGroupQueueProcess(context), auth()).any(Tasks::isError))
    }

    @After
    fun stop() {
        server.stop()
        DeleteParams.origin = ""
    }

    /**
     * Fails with the status and error JSON in the message, so a broken setup call is easy to read.
     */
    private fun body(response: ApiResponse): Map<String, Any> {
        assertTrue("${response.status} ${response.toErrorJson()}", response.isOk)
        return JsonParser.parseTypedMap(response.bodyText)!!
    }

    /**
     * Extra pairs come after the base map and replace it on equal keys; the other-group test
     * relies on this to swap the group id.
     */
    private fun auth(vararg extra: Pair<String, Any>): Map<String, Any> =
        mapOf(UserTokenKey.USER_ID.value to uid, UserTokenKey.TOKEN.value to token, MessageField.GROUP_ID.value to gid) + extra

    /**
     * results holds one JSON string per reported result; callers test each one with Tasks.isError.
     */
    private fun run(process: BaseQueueProcess, param: Map<String, Any>): List<String> {
        process.process(JsonParser.mapToJson(param))
        return process.results
    }

    private fun send(text: String, param: Map<String, Any> = auth()): List<String> = run(SendMessageQueueProcess(context),
        param + mapOf(MessageField.TYPE.value to ChatMessage.MessageType.NORMAL.value, MessageField.MESSAGE.value to text))

    /**
     * Every local message of the group newer than time 0, so in practice all of them.
     */
    private fun localTexts(): List<String?> = ChatMessage.findAfter(context, gid, 0L).map { it.message }

    @Test
    fun sentTextReachesTheLocalChatWithItsUnreadCountUntilCleared() {
        assertFalse(send("hello").any(Tasks::isError))
        assertFalse(run(DataSyncChatQueueProcess(context), auth()).any(Tasks::isError))

        assertEquals(listOf("hello"), localTexts())
        // Syncing the user's own message still raises the group's unread count by one.
        assertEquals(1, Group.find(context, gid)!!.unreadCount)
        // A second sync starts from the group's cursor and adds nothing.
        run(DataSyncChatQueueProcess(context), auth())
        assertEquals(listOf("hello"), localTexts())
        assertEquals(1, Group.find(context, gid)!!.unreadCount)

        // Clearing takes the group id under LDB_CHAT_GROUP_ID, not under the auth keys.
        run(ClearUnReadCountQueueProcess(context), mapOf(ExtraKey.LDB_CHAT_GROUP_ID.name to gid))
        assertEquals(0, Group.find(context, gid)!!.unreadCount)
    }

    @Test
    fun olderMessagesLoadFromTheCursorBackwards() {
        // Posted straight through the API, so nothing is local yet; created_at of each is kept as
        // a string.
        val at = listOf("one", "two", "three").map {
            body(ChatApi.postChat(uid, token, gid, mapOf("type" to "normal", "message" to it)))["created_at"].toString()
        }
        // Loading older than the third message's time brings in only "one" and "two".
        val results = run(DataSyncPreviousChatQueueProcess(context), auth(MessageField.OLD_CREATED_AT.value to at[2].toLong()))

        assertFalse(results.any(Tasks::isError))
        assertEquals(listOf("one", "two"), localTexts())
        // The page's cursor is used up and the oldest message's time is the next one to load from.
        val cursor = JsonParser.parseJsonObject(Group.find(context, gid)!!.chatCursor)!!
        // After the load, the cursor's OLD_CREATED_AT list holds just the oldest message's time,
        // at[0].
        assertEquals(listOf(at[0].toLong()), (cursor[MessageField.OLD_CREATED_AT.value] as List<*>).map { (it as Number).toLong() })
    }

    @Test
    fun sendWithoutGroupOrToAnotherGroupFailsAndPostsNothing() {
        // Removing GROUP_ID makes the send fail before any post, with OTHER_ERROR's status as the
        // error code.
        val noGroup = send("x", auth() - MessageField.GROUP_ID.value)
        // The code is read as a Number and converted, since parsed JSON numbers need not be Int.
        assertEquals(ErrorCodes.ApiErrorCode.OTHER_ERROR.status, JsonParser.parseMap(noGroup.single())!![Keys.DataKey.ERROR_CODE.value].let { (it as Number).toInt() })

        // An id with no group on the server comes back as an error with code 404.
        val other = send("x", auth() + (MessageField.GROUP_ID.value to "nogroup"))
        assertTrue(Tasks.isError(other.single()))
        assertEquals(404, JsonParser.parseMap(other.single())!![Keys.DataKey.ERROR_CODE.value].let { (it as Number).toInt() })

        // The server's chat for the real group is still empty, so neither failed send posted
        // anything.
        assertEquals(emptyList<Any>(), body(ChatApi.getChats(uid, token, gid, ""))["messages"])
    }

    @Test
    fun unreadCountStopsAtTheStoredMessageLimit() {
        val group = Group.find(context, gid)!!
        // Starting at 99 and saving puts the count one below the limit before two new messages
        // arrive.
        group.setUnreadCount(99)
        group.save(context)
        send("a"); send("b")
        run(DataSyncChatQueueProcess(context), auth())
        // 99 + 2 would be 101, but the count stops at 100.
        assertEquals(100, Group.find(context, gid)!!.unreadCount)
    }
}
