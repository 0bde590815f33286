/*
 * Talks to the livefeed backend over two transports and reports every outcome as an event rather
 * than a return value. Feed, follower, delete and edit calls use the GraphQL client in coroutines
 * on Dispatchers.IO and switch to Dispatchers.Main before reading the result; their Job is
 * appended to jobs. Publication, like and comment reads and creations use the Retrofit LivefeedApi
 * as RxJava Observables, subscribed on a new thread and observed on the Android main thread, with
 * each Disposable kept in compositeDisposable. The companion init must run before any instance is
 * built, because construction reads both endpoints. retrieveFeeds chains into retrievePublications
 * once feeds have been reported.
 */
package com.quavitro.messenger.livefeed.services

import com.lantaren.jsonapi.Models.JSONApiObject
import com.lantaren.jsonapi.Retrofit.JSONConverterFactory
import com.quavitro.messenger.core.CommunityCommentDeleteMutation
import com.quavitro.messenger.core.CommunityCommentEditMutation
import com.quavitro.messenger.core.CommunityFeedsQuery
import com.quavitro.messenger.core.CommunityFollowersQuery
import com.quavitro.messenger.core.CommunityPostDeleteMutation
import com.quavitro.messenger.core.CommunityPostEditMutation
import com.quavitro.messenger.core.authentication.services.utils.RestUtils
import com.quavitro.messenger.core.authentication.services.utils.apollo.GraphQLClient
import com.quavitro.messenger.core.components.media.models.Media
import com.quavitro.messenger.core.event.bus.sendEvent
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.logging.Logger.Level.DEBUG
import com.quavitro.messenger.core.logging.Logger.Level.ERROR
import com.quavitro.messenger.core.profile.services.extensions.operatorId
import com.quavitro.messenger.core.profile.services.models.Profile
import com.quavitro.messenger.core.profile.services.models.Website
import com.quavitro.messenger.core.type.CommunityCommentInput
import com.quavitro.messenger.core.type.CommunityMediaInput
import com.quavitro.messenger.core.type.CommunityPostInput
import com.quavitro.messenger.core.utils.date.DateFormatter
import com.quavitro.messenger.core.utils.service.BaseService
import com.quavitro.messenger.livefeed.services.converter.LivefeedJSONApiConverter
import com.quavitro.messenger.livefeed.services.events.AddCommentFailedEvent
import com.quavitro.messenger.livefeed.services.events.AddCommentSucceededEvent
import com.quavitro.messenger.livefeed.services.events.AddPublicationFailedEvent
import com.quavitro.messenger.livefeed.services.events.AddPublicationSucceededEvent
import com.quavitro.messenger.livefeed.services.events.DeleteCommentFailedEvent
import com.quavitro.messenger.livefeed.services.events.DeleteCommentSucceededEvent
import com.quavitro.messenger.livefeed.services.events.DeletePublicationFailedEvent
import com.quavitro.messenger.livefeed.services.events.DeletePublicationSucceededEvent
import com.quavitro.messenger.livefeed.services.events.EditCommentFailedEvent
import com.quavitro.messenger.livefeed.services.events.EditCommentSucceededEvent
import com.quavitro.messenger.livefeed.services.events.EditPublicationFailedEvent
import com.quavitro.messenger.livefeed.services.events.EditPublicationSucceededEvent
import com.quavitro.messenger.livefeed.services.events.LikeFailedEvent
import com.quavitro.messenger.livefeed.services.events.LikeSucceededEvent
import com.quavitro.messenger.livefeed.services.events.RetrieveCommentsFailedEvent
import com.quavitro.messenger.livefeed.services.events.RetrieveCommentsSucceededEvent
import com.quavitro.messenger.livefeed.services.events.RetrieveFeedsFailedEvent
import com.quavitro.messenger.livefeed.services.events.RetrieveFeedsSucceededEvent
import com.quavitro.messenger.livefeed.services.events.RetrieveFollowersFailedEvent
import com.quavitro.messenger.livefeed.services.events.RetrieveFollowersSucceededEvent
import com.quavitro.messenger.livefeed.services.events.RetrievePublicationFailedEvent
import com.quavitro.messenger.livefeed.services.events.RetrievePublicationSucceededEvent
import com.quavitro.messenger.livefeed.services.events.RetrievePublicationsFailedEvent
import com.quavitro.messenger.livefeed.services.events.RetrievePublicationsSucceeded
import com.quavitro.messenger.livefeed.services.extensions.MediaAttributes
import com.quavitro.messenger.livefeed.services.extensions.getSupportedMedias
import com.quavitro.messenger.livefeed.services.models.Client
import com.quavitro.messenger.livefeed.services.models.Comment
import com.quavitro.messenger.livefeed.services.models.Feed
import com.quavitro.messenger.livefeed.services.models.Follower
import com.quavitro.messenger.livefeed.services.models.Publication
import com.quavitro.messenger.livefeed.services.models.VCard
import com.quavitro.messenger.livefeed.ui.mappers.convertToMedias
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import retrofit2.HttpException
import retrofit2.Retrofit

