/*
 * Stand-in for the vendor's backend servers (the REST API, the GraphQL API, the OAuth2 token service and the
 * upload service), which cannot be had. Under tests isTest() points every endpoint of the app at
 * http://localhost:8080: this server answers there, in-process, from the BackendStore (seeded from
 * backend-seed.json). Tests start it with BackendRule (or start()/stop()); main() runs it alone.
 */
package com.quavitro.messenger.stubs.backend

import com.google.gson.GsonBuilder
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import org.junit.rules.ExternalResource

/**
 * Each instance serves its own store. The GraphQL executor and the canned answers are built once,
 * at construction. Every request reaches route, which picks a Reply by method and path, and answer
 * then writes that Reply out. Requests run on the threads of a cached pool, so the store and the
 * other routers can be entered by several requests at once.
 */
class Backend(val port: Int = PORT, val store: BackendStore = BackendStore.fromSeed()) {

    /**
     * A null body is sent empty, a ByteArray is sent as it is, and anything else becomes Gson
     * JSON. Only the help-centre redirect sets location.
     */
    private class Reply(val status: Int, val body: Any?, val contentType: String = "application/json", val location: String? = null)

    /**
     * A Refused carries the code and message that the REST routes return in a 401 body and that
     * GraphQL puts in an error's extensions.
     */
    private sealed class Auth {
        class Valid(val user: BackendStore.User) : Auth()
        class Refused(val code: Int, val message: String) : Auth()
    }

    /**
     * serializeNulls keeps map entries whose value is null as JSON null instead of dropping them,
     * e.g. a profile with no city still sends "city": null, and a refused GraphQL call sends
     * "data": null.
     */
    private val gson = GsonBuilder().serializeNulls().create()
    private val graphQL = BackendGraphQL(store)
    private val cannedAnswers = BackendCannedAnswers()
    /**
     * Both stay null until start; stop sets server back to null.
     */
    private var server: HttpServer? = null
    private var executor: ExecutorService? = null

    /**
     * A cached pool lets each concurrent request have its own thread. The single context "/"
     * matches every path, so route alone decides. use closes the exchange after answer, and also
     * when routing throws.
     */
    fun start(): Backend = apply {
        executor = Executors.newCachedThreadPool()
        server = HttpServer.create(InetSocketAddress(port), 0).apply {
            createContext("/") { exchange -> exchange.use { answer(it, route(it)) } }
            setExecutor(executor)
            start()
        }
    }

    /**
     * stop(0) does not wait for exchanges in progress, and shutdownNow interrupts their worker
     * threads.
     */
    fun stop() {
        server?.stop(0)
        executor?.shutdownNow()
        server = null
    }

    /** Makes a token that was issued expire now, as the real service does after expires_in. */
    fun expireToken(token: String) {
        // Setting expiresAt one millisecond in the past makes authenticate's strict comparison
        // refuse the token with CODE_EXPIRED_TOKEN on its next use. A token that is not stored is
        // ignored.
        store.tokens[token]?.expiresAt = System.currentTimeMillis() - 1
    }

