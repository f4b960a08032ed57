/*
 * Describes one HTTP request (method, optional JSON or body text, headers) and its target URL,
 * which is either given whole or assembled from protocol, host, port, base path and path. The
 * Config companion holds process-wide defaults that configure() fills from a string resource, and
 * buildUrl uses them for any part the operation leaves empty, reading them under the same lock
 * configure() writes with. Builder collects the method, path, base, headers and JSON, and build()
 * picks one of two private constructors depending on whether a full URL was set. The class is
 * Parcelable, so writeToParcel and the Parcel constructor must keep the same field order.
 */
package jp.pririvel.consumer.android.service.net.api

import android.content.Context
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import androidx.collection.ArrayMap
import jp.pririvel.consumer.android.service.ApiPathRegistry
import jp.pririvel.consumer.android.service.StringResourceIds
import java.util.HashMap

class ApiOperation : Parcelable {
    /**
     * When non-empty, getUrl returns this unchanged and the split URL parts below are ignored.
     */
    private var url: String = ""
    var apiHost: String = ""
    var apiBase: String = ""
    var apiPath: String = ""
    var apiPort: String = ""
    var apiProtocol: String = ""
    var type: ApiPathRegistry.HttpMethod? = null
    var json: String? = null
    /**
     * Starts as "" here, but both Builder paths pass null, so built operations carry null.
     */
    var bodyString: String? = ""
    var headers: MutableMap<String, String>? = null

    companion object Config {
        private var protocol: String = ""
        var port: String = ""
        var basePath: String = ""
        var host: String = ""
        /**
         * Guards the four Config fields, so isConfigured and buildUrl never read a set that
         * configure() has only partly written.
         */
        private val LOCK = Any()

        /**
         * True only when all four parts are non-empty, which is what buildUrl needs to produce a
         * complete URL from defaults.
         */
        fun isConfigured(): Boolean {
            val configured = synchronized(LOCK) {
                !TextUtils.isEmpty(this.host) &&
                        !TextUtils.isEmpty(this.protocol) &&
                        !TextUtils.isEmpty(this.port) &&
                        !TextUtils.isEmpty(this.basePath)
            }
            return configured
        }

        fun configure(context: Context): Boolean {
            val apiHost = context.getString(StringResourceIds.api_host)
            // An empty resource leaves any earlier configuration untouched and reports false. Only
            // the host comes from resources; protocol, port and base path are fixed here.
            if (apiHost.isNotEmpty()) {
                synchronized(LOCK) {
                    this.host = apiHost
                    this.protocol = "https"
                    this.port = "443"
                    this.basePath = "api/v1"
                }
                return true
            } else {
                return false
            }
        }

        @JvmField val CREATOR = object : Parcelable.Creator<ApiOperation> {
            override fun createFromParcel(parcel: Parcel): ApiOperation = ApiOperation(parcel)
            override fun newArray(size: Int): Array<ApiOperation?> = arrayOfNulls(size)
        }
    }
    override fun describeContents(): Int = 0

    fun putHeader(key: String, value: String) {
        // Writes into whatever map the operation holds, which for built operations is the
        // Builder's own map instance.
        headers!![key] = value
    }

    /**
     * The host, port and protocol fields have no setters, so every built operation leaves them
     * empty and buildUrl takes them from Config.
     */
    class Builder {
        private var url = ""
        private var apiHost: String = ""
        private var apiBase: String = ""
        private var apiProtocol: String = ""
        private var apiPath: String = ""
        private var apiPort: String = ""
        private var type: ApiPathRegistry.HttpMethod
        private var json: String? = null
        private var bodyString: String? = null
        private var headers: MutableMap<String, String>

        constructor(path: String, type: ApiPathRegistry.HttpMethod) {
            this.apiPath = path
            this.type = type
            this.headers = ArrayMap()
        }

        constructor(type: ApiPathRegistry.HttpMethod) {
            this.type = type
            this.headers = ArrayMap()
        }

        fun setApiBase(path: String): Builder {
            this.apiBase = path
            return this
        }

        fun setUrl(url: String): Builder {
            this.url = url
            return this
        }

        fun putHeader(key: String, value: String): Builder {
            this.headers!![key] = value
            return this
        }

        fun setJson(json: String): Builder {
            this.json = json
            return this
        }

