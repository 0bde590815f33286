/*
 * Backend stand-in: the canned answers API (categories and answers of an operator, PostgREST style:
 * "operatorId=eq.<id>" filters, one-row arrays for single rows), kept in memory beside the store; and the
 * prediction service's canned answers for a conversation, the most picked first (each picked answer posts
 * an example to the label's href).
 */
package com.quavitro.messenger.stubs.backend

class BackendCannedAnswers {
    private val categories = linkedMapOf<String, MutableMap<String, Any?>>()
    private val answers = linkedMapOf<String, MutableMap<String, Any?>>()
    private val examples = mutableMapOf<String, Int>()
    private var nextId = 1

    /** The status and body of a call under /canned-answers/, or null for a path it does not serve. */
    fun handle(method: String, path: String, query: Map<String, String>, body: Map<String, Any?>, user: BackendStore.User): Pair<Int, Any?>? {
        val parts = path.removePrefix("/canned-answers/").split('/')
        val table = when (parts[0]) { "categories" -> categories; "answers" -> answers; else -> return null }
        val id = parts.getOrNull(1)
        val own = { row: Map<String, Any?> -> row["operatorId"] == user.id.toString() }
        return when {
            method == "GET" && id == null -> {
                if (query["operatorId"] != "eq.${user.id}") 403 to mapOf("message" to "Forbidden")
                else 200 to table.values.filter(own)
            }
            method == "POST" && id == null -> {
                val row = body.toMutableMap()
                row["id"] = (nextId++).toString()
                if (row["operatorId"] != user.id.toString()) return 403 to mapOf("message" to "Forbidden")
                if (table === answers) row.putAll(mapOf("communityAvailable" to false, "prosAvailable" to false, "isPersonal" to true))
                table[row["id"] as String] = row
                201 to listOf(row)
            }
            id != null && table[id]?.let(own) == true -> when (method) {
                "PATCH" -> 200 to listOf(table.getValue(id).apply { putAll(body) })
                "DELETE" -> 200 to listOf(table.remove(id).also { if (table === categories) answers.values.removeAll { it["categoryId"] == id } })
                else -> null
            }
            id != null -> 404 to mapOf("message" to "Resource not found")
            else -> null
        }
    }

    /** The status and body of a call under /conversations/prediction/, or null for a path it does not serve. */
    @Suppress("UNCHECKED_CAST")
    fun predict(method: String, path: String, body: Map<String, Any?>, user: BackendStore.User): Pair<Int, Any?>? = when {
        method == "POST" && path == "/conversations/prediction/canned-answers" -> {
            val features = body["features"] as Map<String, Any?>? ?: emptyMap()
            if (features["operatorId"] != user.id.toString()) 403 to mapOf("message" to "Forbidden")
            else 200 to mapOf("data" to mapOf("labels" to answers.values.filter { it["operatorId"] == user.id.toString() }
                .sortedWith(compareByDescending<Map<String, Any?>> { examples[it["id"]] ?: 0 }.thenBy { it["message"] as String })
                .map { mapOf("href" to "/examples/${it["id"]}", "content" to it) }))
        }
        method == "POST" && path.startsWith("/conversations/prediction/examples/") -> {
            val id = path.substringAfterLast('/')
            if (answers[id]?.get("operatorId") != user.id.toString()) 404 to mapOf("message" to "Resource not found")
            else 201 to mapOf("id" to id, "examples" to examples.merge(id, 1, Int::plus))
        }
        else -> null
    }
}
