/*
 * Stand-in for the vendor's community live feed API: the JSON:API REST calls of LivefeedApi
 * (/conversations/livefeed/...) and the Community* GraphQL operations, computed from feeds, followers,
 * publications, comments and likes seeded from the "livefeed" key of backend-seed.json.
 */
package com.quavitro.messenger.stubs.backend

import com.google.gson.Gson
import com.google.gson.JsonObject
import graphql.schema.DataFetcher
import graphql.schema.idl.RuntimeWiring
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Collections
import java.util.WeakHashMap

class BackendLivefeed(private val store: BackendStore, seed: Seed) {

    class Feed(val id: String, val name: String, val coverImage: String?)
    class Follower(val id: String, val userId: Int, val isCommunityManager: Boolean)
    class Media(val url: String, val mimeType: String)
    class Publication(
        val id: Int, val feedId: String, val authorId: Int, var content: String, val createdAt: String, var updatedAt: String?,
        val isPinned: Boolean, var medias: List<Media>, val likes: MutableList<Int>, val mentions: List<String>
    )
    class Comment(val id: Int, val publicationId: Int, val authorId: Int, var content: String, val createdAt: String, var updatedAt: String?)
    class Seed(val feeds: List<Feed>, val followers: List<Follower>, val publications: List<Publication>, val comments: List<Comment>)

    val feeds = seed.feeds
    val followers = seed.followers
    val publications: MutableList<Publication> = Collections.synchronizedList(seed.publications.toMutableList())
    val comments: MutableList<Comment> = Collections.synchronizedList(seed.comments.toMutableList())
    private var nextId = (publications.map { it.id } + comments.map { it.id }).maxOrNull() ?: 0

    @Synchronized
    private fun newId() = ++nextId

    /** Answers one REST call (status and JSON:API body); null when the path is not the live feed's. */
    @Suppress("UNCHECKED_CAST")
    fun rest(method: String, path: String, query: Map<String, String>, body: String, user: BackendStore.User): Pair<Int, Any?>? {
        val parts = path.removePrefix("/conversations/livefeed/").split("/")
        val request = if (body.isBlank()) null else Gson().fromJson(body, JsonObject::class.java).getAsJsonObject("data")
        return when {
            method == "GET" && parts == listOf("publications") -> {
                val feedIds = query.filterKeys { it.startsWith("filter[idFeeds]") }.values.toSet()
                val before = query["endFromId"]?.toInt()
                val limit = query["pageSize"]?.toInt() ?: 10
                // Pinned publications come on top of the first page when asked for, and in no page.
                val inFeeds = publications.toList().filter { feedIds.isEmpty() || it.feedId in feedIds }
                val chosen = inFeeds.filter { it.isPinned && query["includePinned"] == "true" } +
                    inFeeds.filter { !it.isPinned && (before == null || it.id < before) }.sortedByDescending { it.id }.take(limit)
                200 to document(chosen.map { publication(it, false) }, chosen.flatMap { included(it, false) })
            }
            method == "GET" && parts.size == 2 && parts[0] == "publications" -> {
                val publication = publications.firstOrNull { it.id.toString() == parts[1] } ?: return 404 to null
                200 to document(listOf(publication(publication, true)), included(publication, true))
            }
            method == "GET" && parts.size == 3 && parts[2] == "comments" -> {
                val before = query["endFromId"]?.toInt()
                val chosen = comments.toList().filter { it.publicationId.toString() == parts[1] && (before == null || it.id < before) }
                    .sortedByDescending { it.id }.take(query["pageSize"]?.toInt() ?: 10)
                200 to document(chosen.map { comment(it) }, chosen.mapNotNull { store.user(it.authorId) }.distinct().map { vcard(it) })
            }
            method == "POST" && parts == listOf("publications") && request != null -> {
                val attributes = request.getAsJsonObject("attributes")
                val relationships = request.getAsJsonObject("relationships")
                val feedId = relationships.getAsJsonObject("feed").getAsJsonObject("data").get("id").asString
                if (feeds.none { it.id == feedId }) return 422 to mapOf("errors" to listOf(mapOf("detail" to "Unknown feed")))
                val medias = attributes.getAsJsonArray("medias")?.map { Gson().fromJson(it, Media::class.java) }.orEmpty()
                val mentions = relationships.getAsJsonObject("mentions")?.getAsJsonArray("data")?.map { it.asJsonObject.get("id").asString }.orEmpty()
                val publication = Publication(newId(), feedId, user.id, attributes.get("content").asString, now(), null, false, medias, mutableListOf(), mentions)
                publications.add(publication)
                201 to document(listOf(publication(publication, false)), included(publication, false))
            }
            parts.size == 4 && parts[2] == "relationships" && parts[3] == "likes" -> {
                val publication = publications.firstOrNull { it.id.toString() == parts[1] } ?: return 404 to null
                synchronized(publication) {
                    when (method) {
                        "POST" -> if (user.id !in publication.likes) publication.likes.add(user.id)
                        "DELETE" -> if (!publication.likes.remove(user.id)) return 404 to null
                        else -> return null
                    }
                }
                200 to document(listOf(vcard(user)), emptyList())
            }
            method == "POST" && parts == listOf("comments") && request != null -> {
                val publicationId = request.getAsJsonObject("relationships").getAsJsonObject("publication").getAsJsonObject("data").get("id").asString
                if (publications.none { it.id.toString() == publicationId }) return 404 to null
                val comment = Comment(newId(), publicationId.toInt(), user.id, request.getAsJsonObject("attributes").get("content").asString, now(), null)
                comments.add(comment)
                201 to document(listOf(comment(comment)), listOf(vcard(user)))
            }
            else -> null
        }
    }

