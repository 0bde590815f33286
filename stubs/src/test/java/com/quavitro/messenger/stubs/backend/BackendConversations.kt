/*
 * Stand-in for the vendor's conversation REST API (on-site and social conversations, their history, close, snooze,
 * block, transfer, tags and tag prediction) and for the translation API, on the conversations that the chat server
 * stand-in starts (ChatServer.startConversation and the social events register them here, so both agree).
 * The GraphQL fields of conversation tags (project, conversationTags, conversationTagCreate) and of transfer (routing
 * rules of websites, the users of a routing group, a rule's availability) are computed here too, the routing rules and
 * groups from the "routing" record of backend-seed.json.
 */
package com.quavitro.messenger.stubs.backend

import com.google.gson.Gson
import graphql.schema.DataFetcher
import graphql.schema.idl.RuntimeWiring
import graphql.schema.idl.TypeRuntimeWiring
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import java.util.WeakHashMap
import java.util.concurrent.CopyOnWriteArrayList

class BackendConversations private constructor(private val store: BackendStore) {

    /** One conversation; `messages` are in the platform's JSON form. */
    class Conversation(
        val id: String, val websiteId: Int, val visitorId: String, val channel: String, val historyId: Int,
        val roomJid: String?, val visitorJid: String, val operatorId: Int, val createdAt: Date = Date(),
        val messages: MutableList<Map<String, Any?>> = CopyOnWriteArrayList(), var state: String = "OPEN",
    ) {
        var snoozeDelay: Int? = null
        var transferredTo: Any? = null
        var tagIds: List<Int> = emptyList()
        val systemMessages = CopyOnWriteArrayList<String>()
    }

    class Tag(val id: Int, val projectId: Int, val name: String, val categoryId: Int?)

    class RoutingRule(val id: String, val name: String, val websiteId: Int, val groupId: String)

    class RoutingGroup(val id: String, val userIds: List<Int>)

    private class Routing(val rules: List<RoutingRule>, val groups: List<RoutingGroup>)

    private class Seed(val routing: Routing)

    private val routing = BackendConversations::class.java.getResourceAsStream("/backend-seed.json")!!.reader()
        .use { Gson().fromJson(it.readText(), Seed::class.java).routing }

    val conversations = mutableMapOf<String, Conversation>()
    val blockedVisitors = CopyOnWriteArrayList<String>()
    val tags = CopyOnWriteArrayList(listOf(Tag(1, 12, "Delivery", 1), Tag(2, 12, "Refund", 2), Tag(3, 12, "Other", null)))
    private val categories = mapOf(1 to "Delivery", 2 to "Refund")
    val categoryExamples = CopyOnWriteArrayList<Int>()

    @Synchronized
    fun add(conversation: Conversation) {
        conversations[conversation.id] = conversation
    }

    /** A message of the conversation as the platform stores it. */
    @Synchronized
    fun addMessage(conversationId: String, text: String, authorId: String, authorType: String) {
        conversations[conversationId]?.messages?.add(mapOf("type" to "MESSAGE", "id" to UUID.randomUUID().toString(), "text" to text,
            "createdAt" to date(Date()), "author" to mapOf("id" to authorId, "type" to authorType), "attachments" to emptyList<Any>()))
    }

