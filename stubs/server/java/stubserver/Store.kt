// Stands in for the app's own REST server: the in-memory state and the endpoints that app/api/*
// and the seismic-intensity and shelter requests call, with the field names the app sends and reads.
@file:Suppress("UNCHECKED_CAST")

package stubserver

import java.io.File
import java.security.SecureRandom
import java.text.SimpleDateFormat
import java.time.Instant
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID

typealias Json = MutableMap<String, Any?>

class Store(private val dataDir: File) {
    inner class User(val uid: String, var password: String) {
        var email: String? = null
        var accountType = "anonymous"
        val tokens = mutableSetOf<String>()
        var location: Json? = null
        var settings: List<Any?> = emptyList()
        val attributes: Json = LinkedHashMap()
        val createdAt = now()
        var updatedAt = createdAt
    }

    inner class Group(val gid: String, var name: String, val leaderId: String) {
        val attrs: Json = LinkedHashMap()
        val members = LinkedHashMap<String, Json>()
        val messages = ArrayList<Json>()
        val spots = LinkedHashMap<String, Json>()
        var settingRegions: List<Any?> = emptyList()
        val createdAt = now()
        var updatedAt = createdAt
    }

    val users = LinkedHashMap<String, User>()
    val groups = LinkedHashMap<String, Group>()
    val invitations = LinkedHashMap<String, Json>()
    /** Password reset codes by code -> uid; a real server mails them, a test reads them here. */
    val resetCodes = LinkedHashMap<String, String>()
    val pushHistories = LinkedHashMap<String, MutableList<Json>>()
    val reports = ArrayList<Json>()
    val leaveReasons = ArrayList<Json>()
    val pushes = ArrayList<Json>()
    /** Orders a test itself has paid; no store can be asked here, so only their receipts are taken. */
    val paidOrders: MutableSet<String> = LinkedHashSet()
    /** The group each purchase nonce was made for; a receipt names its nonce as obfuscated profile id. */
    private val nonces = HashMap<Long, String>()
    /** Heavy-rain risks as published, from data/heavy_rain.json; a test adds a new one here. */
    val heavyRainRisks: MutableList<Json> by lazy { data("heavy_rain.json", "heavy_rain_risks").toMutableList() }
    /** Earthquakes as published, from data/disasters.json; a test publishes a new one here. */
    val disasters: MutableList<Json> by lazy { data("disasters.json", "v2disasters").toMutableList() }
    /** Capacity of a group without a product (the code tells none): a setting of the stand-in; a test may change it. */
    var unpaidCapacity = 10L
    /** Suspicious-person reports as published, from data/weirdo.json; a test publishes or updates one here. */
    val weirdoInfos: MutableList<Json> by lazy { data("weirdo.json", "weirdo_infos").toMutableList() }
    /** The route of each request, in order ("GET weather/tx/daily"); a test counts its fetches here. */
    val requests = ArrayList<String>()
    private val random = SecureRandom()
    private var lastTime = 0L

    fun dispatch(r: Req): Any? {
        val p = r.parts
        val route = r.method + " " + p.joinToString("/") { if (it in FIXED) it else "*" }
        requests.add(route)
        return when (route) {
            "POST users/anonymous" -> User(id(), str(r, "password")).also { users[it.uid] = it }
                .let { mapOf("uid" to it.uid, "created_at" to it.createdAt, "updated_at" to it.updatedAt) }
            "GET users" -> users.values.firstOrNull { it.email != null && it.email == r.query["email"] }
                ?.let { mapOf("uid" to it.uid) } ?: throw ApiError(404, "E00004", "no such user")
            "POST users/repw" -> resetRequest(r)
            "PUT users/repw/*" -> resetPassword(r, p[2])
            "POST tokens" -> login(r)
            "POST gv/login", "POST gv/create_user" -> throw ApiError(403, "E00020", "not contracted")
            "GET shelters" -> mapOf("shelters" to shelters(r.query["lat"], r.query["lon"]))
            else -> authed(r, auth(r), p, route)
        }
    }

