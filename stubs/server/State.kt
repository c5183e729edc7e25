/*
 * The backend stand-in's in-memory state (see BackendServer.kt): the accounts from data.json, with
 * their devices, integrations, contacts, e-mails, events, CRM records and activities, plus the
 * issued tokens, pending PIN requests and OAuth grants. JSON is read and written with Moshi's
 * generic Map/List adapter.
 */
package stubserver

import com.squareup.moshi.Moshi
import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.UUID

typealias Obj = MutableMap<String, Any?>

private val json = Moshi.Builder().build().adapter(Any::class.java)

/** In the data file, "now", "now+2d", "now-3h" or "now+30m" stand for that instant at start. */
private val relativeDate = Regex("now(?:([+-]\\d+)([dhm]))?")

fun now(): Instant = Instant.now().truncatedTo(ChronoUnit.SECONDS)

fun toJson(value: Any): String = json.toJson(value)

fun fromJson(text: String, resolveDates: Boolean = false): Any? =
    if (text.isBlank()) null else normalize(json.fromJson(text), resolveDates)

/** Maps and lists become mutable, whole numbers become Long (so 101 is not written back as 101.0). */
private fun normalize(value: Any?, resolveDates: Boolean): Any? = when (value) {
    is Map<*, *> -> value.entries.associateTo(LinkedHashMap<String, Any?>()) { (k, v) -> k as String to normalize(v, resolveDates) }
    is List<*> -> value.mapTo(ArrayList()) { normalize(it, resolveDates) }
    is Double -> if (value % 1.0 == 0.0) value.toLong() else value
    is String -> relativeDate.matchEntire(value)?.takeIf { resolveDates }?.let { m ->
        val unit = mapOf("d" to ChronoUnit.DAYS, "m" to ChronoUnit.MINUTES)[m.groupValues[2]] ?: ChronoUnit.HOURS
        now().plus(m.groupValues[1].ifEmpty { "0" }.toLong(), unit).toString()
    } ?: value
    else -> value
}

@Suppress("UNCHECKED_CAST")
fun Any?.obj() = this as Obj

@Suppress("UNCHECKED_CAST")
fun Obj.objs(key: String) = getOrPut(key) { ArrayList<Obj>() } as MutableList<Obj>

fun Obj.str(key: String) = get(key)?.toString()

fun Obj.pick(vararg keys: String): Obj = keys.filter { it in this }.associateWithTo(LinkedHashMap()) { get(it) }

class Session(val mdn: String, val deviceId: String, val expires: Instant)

class State(val data: Obj) {
    val accounts = data.objs("accounts")
    val accessTokens = HashMap<String, Session>()
    val refreshTokens = HashMap<String, Session>()
    /** Keyed by "mdn/deviceId"; the expiry is the PIN's. */
    val pinRequests = HashMap<String, Session>()
    /** OAuth state or code → (mdn, integration id). */
    val oauthGrants = HashMap<String, Pair<String, String>>()
    private var counter = 1000

    init {
        // What the e-mail lists show is derived from each e-mail's body and attachments.
        accounts.flatMap { it.objs("emails") }.forEach { email ->
            val files = email.objs("attachments")
            files.forEach { it["size"] = it.str("content").orEmpty().toByteArray().size.toLong() }
            email["hasAttachments"] = files.isNotEmpty()
            email.putIfAbsent("isDraft", false)
            val text = (email["body"] as Map<*, *>?)?.get("content")?.toString().orEmpty().replace(Regex("<[^>]*>"), " ")
            email["bodyPreview"] = text.replace(Regex("\\s+"), " ").trim().take(120)
        }
    }

    fun nextId(prefix: String) = prefix + counter++

    fun seconds(key: String) = (data[key] as Number).toLong()

    fun account(mdn: String?) = accounts.firstOrNull { it["mdn"] == mdn?.filter(Char::isDigit) }

    fun issueTokens(mdn: String, deviceId: String): Obj {
        val access = Session(mdn, deviceId, now().plusSeconds(seconds("accessTokenTtlSeconds")))
        val accessToken = UUID.randomUUID().toString()
        val refreshToken = UUID.randomUUID().toString()
        accessTokens[accessToken] = access
        refreshTokens[refreshToken] = Session(mdn, deviceId, now().plusSeconds(seconds("refreshTokenTtlSeconds")))
        return linkedMapOf("access_token" to accessToken, "expires_in" to access.expires.toString(), "refresh_token" to refreshToken)
    }

    /** Ends the sessions of one device, or of every device of the account when deviceId is null. */
    fun revoke(mdn: String, deviceId: String? = null) = listOf(accessTokens, refreshTokens).forEach { tokens ->
        tokens.values.removeIf { it.mdn == mdn && (deviceId == null || it.deviceId == deviceId) }
    }
}