    private fun document(data: List<Map<String, Any?>>, included: List<Map<String, Any?>>) =
        mapOf("data" to data, "included" to included.distinctBy { it["type"] to it["id"] })

    private fun ref(type: String, id: Any) = mapOf("type" to type, "id" to id.toString())

    private fun publication(publication: Publication, withComments: Boolean) = mapOf(
        "type" to "publication", "id" to publication.id.toString(),
        "attributes" to mapOf(
            "content" to publication.content, "createdAt" to publication.createdAt, "updatedAt" to publication.updatedAt,
            "commentNumber" to comments.count { it.publicationId == publication.id }, "operatorsLikesNumber" to publication.likes.size,
            "medias" to publication.medias, "isPinned" to publication.isPinned
        ),
        "relationships" to mapOf(
            "author" to mapOf("data" to ref("vcard", publication.authorId)),
            "feed" to mapOf("data" to ref("feed", publication.feedId)),
            "likes" to mapOf("data" to publication.likes.map { ref("vcard", it) }),
            "mentions" to mapOf("data" to publication.mentions.map { ref("follower", it) })
        ) + if (withComments) mapOf("comments" to mapOf("data" to commentsOf(publication).map { ref("comment", it.id) })) else emptyMap()
    )

    private fun commentsOf(publication: Publication) = comments.toList().filter { it.publicationId == publication.id }

    private fun included(publication: Publication, withComments: Boolean): List<Map<String, Any?>> {
        val users = (listOf(publication.authorId) + publication.likes + publication.mentions.mapNotNull { id -> followers.firstOrNull { it.id == id }?.userId } +
            (if (withComments) commentsOf(publication).map { it.authorId } else emptyList())).mapNotNull { store.user(it) }
        return users.map { vcard(it) } +
            feeds.filter { it.id == publication.feedId }.map { mapOf("type" to "feed", "id" to it.id, "attributes" to mapOf("name" to it.name, "coverImage" to it.coverImage)) } +
            publication.mentions.mapNotNull { id -> followers.firstOrNull { it.id == id } }.map {
                mapOf("type" to "follower", "id" to it.id, "attributes" to mapOf("isCommunityManager" to it.isCommunityManager),
                    "relationships" to mapOf("user" to mapOf("data" to ref("vcard", it.userId))))
            } +
            (if (withComments) commentsOf(publication).map { comment(it) } else emptyList())
    }