    private fun authed(r: Req, me: User, p: List<String>, route: String): Any? = when (route) {
        "GET tokens" -> tokenJson(me, r.header(TOKEN)!!)
        "GET users/*" -> userJson(users[p[1]] ?: throw ApiError(404, "E00004", "no such user"))
        "DELETE users/*" -> removeUser(r, self(me, p[1]))
        "PUT users/*/account" -> self(me, p[1]).let { u ->
            setEmail(u, str(r, "email")); u.password = str(r, "password"); u.accountType = "email"; userJson(u)
        }
        "PUT users/*/email" -> self(me, p[1]).let { setEmail(it, str(r, "email")); userJson(it) }
        "PUT users/*/password" -> self(me, p[1]).let { u ->
            if (u.password != str(r, "old")) throw ApiError(400, "E00002", "wrong password")
            u.password = str(r, "new"); touch(u); userJson(u)
        }
        "PUT users/*/location" -> updateLocation(r, self(me, p[1]))
        "GET users/*/location" -> mapOf("location" to self(me, p[1]).location)
        "PUT users/*/status" -> self(me, p[1]).let { u ->
            val status = r.body["status"]
            memberships(u.uid).forEach { it["status"] = status; it["status_updated_at"] = now(); it["message"] = r.body["message"] }
            touch(u); emptyMap<String, Any>()
        }
        "PUT users/*/battery" -> self(me, p[1]).let { u ->
            val battery = mapOf("level" to r.body["level"], "status" to r.body["status"], "updated_at" to isoNow())
            memberships(u.uid).forEach { it["battery"] = battery }
            touch(u); emptyMap<String, Any>()
        }
        "POST groups" -> createGroup(r, me)
        "GET groups/*" -> groupJson(member(me, p[1]))
        "PATCH groups/*" -> member(me, p[1]).let { g ->
            (r.body["name"] as? String)?.let { g.name = it }
            copy(r.body, g.attrs, "lesson_mode", "avatar_url"); g.updatedAt = now(); groupJson(g)
        }
        "DELETE groups/*" -> leader(me, p[1]).let { deleteGroup(it); emptyMap<String, Any>() }
        "PUT groups/*/setting_region" -> leader(me, p[1]).let { g ->
            g.settingRegions = r.body["select_regions"] as? List<Any?> ?: emptyList(); g.updatedAt = now(); groupJson(g)
        }
        "POST groups/*/members/*" -> join(r, me, p[1], p[3])
        // One's own entry can be read after leaving: it is then gone (E00010), as for a removed member.
        "GET groups/*/members/*" -> memberOf(if (p[3] == me.uid) group(p[1]) else member(me, p[1]), p[3])
        "PATCH groups/*/members/*" -> selfOrLeader(me, p[1], p[3]).let { (g, m) ->
            copy(r.body, m, "name", "avatar_url", "phone_number", "email", "has_line_account", "position_share_level", "status")
            m["updated_at"] = now(); g.updatedAt = now(); m
        }
        "PUT groups/*/members/*/status" -> selfOrLeader(me, p[1], p[3]).let { (_, m) ->
            m["status"] = r.body["status"]; m["status_updated_at"] = now(); m["updated_at"] = now(); m
        }
        "DELETE groups/*/members/*" -> selfOrLeader(me, p[1], p[3]).let { (g, _) ->
            g.members.remove(p[3]); g.updatedAt = now()
            if (g.members.isEmpty() || p[3] == g.leaderId) deleteGroup(g)
            emptyMap<String, Any>()
        }
        "POST invitations" -> member(me, str(r, "gid")).let { g ->
            var code: String
            do code = (10000000 + random.nextInt(90000000)).toString() while (invitations.containsKey(code))
            mapOf("code" to code, "gid" to g.gid, "type" to r.body["type"]).also { invitations[code] = it.toMutableMap() }
        }
        "GET invitations" -> invitations[r.query["code"]]?.let { inv ->
            val g = groups[inv["gid"]] ?: throw ApiError(404, "E00010", "no such group")
            inv + mapOf("name" to g.name, "leader_name" to g.members[g.leaderId]?.get("name"), "leader_id" to g.leaderId)
        } ?: throw ApiError(404, "E00011", "no such invitation")
        "POST spot", "GET spot", "PUT spot", "DELETE spot" -> spot(r, me)
        "POST chats/*" -> member(me, p[1]).let { g ->
            val msg: Json = linkedMapOf("id" to id(), "uid" to me.uid, "created_at" to now())
            copy(r.body, msg, "type", "message", "latitude", "longitude", "action")
            g.messages.add(msg); mapOf("id" to msg["id"], "created_at" to msg["created_at"])
        }
        "GET chats/*" -> chatPage(member(me, p[1]), r.query["cursor"], false)
        "GET chats/*/reverse" -> chatPage(member(me, p[1]), r.query["cursor"], true)
        "GET full4", "GET full3" -> full(r, me, emergency = false)
        "GET full3/emergency", "GET full_emergency" -> full(r, me, emergency = true)
        "GET full4/group" -> mapOf("groups" to groupsOf(me).map { wrapped(groupJson(it), it.gid, null) }, "members" to membersOf(me))
        "GET full4/chat" -> mapOf("chat" to groupsOf(me).map { wrapped(chatPage(it, r.query["last_chat_at"], false), it.gid, null) })
        "GET region_state" -> mapOf("region_state" to regionStates(me, r.query["region_code"]))
        "GET push_history" -> mapOf("push_histories" to historiesSince(me, r.query["last_read_at"]))
        "PATCH push_history" -> pushHistories[me.uid]?.firstOrNull { it["id"] == r.body["id"] }?.let { h ->
            copy(r.body, h, "is_read", "is_action"); h["updated_at"] = isoNow(); h
        } ?: throw ApiError(404, "E00010", "no such push history")
        "POST push" -> sendPush(r, me)
        "PUT appsetting" -> { me.settings = r.body["settings"] as? List<Any?> ?: emptyList(); touch(me); emptyMap<String, Any>() }
        "PUT user_attribute" -> { me.attributes.putAll(r.body); touch(me); emptyMap<String, Any>() }
        "POST reports" -> { reports.add((r.body + ("uid" to me.uid)).toMutableMap()); emptyMap<String, Any>() }
        "POST leave_reason" -> { leaveReasons.add((r.body + ("uid" to me.uid)).toMutableMap()); emptyMap<String, Any>() }
        // A number: the app reads the nonce as one (CreateNonceQueueProcess).
        "POST nonce" -> (1L + random.nextInt(Int.MAX_VALUE)).let { nonce ->
            nonces[nonce] = r.body["gid"] as? String ?: ""
            mapOf("nonce" to nonce, "gid" to r.body["gid"], "pid" to r.body["pid"])
        }
        "POST purchace/android" -> takeReceipts(r.body["receipt"] as? String)
        "GET gv/d_point" -> mapOf("d_points" to emptyList<Any>())
        "POST gv/d_point" -> throw ApiError(403, "E00020", "not contracted")
        "GET weather/tx/daily" -> mapOf("daily_region" to byRegion(data("weather_daily.json", "daily_region"), me).map { nextHour(it) })
        "GET weather/tx/hourly" -> mapOf("hourly_city" to byRegion(data("weather_hourly.json", "hourly_city"), me).map { nextHour(fromThisHour(it)) })
        "GET crisis/tx/heavy_rain" -> heavyRain(r.query["last_date_time"])
        "GET weirdo/weirdo_info" -> mapOf("available" to groupsOf(me).any { it.attrs["available"] == true },
            "weirdo_infos" to weirdoInfos.filter { long(it["article_updated_at"]) > long(r.query["last_read_at"]) })
        "GET seismic_intensity" -> mapOf("seismic_intensity" to seismic(r.query["last_seismic_at"]))
        else -> throw ApiError(404, "E00404", "no endpoint ${r.method} ${r.path}")
    }