        /**
         * A non-empty url selects the URL constructor, which drops any apiBase and path set on the
         * Builder.
         */
        fun build(): ApiOperation {
            if (TextUtils.isEmpty(this.url)) {
                return ApiOperation(
                    this.apiHost,
                    this.apiBase,
                    this.apiPath,
                    this.apiPort,
                    this.apiProtocol,
                    this.type,
                    this.json,
                    this.bodyString,
                    this.headers
                )
            } else {
                return ApiOperation(
                    this.url,
                    this.type,
                    this.json,
                    this.bodyString,
                    this.headers
                )
            }
        }
    }

    private constructor(
        host: String,
        basePath: String,
        path: String,
        port: String,
        protocol: String,
        httpMethod: ApiPathRegistry.HttpMethod,
        json: String?,
        bodyString: String?,
        headers: MutableMap<String, String>
    ) {
        this.apiHost = host
        this.apiBase = basePath
        this.apiPath = path
        this.apiPort = port
        this.apiProtocol = protocol
        this.type = httpMethod
        this.json = json
        this.bodyString = bodyString
        this.headers = headers
    }

    private constructor(
        url: String,
        httpMethod: ApiPathRegistry.HttpMethod,
        json: String?,
        bodyString: String?,
        headers: MutableMap<String, String>
    ) {
        this.url = url
        this.type = httpMethod
        this.json = json
        this.bodyString = bodyString
        this.headers = headers
    }

    private fun buildUrl(): String {
        synchronized(Config.LOCK) {
            val resolvedHost = if (TextUtils.isEmpty(this.apiHost)) Config.host else this.apiHost
            val resolvedBase = if (TextUtils.isEmpty(this.apiBase)) Config.basePath else this.apiBase
            val resolvedPort = if (TextUtils.isEmpty(this.apiPort)) Config.port else this.apiPort
            val resolvedProtocol = if (TextUtils.isEmpty(this.apiProtocol)) Config.protocol else this.apiProtocol

            return String.format(
                "%1\$s://%2\$s:%3\$s/%4\$s/%5\$s",
                resolvedProtocol,
                resolvedHost,
                resolvedPort,
                resolvedBase,
                this.apiPath
            )
        }
    }

    /**
     * Nothing is cached, so Config changes made after the operation was built show up on the next
     * call.
     */
    fun getUrl(): String {
        return if(TextUtils.isEmpty(this.url))
            this.buildUrl()
        else
            this.url
    }
    
    /**
     * The write order must match the Parcel constructor's read order exactly. Headers are copied
     * into a java.util.HashMap, a Serializable class, whatever the map's own class is.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(url)
        dest.writeString(apiHost)
        dest.writeString(apiBase)
        dest.writeString(apiPath)
        dest.writeString(apiProtocol)
        dest.writeString(apiPort)
        dest.writeSerializable(this.type)
        dest.writeString(this.json)
        dest.writeString(this.bodyString)
        dest.writeSerializable(this.headers?.let { HashMap(it) })
    }

    protected constructor(parcel: Parcel) {
        // A null string read back becomes "" for each URL part, so getUrl's empty checks still
        // work.
        url = parcel.readString() ?: ""
        apiHost = parcel.readString() ?: ""
        apiBase = parcel.readString() ?: ""
        apiPath = parcel.readString() ?: ""
        apiProtocol = parcel.readString() ?: ""
        apiPort = parcel.readString() ?: ""

        // API 33 added a typed readSerializable overload. Older releases use the untyped call and
        // a safe cast, which yields null on a mismatched type.
        if (Build.VERSION.SDK_INT >= 33) {
            val result = parcel.readSerializable(
                null,
                ApiPathRegistry.HttpMethod::class.java
            )
            type = result
        } else {
            val result = parcel.readSerializable()
            type = result as? ApiPathRegistry.HttpMethod
        }
        json = parcel.readString()
        bodyString = parcel.readString()
        val headers: Any?
        if (Build.VERSION.SDK_INT >= 33) {
            headers = parcel.readSerializable(null, HashMap::class.java)
        } else {
            headers = parcel.readSerializable()
        }
        // Anything that is not a map leaves headers null. Keys and values are cast to String
        // without being checked.
        this.headers = if(headers !is MutableMap<*, *>) null else headers as MutableMap<String, String>
    }
}