    @Synchronized
    fun route(method: String, path: String, query: Map<String, String>, body: () -> String, user: BackendStore.User): Pair<Int, Any?>? {
        val segments = path.trim('/').split('/')
        fun mine() = conversations.values.filter { it.operatorId == user.id }
        fun byHistory() = mine().firstOrNull { it.historyId == segments.getOrNull(4)?.toIntOrNull() }
        fun json() = Gson().fromJson(body(), Map::class.java) as Map<*, *>
        return when {
            method == "GET" && path == "/core/api/2/onGoingConversation" -> 200 to mapOf("conversations" to mine().filter { it.state == "OPEN" && it.roomJid != null }.map {
                mapOf("id" to it.historyId, "conversation_id" to it.id, "visitor_uid" to it.visitorId, "chat_jid" to it.visitorJid,
                    "room_jid" to it.roomJid, "website_id" to it.websiteId, "messages" to it.messages, "channel" to it.channel, "createdAt" to date(it.createdAt))
            })
            method == "PUT" && segments.size == 6 && path.startsWith("/core/api/2/onGoingConversation/") && segments[5] == "close" ->
                byHistory()?.let { it.state = "CLOSED"; 200 to mapOf("id" to it.historyId) }
            method == "PUT" && segments.size == 5 && path.startsWith("/core/api/2/onGoingConversation/") ->
                byHistory()?.let { it.systemMessages += json()["content"] as String; 200 to mapOf("id" to it.historyId) }
            method == "GET" && path == "/conversations/conversations" -> 200 to mapOf("conversations" to conversations.values
                .filter { it.visitorId == query["visitorId"] && it.websiteId.toString() == query["websiteId"] && it.state == "CLOSED" }
                .map { payload(it) }, "paging" to mapOf("cursors" to mapOf("after" to null)))
            segments.size >= 3 && path.startsWith("/conversations/conversations/") -> conversations[segments[2]]?.let { conversation ->
                when {
                    method == "GET" && segments.size == 3 -> 200 to payload(conversation)
                    method == "PUT" && segments.getOrNull(3) == "close" -> { conversation.state = "CLOSED"; 204 to null }
                    method == "POST" && segments.getOrNull(3) == "transfer" -> {
                        val to = json()
                        val target = if (segments.getOrNull(4) == "user") store.user((to["operatorId"] as Number).toInt())?.id
                            else routing.rules.firstOrNull { it.id == to["routingRuleId"] }?.id
                        target?.let { conversation.transferredTo = it; conversation.state = "TRANSFERRED"; 204 to null } ?: (404 to null)
                    }
                    else -> null
                }
            }
            method == "PUT" && path.startsWith("/conversations/waiting-list/") && path.endsWith("/snooze") -> conversations[segments[2]]?.let {
                it.snoozeDelay = (json()["delay"] as Number).toInt(); it.state = "SNOOZED"; 204 to null
            }
            method == "POST" && path == "/engagement/visitors" -> { blockedVisitors += json()["sourceId"] as String; 204 to null }
            method == "GET" && path.startsWith("/social/conversations/") && path.endsWith("/availableProfiles") -> conversations[segments[2]]?.let {
                200 to mapOf("default" to mapOf("appName" to it.channel, "operatorAuthorId" to user.id.toString(), "profileId" to "profile-${user.id}"))
            }
            method == "GET" && path == "/social/routing/commands/reopen-active-conversations" -> 204 to null
            method == "POST" && path == "/conversations/prediction/categories" -> {
                val text = ((json()["features"] as Map<*, *>)["messages"] as List<*>).joinToString(" ") { (it as Map<*, *>)["content"].toString() }
                200 to mapOf("data" to mapOf("labels" to categories.filter { text.contains(it.value, ignoreCase = true) }.map { (id, name) ->
                    mapOf("href" to "/categories/$id/examples", "content" to mapOf("categoryId" to id, "name" to name))
                }))
            }
            method == "POST" && path.startsWith("/conversations/prediction/categories/") && path.endsWith("/examples") ->
                segments[3].toIntOrNull()?.takeIf { it in categories }?.let { categoryExamples += it; 204 to null }
            method == "POST" && path == "/conversations/tags" -> json().let { tagged ->
                conversations[tagged["conversationId"]]?.let { conversation ->
                    conversation.tagIds = (tagged["tagIds"] as List<*>).map { (it as Number).toInt() }
                    200 to mapOf("conversationId" to conversation.id, "tagIds" to conversation.tagIds)
                }
            }
            else -> null
        }
    }

    /** A conversation was routed by the first routing rule of its website to the rule's group. */
    private fun payload(conversation: Conversation) = mapOf(
        "id" to conversation.id, "websiteId" to conversation.websiteId.toString(), "isAsync" to false, "channel" to conversation.channel,
        "createdAt" to date(conversation.createdAt), "visitor" to mapOf("id" to conversation.visitorId),
        "routingEvents" to routing.rules.filter { it.websiteId == conversation.websiteId }.take(1).map { mapOf("createdAt" to date(conversation.createdAt),
            "routingRuleGroup" to mapOf("id" to it.id), "routingSet" to mapOf("id" to it.groupId)) },
        "language" to "en", "messages" to conversation.messages,
    )

    /** GraphQL: the tag settings of a website (a project), its tags, and a new tag. */
    fun wire(builder: RuntimeWiring.Builder): RuntimeWiring.Builder = groupWiring(builder.type("Query") { queries(it) }.type("Mutation") { mutations(it) })