    /**
     * Takes receipts whose orders are all in [paidOrders] (any other answers unpaid); the group its
     * nonce was made for gets the receipt's product and turns premium.
     */
    private fun takeReceipts(receipt: String?): Map<String, Any> {
        val receipts = (StubServer.GSON.fromJson(receipt ?: "[]", List::class.java) as List<*>).map { r ->
            StubServer.GSON.fromJson((r as Map<*, *>)["purchase_data"] as? String ?: "{}", Map::class.java)
        }
        if (receipts.isEmpty() || !paidOrders.containsAll(receipts.map { it["orderId"] })) throw ApiError(402, "E00030", "unpaid")
        for (data in receipts) {
            val group = groups[nonces[(data["obfuscatedProfileId"] as? String)?.toDoubleOrNull()?.toLong()]] ?: continue
            group.attrs["product_id"] = data["productId"]; group.attrs["available"] = true; group.updatedAt = now()
        }
        return emptyMap()
    }

    // --- users and tokens

    private fun auth(r: Req): User {
        val user = users[r.header(UID) ?: ""]
        if (user == null || r.header(TOKEN) !in user.tokens) throw ApiError(401, "E00001", "invalid token")
        return user
    }

    private fun self(me: User, uid: String): User =
        if (me.uid == uid) me else throw ApiError(403, "E00005", "not this user")