    private fun comment(comment: Comment) = mapOf(
        "type" to "comment", "id" to comment.id.toString(),
        "attributes" to mapOf("content" to comment.content, "createdAt" to comment.createdAt, "updatedAt" to comment.updatedAt),
        "relationships" to mapOf("author" to mapOf("data" to ref("vcard", comment.authorId)))
    )

    private fun vcard(user: BackendStore.User) = mapOf(
        "type" to "vcard", "id" to user.id.toString(),
        "attributes" to mapOf(
            "name" to user.lastName, "firstName" to user.firstName.orEmpty(), "pseudo" to user.pseudo, "avatarUrl" to user.avatarUrl,
            "city" to user.city, "country" to user.country, "description" to user.description
        )
    )

    /** The Community* operations of the GraphQL API; a post or a comment is edited or deleted by its author only. */
    @Suppress("UNCHECKED_CAST")
    fun wire(builder: RuntimeWiring.Builder): RuntimeWiring.Builder = builder
        .type("Query") {
            it.dataFetcher("communityFeeds", DataFetcher { feeds })
                .dataFetcher("communityFollowers", DataFetcher { followers.mapNotNull { f -> store.user(f.userId)?.let { user -> mapOf("id" to f.id, "isCommunityManager" to f.isCommunityManager, "operator" to user) } } })
        }
        .type("Mutation") {
            it.dataFetcher("communityPostEdit", DataFetcher { env ->
                val publication = ownPublication(env.getArgument("postId"), env.graphQlContext.get("user")) ?: return@DataFetcher null
                val post = env.getArgument<Map<String, Any?>>("post")
                post["content"]?.let { content -> publication.content = content as String }
                (post["medias"] as List<Map<String, Any?>>?)?.let { medias -> publication.medias = medias.map { m -> Media(m["url"].toString(), m["mimeType"].toString()) } }
                publication.updatedAt = now()
                mapOf(
                    "content" to publication.content, "commentCount" to commentsOf(publication).size, "likeCount" to publication.likes.size,
                    "createdAt" to publication.createdAt, "updatedAt" to publication.updatedAt, "medias" to publication.medias
                )
            }).dataFetcher("communityPostDelete", DataFetcher { env ->
                val publication = ownPublication(env.getArgument("postId"), env.graphQlContext.get("user")) ?: return@DataFetcher null
                comments.removeAll { c -> c.publicationId == publication.id }
                publications.remove(publication)
            }).dataFetcher("communityCommentEdit", DataFetcher { env ->
                val comment = ownComment(env.getArgument("commentId"), env.graphQlContext.get("user")) ?: return@DataFetcher null
                env.getArgument<Map<String, Any?>>("comment")["content"]?.let { content -> comment.content = content as String }
                comment.updatedAt = now()
                mapOf("content" to comment.content, "createdAt" to comment.createdAt, "updatedAt" to comment.updatedAt)
            }).dataFetcher("communityCommentDelete", DataFetcher { env ->
                ownComment(env.getArgument("commentId"), env.graphQlContext.get("user"))?.let { comment -> comments.remove(comment) }
            })
        }

    private fun ownPublication(id: Int, user: BackendStore.User) = publications.firstOrNull { it.id == id && it.authorId == user.id }
        ?: throw IllegalArgumentException(BackendGraphQL.RESOURCE_NOT_FOUND)

    private fun ownComment(id: Int, user: BackendStore.User) = comments.firstOrNull { it.id == id && it.authorId == user.id }
        ?: throw IllegalArgumentException(BackendGraphQL.RESOURCE_NOT_FOUND)

    companion object {
        private val all = WeakHashMap<BackendStore, BackendLivefeed>()

        /** The live feed of a store, seeded on first use from the store's seed file. */
        fun of(store: BackendStore, resource: String = "/backend-seed.json"): BackendLivefeed = synchronized(all) {
            all.getOrPut(store) {
                val text = BackendLivefeed::class.java.getResourceAsStream(resource)!!.reader().use { it.readText() }
                BackendLivefeed(store, Gson().fromJson(Gson().fromJson(text, JsonObject::class.java).get("livefeed"), Seed::class.java))
            }
        }

        private fun now() = OffsetDateTime.now(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxx"))
    }
}
