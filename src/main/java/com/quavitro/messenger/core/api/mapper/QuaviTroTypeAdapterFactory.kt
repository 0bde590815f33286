package com.quavitro.messenger.core.api.mapper

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

/**
 * The quaviTro services answer reads and writes with a list of rows, filtered with
 * parameters such as "eq.<id>". Where one object is expected, it is read from the first row (an
 * empty list reads as null); lists and JSON trees are read as they come.
 */
class QuaviTroTypeAdapterFactory : TypeAdapterFactory {

    override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        val rawType = type.rawType
        if (rawType.isArray || Collection::class.java.isAssignableFrom(rawType) ||
            JsonElement::class.java.isAssignableFrom(rawType)
        ) {
            return null
        }
        val delegate = gson.getDelegateAdapter(this, type)
        val elementAdapter = gson.getAdapter(JsonElement::class.java)

        return object : TypeAdapter<T>() {
            override fun write(out: JsonWriter, value: T) = delegate.write(out, value)

            override fun read(reader: JsonReader): T {
                val json = elementAdapter.read(reader)
                return delegate.fromJsonTree(
                    if (json.isJsonArray) json.asJsonArray.firstOrNull() ?: JsonNull.INSTANCE else json
                )
            }
        }
    }
}