    private fun login(r: Req): Any {
        val user = users[str(r, "uid")] ?: throw ApiError(404, "E00004", "no such user")
        if (user.password != str(r, "password")) throw ApiError(401, "E00002", "login failed")
        val token = id()
        user.tokens.add(token)
        return tokenJson(user, token)
    }

    private fun tokenJson(u: User, token: String) = userJson(u) + mapOf("token_str" to token, "settings" to u.settings)

    private fun userJson(u: User): Json = linkedMapOf(
        "uid" to u.uid, "email" to u.email, "email_validated" to (u.email != null), "account_type" to u.accountType,
        "developer_payload" to "", "receipt" to "", "location" to u.location,
        "groups" to groupsOf(u).map { mapOf("gid" to it.gid, "name" to it.name) },
        "created_at" to u.createdAt, "updated_at" to u.updatedAt,
    )

    private fun setEmail(u: User, email: String) {
        if (users.values.any { it !== u && it.email == email }) throw ApiError(409, "E00003", "email in use")
        u.email = email
        touch(u)
    }

    private fun resetRequest(r: Req): Any {
        val user = users.values.firstOrNull { it.email != null && it.email == str(r, "email") }
            ?: throw ApiError(404, "E00014", "mail unregistered")
        resetCodes[(100000 + random.nextInt(900000)).toString()] = user.uid
        return emptyMap<String, Any>()
    }

    private fun resetPassword(r: Req, code: String): Any {
        val user = users[resetCodes.remove(code)] ?: throw ApiError(404, "E00012", "invalid code")
        user.password = str(r, "password")
        user.tokens.clear()
        touch(user)
        return emptyMap<String, Any>()
    }

    private fun removeUser(r: Req, u: User): Any {
        val force = r.header("X-PRIRIVEL-FORCE-REMOVE") == "true"
        val led = groupsOf(u).filter { it.leaderId == u.uid && it.members.size > 1 }
        if (led.isNotEmpty() && !force) throw ApiError(409, "E00006", "leader of groups with members")
        r.header("X-PRIRIVEL-REASON")?.let { leaveReasons.add(linkedMapOf("uid" to u.uid, "reason" to it)) }
        groupsOf(u).forEach { g -> if (g.leaderId == u.uid) deleteGroup(g) else g.members.remove(u.uid) }
        users.remove(u.uid)
        pushHistories.remove(u.uid)
        return emptyMap<String, Any>()
    }

