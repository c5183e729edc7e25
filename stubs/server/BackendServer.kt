/*
 * Stand-in for the app's backend REST API (auth, provisioning and cemanager services, as
 * reference/jobs.md section 3.1 describes them), for runs and tests on this machine only.
 * State lives in memory, seeded from stubs/server/data.json. The SMS PIN and the OAuth provider
 * are plain stand-ins: the PIN is the one in the data file, and the provider's page redirects
 * straight to the callback under the app's base URL.
 * Run: mvn -q exec:java -Dexec.classpathScope=test -Dexec.mainClass=stubserver.BackendServerKt
 * (optional -Dexec.args="<port> <data file>"; the app reaches it only on port 80).
 */
package stubserver

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URI
import java.net.URLDecoder
import java.net.URLEncoder
import java.time.Instant
import java.util.UUID
import javax.imageio.ImageIO

val DEFAULT_DATA = File(System.getProperty("stub.data") ?: "stubs/server/data.json")

private val BASIC = setOf("G_SUITE", "OFFICE_365")
private val EMAIL_ITEM = arrayOf(
    "id", "title", "bodyPreview", "receivedDate", "sender", "senderName", "sentDate", "service",
    "threadId", "hasAttachments"
)
private val CRM_OBJECT =
    arrayOf("id", "createdDate", "crmType", "lastModifiedDate", "name", "source", "status", "subject")

class ApiError(val status: Int, val code: String, message: String? = null) : Exception(message)

class Reply(
    val status: Int = 200,
    val body: Any? = null,
    val headers: Map<String, String> = emptyMap(),
    val bytes: ByteArray? = null,
    val type: String = "application/json"
)

// -Dstub.host=127.0.0.N lets several runs on this machine each have their own port 80 on loopback
class BackendServer(val port: Int = 80, dataFile: File = DEFAULT_DATA, val host: String = System.getProperty("stub.host", "localhost")) {

    val state = State(fromJson(dataFile.readText(), resolveDates = true).obj())
    private var server: HttpServer? = null
    private val routes = mutableListOf<Triple<String, Regex, (Call, List<String>) -> Any?>>()

