// Backend stand-in: the account area's GraphQL operations, applied to the store as the signed-in user.
package com.quavitro.messenger.stubs.backend

import com.google.gson.JsonObject
import graphql.schema.DataFetcher
import graphql.schema.DataFetchingEnvironment
import graphql.schema.idl.RuntimeWiring
import graphql.schema.idl.TypeRuntimeWiring

object BackendAccountGraphQL {

    /** The countries experts may work from, seeded under "missionCountries". */
    private val missionCountries by lazy {
        val text = BackendAccountGraphQL::class.java.getResourceAsStream("/backend-seed.json")!!.reader().use { it.readText() }
        com.google.gson.Gson().fromJson(text, JsonObject::class.java)["missionCountries"].asJsonArray.map { it.asString }
    }

    /** The legal information queries and mutations; an expert reaches only their own. */
    fun wire(builder: RuntimeWiring.Builder): RuntimeWiring.Builder = builder
        .type("Query") { it.dataFetcher("missionCountryConfigurations", DataFetcher { missionCountries.map { country -> mapOf("country" to country) } }) }
        .type("Mutation") {
            it.dataFetcher("expertLegalInformationCreate", DataFetcher { env ->
                val user = expert(env) ?: return@DataFetcher null
                require(user.legalInformation == null) { "The legal information already exists" }
                val input = env.getArgument<Map<String, Any?>>("legalInformation")
                require(input["country"] in missionCountries) { "No mission in ${input["country"]}" }
                require(input["legalType"] != "NATURAL" || input["country"] == "ITA") { "NATURAL is only open in ITA" }
                user.legalInformation = input
                user.legalInformation
            }).dataFetcher("expertLegalInformationUpdate", DataFetcher { env ->
                val user = expert(env) ?: return@DataFetcher null
                val current = requireNotNull(user.legalInformation) { "No legal information to update" }
                // Only the fields sent change; the country and legal type stay once created.
                user.legalInformation = current + env.getArgument<Map<String, Any?>>("legalInformation").minus("country")
                user.legalInformation
            })
        }

    private fun expert(env: DataFetchingEnvironment): BackendStore.User? =
        env.graphQlContext.get<BackendStore.User>("user")
            .takeIf { it.isExpert && (env.getArgument<Any>("expertId") as Number).toInt() == it.id }

    fun mutations(builder: TypeRuntimeWiring.Builder): TypeRuntimeWiring.Builder = builder
        .dataFetcher("userUpdate", DataFetcher { env ->
            val user = env.graphQlContext.get<BackendStore.User>("user")
            val input = env.getArgument<Map<String, Any?>>("user")
            // Only the fields sent change; lastName cannot be emptied.
            if (input.containsKey("firstName")) user.firstName = input["firstName"] as String?
            (input["lastName"] as String?)?.takeIf { it.isNotBlank() }?.let { user.lastName = it }
            if (input.containsKey("pseudo")) user.pseudo = input["pseudo"] as String?
            if (input.containsKey("city")) user.city = input["city"] as String?
            if (input.containsKey("biography")) user.description = input["biography"] as String?
            if (input.containsKey("avatarUrl")) user.avatarUrl = input["avatarUrl"]?.toString()
            user
        })
        .dataFetcher("expertPaymentInformationUpdate", DataFetcher { env ->
            val user = env.graphQlContext.get<BackendStore.User>("user")
            // An expert changes only their own payment information.
            if (!user.isExpert || (env.getArgument<Any>("expertId") as Number).toInt() != user.id) return@DataFetcher null
            user.paymentInformation = mapOf("iban" to env.getArgument<Map<String, Any?>>("paymentInformation")["iban"])
            user.paymentInformation
        })
}