class LivefeedService : BaseService() {
    /**
     * Property initializers and init blocks run in declaration order, so this client is created
     * before the Retrofit setup below. Both read the companion's lateinit endpoints, and building
     * an instance before LivefeedService.init throws UninitializedPropertyAccessException.
     */
    internal val graphQLClient: GraphQLClient = GraphQLClient(GRAPH_QL_SERVICE_ENDPOINT)
    /**
     * Assigned once in the init block and used for every REST call.
     */
    private val livefeedApi: LivefeedApi

    companion object {

        /**
         * Tag passed to Logger by all log calls in this class.
         */
        private const val TAG = "LivefeedService"
        /**
         * Sent with every publication list request, so one call asks for pages of 10.
         */
        const val PUBLICATION_LIMIT = 10
        /**
         * Used as the limit when loading earlier comments.
         */
        const val COMMENT_LIMIT = 10
        /**
         * Set only through init. A later init call changes the endpoints for services built
         * afterwards, not for existing instances.
         */
        private lateinit var SERVICE_ENDPOINT: String
        private lateinit var GRAPH_QL_SERVICE_ENDPOINT: String
        /**
         * Must be called, for example at startup, before the first LivefeedService is constructed.
         */
        @JvmStatic
        fun init(endpoint: String, graphQLEndpoint: String) {
            SERVICE_ENDPOINT = endpoint
            GRAPH_QL_SERVICE_ENDPOINT = graphQLEndpoint
        }
    }

    /**
     * Builds a JSON converter that knows the livefeed model classes and wraps it in an
     * authenticated Retrofit adapter for SERVICE_ENDPOINT.
     */
    init {
        // API JSONConverter
        val clazz = arrayOf<Class<*>>(Feed::class.java, Follower::class.java, Publication::class.java, Comment::class.java, VCard::class.java, Client::class.java, Website::class.java)
        // The converter receives the class list below and can map response resources only to these
        // types.
        val converter = LivefeedJSONApiConverter(*clazz)
        // Dates are parsed with the shared ISO 8601 date-time pattern under the device's default
        // locale.
        converter.withDateFormat(SimpleDateFormat(DateFormatter.DATE_TIME_FORMAT_ISO_8601.format, Locale.getDefault()))
        val converterFactory = JSONConverterFactory.create(converter)

        // create API interface impl
        val retrofit: Retrofit = RestUtils.makeAuthenticateAdapter(SERVICE_ENDPOINT, converterFactory)
        // Retrofit generates the LivefeedApi implementation from its interface declarations.
        livefeedApi = retrofit.create(LivefeedApi::class.java)
    }

