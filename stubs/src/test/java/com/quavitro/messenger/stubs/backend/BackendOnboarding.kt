/*
 * Stand-in for the vendor's onboarding API: the onboarding GraphQL operations (the expert's onboarding steps, the
 * offered interface locales and spoken languages, the expert update with names, phone number and languages, the
 * legal types of each mission country) and
 * HubSpot's form submission (POST /submissions/v3/integration/submit/{portalId}/{formId}, the path picked in
 * ExpertiseApi), computed from per-expert state seeded from the "onboarding" key of backend-seed.json.
 */
package com.quavitro.messenger.stubs.backend

import com.google.gson.Gson
import com.google.gson.JsonObject
import graphql.GraphqlErrorBuilder
import graphql.execution.DataFetcherResult
import graphql.schema.DataFetcher
import graphql.schema.DataFetchingEnvironment
import graphql.schema.idl.RuntimeWiring
import java.util.WeakHashMap

class BackendOnboarding(private val store: BackendStore, seed: Seed) {

    class PhoneNumberCountryCode(val country: String, val code: String)
    class Expert(val userId: Int, val steps: MutableMap<String, String>, var spokenLanguages: List<String>?,
                 var interfaceLanguage: String?, var phoneNumber: Map<String, String>?)
    class Seed(val interfaceLocales: List<String>, val spokenLanguages: List<String>,
               val phoneNumberCountryCodes: List<PhoneNumberCountryCode>, val experts: List<Expert>)

    /** A form sent to HubSpot: the portal, the form and its fields in the order sent. */
    class Submission(val portalId: String, val formId: String, val fields: List<Pair<String, String>>)

    private val interfaceLocales = seed.interfaceLocales
    private val spokenLanguages = seed.spokenLanguages
    private val phoneNumberCountryCodes = seed.phoneNumberCountryCodes
    private val experts = seed.experts.associateBy { it.userId }.toMutableMap()
    val submissions: MutableList<Submission> = java.util.Collections.synchronizedList(mutableListOf())

    /** An expert's onboarding state; an expert without seeded state has every step to begin. */
    @Synchronized
    fun expert(user: BackendStore.User) =
        experts.getOrPut(user.id) { Expert(user.id, STEPS.associateWith { "UNBEGUN" }.toMutableMap(), null, null, null) }

    fun wire(builder: RuntimeWiring.Builder): RuntimeWiring.Builder = builder
        .type("Query") {
            it.dataFetcher("expertOnboardingSteps", DataFetcher { env ->
                val user = store.user((env.getArgument<Any>("expertId") as Number).toInt())?.takeIf { user -> user.isExpert }
                    ?: return@DataFetcher emptyList<Any>()
                expert(user).steps.map { (id, status) -> mapOf("id" to id, "status" to status) }
            })
                .dataFetcher("interfaceLocales", DataFetcher { interfaceLocales })
                .dataFetcher("spokenLanguages", DataFetcher { spokenLanguages })
                .dataFetcher("phoneNumberCountryCodeConfigurations", DataFetcher { phoneNumberCountryCodes })
        }
        .type("Mutation") {
            it.dataFetcher("expertOnboardingStepUpdate", DataFetcher { env -> updateStep(env) })
                .dataFetcher("expertUpdate", DataFetcher { env -> updateExpert(env) })
        }
        .type("Expert") {
            it.dataFetcher("spokenLanguages", DataFetcher { env -> expert(env.getSource()).spokenLanguages })
                .dataFetcher("phoneNumber", DataFetcher { env -> expert(env.getSource()).phoneNumber })
        }
        .type("Professional") { it.dataFetcher("spokenLanguages", DataFetcher { null }) }
        .type("MissionCountryConfiguration") {
            // The legal types the legal information creation accepts in the country: NATURAL is open only in ITA.
            it.dataFetcher("legalTypes", DataFetcher { env -> LEGAL_TYPES.filter { type -> type != "NATURAL" || env.getSource<Map<String, Any?>>()["country"] == "ITA" } })
                .dataFetcher("defaultLegalType", DataFetcher { "SOLETRADER" })
        }
        .type("UserError") { it.typeResolver { env -> env.schema.getObjectType((env.getObject<Any>() as Map<*, *>)["__typename"] as String) } }

    /** An expert sets the status of one of their own steps; an unknown step or another expert is refused. */
    private fun updateStep(env: DataFetchingEnvironment): DataFetcherResult<Any?> {
        val user = env.graphQlContext.get<BackendStore.User>("user")
        val input = env.getArgument<Map<String, Any?>>("input")
        val step = input["step"] as Map<*, *>
        val steps = if (user.isExpert && (input["expertId"] as Number).toInt() == user.id) expert(user).steps else null
        val refusal = if (steps == null) "Access denied" else if (step["id"] !in steps) "Unknown onboarding step" else null
        if (refusal != null) return DataFetcherResult.newResult<Any?>().error(GraphqlErrorBuilder.newError(env).message(refusal).build()).build()
        steps!![step["id"] as String] = step["status"] as String
        return DataFetcherResult.newResult<Any?>().data(mapOf("id" to step["id"], "status" to step["status"])).build()
    }

