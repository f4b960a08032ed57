package jp.pririvel.consumer.android.service

import java.util.Collections

/**
 * Registry for API paths
 *
 * Structure: HTTP Method -> Set of API Path Suffixes
 */
object ApiPathRegistry {
  // HTTP Method -> Set of paths served by the v2 API (Thread-safe)
  private val v2Apis: MutableMap<String, Set<String>> = Collections.synchronizedMap(HashMap())

  init {
    // GET Method Paths
    val getPaths = HashSet<String>()
    // Paths are stored without a leading slash and with "%s" placeholders, and callers have to
    // pass them in exactly this form to get V2.
    getPaths.add("full4")
    getPaths.add("full4?last_disaster_at=%s")
    getPaths.add("full4/group")
    getPaths.add("full4/chat")
    getPaths.add("full4/chat?last_chat_at=%s")
    getPaths.add("region_state")
    getPaths.add("push_history/?last_read_at=%s")
    v2Apis["GET"] = getPaths

    // PUT Method Paths
    val putPaths = HashSet<String>()
    putPaths.add("users/%s/account")
    putPaths.add("users/%s/email")
    putPaths.add("users/%s/password")
    putPaths.add("users/%s/location")
    putPaths.add("groups/%s/setting_region")
    putPaths.add("user_attribute")
    v2Apis["PUT"] = putPaths

    // PATCH Method Paths
    val patchPaths = HashSet<String>()
    patchPaths.add("push_history")
    v2Apis["PATCH"] = patchPaths
  }

  enum class ApiVersion(val apiBase: String) {
    V1("api/v1"),
    V2("api/v2"),
    V3("api/v3");

    companion object {
      // Paths registered for the method use V2, everything else V1
      fun resolveVersion(methodType: HttpMethod, apiPath: String): ApiVersion {
        // A method with no registered set, such as POST, DELETE or IMAGE, always resolves to V1.
        val paths = v2Apis[methodType.name] ?: return V1
        // Matching is exact on the unformatted template, so "full4?last_disaster_at=%s" matches
        // only before the placeholder is filled in; V3 is never returned here.
        return if (paths.contains(apiPath)) V2 else V1
      }
    }
  }

  enum class HttpMethod {
    GET,
    POST,
    PUT,
    DELETE,
    PATCH,
    IMAGE
  }
}
