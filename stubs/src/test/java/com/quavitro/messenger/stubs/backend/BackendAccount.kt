// Backend stand-in: the account area's REST calls (badges, max chats, notification preferences, payment
// history, legal document upload), computed from the store. The paths are the ones picked in MaxChatsApi,
// NotificationPreferencesApi, PaymentHistoryApi and LegalDocumentUploadApi.
package com.quavitro.messenger.stubs.backend

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.util.WeakHashMap

/**
 * The routers keep no state of their own except the notification preferences. Payments come from
 * the seed file, and badges and missions come from the store.
 */
object BackendAccount {

    /** The preference keys an operator has, all on until changed. */
    val NOTIFICATION_KEYS = listOf(
        "mobile.publication.liked", "mobile.publication.commented", "mobile.publication.created.cm",
        "email.publication.liked", "email.publication.commented", "email.publication.created.cm",
        "mobile.contract.approved", "mobile.contract.declined", "email.contract.approved", "email.contract.declined",
        "email.badge.unlocked", "email.badge.upgraded", "mobile.chat.satisfaction.archived.community"
    )

    /**
     * The preferences are keyed weakly by store, so those of a store that is discarded can be
     * collected, and each test's store starts with fresh ones. The lock guards this map because
     * requests arrive on several threads.
     */
    private val preferences = WeakHashMap<BackendStore, MutableMap<Int, MutableMap<String, Int>>>()

    /**
     * The first read for a user creates every key with the value 1. The live map is returned, so a
     * PATCH's putAll is seen by later GETs.
     */
    fun preferencesOf(store: BackendStore, userId: Int): MutableMap<String, Int> = synchronized(preferences) {
        preferences.getOrPut(store) { mutableMapOf() }.getOrPut(userId) { NOTIFICATION_KEYS.associateWith { 1 }.toMutableMap() }
    }

    /** Every badge in JSON:API, with the date the user won it (none while locked). */
    private fun badges(store: BackendStore, userId: String) = store.badges.map { it.asJsonObject }.map { badge ->
        mapOf(
            "id" to badge["id"].asString, "type" to "UserBadge",
            "attributes" to mapOf(
                "name" to badge["name"].asString, "description" to badge["description"]?.asString,
                "icon" to badge["icon"]?.asString, "iconBackgroundColor" to badge["iconBackgroundColor"]?.asString,
                "isFixed" to badge["isFixed"].asBoolean, "wonAt" to badge["wonBy"].asJsonObject[userId]?.asString?.replace(Regex("Z$"), "+0000"), "expireAt" to null
            )
        )
    }

    /** The payments sets of each operator, seeded under "payments" (user id to sets, newest first or not). */
    private val paymentsSeed by lazy {
        // The seed file is read once from the classpath, on the first payments call, apart from
        // the store. Payments therefore never change with store writes and are the same for every
        // store. The call throws if the resource is missing.
        val text = BackendAccount::class.java.getResourceAsStream("/backend-seed.json")!!.reader().use { it.readText() }
        // The "payments" object is keyed by the user id as a string, e.g. "42".
        Gson().fromJson(text, JsonObject::class.java)["payments"].asJsonObject
    }

    /**
     * Only a trailing Z is rewritten, e.g. "2021-03-01T00:00:00Z" becomes
     * "2021-03-01T00:00:00+0000"; other offsets pass through unchanged.
     */
    private fun date(value: String) = value.replace(Regex("Z$"), "+0000")

    /**
     * This builds a JSON:API resource identifier, which relationships use to point at an entry in
     * "included".
     */
    private fun ref(type: String, id: String) = mapOf("type" to type, "id" to id)

    /** A payment's net amount is the sum of its details'; a set's is the sum of its payments'. */
    private fun paymentAmount(payment: JsonObject) = payment["details"].asJsonArray.sumOf { it.asJsonObject["netAmount"].asInt }

    /**
     * From and to dates come from the set, and the payment date from the payment. brands lists one
     * entry per detail, repeats included, unlike the set's distinct list. netAmount sums the
     * details, e.g. 120 and 80 give 200.
     */
    private fun payment(payment: JsonObject, set: JsonObject) = mapOf(
        "type" to "userPayment", "id" to payment["id"].asString,
        "attributes" to mapOf(
            "fromDate" to date(set["fromDate"].asString), "toDate" to date(set["toDate"].asString),
            "paymentDate" to date(payment["paymentDate"].asString), "brands" to payment["details"].asJsonArray.map { it.asJsonObject["brand"].asString },
            "netAmount" to paymentAmount(payment), "currency" to set["currency"].asString
        )
    )

    /** A set's invoices set has the set's id (the rows find a set by it). */
    private fun invoicesSet(set: JsonObject) = mapOf(
        "type" to "invoicesSet", "id" to set["id"].asString,
        "relationships" to mapOf("invoices" to mapOf("data" to set["invoices"].asJsonArray.map { ref("invoice", it.asJsonObject["id"].asString) }))
    )