    private fun updateLocation(r: Req, u: User): Any {
        val location: Json = LinkedHashMap((r.body["location"] as? Map<String, Any?>) ?: emptyMap())
        location["updated_at"] = now()
        u.location = location
        val levels = (r.body["position_share_levels"] as? List<Map<String, Any?>>).orEmpty()
            .associate { it["gid"] to it["level"] }
        for (g in groupsOf(u)) {
            val m = g.members[u.uid] ?: continue
            m["location"] = location
            if (levels.containsKey(g.gid)) m["position_share_level"] = levels[g.gid]
        }
        touch(u)
        return mapOf("location" to location)
    }

    // --- groups, members, spots, chat

    private fun groupsOf(u: User) = groups.values.filter { it.members.containsKey(u.uid) }
    private fun memberships(uid: String) = groups.values.mapNotNull { it.members[uid] }

    private fun group(gid: String): Group = groups[gid] ?: throw ApiError(404, "E00010", "no such group")

    private fun member(me: User, gid: String): Group {
        val g = group(gid)
        if (!g.members.containsKey(me.uid)) throw ApiError(403, "E00007", "not a member")
        return g
    }

    private fun leader(me: User, gid: String): Group =
        member(me, gid).also { if (it.leaderId != me.uid) throw ApiError(403, "E00008", "not the leader") }

    private fun memberOf(g: Group, mid: String): Json = g.members[mid] ?: throw ApiError(404, "E00010", "no such member")

    private fun selfOrLeader(me: User, gid: String, mid: String): Pair<Group, Json> {
        val g = member(me, gid)
        if (me.uid != mid && me.uid != g.leaderId) throw ApiError(403, "E00008", "not the leader")
        return g to memberOf(g, mid)
    }

    private fun newMember(uid: String, g: Group, fields: Map<String, Any?>): Json {
        val m: Json = linkedMapOf("uid" to uid, "name" to "", "position_share_level" to 1L, "status" to 0L,
            "is_leader" to (uid == g.leaderId), "created_at" to now(), "updated_at" to now())
        copy(fields, m, "name", "avatar_url", "phone_number", "email", "has_line_account", "position_share_level")
        users[uid]?.location?.let { m["location"] = it }
        return m
    }

    private fun createGroup(r: Req, me: User): Any {
        val g = Group(id(), str(r, "name"), me.uid)
        copy(r.body, g.attrs, "lesson_mode", "avatar_url")
        val leader = (r.body["members"] as? List<Map<String, Any?>>)?.firstOrNull().orEmpty()
        g.members[me.uid] = newMember(me.uid, g, leader)
        groups[g.gid] = g
        return mapOf("gid" to g.gid)
    }

    private fun join(r: Req, me: User, gid: String, mid: String): Any {
        if (mid != me.uid) throw ApiError(403, "E00005", "not this user")
        val g = group(gid)
        if (invitations[r.body["invite_code"]]?.get("gid") != gid) throw ApiError(404, "E00011", "no such invitation")
        if (g.members.containsKey(mid)) throw ApiError(409, "E00009", "already a member")
        if (g.members.size >= capacity(g)) throw ApiError(409, "E00040", "over capacity")
        val m = newMember(mid, g, (r.body["member"] as? Map<String, Any?>).orEmpty())
        g.members[mid] = m
        g.updatedAt = now()
        return m
    }

    private fun deleteGroup(g: Group) {
        groups.remove(g.gid)
        invitations.values.removeIf { it["gid"] == g.gid }
    }