    fun start() = apply {
        server = HttpServer.create(InetSocketAddress(InetAddress.getByName(host), port), 0).apply {
            createContext("/") { handle(it) }
            start()
        }
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun on(method: String, path: String, run: (Call, List<String>) -> Any?) {
        routes += Triple(method, Regex(path), run)
    }

    private fun handle(ex: HttpExchange) {
        val reply = try {
            synchronized(state) {
                val c = Call(ex)
                val path = ex.requestURI.rawPath.trimEnd('/')
                val route = routes.firstNotNullOfOrNull { (method, regex, run) ->
                    regex.matchEntire(path)?.takeIf { method == ex.requestMethod }?.let { run to it }
                } ?: throw ApiError(404, "ERROR_0404", "No ${ex.requestMethod} $path")
                when (val result = route.first(c, route.second.groupValues.map(::decode))) {
                    is Reply -> result
                    is Unit, null -> Reply()
                    else -> Reply(body = result)
                }
            }
        } catch (e: ApiError) {
            Reply(e.status, errorBody(e.status, e.code, e.message))
        } catch (e: Exception) {
            Reply(400, errorBody(400, "ERROR_0400", e.toString()))
        }
        val bytes = reply.bytes ?: reply.body?.let { toJson(it).toByteArray() } ?: ByteArray(0)
        ex.responseHeaders.add("Content-Type", reply.type)
        reply.headers.forEach { (k, v) -> ex.responseHeaders.add(k, v) }
        ex.sendResponseHeaders(reply.status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun errorBody(status: Int, code: String, message: String?) = mapOf(
        "status" to status, "timestamp" to now().toString(), "errorCode" to code, "message" to message,
        "error" to mapOf(400 to "Bad Request", 401 to "Unauthorized", 403 to "Forbidden", 404 to "Not Found")
            .getOrDefault(status, "Conflict")
    )

    /** One request: its query, JSON body and, on first use, the signed-in session (else 401). */
    inner class Call(val ex: HttpExchange) {
        val query = ex.requestURI.rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }
            .groupBy({ decode(it.substringBefore('=')) }, { decode(it.substringAfter('=', "")) })
        val body: Obj by lazy { (fromJson(ex.requestBody.readBytes().decodeToString()) ?: LinkedHashMap<String, Any?>()).obj() }
        val bearer get() = ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.trim()
        val session: Session by lazy {
            state.accessTokens[bearer]?.takeIf { it.expires > now() }
                ?: throw ApiError(401, "ERROR_0401", "Invalid or expired access token")
        }
        val acct: Obj by lazy { state.account(session.mdn)!! }

        fun q(name: String) = query[name]?.firstOrNull()

        /**
         * The connected integrations named by the repeated instanceId. One that is unknown or no longer used
         * means the list changed; one still used but suspended yields no data.
         */
        fun instances(): List<Obj> = query["instanceId"].orEmpty().mapNotNull { iid ->
            val integration = acct.objs("integrations").firstOrNull { it.str("ceInstanceId") == iid }
            if (integration == null || integration["used"] != true) {
                throw ApiError(409, "ERROR_0008", integration?.let { if (it["id"] in BASIC) "BBI" else "BPI" })
            }
            integration.takeIf(::connected)
        }

        /** The FilterContext body: the one integration queried, and the contact's numbers and addresses. */
        fun filter(): Pair<String, Set<String>> {
            instances()
            val (service, fields) = body["context"].obj().entries.single().let { it.key to it.value.obj() }
            requireConnected(acct, service)
            val values = listOf(body["mdn"]) + (fields["emails"] as List<*>? ?: emptyList<Any>()) +
                (fields["phoneNumbers"] as List<*>? ?: emptyList<Any>())
            return service to values.mapNotNull(::key).toSet()
        }
    }

    private fun requireConnected(acct: Obj, service: String?) {
        if (acct.objs("integrations").none { it["id"] == service && connected(it) }) {
            throw ApiError(403, "ERROR_0027", service)
        }
    }

    private fun integration(acct: Obj, id: String) =
        acct.objs("integrations").firstOrNull { it["id"] == id && it["active"] == true }
            ?: throw ApiError(409, "ERROR_0020", id)

    private fun page(c: Call, items: List<Any?>, defaultSize: Int): Reply {
        val size = c.q("pageSize")?.toIntOrNull()?.coerceAtLeast(1) ?: defaultSize
        // A nextPage that names no offset (the app sends "" once a page had no token) is past the end.
        val from = (c.q("nextPage")?.let { it.toIntOrNull() ?: items.size } ?: 0).coerceIn(0, items.size)
        val to = minOf(from + size, items.size)
        val next = if (to < items.size) mapOf("elements-next-page-token" to to.toString()) else emptyMap()
        return Reply(body = items.subList(from, to), headers = next)
    }

    private fun Call.emails(): List<Obj> {
        val (service, keys) = filter()
        return acct.objs("emails").filter { e ->
            val people = listOf(e["sender"]) + (e.objs("toRecipients") + e.objs("ccRecipients"))
                .map { it["emailAddress"].obj()["address"] }
            e["service"] == service && people.any { key(it) in keys }
        }.sortedByDescending { Instant.parse(it.str("receivedDate")) }
    }

    private fun Call.email(id: String): Obj {
        instances()
        val email = acct.objs("emails").firstOrNull { it["id"] == id } ?: throw ApiError(404, "ERROR_0404", "No e-mail $id")
        requireConnected(acct, email.str("service"))
        return email
    }

    private fun Call.record(type: String, id: String): Obj {
        instances()
        val record = acct.objs("crm").firstOrNull { it["crmType"] == type && it["id"] == id }
            ?: throw ApiError(404, "ERROR_0404", "No $type $id")
        requireConnected(acct, record.str("source"))
        return record
    }

    /** A lead, case or opportunity is found by its own address and numbers or by its contact's. */
    private fun recordKeys(acct: Obj, r: Obj): List<Any?> {
        val contact = acct.objs("contacts").firstOrNull { it["id"] == r["contactId"] }
        return listOf(r["email"], r["phone"], r["mobilePhone"], r["contactMobile"]) +
            contact?.objs("emailAddresses").orEmpty().map { it["displayName"] } +
            contact?.objs("phoneNumbers").orEmpty().flatMap { listOf(it["canonicalForm"], it["displayNumber"]) }
    }

    private fun Call.addActivity(link: String, id: String): Obj {
        val activity = LinkedHashMap(body).apply {
            put("id", state.nextId("00T"))
            put(link, id)
            putIfAbsent("activityDate", get("startDateTime") ?: get("endDateTime"))
            putIfAbsent("lastModifiedDate", now().toString())
        }
        acct.objs("activities").add(0, activity)
        return activity
    }

    init {
        on("GET", "/(auth|provisioning|cemanager)/build-info") { _, g -> state.data["buildInfo"].obj()[g[1]] }

        on("POST", "/auth/api/auth/pin") { c, _ ->
            val acct = state.account(c.body.str("mdn")) ?: throw ApiError(400, "ERROR_0044", "Unknown number")
            val request = Session(acct.str("mdn")!!, c.body.str("devId")!!, now().plusSeconds(state.seconds("pinTtlSeconds")))
            state.pinRequests["${request.mdn}/${request.deviceId}"] = request
            mapOf("StatusCode" to 200, "TransactionId" to UUID.randomUUID().toString())
        }
        on("POST", "/auth/api/auth/signin") { c, _ ->
            val acct = state.account(c.body.str("mdn")) ?: throw ApiError(400, "ERROR_0044", "Unknown number")
            val mdn = acct.str("mdn")!!
            val deviceId = c.body.str("devId")!!
            val request = state.pinRequests["$mdn/$deviceId"]
            if (request == null || request.expires < now()) throw ApiError(400, "ERROR_0073", "PIN expired")
            if (c.body.str("mePin") != acct.str("pin")) throw ApiError(400, "ERROR_0002", "Wrong PIN")
            val devices = acct.objs("devices")
            val device = devices.firstOrNull { it["device-id"] == deviceId }
            when {
                device != null -> device["device-name"] = c.body["devName"]
                devices.size >= (acct["maxDevices"] as Number).toInt() -> throw ApiError(403, "ERROR_0045", "Device limit reached")
                else -> devices += linkedMapOf<String, Any?>("device-id" to deviceId, "device-name" to c.body["devName"])
            }
            state.pinRequests.remove("$mdn/$deviceId")
            state.issueTokens(mdn, deviceId)
        }
        on("POST", "/auth/api/auth/token/refresh") { c, _ ->
            val old = state.refreshTokens.remove(c.bearer)?.takeIf { it.expires > now() }
                ?: throw ApiError(401, "ERROR_0401", "Invalid or expired refresh token")
            state.issueTokens(old.mdn, old.deviceId)
        }
        on("POST", "/auth/api/auth/signout") { c, _ -> state.revoke(c.session.mdn, c.session.deviceId) }

        on("GET", "/auth/api/devices") { c, _ -> c.acct.objs("devices") }
        on("DELETE", "/auth/api/devices") { c, _ ->
            c.acct.objs("devices").clear()
            state.revoke(c.session.mdn)
        }
        on("DELETE", "/auth/api/devices/([^/]+)") { c, g ->
            if (!c.acct.objs("devices").removeIf { it["device-id"] == g[1] }) throw ApiError(404, "ERROR_0404", "No device ${g[1]}")
            state.revoke(c.session.mdn, g[1])
        }

        on("GET", "/provisioning/api/v1/user/services") { c, _ -> c.acct.objs("integrations") }
        on("GET", "/provisioning/api/v1/instances/oauth/([A-Z_0-9]+)/url") { c, g ->
            if (integration(c.acct, g[1])["used"] == true) throw ApiError(409, "ERROR_0012", g[1])
            val base = c.q("baseUrl") ?: "http://${c.ex.requestHeaders.getFirst("Host")}/provisioning"
            val origin = URI(base).let { "${it.scheme}://${it.rawAuthority}" }
            val grant = UUID.randomUUID().toString()
            state.oauthGrants[grant] = c.session.mdn to g[1]
            val callback = encode("$base/api/v1/instances/oauth/${g[1]}/callback")
            mapOf("oauthUrl" to "$origin/oauth/authorize?client_id=${g[1]}&state=$grant&redirect_uri=$callback")
        }
        // The OAuth provider's stand-in: it signs in at once and redirects to the callback with a code.
        on("GET", "/oauth/authorize") { c, _ ->
            val grant = state.oauthGrants.remove(c.q("state")) ?: throw ApiError(400, "ERROR_0400", "Unknown state")
            // The authorize page accepts whatever client_id and redirect_uri the query gives. Only
            // the state must match a grant made by the url route. An OAuth 2.0 authorization
            // server under RFC 6749 instead checks the client identifier and the redirection URI,
            // and it does not redirect when either is missing or invalid.
            val code = UUID.randomUUID().toString()
            // The code carries the same (mdn, integration id) pair as the grant it replaces. It
            // has no expiry and is dropped only when the callback route removes it. RFC 6749
            // requires an authorization code to expire shortly after it is issued.
            state.oauthGrants[code] = grant
            Reply(302, headers = mapOf("Location" to "${c.q("redirect_uri")}?state=${c.q("state")}&code=$code"))
        }
        on("GET", "/provisioning/api/v1/instances/oauth/([A-Z_0-9]+)/callback") { c, g ->
            val (mdn, service) = state.oauthGrants.remove(c.q("code"))?.takeIf { it.second == g[1] }
                ?: throw ApiError(400, "ERROR_0400", "Unknown code")
            val integration = integration(state.account(mdn)!!, service)
            integration["used"] = true
            if (integration["ceInstanceId"] == null) {
                integration["ceInstanceId"] = state.accounts.flatMap { it.objs("integrations") }
                    .maxOf { it["ceInstanceId"] as Long? ?: 100L } + 1
            }
            mapOf("status" to "OK")
        }
        on("POST", "/provisioning/api/v1/instances/oauth/([A-Z_0-9]+)/logout") { c, g ->
            integration(c.acct, g[1])["used"] = false
        }

        on("GET", "/cemanager/api/v1/ce/contacts") { c, _ ->
            val services = c.instances().map { it["id"] }
            // a contact's photo (its colour in the data file) is served at a URL of this server
            val photos = c.acct.objs("contacts").filter { it["service"] in services }.map { contact ->
                contact["photo"]?.let { LinkedHashMap(contact).apply { put("photo", "http://${c.ex.requestHeaders.getFirst("Host")}/cemanager/api/v1/ce/contacts/${contact["id"]}/photo") } } ?: contact
            }
            page(c, photos, 500)
        }
        on("GET", "/cemanager/api/v1/ce/contacts/([^/]+)/photo") { c, g ->
            val color = c.acct.objs("contacts").firstOrNull { it["id"] == g[1] }?.str("photo") ?: throw ApiError(404, "ERROR_0404", "No photo ${g[1]}")
            val image = BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB).apply { createGraphics().run { this.color = Color.decode(color); fillRect(0, 0, 64, 64) } }
            Reply(bytes = ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray(), type = "image/png")
        }
        on("POST", "/cemanager/api/v1/ce/crmObjects") { c, _ ->
            val (service, keys) = c.filter()
            c.acct.objs("crm").filter { r -> r["source"] == service && recordKeys(c.acct, r).any { key(it) in keys } }
                .map { it.pick(*CRM_OBJECT) }
        }
        on("POST", "/cemanager/api/v1/ce/calendar/events") { c, _ ->
            val (service, keys) = c.filter()
            val size = c.q("pageSize")?.toIntOrNull() ?: 10
            val (upcoming, past) = c.acct.objs("events").filter { e ->
                e["service"] == service && (listOf(e["organizerEmail"]) + e.objs("attendees").map { it["email"] }).any { key(it) in keys }
            }.sortedBy { Instant.parse(it.str("startDateTime")) }.partition { Instant.parse(it.str("endDateTime")) >= now() }
            mapOf("upComing" to upcoming.take(size), "past" to past.reversed().take(size))
        }
        on("POST", "/cemanager/api/v1/ce/emails") { c, _ -> page(c, c.emails().map { it.pick(*EMAIL_ITEM) }, 5) }
        on("POST", "/cemanager/api/v1/ce/threads") { c, _ ->
            page(c, c.emails().distinctBy { it["threadId"] }.map { it.pick(*EMAIL_ITEM) }, 5)
        }
        on("GET", "/cemanager/api/v1/ce/emails/([^/]+)") { c, g ->
            val email = c.email(g[1])
            LinkedHashMap(email).apply { put("attachments", email.objs("attachments").map { it - "content" }) }
        }
        on("GET", "/cemanager/api/v1/ce/emails/([^/]+)/attachments/([^/]+)") { c, g ->
            val file = c.email(g[1]).objs("attachments").firstOrNull { it["attachmentID"] == g[2] }
                ?: throw ApiError(404, "ERROR_0404", "No attachment ${g[2]}")
            Reply(bytes = file.str("content")!!.toByteArray(), type = file.str("attachmentType") ?: "application/octet-stream")
        }

        on("GET", "/cemanager/api/v1/ce/(leads|opportunities|cases)/([^/]+)") { c, g -> c.record(g[1], g[2]) }
        on("GET", "/cemanager/api/v1/ce/(leads|opportunities|cases)/([^/]+)/activities") { c, g ->
            c.record(g[1], g[2])
            c.acct.objs("activities").filter { it["whatId"] == g[2] }
        }
        on("POST", "/cemanager/api/v1/ce/(leads|opportunities|cases)/([^/]+)/(tasks|events)") { c, g ->
            c.record(g[1], g[2])
            c.addActivity("whatId", g[2])
        }
        on("POST", "/cemanager/api/v1/ce/crm/contacts/activities") { c, _ ->
            c.instances()
            val ids = c.body["contactsId"] as List<*>
            c.acct.objs("activities").filter { it["whoId"] in ids }
        }
        on("POST", "/cemanager/api/v1/ce/crm/contacts/activities/([^/]+)") { c, g ->
            c.instances()
            val contact = c.acct.objs("contacts").firstOrNull { it["id"] == g[1] } ?: throw ApiError(404, "ERROR_0404", "No contact ${g[1]}")
            requireConnected(c.acct, contact.str("service"))
            c.addActivity("whoId", g[1])
        }
        on("PATCH", "/cemanager/api/v1/ce/crm/contacts/activities/([^/]+)") { c, g ->
            c.instances()
            val activity = c.acct.objs("activities").firstOrNull { it["id"] == g[1] } ?: throw ApiError(404, "ERROR_0404", "No activity ${g[1]}")
            c.body.forEach { (k, v) -> if (v != null && k != "id") activity[k] = v }
            activity
        }
    }
}

private fun connected(integration: Obj) = integration["used"] == true && integration["active"] == true

/** What an address or number is compared by: the address in lower case, or the digits without a leading US 1. */
private fun key(value: Any?): String? = value?.toString()?.trim()?.let { s ->
    if ('@' in s) s.lowercase() else s.filter(Char::isDigit).let { if (it.length == 11 && it.startsWith("1")) it.drop(1) else it }
}?.ifEmpty { null }

private fun decode(s: String): String = URLDecoder.decode(s, Charsets.UTF_8)
private fun encode(s: String): String = URLEncoder.encode(s, Charsets.UTF_8)

fun main(args: Array<String>) {
    val server = BackendServer(args.getOrNull(0)?.toInt() ?: 80, args.getOrNull(1)?.let(::File) ?: DEFAULT_DATA).start()
    println("Backend stand-in listening on http://${server.host}:${server.port}/")
    Thread.currentThread().join()
}
