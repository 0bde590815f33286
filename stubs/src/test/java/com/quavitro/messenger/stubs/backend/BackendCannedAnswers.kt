/*
 * Backend stand-in: the canned answers API (categories and answers of an operator, PostgREST style:
 * "operatorId=eq.<id>" filters, one-row arrays for single rows), kept in memory beside the store.
 */
package com.quavitro.messenger.stubs.backend

class BackendCannedAnswers {
    private val categories = linkedMapOf<String, MutableMap<String, Any?>>()
    private val answers = linkedMapOf<String, MutableMap<String, Any?>>()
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
                "DELETE" -> 200 to listOf(table.remove(id))
                else -> null
            }
            id != null -> 404 to mapOf("message" to "Resource not found")
            else -> null
        }
    }
}