    /**
     * The invoice date is the set's paymentsSetDate. The link uses the PORT constant, not the port
     * the server was started on.
     */
    private fun invoice(invoice: JsonObject, set: JsonObject, userId: Int) = mapOf(
        "type" to "invoice", "id" to invoice["id"].asString,
        "attributes" to mapOf(
            "label" to invoice["label"].asString, "invoiceDate" to date(set["paymentsSetDate"].asString), "invoiceType" to invoice["invoiceType"].asString,
            "netAmount" to invoice["netAmount"].asInt, "currency" to set["currency"].asString,
            "link" to "http://localhost:${Backend.PORT}/employment/operators/$userId/invoices/${invoice["id"].asString}.pdf"
        )
    )

    /** The payment history calls of the signed-in operator. */
    private fun payments(store: BackendStore, user: BackendStore.User, path: String, query: Map<String, String>): Pair<Int, Any?>? {
        // An operator with no seeded sets gets empty data for payments-sets and 404 for the other
        // two calls.
        val sets = paymentsSeed[user.id.toString()]?.asJsonArray?.map { it.asJsonObject }.orEmpty()
        // path is the part after /employment/operators/ID/.
        if (path == "payments-sets") {
            // The sets are sorted by the paymentsSetDate string, ascending; only
            // sort=-paymentsSetDate reverses them, and any other value keeps them ascending.
            val sorted = sets.sortedBy { it["paymentsSetDate"].asString }.let { if (query["sort"] == "-paymentsSetDate") it.reversed() else it }
            // "included" holds every set's payments, its invoices set and its invoices, so each
            // relationship below finds its target.
            return 200 to mapOf(
                "data" to sorted.map { set ->
                    val payments = set["payments"].asJsonArray.map { it.asJsonObject }
                    // The set's brands are made distinct across all its payments, and its
                    // netAmount adds the payments' sums, e.g. payments of 200 and 50 give 250.
                    mapOf(
                        "type" to "paymentsSet", "id" to set["id"].asString,
                        "attributes" to mapOf(
                            "fromDate" to date(set["fromDate"].asString), "toDate" to date(set["toDate"].asString),
                            "paymentsSetDate" to date(set["paymentsSetDate"].asString), "currency" to set["currency"].asString,
                            "brands" to payments.flatMap { p -> p["details"].asJsonArray.map { it.asJsonObject["brand"].asString } }.distinct(),
                            "netAmount" to payments.sumOf { paymentAmount(it) }
                        ),
                        "relationships" to mapOf(
                            "userPayments" to mapOf("data" to payments.map { ref("userPayment", it["id"].asString) }),
                            "invoicesSet" to mapOf("data" to ref("invoicesSet", set["id"].asString))
                        )
                    )
                },
                "included" to sets.flatMap { set ->
                    set["payments"].asJsonArray.map { payment(it.asJsonObject, set) } + invoicesSet(set) +
                        set["invoices"].asJsonArray.map { invoice(it.asJsonObject, set, user.id) }
                }
            )
        }
        // The payment is searched for by id across all of the operator's sets; an unknown id gives
        // 404.
        Regex("payments/([^/]+)/details").matchEntire(path)?.let { match ->
            val payment = sets.flatMap { it["payments"].asJsonArray.map { p -> p.asJsonObject } }.firstOrNull { it["id"].asString == match.groupValues[1] }
                ?: return 404 to mapOf("message" to "Payment not found")
            // Each detail's four amounts are read as ints, and the currency is always EUR,
            // whatever the set's currency. Only store missions that some detail names by missionId
            // go into "included".
            val details = payment["details"].asJsonArray.map { it.asJsonObject }
            return 200 to mapOf(
                "data" to details.map { detail ->
                    mapOf(
                        "type" to "userPaymentDetails", "id" to detail["id"].asString,
                        "attributes" to listOf("transactionCount", "netAmount", "turnoverGenerated", "fee").associateWith { detail[it].asInt } + ("currency" to "EUR"),
                        "relationships" to mapOf("campaign" to mapOf("data" to ref("campaign", detail["missionId"].asString)))
                    )
                },
                "included" to store.missions.map { it.asJsonObject }.filter { m -> details.any { it["missionId"].asString == m["id"].asString } }.map { mission ->
                    mapOf("type" to "campaign", "id" to mission["id"].asString, "attributes" to listOf("name", "status", "skills", "brand", "jobPosting").associateWith { mission[it] }
                        + ("startDate" to date(mission["startDate"].asString)) + ("createdDate" to date(mission["createdDate"].asString)))
                }
            )
        }
        // An invoices set shares its payments set's id, so the lookup is by the set id; an unknown
        // id gives 404.
        Regex("invoices-sets/([^/]+)").matchEntire(path)?.let { match ->
            val set = sets.firstOrNull { it["id"].asString == match.groupValues[1] } ?: return 404 to mapOf("message" to "Invoices set not found")
            return 200 to mapOf("data" to invoicesSet(set), "included" to set["invoices"].asJsonArray.map { invoice(it.asJsonObject, set, user.id) })
        }
        // A null tells route that none of the three paths matched.
        return null
    }