    private fun queries(wiring: TypeRuntimeWiring.Builder): TypeRuntimeWiring.Builder = wiring
        .dataFetcher("project", DataFetcher { env -> project((env.getArgument<Any>("projectId") as Number).toInt()) })
        .dataFetcher("conversationTags", DataFetcher { env ->
            val projectId = (env.getArgument<Any>("projectId") as Number).toInt()
            mapOf("edges" to tags.filter { it.projectId == projectId }.take(env.getArgumentOrDefault("first", 1000)).map { tag ->
                mapOf("node" to mapOf("id" to tag.id, "name" to tag.name, "project" to project(tag.projectId), "category" to tag.categoryId?.let { mapOf("id" to it) }))
            })
        })
        .dataFetcher("routingRules", DataFetcher { env ->
            val websiteIds = env.getArgument<List<Any?>>("websitesIds").map { (it as Number?)?.toInt() }
            routing.rules.filter { it.websiteId in websiteIds }.map { rule(it) }
        })
        .dataFetcher("routingRule", DataFetcher { env -> routing.rules.firstOrNull { it.id == env.getArgument<Any>("routingRuleId").toString() }?.let { rule(it) } })
        .dataFetcher("routingGroup", DataFetcher { env -> routing.groups.firstOrNull { it.id == env.getArgument<Any?>("groupId")?.toString() } })

    /** A rule takes a conversation on a channel when one user of its group does. */
    private fun rule(rule: RoutingRule) = mapOf("id" to rule.id, "name" to rule.name, "availability" to
        groupUsers(rule.groupId).map { BackendGraphQL.availability(it) }.let { users ->
            listOf("chat", "call", "thirdParties", "video").associateWith { channel ->
                mapOf("isAvailable" to users.any { it[channel]?.get("isAvailable") == true }, "isEnabled" to users.any { it[channel]?.get("isEnabled") == true },
                    "currentConversationCount" to users.sumOf { it[channel]?.get("currentConversationCount") as Int? ?: 0 })
            }
        })

    private fun groupUsers(groupId: String) = routing.groups.firstOrNull { it.id == groupId }?.userIds.orEmpty().mapNotNull { store.user(it) }

    /** The users of a group, paged: a cursor is the position of its user in the group. */
    private fun groupWiring(builder: RuntimeWiring.Builder) = builder
        .type("RoutingGroup") { wiring -> wiring.dataFetcher("users", DataFetcher { env ->
            val users = groupUsers(env.getSource<RoutingGroup>().id)
            val from = env.getArgument<String?>("after")?.toInt()?.plus(1) ?: 0
            val page = users.drop(from).take(env.getArgumentOrDefault("first", 30))
            mapOf("edges" to page.mapIndexed { index, user -> mapOf("cursor" to (from + index).toString(), "node" to user) },
                "pageInfo" to mapOf("hasNextPage" to (from + page.size < users.size)))
        }) }
        .type("Professional") { it.dataFetcher("skills", DataFetcher { emptyList<Any>() }) }
        .type("Expert") { it.dataFetcher("skills", DataFetcher { emptyList<Any>() }) }

    private fun mutations(wiring: TypeRuntimeWiring.Builder): TypeRuntimeWiring.Builder = wiring
        .dataFetcher("conversationTagCreate", DataFetcher { env ->
            val projectId = (env.getArgument<Any>("projectId") as Number).toInt()
            val name = env.getArgument<String?>("name")?.trim().orEmpty()
            require(name.isNotEmpty() && tags.none { it.projectId == projectId && it.name.equals(name, true) }) { "invalid tag name" }
            Tag((tags.maxOfOrNull { it.id } ?: 0) + 1, projectId, name, null).also { tags += it }.let { mapOf("id" to it.id) }
        })

    private fun project(projectId: Int) = store.websites.firstOrNull { it.id == projectId }?.let {
        mapOf("id" to it.id, "tagSettings" to mapOf("userCanTag" to true, "userCanCreateTag" to true, "userMustTag" to false))
    }

    companion object {
        private val all = WeakHashMap<BackendStore, BackendConversations>()

        fun of(store: BackendStore): BackendConversations = synchronized(all) { all.getOrPut(store) { BackendConversations(store) } }

        /**
         * The translation API (`GET /language/translate/v2`, called without the app's token). The translation engine is
         * not rebuilt: the text comes back marked with its languages.
         */
        fun translate(query: Map<String, String>) = mapOf("data" to mapOf("translations" to
            listOf(mapOf("translatedText" to "[${query["source"]}>${query["target"]}] ${query["q"]}"))))

        fun date(date: Date): String = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(date)
    }
}
