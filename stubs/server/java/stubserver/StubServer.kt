// Stands in for the app's own REST server (and its seismic-intensity and shelter hosts) in runs
// and tests: HTTPS on 127.0.0.1 only, with the self-made certificate in stubs/server/data.
@file:Suppress("UNCHECKED_CAST")

package stubserver

import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.KeyStore
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

/** An error answer: the status, and "code:message" in the detail header the app reads. */
class ApiError(val status: Int, val code: String, message: String) : RuntimeException(message)

/** One request as the handlers see it; [path] is without the /api/vN prefix and trailing slash. */
class Req(
    val method: String,
    val path: String,
    val query: Map<String, String>,
    val headers: Map<String, String>,
    val body: Map<String, Any?>,
) {
    val parts: List<String> = path.split("/").filter { it.isNotEmpty() }
    fun header(name: String): String? = headers[name.lowercase()]
}

/**
 * Start in-process with `StubServer().start()` (a free port) and point the app at [origin]
 * (system property api.origin, or DeleteParams.origin), trusting data/trust.p12
 * (javax.net.ssl.trustStore, password "changeit"). [store] holds all the state.
 */
class StubServer(dataDir: File = File(System.getProperty("stub.data", "stubs/server/data"))) {
    val store = Store(dataDir)
    private val keyStoreFile = File(dataDir, "server.p12")
    private var server: HttpsServer? = null
    private var executor: ExecutorService? = null

    val port: Int get() = server!!.address.port
    val origin: String get() = "https://127.0.0.1:$port"

    fun start(port: Int = 0): StubServer {
        val s = HttpsServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        s.httpsConfigurator = HttpsConfigurator(sslContext())
        s.createContext("/") { handle(it) }
        executor = Executors.newFixedThreadPool(4).also { s.executor = it }
        s.start()
        server = s
        return this
    }

    fun stop() {
        server?.stop(0)
        executor?.shutdownNow()
        server = null
    }

    private fun sslContext(): SSLContext {
        val password = "changeit".toCharArray()
        val ks = KeyStore.getInstance("PKCS12")
        keyStoreFile.inputStream().use { ks.load(it, password) }
        val kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
        kmf.init(ks, password)
        return SSLContext.getInstance("TLS").apply { init(kmf.keyManagers, null, null) }
    }

    private fun handle(ex: HttpExchange) {
        var status = 200
        var out: Any? = emptyMap<String, Any>()
        try {
            val req = parse(ex)
            out = synchronized(store) { store.dispatch(req) } ?: emptyMap<String, Any>()
        } catch (e: ApiError) {
            status = e.status
            ex.responseHeaders.add("x-pririvel-detail-error", "${e.code}:${e.message}")
            out = mapOf("error" to mapOf("error_code" to e.status, "error_message" to "${e.code}:${e.message}"))
        } catch (e: Exception) {
            status = 500
            out = mapOf("error" to mapOf("error_code" to 500, "error_message" to "E99999:${e.message}"))
        }
        val bytes = GSON.toJson(out).toByteArray(Charsets.UTF_8)
        ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun parse(ex: HttpExchange): Req {
        val uri = ex.requestURI
        val path = uri.rawPath.replace(Regex("^/api/v[0-9]+"), "").trim('/')
        val query = (uri.rawQuery ?: "").split("&").filter { it.isNotEmpty() }.associate {
            val kv = it.split("=", limit = 2)
            decode(kv[0]) to decode(kv.getOrElse(1) { "" })
        }
        val headers = ex.requestHeaders.entries.associate { it.key.lowercase() to it.value.first() }
        val text = ex.requestBody.use { String(it.readBytes(), Charsets.UTF_8) }
        val body: Map<String, Any?> = if (text.isBlank()) emptyMap() else normalize(GSON.fromJson<Map<String, Any?>>(text, MAP_TYPE)) as Map<String, Any?>
        return Req(ex.requestMethod.uppercase(), path, query, headers, body)
    }

    private fun decode(s: String) = URLDecoder.decode(s, "UTF-8")

    companion object {
        val GSON = GsonBuilder().disableHtmlEscaping().create()!!
        val MAP_TYPE = object : TypeToken<Map<String, Any?>>() {}.type!!

        /** Whole numbers parsed as doubles go back out as integers. */
        fun normalize(v: Any?): Any? = when (v) {
            is Double -> if (v == Math.floor(v) && !v.isInfinite() && Math.abs(v) < 9.0e18) v.toLong() else v
            is Map<*, *> -> v.entries.associateTo(LinkedHashMap()) { it.key.toString() to normalize(it.value) }
            is List<*> -> v.mapTo(ArrayList()) { normalize(it) }
            else -> v
        }

        /** `main [port]`: serves on 127.0.0.1 (port 8443 by default) until killed. */
        @JvmStatic
        fun main(args: Array<String>) {
            val s = StubServer().start(args.firstOrNull()?.toInt() ?: 8443)
            println("Stand-in API server on ${s.origin} (data ${File(System.getProperty("stub.data", "stubs/server/data")).absolutePath})")
        }
    }
}