    private fun groupJson(g: Group): Json = linkedMapOf<String, Any?>(
        "id" to g.gid, "gid" to g.gid, "name" to g.name, "leader_id" to g.leaderId, "lesson_mode" to false,
        "available" to false, "receipt_state" to 0L, "capacity" to capacity(g), "product_id" to "",
        "setting_regions" to g.settingRegions,
        "members" to g.members.values.map { mapOf("uid" to it["uid"], "name" to it["name"]) },
        "spots" to g.spots.values.toList(), "created_at" to g.createdAt, "updated_at" to g.updatedAt,
    ).apply { putAll(g.attrs) }

    /** A product's capacity is the number that ends its id (ConsumerGroup1Item: "...group1.0004" is 4); else [unpaidCapacity]. */
    private fun capacity(g: Group) = (g.attrs["product_id"] as? String)?.substringAfterLast('.')?.toLongOrNull() ?: unpaidCapacity

    private fun membersOf(me: User) = groupsOf(me).flatMap { g -> g.members.values.map { wrapped(it, g.gid, it["uid"]) } }

    /** The full-sync form of an entity: its origin ids and an error object (code 0 for none). */
    private fun wrapped(json: Map<String, Any?>, gid: String, mid: Any?): Json = LinkedHashMap(json).apply {
        put("origin_gid", gid)
        if (mid != null) put("origin_mid", mid)
        put("error", mapOf("error_code" to 0L, "error_message" to ""))
    }

    private fun spot(r: Req, me: User): Any? {
        val g = member(me, r.header("X-PRIRIVEL-GROUP-ID") ?: "")
        if (r.method == "POST") {
            val s: Json = linkedMapOf("id" to id(), "uid" to me.uid, "gid" to g.gid, "safety_status" to 0L, "share_level" to 1L,
                "created_at" to isoNow())
            copy(r.body, s, "name", "latitude", "longitude", "share_level")
            placeCodes(s)
            s["updated_at"] = s["created_at"]
            g.spots[s["id"] as String] = s
            return s
        }
        val sid = r.header("X-PRIRIVEL-SPOT-ID") ?: ""
        val s = g.spots[sid] ?: throw ApiError(404, "E00015", "no such spot")
        when (r.method) {
            "PUT" -> { copy(r.body, s, "name", "latitude", "longitude", "share_level", "safety_status"); placeCodes(s); s["updated_at"] = isoNow() }
            "DELETE" -> { g.spots.remove(sid); return emptyMap<String, Any>() }
        }
        return s
    }

    /** The region of a spot's place (the nearest daily forecast point) and its city (that region's hourly forecast). */
    private fun placeCodes(s: Json) {
        val lat = (s["latitude"] as? Number)?.toDouble() ?: return
        val lon = (s["longitude"] as? Number)?.toDouble() ?: return
        val region = data("weather_daily.json", "daily_region").minByOrNull {
            Math.hypot((it["forecast_point_lat"] as Number).toDouble() - lat, (it["forecast_point_lon"] as Number).toDouble() - lon)
        } ?: return
        s["region_code"] = region["region_code"]
        s["aic_code"] = data("weather_hourly.json", "hourly_city").firstOrNull { it["region_code"] == region["region_code"] }?.get("id") ?: ""
    }

    /**
     * The latest page newer than the cursor, oldest first (older ones are left for the app's
     * reload from old_created_at); reversed: the page before the cursor (or the latest).
     */
    private fun chatPage(g: Group, cursor: String?, reverse: Boolean): Json {
        val at = long(cursor)
        val page = if (reverse) {
            g.messages.filter { at == 0L || long(it["created_at"]) < at }.takeLast(PAGE)
        } else {
            g.messages.filter { long(it["created_at"]) > at }.takeLast(PAGE)
        }
        val json: Json = linkedMapOf("messages" to page, "assign_cursor" to (cursor ?: ""),
            "new_created_at" to (page.lastOrNull()?.get("created_at") ?: at).toString())
        page.firstOrNull()?.let { json["old_created_at"] = it["created_at"].toString() }
        return json
    }

    // --- full sync, push history, data files

