/*
 * Stand-in for the vendor's GraphQL API: graphql-java executes the app's operations against the schema in
 * src/main/graphql/schema.graphqls, with data fetchers that compute the answers from the BackendStore.
 */
package com.quavitro.messenger.stubs.backend

import graphql.ExecutionInput
import graphql.GraphQL
import graphql.GraphqlErrorBuilder
import graphql.execution.DataFetcherResult
import graphql.language.IntValue
import graphql.language.StringValue
import graphql.schema.Coercing
import graphql.schema.CoercingParseLiteralException
import graphql.schema.DataFetcher
import graphql.schema.GraphQLScalarType
import graphql.schema.idl.RuntimeWiring
import graphql.schema.idl.SchemaGenerator
import graphql.schema.idl.SchemaParser
import java.io.File
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit

class BackendGraphQL(private val store: BackendStore, schemaFile: File = File(SCHEMA_PATH)) {

    private val graphQL: GraphQL = GraphQL.newGraphQL(
        SchemaGenerator().makeExecutableSchema(SchemaParser().parse(schemaFile), wiring())
    ).build()

    /** Runs one operation as the given user; the answer is the GraphQL response map (data and errors). */
    fun execute(query: String, operationName: String?, variables: Map<String, Any?>?, user: BackendStore.User): Map<String, Any?> =
        graphQL.execute(
            ExecutionInput.newExecutionInput(query)
                .operationName(operationName)
                .variables(variables ?: emptyMap())
                .graphQLContext(mapOf("user" to user))
                .build()
        ).toSpecification()

    private fun wiring(): RuntimeWiring = RuntimeWiring.newRuntimeWiring()
        .scalar(scalar("LegacyId", { (it as Number).toInt() }) { (it as? Number)?.toInt() ?: (it as? IntValue)?.value?.toInt() ?: it.toString().toInt() })
        .scalar(scalar("DateTime", { parseDateTime(it).format(WIRE_DATE_TIME) }) { parseDateTime(it.stringValue()) })
        .also { builder -> listOf("Date", "URL", "UUID", "MimeType", "PhoneNumberCountryCode").forEach { builder.scalar(scalar(it, { v -> v.toString() }) { v -> v.stringValue() }) } }
        .type("Query") {
            it.dataFetcher("user", DataFetcher { env ->
                val user = store.user(env.getArgument<Any?>("userId")?.let { id -> (id as Number).toInt() } ?: env.graphQlContext.get<BackendStore.User>("user").id)
                DataFetcherResult.newResult<BackendStore.User>().data(user).apply {
                    if (user == null) error(GraphqlErrorBuilder.newError(env).message(RESOURCE_NOT_FOUND).build())
                }.build()
            }).dataFetcher("userSatisfaction", DataFetcher { env ->
                val user = store.user((env.getArgument<Any>("userId") as Number).toInt()) ?: return@DataFetcher null
                val interval = env.getArgument<Map<String, Any>>("interval")
                val projectIds = env.getArgument<List<Number>?>("projectIds")?.map { id -> id.toInt() }
                userSatisfaction(store.ratings(user, parseDateTime(interval["from"]!!), parseDateTime(interval["to"]!!), projectIds))
            })
        }
        .type("Mutation") { BackendAccountGraphQL.mutations(it) }
        .type("User") { it.typeResolver { env -> env.schema.getObjectType(if ((env.getObject<Any>() as BackendStore.User).isExpert) "Expert" else "Professional") } }
        .type("Professional") { userFetchers(it) }
        .type("Expert") {
            userFetchers(it)
                .dataFetcher("biography", DataFetcher { env -> env.getSource<BackendStore.User>().description })
                .dataFetcher("createdAt", DataFetcher { env -> env.getSource<BackendStore.User>().createdAt })
                .dataFetcher("rewards", DataFetcher { env -> env.getSource<BackendStore.User>().rewards })
                .dataFetcher("communityScore", DataFetcher { env ->
                    env.getSource<BackendStore.User>().score?.let { score ->
                        val total = score.conversationScore + score.rewardScore + score.customerSatisfactionScore
                        mapOf(
                            "totalScore" to total, "conversationScore" to score.conversationScore, "rewardScore" to score.rewardScore,
                            "customerSatisfactionScore" to score.customerSatisfactionScore, "conversationCount" to score.conversationCount,
                            "level" to store.level(total)
                        )
                    }
                })
        }
        .type("Reward") {
            it.dataFetcher("icon", DataFetcher { env ->
                "${env.getSource<Map<String, Any?>>()["icon"]}?size=${env.getArgumentOrDefault("size", "MEDIUM").lowercase()}"
            })
        }
        .also { BackendLivefeed.of(store).wire(it) }
        .also { BackendActivity.of(store).wire(it) }
        .also { BackendAccountGraphQL.wire(it) }
        .also { BackendOnboarding.of(store).wire(it) }
        .also { BackendConversations.of(store).wire(it) }
        .build()

    private fun userFetchers(builder: graphql.schema.idl.TypeRuntimeWiring.Builder) = builder
        .dataFetcher("presence", DataFetcher { env -> mapOf("isOnline" to env.getSource<BackendStore.User>().online) })
        .dataFetcher("availability", DataFetcher { env -> availability(env.getSource()) })

    private fun userSatisfaction(ratings: List<BackendStore.Rating>) = mapOf(
        "average" to ratings.map { it.value }.takeIf { it.isNotEmpty() }?.average(),
        "evolutionPerDay" to ratings.groupBy { parseDateTime(it.date).truncatedTo(ChronoUnit.DAYS) }.toSortedMap()
            .map { (day, ofDay) -> mapOf("date" to day, "average" to ofDay.map { it.value }.average()) }
    )

    private fun Any.stringValue() = (this as? StringValue)?.value ?: toString()

    @Suppress("DEPRECATION", "OVERRIDE_DEPRECATION")
    private fun scalar(name: String, serialize: (Any) -> Any, parse: (Any) -> Any) = GraphQLScalarType.newScalar()
        .name(name)
        .coercing(object : Coercing<Any, Any> {
            override fun serialize(dataFetcherResult: Any): Any = serialize(dataFetcherResult)
            override fun parseValue(input: Any): Any = parse(input)
            override fun parseLiteral(input: Any): Any =
                try { parse(input) } catch (e: RuntimeException) { throw CoercingParseLiteralException(e.message) }
        })
        .build()

    companion object {
        /** A user's availability per channel, as the GraphQL `Availability` type gives it. */
        fun availability(user: BackendStore.User) = user.channels.mapValues { (name, channel) ->
            // A channel takes a conversation when it is enabled, the user is online and, for chat, under the user's maximum
            val roomLeft = name != "chat" || channel.currentConversationCount < user.maxchat
            mapOf(
                "isEnabled" to channel.isEnabled,
                "currentConversationCount" to channel.currentConversationCount,
                "isAvailable" to (channel.isEnabled && user.online && roomLeft)
            )
        }

        /** The schema file, from the project's root (the working directory of the tests and of the start command). */
        const val SCHEMA_PATH = "src/main/graphql/schema.graphqls"
        const val RESOURCE_NOT_FOUND = "Resource not found"

        /** DateTime as the app writes it (offset "+02:00", "+0200" or "Z", with or without milliseconds), in UTC. */
        fun parseDateTime(value: Any): OffsetDateTime = (value as? OffsetDateTime
            ?: OffsetDateTime.parse(value.toString(), DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss[.SSS][XXX][XX]")))
            .withOffsetSameInstant(ZoneOffset.UTC)

        /** DateTime as the server writes it: UTC, to the second. */
        private val WIRE_DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'")
    }
}
