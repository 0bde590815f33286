/*
 * Gson deserializer that turns a JSON object keyed by timestamp strings into
 * StatsValuesResponse.Data, which wraps a Date-to-Float map. Keys are parsed with the default
 * locale and time zone. A parse failure is logged, and the entries read before it are returned as
 * a partial result.
 */
package com.quavitro.messenger.activity.stats.services.models

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.quavitro.messenger.core.logging.Logger
import java.lang.reflect.Type
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class StatsDataDeserializer : JsonDeserializer<StatsValuesResponse.Data> {
    override fun deserialize(element: JsonElement, typeOfT: Type?, context: JsonDeserializationContext?): StatsValuesResponse.Data {
        Logger.log(Logger.Level.DEBUG, TAG, "deserialize $element")
        // Throws if the element is not a JSON object; that exception is not caught here.
        val stats: JsonObject = element.getAsJsonObject()

        // A HashMap keeps no order, so callers must sort by date before plotting.
        val result = HashMap<Date, Float>()
        // One malformed key ends the loop but keeps the earlier entries; a non-numeric value
        // throws from asFloat and is not caught.
        try {
            val df = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            for ((key, value) in stats.entrySet()) {
                // Two keys that parse to the same Date leave only the later value.
                result[df.parse(key)] = value.asFloat
            }
        } catch (e: ParseException) {
            Logger.log(Logger.Level.ERROR, TAG, "Error during stats deserializing : ${e.message}", "Activity", throwable = e)
        }

        return StatsValuesResponse.Data(result)
    }

    companion object {

        private const val TAG = "StatsDataDeserialize"
    }
}