    private fun full(r: Req, me: User, emergency: Boolean): Any {
        val out: Json = linkedMapOf(
            "groups" to groupsOf(me).map { wrapped(groupJson(it), it.gid, null) },
            "members" to membersOf(me),
            "v2disasters" to disasters
                .filter { long(it["updated_at"]) > long(r.query["disaster_updated_at_nano"]) },
        )
        if (emergency) return out
        out["user"] = userJson(me)
        out["region_state"] = regionStates(me, r.query["region_code"])
        out["push_history"] = mapOf("push_histories" to historiesSince(me, r.query["last_read_at"]))
        out["app_setting"] = mapOf("settings" to me.settings)
        if (r.query["no_seismic"] != "true") out["seismic_intensity"] = seismic(null)
        return out
    }

    private fun regionStates(me: User, regionCode: String?): List<Json> {
        val wanted = groupsOf(me).flatMap { it.settingRegions }.map { it.toString() }.toSet() + listOfNotNull(regionCode)
        return data("region_state.json", "region_state").filter { it["id"].toString() in wanted }
    }

    /** Both in seconds: send_at, and last_read_at as the app sends it (PushHistorySync). */
    private fun historiesSince(me: User, lastReadAt: String?) =
        pushHistories[me.uid].orEmpty().filter { long(it["send_at"]) > long(lastReadAt) }

    /** Records the push in the history of each member of the groups its topic names. */
    private fun sendPush(r: Req, me: User): Any {
        pushes.add(LinkedHashMap(r.body))
        val topic = r.body["to"]?.toString() ?: ""
        val time = System.currentTimeMillis()
        for (g in groupsOf(me).filter { topic.contains(it.gid) }) {
            for (uid in g.members.keys) {
                pushHistories.getOrPut(uid) { ArrayList() }.add(linkedMapOf(
                    "id" to id(), "user_id" to uid, "push_id" to id(), "topic_name" to topic, "notify_type" to 0L,
                    "action_type" to 0L, "action_param" to "", "title" to (r.body["title"] ?: ""),
                    "message" to (r.body["body"] ?: ""), "content" to (r.body["data"] ?: ""), "is_all" to false,
                    "is_read" to false, "is_action" to false, "send_at" to time / 1000, "expired_at" to time / 1000 + PUSH_DAYS * 86_400,
                    "created_at" to iso(time), "updated_at" to iso(time)))
            }
        }
        return emptyMap<String, Any>()
    }

    private fun data(file: String, key: String): List<Json> {
        val map = StubServer.GSON.fromJson<Map<String, Any?>>(File(dataDir, file).readText(), StubServer.MAP_TYPE)
        return (StubServer.normalize(map) as Map<String, Any?>)[key] as? List<Json> ?: emptyList()
    }

    /**
     * Items for the regions of the user's and the members' locations and the groups' spots; all of them when none is known.
     * None held for those regions answers 404, as a server does for a forecast it cannot serve.
     */
    private fun byRegion(items: List<Json>, me: User): List<Json> {
        val codes = (listOfNotNull(me.location) + groupsOf(me).flatMap { g -> g.members.values.mapNotNull { it["location"] as? Json } + g.spots.values })
            .mapNotNull { it["region_code"]?.toString() }.toSet()
        return if (codes.isEmpty()) items else items.filter { it["region_code"]?.toString() in codes }
            .ifEmpty { throw ApiError(404, "E00016", "no forecast for the regions") }
    }

