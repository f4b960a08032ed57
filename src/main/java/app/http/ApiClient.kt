/*
 * Sends HTTP requests through one shared OkHttp client and turns every outcome into an ApiResponse
 * instead of throwing. execute builds the request with buildRequest, which sets the User-Agent
 * from getUserAgent, and runs the call synchronously. On success it copies the status, body bytes
 * and headers. On an HTTP error it reads an error code and message from the detail header, and
 * exceptions map to fixed ErrorCodes statuses. The body is closed in finally, so readBody has to
 * run inside the try block, and getInstance hands out a single instance that it creates lazily
 * under a lock.
 */
package app.http

import android.os.Build
import android.text.TextUtils
import androidx.collection.ArrayMap
import app.data.ErrorCodes
import app.util.AppLogger
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import java.io.IOException
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * The private constructor means instances come only from getInstance, so every caller shares one
 * connection pool and one set of timeouts.
 */
class ApiClient private constructor() {

    private val hc: OkHttpClient

    /**
     * Timeouts are fixed once at construction: 20 seconds to connect, and 15 seconds each for
     * reads and writes.
     */
    init {
        val builder = OkHttpClient.Builder()
        builder.connectTimeout(CONNECT_TIMEOUT_SECONDS.toLong(), TimeUnit.SECONDS) // 接続タイムアウト
        builder.readTimeout(READ_TIMEOUT_SECONDS.toLong(), TimeUnit.SECONDS)    // 読み取りタイムアウト
        builder.writeTimeout(WRITE_TIMEOUT_SECONDS.toLong(), TimeUnit.SECONDS)    // 書き込みタイムアウト
        hc = builder.build()
    }

    fun execute(
        url: String,
        method: String,
        headers: Map<String, String>?,
        body: RequestBody?
    ): ApiResponse {
        val request = buildRequest(url, method, headers, body)
        var response: Response? = null
        return try {
            // Blocks the calling thread until the call completes or a timeout fires.
            response = hc.newCall(request).execute()

            if (response.isSuccessful) {
                ApiResponse(
                    response.code,
                    response.message,
                    readBody(response),
                    readHeaders(response)
                )
            } else {
                // Keeps the HTTP status and reason phrase; the message is replaced below only when
                // the detail header parses into exactly two parts.
                val rs = ApiResponse(response.code, response.message)
                //エラーメッセージがある場合、エラーコードをレスポンスから取得
                val detailErrorList = response.header(ERROR_DETAIL_HEADER)
                if (!TextUtils.isEmpty(detailErrorList)) {
                    // With "E1:Bad name", both the code and the message are set. "E1:" drops its
                    // trailing empty part, leaving one part, so nothing is set. "a:b:c" gives
                    // three parts and is ignored too.
                    val dataList = detailErrorList!!.split(":".toRegex()).dropLastWhile { it.isEmpty() }
                    if (dataList.size == 2) {
                        rs.setErrorCode(dataList[0])
                        rs.setErrorMessage(dataList[1])
                    }
                }
                rs
            }
        } catch (e: IOException) {
            //通信エラーの場合: 共通エラーコードを設定
            AppLogger.info("ERROR:", e)
            // OkHttp reports timeouts as SocketTimeoutException, which is an IOException, so
            // timeouts also end here as NETWORK_ERROR.
            ApiResponse(ErrorCodes.ApiErrorCode.NETWORK_ERROR)
        } catch (e: Exception) {
            //その他のエラー: 共通エラーコードを設定
            AppLogger.info("ERROR:", e)
            ApiResponse(ErrorCodes.ApiErrorCode.OTHER_ERROR)
        } finally {
            try {
                // response stays null when the call threw before returning, so there is nothing to
                // close.
                response?.body?.close()
            }catch (e: Exception) {
                AppLogger.info("ERROR:", e)
            }
        }
    }

    /**
     * 送信用リクエストの作成
     */
    fun buildRequest(
        url: String,
        method: String,
        headers: Map<String, String>?,
        body: RequestBody?
    ): Request {
        val builder = Request.Builder()
        //ユーザーエージェントの値を設定
        builder.header(USER_AGENT_HEADER, getUserAgent())
        //引数ヘッダーを追加
        if (headers != null) {
            for (entry in headers.entries) {
                // addHeader appends rather than replaces, so a caller-supplied User-Agent is sent
                // as a second value next to the one set above.
                builder.addHeader(entry.key, entry.value)
            }
        }
        return builder.url(url).method(method, body).build()
    }

    fun readBody(response: Response): ByteArray {
        // Reads the whole body into memory; a missing body gives an empty array.
        val responseBody = response.body ?: return ByteArray(0)
        return responseBody.bytes()
    }

    fun readHeaders(response: Response): Map<String, List<String>> {
        val headerMap: MutableMap<String, List<String>> = ArrayMap()
        // toMultimap lowercases header names, so lookups in this map need lowercase keys.
        headerMap.putAll(response.headers.toMultimap())
        return headerMap
    }

    fun getUserAgent(): String {
        // Spaces are stripped from the release and model strings, so a model "A B" becomes "AB".
        return String.format(
            Locale.getDefault(),
            "Android/%s Device/%s Ver/%s/%s",
            Build.VERSION.RELEASE.replace(" ".toRegex(), ""),
            Build.MODEL.replace(" ".toRegex(), ""),
            "1.13.17",
            "83"
        )
    }

    companion object {
        private var instance: ApiClient? = null

        const val USER_AGENT_HEADER: String = "User-Agent"
        const val ERROR_DETAIL_HEADER: String = "x-pririvel-detail-error"
        const val CONNECT_TIMEOUT_SECONDS: Int = 20
        const val READ_TIMEOUT_SECONDS: Int = 15
        const val WRITE_TIMEOUT_SECONDS: Int = 15

        private val LOCK = Any()

        fun getInstance(): ApiClient {
            // The lock stops two threads that arrive at once from each creating a client.
            synchronized(LOCK) {
                if (instance == null) {
                    instance = ApiClient()
                }
                return instance!!
            }
        }
    }
}