    /**
     * Order matters here. The public endpoints are matched first and need no bearer header, from
     * the token service down to the /oauth/ prefix; every other path must pass the bearer check.
     * The token and revoke paths must stay above the general /oauth/ prefix, or BackendAuth0 would
     * take them.
     */
    private fun route(exchange: HttpExchange): Reply {
        val path = exchange.requestURI.path
        // params gives an empty map when there is no query string.
        val query = params(exchange.requestURI.rawQuery)
        return when {
            // The token and revoke bodies are form-encoded, so they go through the same params
            // decoder as the query.
            exchange.requestMethod == "POST" && path == "/oauth/v2/token" -> token(params(exchange.requestBody.readBytes().decodeToString()))
            exchange.requestMethod == "POST" && path == "/oauth/v2/revoke" -> revoke(params(exchange.requestBody.readBytes().decodeToString()))
            // Files are served by the id that upload gave them, with the content type given at
            // upload, and without a token; an unknown id gives 404.
            exchange.requestMethod == "GET" && path.startsWith("/files/") ->
                store.files[path.removePrefix("/files/")]?.let { Reply(200, it.bytes, it.contentType) } ?: notFound()
            // This call authenticates by the access_token query parameter, not the Authorization
            // header.
            exchange.requestMethod == "GET" && path == "/connectors/zendesk/token" -> when (val auth = authenticate(query["access_token"])) {
                // Without a redirect (the account's help centre row) the signed-in user lands on the help centre's home.
                is Auth.Valid -> Reply(302, null, location = query["redirect"] ?: "https://help.example/hc")
                is Auth.Refused -> Reply(401, mapOf("code" to auth.code, "message" to auth.message))
            }
            // GraphQL at POST / checks the token itself and answers 200 even when it refuses.
            exchange.requestMethod == "POST" && path == "/" -> graphQL(exchange)
            exchange.requestMethod == "POST" && path.startsWith(BackendOnboarding.HUBSPOT_SUBMIT_PATH) -> BackendOnboarding.of(store).submit(path, exchange.requestBody.readBytes().decodeToString()).let { Reply(it.first, it.second) }
            exchange.requestMethod == "GET" && path == "/app/versions/supported" -> Reply(200, BackendApp.supportedVersion(store, query["version"]))
            exchange.requestMethod == "POST" && path == "/users/password/forgot" ->
                BackendLogin.resetPassword(store, exchange.requestBody.readBytes().decodeToString()).let { Reply(it.first, it.second) }
            exchange.requestMethod == "GET" && path == "/language/translate/v2" -> Reply(200, BackendConversations.translate(query))
            // Any other POST under /oauth/ goes to BackendAuth0; a null from it gives 404.
            exchange.requestMethod == "POST" && path.startsWith("/oauth/") -> BackendAuth0.route(store, path, exchange.requestBody.readBytes().decodeToString())?.let { Reply(it.first, it.second) } ?: notFound()
            else -> when (val auth = authenticate(bearer(exchange))) {
                is Auth.Refused -> Reply(401, mapOf("code" to auth.code, "message" to auth.message))
                is Auth.Valid -> when {
                    // From here on the bearer token is valid. A missing, unknown or expired token
                    // got a 401 above, with its code and message.
                    exchange.requestMethod == "GET" && path == "/users/profiles/me" -> Reply(200, profile(auth.user))
                    // Only full=1 adds url and label; any other value, or no value, gives ids
                    // alone.
                    exchange.requestMethod == "GET" && path == "/core/api/2/website" -> Reply(200, websites(auth.user, query["full"] == "1"))
                    exchange.requestMethod == "PUT" && path == "/system/upload/files" -> upload(exchange, query)
                    // An empty body makes Gson return null, which becomes an empty map, so a GET
                    // here works without a body.
                    path.startsWith("/canned-answers/") -> cannedAnswers.handle(exchange.requestMethod, path, query,
                        gson.fromJson<Map<String, Any?>>(exchange.requestBody.readBytes().decodeToString(), Map::class.java) ?: emptyMap(), auth.user)
                        ?.let { Reply(it.first, it.second) } ?: notFound()
                    (path == "/conversations/prediction/canned-answers" || path.startsWith("/conversations/prediction/examples/")) -> cannedAnswers.predict(exchange.requestMethod, path, gson.fromJson<Map<String, Any?>>(exchange.requestBody.readBytes().decodeToString(), Map::class.java) ?: emptyMap(), auth.user)?.let { Reply(it.first, it.second) } ?: notFound()
                    // A missing identity is passed on as null.
                    exchange.requestMethod == "POST" && path == "/core/api/2/video/token" ->
                        Reply(200, BackendApp.videoToken(auth.user, gson.fromJson(exchange.requestBody.reader().readText(), Map::class.java)["identity"] as String?))
                    // Paths that match nothing above are tried by the account, activity,
                    // notification and conversations routers in that order. Each returns null for
                    // a path that is not its own; the first non-null reply wins, and if all return
                    // null the answer is 404. The account and conversations routers get the body
                    // as a lambda, so the request stream, which can be read only once, is read
                    // only by the router that takes the call.
                    path.startsWith("/conversations/livefeed/") -> BackendLivefeed.of(store).rest(exchange.requestMethod, path, query, exchange.requestBody.readBytes().decodeToString(), auth.user)
                        ?.let { Reply(it.first, it.second, "application/vnd.api+json") } ?: notFound()
                    else -> BackendAccount.route(store, auth.user, exchange.requestMethod, path, query, exchange.requestHeaders.getFirst("Content-Type")) { exchange.requestBody.readBytes().decodeToString() }
                        ?.let { Reply(it.first, it.second) }
                        ?: BackendActivity.of(store).route(exchange.requestMethod, path, query, auth.user)?.let { Reply(it.first, it.second) }
                        ?: BackendNotification.route(store, auth.user, exchange.requestMethod, path)?.let { Reply(it.first, it.second) }
                        ?: BackendConversations.of(store).route(exchange.requestMethod, path, query, { exchange.requestBody.readBytes().decodeToString() }, auth.user)?.let { Reply(it.first, it.second) }
                        ?: notFound()
                }
            }
        }
    }