    /**
     * Loads all feeds, emits them and then requests the first page of publications with pinned
     * ones included.
     */
    fun retrieveFeeds() {
        jobs += GlobalScope.launch(Dispatchers.IO) {
            // The query runs off the main thread, and the two strings are handed to the client
            // with the request.
            val result = graphQLClient.query(CommunityFeedsQuery.builder().build(), "Livefeed", "Error getting feeds")
            // Events are sent on the main thread, matching the Rx callbacks, which observe on
            // AndroidSchedulers.mainThread().
            withContext(Dispatchers.Main) {
                // A result that is neither Success nor Failure sends no event at all.
                if (result is GraphQLClient.Result.Success<*>) {
                    val feeds = ArrayList<Feed>()
                    // Null data yields an empty list, which is still reported as a success and
                    // still triggers the publication fetch.
                    val latestFeeds = result.data as CommunityFeedsQuery.Data?
                    latestFeeds?.communityFeeds()?.forEach { feed ->
                        feeds.add(Feed(feed.id().toString(), feed.name(), feed.coverImage()?.toString()))
                    }
                    // The feeds event is sent before the publications request starts, so listeners
                    // always see feeds first.
                    sendEvent(RetrieveFeedsSucceededEvent(feeds))
                    // With no feedIds or lastPublicationId, this asks for the first page without a
                    // feed filter argument.
                    retrievePublications(includePinned = true)
                } else if (result is GraphQLClient.Result.Failure) {
                    // The failure event carries no details. Any logging is left to the GraphQL
                    // client call, which receives the error message above.
                    sendEvent(RetrieveFeedsFailedEvent())
                }
            }
        }
    }

    /**
     * Loads the followers of the given feeds in one query and emits them sorted.
     */
    fun retrieveFollowers(vararg feeds: Feed) {
        jobs += GlobalScope.launch(Dispatchers.IO) {
            // Every Feed id must be a UUID string. Otherwise UUID.fromString throws inside the
            // coroutine and no event is sent. With no feeds, an empty id list is queried.
            val feedIds = feeds.map { UUID.fromString(it.id) }
            val result = graphQLClient.query(CommunityFollowersQuery.builder().feedIds(feedIds).build(), "Livefeed", "Error getting followers")
            withContext(Dispatchers.Main) {
                if (result is GraphQLClient.Result.Success<*>) {
                    val followers = ArrayList<Follower>()
                    // Null data gives an empty sorted list and a success event.
                    val latestFollowers = result.data as CommunityFollowersQuery.Data?
                    latestFollowers?.communityFollowers()?.forEach {
                        // Each GraphQL follower is mapped through toFollower below.
                        followers.add(it.toFollower())
                    }
                    // Sorted in place by Follower's own natural ordering before the event is sent.
                    followers.sort()
                    sendEvent(RetrieveFollowersSucceededEvent(followers))
                } else if (result is GraphQLClient.Result.Failure) {
                    sendEvent(RetrieveFollowersFailedEvent())
                }
            }
        }
    }

    /**
     * Maps a GraphQL follower to the model: its id as text, its community-manager flag, and a
     * VCard built from its operator, or null when there is no operator.
     */
    private fun CommunityFollowersQuery.CommunityFollower.toFollower() = Follower(
        this.id().toString(),
        this.isCommunityManager,
        this.operator()?.toVCard()
    )

    /**
     * Builds a VCard from the operator. The id goes through toInt() before becoming text. A
     * missing first name or avatar becomes an empty string, while the last name is passed on as
     * returned.
     */
    private fun CommunityFollowersQuery.Operator.toVCard() = VCard(
        this.id().toInt().toString(),
        this.firstName() ?: "",
        this.lastName(),
        this.avatarUrl()?.toString() ?: ""
    )