    /**
     * Applies the fields sent to the signed-in expert when each is valid; otherwise nothing changes and the answer
     * names each invalid field as a user error.
     */
    @Suppress("UNCHECKED_CAST")
    private fun updateExpert(env: DataFetchingEnvironment): Map<String, Any?> {
        val user = env.graphQlContext.get<BackendStore.User>("user")
        val input = env.getArgument<Map<String, Any?>>("expert")
        val errors = mutableListOf<Map<String, String>>()
        if (!user.isExpert) errors += userError("ExpertUpdateUserError", "Only an expert can be updated")
        if (input.containsKey("lastName") && (input["lastName"] as String?).isNullOrBlank()) errors += userError("ExpertUpdateUserError", "The last name cannot be empty")
        val phoneNumber = input["phoneNumber"] as Map<String, String>?
        if (phoneNumber != null && (phoneNumberCountryCodes.none { it.code == phoneNumber["countryCode"] } ||
                !phoneNumber["nationalNumber"].orEmpty().replace(" ", "").matches(Regex("[0-9]{6,12}")))) {
            errors += userError("InvalidPhoneNumberExpertUpdateUserError", "The phone number is not valid")
        }
        val interfaceLanguage = input["interfaceLanguage"] as String?
        if (input.containsKey("interfaceLanguage") && interfaceLanguage !in interfaceLocales) {
            errors += userError("InvalidInterfaceLanguageExpertUpdateUserError", "The interface language is not offered")
        }
        val languages = input["spokenLanguages"] as List<String>?
        if (input.containsKey("spokenLanguages") && (languages.isNullOrEmpty() || !spokenLanguages.containsAll(languages))) {
            errors += userError("InvalidSpokenLanguageExpertUpdateUserError", "The spoken languages must be offered ones, at least one")
        }
        if (errors.isNotEmpty()) return mapOf("expert" to null, "userErrors" to errors)
        if (input.containsKey("firstName")) user.firstName = input["firstName"] as String?
        (input["lastName"] as String?)?.let { user.lastName = it }
        if (input.containsKey("pseudo")) user.pseudo = input["pseudo"] as String?
        val expert = expert(user)
        phoneNumber?.let { expert.phoneNumber = mapOf("countryCode" to it["countryCode"]!!, "nationalNumber" to it["nationalNumber"]!!.replace(" ", "")) }
        if (input.containsKey("interfaceLanguage")) expert.interfaceLanguage = interfaceLanguage
        languages?.let { expert.spokenLanguages = it }
        return mapOf("expert" to user, "userErrors" to emptyList<Any>())
    }

    private fun userError(type: String, message: String) = mapOf("__typename" to type, "message" to message)

    /** HubSpot's form submission: the fields must hold a valid "email"; each accepted form is kept. */
    fun submit(path: String, body: String): Pair<Int, Any?> {
        val (portalId, formId) = path.removePrefix(HUBSPOT_SUBMIT_PATH).split("/").takeIf { it.size == 2 } ?: return 404 to null
        val fields = Gson().fromJson(body, JsonObject::class.java)?.getAsJsonArray("fields")
            ?.map { it.asJsonObject.let { field -> field["name"].asString to field["value"].asString } }.orEmpty()
        if (fields.none { it.first == "email" && it.second.matches(Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) }) {
            return 400 to mapOf("status" to "error", "message" to "The form needs a valid email", "errors" to listOf(mapOf("errorType" to "INVALID_EMAIL")))
        }
        submissions += Submission(portalId, formId, fields)
        return 200 to mapOf("inlineMessage" to "Thanks for submitting the form.")
    }

    companion object {
        const val HUBSPOT_SUBMIT_PATH = "/submissions/v3/integration/submit/"
        /** The onboarding step ids, as the app's OnBoardingStepId names them. */
        val STEPS = listOf("PERSONAL_INFO", "LANGUAGES", "EXPERTISES")
        private val LEGAL_TYPES = listOf("BUSINESS", "NATURAL", "ORGANIZATION", "SOLETRADER")
        private val all = WeakHashMap<BackendStore, BackendOnboarding>()

        /** The onboarding state of a store, seeded on first use from the store's seed file. */
        fun of(store: BackendStore, resource: String = "/backend-seed.json"): BackendOnboarding = synchronized(all) {
            all.getOrPut(store) {
                val text = BackendOnboarding::class.java.getResourceAsStream(resource)!!.reader().use { it.readText() }
                BackendOnboarding(store, Gson().fromJson(Gson().fromJson(text, JsonObject::class.java).get("onboarding"), Seed::class.java))
            }
        }
    }
}