    /**
     * Only the password grant is served; refresh_token or any other grant gives 400
     * unsupported_grant_type. A new token is issued on every successful sign-in.
     */
    private fun token(form: Map<String, String>): Reply {
        if (form["grant_type"] != "password") return Reply(400, mapOf("error" to "unsupported_grant_type"))
        val user = store.userByCredentials(form["username"], form["password"])
            ?: return Reply(400, mapOf("error" to "invalid_grant", "error_description" to "Invalid username and password combination"))
        val token = store.issueToken(user)
        return Reply(200, mapOf(
            "access_token" to token.value, "refresh_token" to token.refreshToken,
            "token_type" to "bearer", "expires_in" to BackendStore.TOKEN_LIFETIME_SECONDS
        ))
    }

    /**
     * Revoking an unknown token still answers 200. After a revoke, authenticate refuses that token
     * with CODE_INVALID_TOKEN.
     */
    private fun revoke(form: Map<String, String>): Reply {
        val token = form["token"] ?: return Reply(400, mapOf("error" to "invalid_request"))
        store.tokens.remove(token)
        return Reply(200, mapOf("message" to "Token revoked"))
    }

    /**
     * The profile is a JSON:API resource, and its "name" carries the last name. The avatar
     * filename is the text after the last '/', e.g. ".../avatars/me.png" gives "me.png". With no
     * avatar, both filename and urls are null.
     */
    private fun profile(user: BackendStore.User) = mapOf("data" to mapOf(
        "id" to user.id, "type" to "user",
        "attributes" to mapOf(
            "id" to user.id, "email" to user.email, "name" to user.lastName, "firstName" to user.firstName,
            "pseudo" to user.pseudo, "city" to user.city, "description" to user.description, "maxchat" to user.maxchat,
            "avatar" to mapOf("filename" to user.avatarUrl?.substringAfterLast('/'), "urls" to user.avatarUrl?.let { mapOf("raw" to it) }),
            "jid" to user.jid, "platform" to user.platform, "clientIds" to user.clientIds, "mixPanelId" to user.mixPanelId,
            "roles" to user.roles, "websiteIds" to user.websiteIds, "language" to user.language
        )
    ))

    /** The user's websites; "full" adds their url and label to the ids. */
    private fun websites(user: BackendStore.User, full: Boolean) = mapOf("data" to store.websites.filter { it.id in user.websiteIds }.map {
        // Ids go out as strings, and the websites keep the store's order, not the order of
        // user.websiteIds.
        if (full) mapOf("id" to it.id.toString(), "type" to "website", "url" to it.url, "label" to it.label)
        else mapOf("id" to it.id.toString(), "type" to "website")
    })

    private fun upload(exchange: HttpExchange, query: Map<String, String>): Reply {
        val path = query["path"]
        val contentType = query["contentType"]
        if (path !in UPLOAD_PATHS || contentType.isNullOrEmpty()) return Reply(400, mapOf("message" to "Invalid path or contentType"))
        val id = store.randomString()
        // path is non-null here: null is not in UPLOAD_PATHS, so a missing path was refused above.
        store.files[id] = BackendStore.StoredFile(contentType, path!!, exchange.requestBody.readBytes())
        return Reply(200, mapOf("url" to "http://${exchange.requestHeaders.getFirst("Host")}/files/$id"))
    }