    /** A city's hourly forecasts moved to start at the current hour, keeping their spacing. */
    private fun fromThisHour(city: Json): Json {
        val format = SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.ROOT)
        val forecasts = (city["forecasts"] as? List<Json>).orEmpty()
        val first = forecasts.firstOrNull()?.let { format.parse(it["date_time"] as String).time } ?: return city
        val hour = System.currentTimeMillis() / 3_600_000 * 3_600_000
        city["forecasts"] = forecasts.map { f ->
            LinkedHashMap(f).apply { put("date_time", format.format(Date(hour + format.parse(f["date_time"] as String).time - first))) }
        }
        return city
    }

    /** The cursor is in epoch seconds, as the app keeps a risk's date_time (DataSyncHeavyRainQueueProcess). */
    private fun heavyRain(lastDateTime: String?): Any {
        val all = heavyRainRisks
        val risks = all.filter { Instant.parse(it["date_time"] as String).epochSecond > long(lastDateTime) }
        return mapOf("heavy_rain_risks" to risks, "latest" to all.maxByOrNull { it["date_time"] as String })
    }

    /** The next update of a forecast, the next full hour after the request, in epoch seconds as WeatherChecker reads it. */
    private fun nextHour(item: Json): Json = item.apply { put("next_time", (System.currentTimeMillis() / 3_600_000 + 1) * 3_600) }

    private fun seismic(lastSeismicAt: String?) =
        data("seismic_intensity.json", "seismic_intensity").filter { long(it["send_time_sec"]) > long(lastSeismicAt) }

    /** Shelters within 10 km of lat/lon, nearest first. */
    private fun shelters(lat: String?, lon: String?): List<Json> {
        val la = lat?.replace(',', '.')?.toDoubleOrNull() ?: throw ApiError(400, "E00013", "lat required")
        val lo = lon?.replace(',', '.')?.toDoubleOrNull() ?: throw ApiError(400, "E00013", "lon required")
        fun km(s: Json): Double {
            val dLat = Math.toRadians((s["lat"] as Number).toDouble() - la)
            val dLon = Math.toRadians((s["lon"] as Number).toDouble() - lo) * Math.cos(Math.toRadians(la))
            return 6371.0 * Math.sqrt(dLat * dLat + dLon * dLon)
        }
        return data("shelters.json", "shelters").filter { km(it) <= 10.0 }.sortedBy { km(it) }
    }

    // --- helpers

    private fun str(r: Req, key: String): String =
        r.body[key] as? String ?: throw ApiError(400, "E00013", "$key required")

    private fun copy(from: Map<String, Any?>, to: MutableMap<String, Any?>, vararg keys: String) {
        for (k in keys) if (from.containsKey(k)) to[k] = from[k]
    }

    private fun touch(u: User) { u.updatedAt = now() }

    private fun isoNow() = iso(System.currentTimeMillis())

    private fun id() = UUID.randomUUID().toString().replace("-", "")

    /**
     * Epoch nanoseconds, as the app reads the times of users, groups, members, statuses, chat and
     * locations; strictly increasing so chat cursors never tie.
     */
    private fun now(): Long = maxOf(System.currentTimeMillis() * 1_000_000, lastTime + 1).also { lastTime = it }

    companion object {
        const val UID = "X-PRIRIVEL-UID"
        const val TOKEN = "X-PRIRIVEL-TOKEN"
        const val PAGE = 50
        /** Days a push stays in the history (expired_at); the code tells none. */
        const val PUSH_DAYS = 30L
        private val FIXED = setOf("users", "anonymous", "repw", "account", "email", "password", "location", "status",
            "battery", "tokens", "groups", "setting_region", "members", "invitations", "spot", "chats", "reverse",
            "full3", "full4", "emergency", "full_emergency", "group", "chat", "region_state", "push", "push_history",
            "appsetting", "user_attribute", "reports", "leave_reason", "nonce", "purchace", "android", "gv", "login",
            "create_user", "d_point", "weather", "tx", "daily", "hourly", "crisis", "heavy_rain", "weirdo",
            "weirdo_info", "seismic_intensity", "shelters")

        fun long(v: Any?): Long = when (v) {
            is Number -> v.toLong()
            is String -> v.toLongOrNull() ?: 0L
            else -> 0L
        }

        /** ISO 8601 in UTC with milliseconds, as the app parses push histories, spots and batteries. */
        fun iso(ms: Long): String = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ROOT)
            .apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(ms))
    }
}