    /** Status and body of an account call, or null when the path is not one of them. */
    fun route(store: BackendStore, user: BackendStore.User, method: String, path: String, query: Map<String, String> = emptyMap(), contentType: String? = null, body: () -> String): Pair<Int, Any?>? {
        // Only the document's owner may upload, and only as an expert. The Content-Type is
        // compared without its parameters, e.g. "image/png; x=1" counts as image/png. A missing
        // Content-Type gives 415.
        Regex("/employment/experts/(\\d+)/legal-documents/(identityProof|registrationReceipt|registrationProof)").matchEntire(path)?.let { match ->
            if (method != "PUT") return 405 to mapOf("message" to "Method not allowed")
            if (!user.isExpert || match.groupValues[1].toInt() != user.id) return 403 to mapOf("message" to "Forbidden")
            if (contentType?.substringBefore(";") !in listOf("application/pdf", "image/jpeg", "image/jpg", "image/png")) return 415 to mapOf("message" to "PDF, JPEG or PNG only")
            // A new document waits for its check.
            val document = mapOf("status" to "IN_PROGRESS")
            // The body lambda is never called, so the uploaded bytes are not kept; only the status
            // is recorded. A new upload replaces the entry of that document kind and keeps the
            // other kinds.
            user.legalDocuments = user.legalDocuments.orEmpty() + (match.groupValues[2] to document)
            return 200 to mapOf("data" to document)
        }
        // Group 2 wraps the whole tail, which payments matches against its three forms.
        Regex("/employment/operators/(\\d+)/((payments-sets|payments/[^/]+/details|invoices-sets/[^/]+))").matchEntire(path)?.let { match ->
            if (method != "GET") return 405 to mapOf("message" to "Method not allowed")
            // The method is checked first, so another operator's id with a POST gives 405, not
            // 403.
            if (match.groupValues[1].toInt() != user.id) return 403 to mapOf("message" to "Forbidden")
            return payments(store, user, match.groupValues[2], query)
        }
        // Any user's badges can be read: no id is compared with the signed-in user.
        Regex("/employment/users/(\\d+)/badges").matchEntire(path)?.let { badges ->
            if (method != "GET") return 405 to mapOf("message" to "Method not allowed")
            return 200 to mapOf("data" to badges(store, badges.groupValues[1]))
        }
        // Any other path returns null, so Backend moves on to the activity router.
        val match = Regex("/employment/operators/(\\d+)/(max-chat|notification-preferences)").matchEntire(path) ?: return null
        // Here the id is checked before the method, so another operator's id gives 403 even with
        // an unsupported method.
        if (match.groupValues[1].toInt() != user.id) return 403 to mapOf("message" to "Forbidden")
        return when (method to match.groupValues[2]) {
            "PATCH" to "max-chat" -> {
                // A missing maxChat, or one outside 1..4, is refused, e.g. {"maxChat":5} gives 400
                // and the stored value is kept.
                val maxChat = JsonParser().parse(body()).asJsonObject.get("maxChat")?.asInt
                if (maxChat == null || maxChat !in 1..4) return 400 to mapOf("message" to "maxChat must be between 1 and 4")
                user.maxchat = maxChat
                200 to mapOf("maxChat" to maxChat)
            }
            "GET" to "notification-preferences" ->
                200 to mapOf("data" to mapOf("id" to user.id.toString(), "type" to "notificationPreferences", "attributes" to preferencesOf(store, user.id)))
            "PATCH" to "notification-preferences" -> {
                // All keys are checked before anything is written, so one unknown key refuses the
                // whole PATCH and changes nothing.
                val changes = JsonParser().parse(body()).asJsonObject.entrySet()
                if (changes.any { it.key !in NOTIFICATION_KEYS }) return 400 to mapOf("message" to "Unknown preference")
                // Values are stored as ints, e.g. {"email.badge.unlocked":0} turns that key off
                // and leaves the rest as they were.
                preferencesOf(store, user.id).putAll(changes.associate { it.key to it.value.asInt })
                // The reply carries the full map after the change, not just the changed keys, and
                // it has no id or type.
                200 to mapOf("data" to mapOf("attributes" to preferencesOf(store, user.id)))
            }
            else -> 405 to mapOf("message" to "Method not allowed")
        }
    }
}