    @Suppress("UNCHECKED_CAST")
    private fun graphQL(exchange: HttpExchange): Reply {
        // The body is parsed before the token is checked. The query must be a string, while
        // operationName and variables may be absent.
        val request = gson.fromJson(exchange.requestBody.reader().readText(), Map::class.java) as Map<String, Any?>
        // A refused call still gets HTTP 200, with data null and the code under the error's
        // extensions, unlike the REST routes' 401.
        return when (val auth = authenticate(bearer(exchange))) {
            is Auth.Refused -> Reply(200, mapOf("data" to null, "errors" to listOf(mapOf("message" to auth.message, "extensions" to mapOf("code" to auth.code)))))
            is Auth.Valid -> Reply(200, graphQL.execute(
                request["query"] as String, request["operationName"] as String?, request["variables"] as Map<String, Any?>?, auth.user
            ))
        }
    }

    /**
     * There are three cases. A missing or unknown token is refused as invalid. A token whose
     * expiresAt lies before now is refused as expired. A token whose user is no longer in the
     * store is refused as invalid.
     */
    private fun authenticate(token: String?): Auth {
        val stored = token?.let { store.tokens[it] } ?: return Auth.Refused(CODE_INVALID_TOKEN, "Invalid token")
        if (stored.expiresAt < System.currentTimeMillis()) return Auth.Refused(CODE_EXPIRED_TOKEN, "Token expired")
        return store.user(stored.userId)?.let { Auth.Valid(it) } ?: Auth.Refused(CODE_INVALID_TOKEN, "Invalid token")
    }

    /**
     * The "Bearer " prefix is matched with its case and trailing space; any other scheme gives
     * null, which authenticate refuses as invalid.
     */
    private fun bearer(exchange: HttpExchange) =
        exchange.requestHeaders.getFirst("Authorization")?.takeIf { it.startsWith("Bearer ") }?.removePrefix("Bearer ")

    private fun notFound() = Reply(404, mapOf("message" to BackendGraphQL.RESOURCE_NOT_FOUND))

    /**
     * Empty pieces are skipped, and a key without '=' gets an empty value. For a repeated key the
     * last one wins, e.g. "a=1&b&a=2" gives a=2 and b="". URLDecoder also turns '+' into a space.
     */
    private fun params(raw: String?): Map<String, String> = raw.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
        URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
    }

    /**
     * The Content-Type header is always sent, JSON by default, even when the body is empty.
     */
    private fun answer(exchange: HttpExchange, reply: Reply) {
        val bytes = when (reply.body) {
            null -> ByteArray(0)
            is ByteArray -> reply.body
            else -> gson.toJson(reply.body).toByteArray()
        }
        exchange.responseHeaders.add("Content-Type", reply.contentType)
        reply.location?.let { exchange.responseHeaders.add("Location", it) }
        // For sendResponseHeaders, a length of -1 means no body, whereas 0 would mean a chunked
        // body of unknown length.
        exchange.sendResponseHeaders(reply.status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.write(bytes)
    }

    companion object {
        const val PORT = 8080
        /** The chat domain of the users' addresses (jid): this machine. */
        const val CHAT_DOMAIN = "localhost"
        /** GraphQL error codes on which the app refreshes its token. */
        const val CODE_INVALID_TOKEN = 1000
        const val CODE_EXPIRED_TOKEN = 1001
        /**
         * Only these upload targets are accepted; any other path gets 400 from upload.
         */
        private val UPLOAD_PATHS = setOf("conversations", "employment/livefeed", "users/avatars")

        /** Runs the stand-in alone until the process is stopped (the app's start command). */
        @JvmStatic
        fun main(args: Array<String>) {
            // The first argument, if given, must parse as an Int, or the start throws
            // NumberFormatException.
            Backend(args.firstOrNull()?.toInt() ?: PORT).start()
        }
    }
}

/** Starts the backend stand-in before each test and stops it after: `@get:Rule val backend = BackendRule()`. */
class BackendRule : ExternalResource() {
    /**
     * This property is set in before, so reading it before the rule runs throws.
     */
    lateinit var backend: Backend

    override fun before() {
        backend = Backend().start()
    }

    /**
     * Stopping after each test frees the port for the next test's server.
     */
    override fun after() = backend.stop()
}