    /**
     * Public entry point for publication paging. Every parameter is optional, and a null value is
     * forwarded to the API unchanged.
     */
    fun retrievePublications(feedIds: Array<String>? = null, lastPublicationId: String? = null, includePinned: Boolean = false) {
        compositeDisposable.add(
            getPublications(feedIds, lastPublicationId, includePinned)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ publications -> retrievePublicationsSuccess(publications) },
                    { error -> retrievePublicationsError(error) })
        )
    }

    /**
     * Builds the REST request. The first string names the related resources to include with each
     * publication, the third argument is always null, and the limit is PUBLICATION_LIMIT.
     */
    private fun getPublications(feedIds: Array<String>?, lastPublicationId: String?, includePinned: Boolean): Observable<JSONApiObject> {
        return livefeedApi.getPublications(
            "feed,author,likes,mentions.user",
            feedIds,
            null,
            lastPublicationId,
            PUBLICATION_LIMIT,
            includePinned
        )
    }

    /**
     * Loads one publication, including its comments and their authors, which the list request does
     * not ask for.
     */
    fun retrievePublication(id: String) {
        // The id is logged before the request so that a failure can be matched to it.
        Logger.log(DEBUG, TAG, "retrievePublication: $id")
        compositeDisposable.add(
            livefeedApi.getPublication(id, "feed,comments,comments.author,author,likes,mentions.user")
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ publication -> retrievePublicationSuccess(publication) },
                    { error -> retrievePublicationError(error, id) })
        )
    }

    /**
     * Creates a publication in the given feed on behalf of the current operator.
     */
    fun addPublication(publication: Publication, feed: Feed) {
        Logger.log(DEBUG, TAG, "addPublication")
        // The caller's object is changed in place: the author is replaced by a card holding only
        // the current operator id.
        publication.author = VCard(Profile.instance.operatorId.toString())
        // The feed is attached to the same object, which is then sent as the request body.
        publication.feed = feed
        // On failure, the same changed publication is passed on so that its content can be logged.
        compositeDisposable.add(
            livefeedApi.addPublication("feed,author,mentions.user", publication)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ publicationResponse -> addPublicationSuccess(publicationResponse) },
                    { error -> addPublicationError(error, publication) })
        )
    }

    /**
     * Deletes a publication through GraphQL. The Int id is turned into a String only for the
     * events.
     */
    fun deletePublication(publicationId: Int) {
        Logger.log(DEBUG, TAG, "deletePublication")
        jobs += GlobalScope.launch(Dispatchers.IO) {
            val result = graphQLClient.mutate(
                CommunityPostDeleteMutation.builder().postId(publicationId).build(),
                "Livefeed",
                "Error deleting publication"
            )
            // Success and failure events both carry the id, so listeners can tell which
            // publication the outcome refers to.
            withContext(Dispatchers.Main) {
                if (result is GraphQLClient.Result.Success<*>) {
                    sendEvent(DeletePublicationSucceededEvent(publicationId.toString()))
                } else if (result is GraphQLClient.Result.Failure) {
                    sendEvent(DeletePublicationFailedEvent(publicationId.toString()))
                }
            }
        }
    }

    /**
     * Sends the publication's current content and supported media as an edit, then merges the
     * server's version back into the same object.
     */
    fun editPublication(publication: Publication) {
        jobs += GlobalScope.launch(Dispatchers.IO) {
            // Media pass through getSupportedMedias and convertToMedias before becoming GraphQL
            // inputs.
            val medias = getCommunityMediaInputList(publication.getSupportedMedias().convertToMedias())
            val communityPostInput = CommunityPostInput.builder().content(publication.content).medias(medias).build()
            // publication.id must be numeric text, because toInt() throws NumberFormatException
            // otherwise, and then no event is sent.
            val communityPostEditMutationBuilder = CommunityPostEditMutation.builder().postId(publication.id.toInt()).post(communityPostInput).build()
            val result = graphQLClient.mutate(communityPostEditMutationBuilder, "Livefeed", "Error editing publication")
            withContext(Dispatchers.Main) {
                if (result is GraphQLClient.Result.Success<*>) {
                    // If the payload or its communityPostEdit is null, updatePublication returns
                    // the object untouched and success is still reported.
                    val communityPostMutationData = result.data as CommunityPostEditMutation.Data?
                    sendEvent(EditPublicationSucceededEvent(updatePublication(publication, communityPostMutationData?.communityPostEdit())))
                } else if (result is GraphQLClient.Result.Failure) {
                    // The failure event carries the locally edited object, so listeners receive
                    // the caller's unsaved changes.
                    sendEvent(EditPublicationFailedEvent(publication))
                }
            }
        }
    }

    /**
     * Converts each Media to a CommunityMediaInput while keeping the order. An empty list gives an
     * empty list.
     */
    private fun getCommunityMediaInputList(mediaList: List<Media>): List<CommunityMediaInput> {
        return mediaList
            .map {
                // Each url must parse as a java.net.URL, otherwise MalformedURLException is thrown
                // inside the calling coroutine.
                CommunityMediaInput
                    .builder()
                    .mimeType(it.mimeType)
                    .url(URL(it.url))
                    .build()
            }
    }

    /**
     * Copies the server's view of an edited post onto the local publication and returns the same
     * instance.
     */
    private fun updatePublication(publication: Publication, communityPostEdit: CommunityPostEditMutation.CommunityPostEdit?): Publication {
        // With a null edit payload, nothing is changed.
        communityPostEdit?.let {
            // Content, counts and timestamps are overwritten with the server values, not merged.
            publication.content = it.content()
            publication.commentNumber = it.commentCount()
            publication.operatorsLikesNumber = it.likeCount()
            publication.createdAt = it.createdAt()
            publication.updatedAt = it.updatedAt()
            // Media are rebuilt from the response rather than kept, so media dropped by the server
            // disappear locally.
            publication.medias.clear()
            it.medias().forEach { media ->
                val mediaJson = JSONObject()
                // Each media becomes a JSONObject keyed by the MediaAttributes URL and MIMETYPE
                // values, the form publication.medias holds.
                mediaJson.put(MediaAttributes.URL.value, media.url().toString())
                mediaJson.put(MediaAttributes.MIMETYPE.value, media.mimeType())
                publication.medias.add(mediaJson)
            }
        }
        return publication
    }

    /**
     * Likes a publication as the current operator, whose id-only VCard is the request body.
     */
    fun addPublicationLike(publicationId: String) {
        Logger.log(DEBUG, TAG, "addPublicationLike")
        val card = VCard(Profile.instance.operatorId.toString())
        compositeDisposable.add(
            livefeedApi.addPublicationLike(publicationId, card)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ publicationLike -> addPublicationLikeSuccess(publicationLike, publicationId) },
                    { error -> addPublicationLikeError(error, publicationId) })
        )
    }

    /**
     * Removes the current operator's like. This call gets a full HTTP response instead of a parsed
     * document.
     */
    fun removePublicationLike(publicationId: String) {
        Logger.log(DEBUG, TAG, "removePublicationLike")
        val card = VCard(Profile.instance.operatorId.toString())
        // A non-2xx response is wrapped in HttpException so that it takes the same error path as
        // network failures.
        compositeDisposable.add(
            livefeedApi.removePublicationLike(publicationId, card)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response -> if (response.isSuccessful) removePublicationLikeSuccess() else removePublicationLikeError(HttpException(response), publicationId) },
                    { error -> removePublicationLikeError(error, publicationId) })
        )
    }

    /**
     * Loads the COMMENT_LIMIT (10) comments before firstCommentLoadedId, with no
     * lastCommentDownloadedId.
     */
    fun retrievePreviousComments(publicationId: String, firstCommentLoadedId: String) {
        Logger.log(DEBUG, TAG, "retrievePreviousComments")
        retrieveComments(publicationId, null, firstCommentLoadedId, COMMENT_LIMIT)
    }

    /**
     * Shared comment request. Both anchor ids and the limit are forwarded as given, and null
     * values are passed through.
     */
    private fun retrieveComments(publicationId: String, lastCommentDownloadedId: String?, firstCommentLoadedId: String?, limit: Int?) {
        compositeDisposable.add(
            livefeedApi.getComments(publicationId, lastCommentDownloadedId, firstCommentLoadedId, limit)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ comments -> retrieveCommentsSuccess(comments) },
                    { error -> retrieveCommentsError(error, publicationId) })
        )
    }

    /**
     * Posts a new comment as the current operator on the given publication.
     */
    fun addComment(publicationId: String, commentContent: String) {
        Logger.log(DEBUG, TAG, "addComment")
        // A Publication built from the id alone acts as the reference the comment belongs to.
        val publication = Publication(publicationId)
        val card = VCard(Profile.instance.operatorId.toString())
        // The comment is timestamped with the device clock at send time, and its third field is
        // null.
        compositeDisposable.add(
            livefeedApi.addComment(Comment(commentContent, Date(), null, card, publication))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ comment -> addCommentSuccess(publicationId, comment) },
                    { error -> addCommentError(error, publication) })
        )
    }

    /**
     * Deletes a comment through GraphQL. Both events carry the publication id and the comment id
     * as text.
     */
    fun deleteComment(publicationId: String, commentId: Int) {
        Logger.log(DEBUG, TAG, "deleteComment")
        jobs += GlobalScope.launch(Dispatchers.IO) {
            val result = graphQLClient.mutate(
                CommunityCommentDeleteMutation.builder().commentId(commentId).build(),
                "Livefeed",
                "Error deleting comment"
            )
            withContext(Dispatchers.Main) {
                if (result is GraphQLClient.Result.Success<*>) {
                    sendEvent(DeleteCommentSucceededEvent(publicationId, commentId.toString()))
                } else if (result is GraphQLClient.Result.Failure) {
                    sendEvent(DeleteCommentFailedEvent(publicationId, commentId.toString()))
                }
            }
        }
    }

    /**
     * Sends only the comment's content as an edit, then copies the server values back into the
     * same Comment.
     */
    fun editComment(comment: Comment) {
        jobs += GlobalScope.launch(Dispatchers.IO) {
            val communityCommentInput = CommunityCommentInput.builder().content(comment.content).build()
            // comment.id must be numeric text for toInt(), otherwise the coroutine fails before
            // any event is sent.
            val communityCommentEditMutationBuilder = CommunityCommentEditMutation.builder().commentId(comment.id.toInt()).comment(communityCommentInput).build()
            val result = graphQLClient.mutate(communityCommentEditMutationBuilder, "Livefeed", "Error editing comment")
            withContext(Dispatchers.Main) {
                if (result is GraphQLClient.Result.Success<*>) {
                    val communityPostMutationData = result.data as CommunityCommentEditMutation.Data?
                    communityPostMutationData?.communityCommentEdit()?.let {
                        comment.content = it.content()
                        comment.createdAt = it.createdAt()
                        comment.updatedAt = it.updatedAt()
                    }
                    // The event carries the caller's instance, now holding the server's content
                    // and timestamps.
                    sendEvent(EditCommentSucceededEvent(comment))
                } else if (result is GraphQLClient.Result.Failure) {
                    sendEvent(EditCommentFailedEvent(comment))
                }
            }
        }
    }

    /**
     * Treats the document's data as the publication list and sorts it in place by Publication's
     * natural order before emitting it.
     */
    private fun retrievePublicationsSuccess(publicationsJson: JSONApiObject) {
        Logger.log(DEBUG, TAG, "retrievePublicationsSuccess")
        val latestPublications = publicationsJson.getData() as ArrayList<Publication>
        latestPublications.sort()
        sendEvent(RetrievePublicationsSucceeded(latestPublications))
    }

    private fun retrievePublicationsError(t: Throwable) {
        // The message gets ": " plus the throwable message only when that message is non-null. For
        // example, "timeout" gives "Error getting publications: timeout", and a null message
        // leaves "Error getting publications".
        Logger.log(ERROR, TAG, "Error getting publications" + t.message?.let { ": $it" }.orEmpty(), "Livefeed", HashMap(), t)
        sendEvent(RetrievePublicationsFailedEvent())
    }

    /**
     * Reads the first resource of the document as the publication and orders its comments by
     * Comment's natural order.
     */
    private fun retrievePublicationSuccess(publicationJson: JSONApiObject) {
        Logger.log(DEBUG, TAG, "retrievePublicationSuccess")
        // An empty data list makes this index throw inside the success callback.
        val publication = publicationJson.getData()[0] as Publication
        publication.comments.sort()
        sendEvent(RetrievePublicationSucceededEvent(publication))
    }

    /**
     * The publication id is logged both in the message and as a custom attribute, so failures can
     * be grouped by id.
     */
    private fun retrievePublicationError(t: Throwable, publicationId: String) {
        val customAttributes = HashMap<String, String>()
        customAttributes["publicationId"] = publicationId
        // For id "7" and message "404", this logs "Error getting publication 7: 404".
        Logger.log(ERROR, TAG, "Error getting publication $publicationId" + t.message?.let { ": $it" }.orEmpty(), "Livefeed", customAttributes, t)
        sendEvent(RetrievePublicationFailedEvent())
    }

    /**
     * The created publication comes from the response at index 0, not from the object that was
     * sent, so server-assigned fields such as the id are present.
     */
    private fun addPublicationSuccess(publication: JSONApiObject) {
        Logger.log(DEBUG, TAG, "addPublicationSuccess")
        val publicationResponse = publication.getData(0) as Publication
        sendEvent(AddPublicationSucceededEvent(publicationResponse))
    }

    /**
     * The failed publication's content is attached to the log as a custom attribute.
     */
    private fun addPublicationError(t: Throwable, publication: Publication) {
        val customAttributes = HashMap<String, String>()
        customAttributes["publicationContent"] = publication.content
        Logger.log(ERROR, TAG, "Error adding publication" + t.message?.let { ": $it" }.orEmpty(), "Livefeed", customAttributes, t)
        sendEvent(AddPublicationFailedEvent())
    }

    /**
     * The response's first resource is the operator's like card. The true flag marks this event as
     * an added like for publicationId.
     */
    private fun addPublicationLikeSuccess(publicationLike: JSONApiObject, publicationId: String) {
        Logger.log(DEBUG, TAG, "addPublicationLikeSuccess")
        val operatorLike = publicationLike.getData()[0] as VCard
        sendEvent(LikeSucceededEvent(operatorLike, true, publicationId))
    }

    /**
     * The true flag tells listeners that adding the like failed, as opposed to removing it.
     */
    private fun addPublicationLikeError(t: Throwable, publicationId: String) {
        val customAttributes = HashMap<String, String>()
        customAttributes["publicationId"] = publicationId
        Logger.log(ERROR, TAG, "Error adding publication like" + t.message?.let { ": $it" }.orEmpty(), "Livefeed", customAttributes, t)
        sendEvent(LikeFailedEvent(true, publicationId))
    }

    /**
     * The removal event carries no card and no publication id, only the false flag.
     */
    private fun removePublicationLikeSuccess() {
        Logger.log(DEBUG, TAG, "removePublicationLikeSuccess")
        sendEvent(LikeSucceededEvent(null, false, null))
    }

    /**
     * Reached both for transport errors and for unsuccessful HTTP responses wrapped by
     * removePublicationLike.
     */
    private fun removePublicationLikeError(t: Throwable, publicationId: String) {
        val customAttributes = HashMap<String, String>()
        customAttributes["publicationId"] = publicationId
        Logger.log(ERROR, TAG, "Error removing publication like" + t.message?.let { ": $it" }.orEmpty(), "Livefeed", customAttributes, t)
        // The false flag marks this as a failed removal for publicationId.
        sendEvent(LikeFailedEvent(false, publicationId))
    }

    /**
     * The comment page is sorted in place by Comment's natural order before being emitted.
     */
    private fun retrieveCommentsSuccess(comments: JSONApiObject) {
        Logger.log(DEBUG, TAG, "retrieveCommentsSuccess")
        val previousComments = comments.getData() as ArrayList<Comment>
        previousComments.sort()
        sendEvent(RetrieveCommentsSucceededEvent(previousComments))
    }

    /**
     * The failure event carries no data, so only the log records which publication was affected.
     */
    private fun retrieveCommentsError(t: Throwable, publicationId: String) {
        val customAttributes = HashMap<String, String>()
        customAttributes["publicationId"] = publicationId
        Logger.log(ERROR, TAG, "Error getting comments" + t.message?.let { ": $it" }.orEmpty(), "Livefeed", customAttributes, t)
        sendEvent(RetrieveCommentsFailedEvent())
    }

    /**
     * The created comment is taken from the response's first resource and reported with the
     * publication id from the request.
     */
    private fun addCommentSuccess(publicationId: String, comment: JSONApiObject) {
        Logger.log(DEBUG, TAG, "addCommentSuccess")
        val commentResponse = comment.getData()[0] as Comment
        sendEvent(AddCommentSucceededEvent(publicationId, commentResponse))
    }

    /**
     * Receives the id-only Publication stub from addComment, so only its id is available for the
     * log.
     */
    private fun addCommentError(t: Throwable, publication: Publication) {
        val customAttributes = HashMap<String, String>()
        customAttributes["publicationId"] = publication.id
        Logger.log(ERROR, TAG, "Error adding comment" + t.message?.let { ": $it" }.orEmpty(), "Livefeed", customAttributes, t)
        sendEvent(AddCommentFailedEvent())
    }
}
