/*
 * Turns a JSON:API response into resource objects and a resource back into a request document,
 * using reflection over the fields of classes registered by their @Type value. fromJson indexes
 * every primary and included object by its "type:id" key, then read builds each primary resource.
 * It recurses through readRelationship for relationship fields and uses toValue for attributes,
 * sharing one map of built instances so each type and id yields one object. toJson walks the same
 * fields, writing relationships as identifiers and attributes through toJsonValue. The one
 * SimpleDateFormat is used under the converter's lock in both directions.
 */
package com.lantaren.jsonapi;

import com.lantaren.jsonapi.Annotations.Excluded;
import com.lantaren.jsonapi.Annotations.SerialName;
import com.lantaren.jsonapi.Annotations.Type;
import com.lantaren.jsonapi.Models.JSONApiObject;
import com.lantaren.jsonapi.Models.JSONList;
import com.lantaren.jsonapi.Models.Links;
import com.lantaren.jsonapi.Models.Resource;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Maps JSON:API documents to the registered resource classes and back.
 * A resource's type names its class (by {@code @Type}); its attributes fill the fields of the same name (or
 * {@code @SerialName}); fields holding a Resource or a list of them are relationships, resolved from the
 * document's {@code included} (or its primary data) when present, else left holding just the id.
 * {@code @Excluded} fields are read but never written into a request body.
 */
public class JSONApiConverter {

    private final Map<String, Class<?>> types = new HashMap<>();

    /**
     * Shared by parsing and formatting; SimpleDateFormat keeps working state between calls, so
     * toValue and toJsonValue use it only inside synchronized (this). Locale.US keeps the output
     * independent of the device locale.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.US);

    public JSONApiConverter(Class<?>... classes) {
        for (Class<?> clazz : classes) {
            Type type = clazz.getAnnotation(Type.class);
            if (type != null) {
                types.put(type.value(), clazz);
            }
        }
    }

    /**
     * Replaces the pattern for both reading and writing dates and returns this, so it can be
     * chained onto the constructor.
     */
    public JSONApiConverter withDateFormat(SimpleDateFormat dateFormat) {
        this.dateFormat = dateFormat;
        return this;
    }

    // region reading

    public JSONApiObject fromJson(String json) throws JSONException {
        // Malformed JSON throws JSONException here, before anything is built.
        JSONObject document = new JSONObject(json);
        Map<String, JSONObject> known = new HashMap<>();
        Object data = document.opt("data");
        // Primary data is always handled as an array: a single object is wrapped, and missing or
        // null data gives an empty array and so an empty list. For {"data":{"type":"a","id":"1"}}
        // primary holds one object.
        JSONArray primary = data instanceof JSONArray ? (JSONArray) data : new JSONArray();
        if (data instanceof JSONObject) {
            primary.put(data);
        }
        // Primary objects are indexed before included ones, so when both hold the same type and
        // id, the included object is the one read fills the resource from.
        index(primary, known);
        index(document.optJSONArray("included"), known);

        // One map of built resources for the whole document, so a resource named by several
        // primary objects or relationships is one shared instance.
        Map<String, Resource> built = new HashMap<>();
        JSONList<Resource> resources = new JSONList<>();
        // Primary objects whose type resolves to no registered concrete class come back null and
        // are dropped, so the list can be shorter than data.
        for (int i = 0; i < primary.length(); i++) {
            Resource resource = read(primary.getJSONObject(i), null, known, built);
            if (resource != null) {
                resources.add(resource);
            }
        }
        // Links are attached to the list only when the document has a links object.
        JSONObject links = document.optJSONObject("links");
        if (links != null) {
            Map<String, String> hrefs = new HashMap<>();
            for (Iterator<String> names = links.keys(); names.hasNext(); ) {
                String name = names.next();
                Object link = links.get(name);
                // isNull is true both for a null href and for an object with no href, so either
                // kind of link is left out of the map.
                if (link == JSONObject.NULL || link instanceof JSONObject && ((JSONObject) link).isNull("href")) {
                    continue;
                }
                // A link is either its URL or an object holding it as href.
                hrefs.put(name, link instanceof JSONObject ? ((JSONObject) link).optString("href", null) : links.optString(name, null));
            }
            resources.setLinks(new Links(hrefs));
        }
        return new JSONApiObject(resources);
    }

    /**
     * Accepts null for a document without included; any entry that is not an object throws
     * JSONException from getJSONObject.
     */
    private static void index(JSONArray objects, Map<String, JSONObject> known) throws JSONException {
        for (int i = 0; objects != null && i < objects.length(); i++) {
            JSONObject object = objects.getJSONObject(i);
            known.put(key(object), object);
        }
    }

    /**
     * Identity of a resource across the document: {"type":"publication","id":"7"} gives
     * "publication:7". optString does not throw on a missing member.
     */
    private static String key(JSONObject object) {
        return object.optString("type") + ":" + object.optString("id");
    }

    /**
     * Builds the resource an object (or a resource identifier) stands for; one instance per type and id, so
     * relationships that loop back find the one being built. An unregistered type falls back to the class the
     * field declares, and is skipped when that is no concrete resource class.
     */
    private Resource read(JSONObject object, Class<?> declared, Map<String, JSONObject> known, Map<String, Resource> built) throws JSONException {
        String key = key(object);
        // Returns the instance already built for this key, even one whose fields are still being
        // filled higher up the recursion.
        if (built.containsKey(key)) {
            return built.get(key);
        }
        // A relationship's identifier carries only type and id; its full object from data or
        // included replaces it when indexed, otherwise the resource gets just its id.
        JSONObject full = known.containsKey(key) ? known.get(key) : object;
        // The type comes from the object itself; declared is null for primary data, so an
        // unregistered primary type returns null below.
        Class<?> clazz = types.get(object.optString("type"));
        if (clazz == null) {
            clazz = declared;
        }
        if (clazz == null || !Resource.class.isAssignableFrom(clazz) || Modifier.isAbstract(clazz.getModifiers())) {
            return null;
        }
        Resource resource = newInstance(clazz);
        // A missing or null id leaves the id null.
        resource.setId(full.has("id") && !full.isNull("id") ? full.getString("id") : null);
        // Recorded before the fields are read, so a relationship leading back here (A to B to A)
        // gets this instance instead of recursing without end.
        built.put(key, resource);

        JSONObject attributes = full.optJSONObject("attributes");
        JSONObject relationships = full.optJSONObject("relationships");
        // Fields absent from the document keep whatever the no-argument constructor gave them; a
        // null attribute does too, since it is skipped.
        for (Field field : fields(clazz)) {
            String name = nameOf(field);
            Class<?> target = relationshipClass(field);
            if (target != null) {
                JSONObject relationship = relationships != null ? relationships.optJSONObject(name) : null;
                // Null data, or a single identifier whose class cannot be resolved, yields null
                // and leaves the field untouched; an empty array still sets an empty collection.
                Object related = relationship != null ? readRelationship(relationship.opt("data"), field, target, known, built) : null;
                if (related != null) {
                    set(field, resource, related);
                }
            } else if (attributes != null && attributes.has(name) && !attributes.isNull(name)) {
                set(field, resource, toValue(attributes.get(name), field.getGenericType()));
            }
        }
        return resource;
    }

    /**
     * data is the relationship's data member: an array of identifiers for to-many, an object for
     * to-one; null or any other value gives null.
     */
    private Object readRelationship(Object data, Field field, Class<?> target, Map<String, JSONObject> known, Map<String, Resource> built) throws JSONException {
        if (data instanceof JSONArray) {
            JSONArray identifiers = (JSONArray) data;
            // A field whose declared type can hold a JSONList, such as List or Collection, gets a
            // JSONList; other collection fields get an ArrayList, and set throws JSONException if
            // the field cannot hold it.
            Collection<Resource> resources = field.getType().isAssignableFrom(JSONList.class) ? new JSONList<>() : new ArrayList<>();
            for (int i = 0; i < identifiers.length(); i++) {
                Resource resource = read(identifiers.getJSONObject(i), target, known, built);
                // Identifiers that resolve to no class are dropped from the collection.
                if (resource != null) {
                    resources.add(resource);
                }
            }
            return resources;
        }
        return data instanceof JSONObject ? read((JSONObject) data, target, known, built) : null;
    }

    /**
     * Converts one attribute value to the field's declared type, recursing through type arguments
     * for maps and collections.
     */
    private Object toValue(Object value, java.lang.reflect.Type type) throws JSONException {
        // read skips null attributes, so this case matters for null entries inside maps and
        // arrays.
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        Class<?> raw = rawType(type);
        if (raw == Date.class) {
            try {
                // A parse failure is rethrown as JSONException carrying the raw value.
                synchronized (this) {
                    return dateFormat.parse(value.toString());
                }
            } catch (ParseException e) {
                throw new JSONException("Unparseable date: " + value);
            }
        }
        if (raw == String.class) {
            return value.toString();
        }
        // Numbers are narrowed by the Number methods: 3.7 read into an int field gives 3; a
        // non-numeric value throws ClassCastException, which is not turned into JSONException.
        if (raw == int.class || raw == Integer.class) {
            return ((Number) value).intValue();
        }
        if (raw == long.class || raw == Long.class) {
            return ((Number) value).longValue();
        }
        if (raw == double.class || raw == Double.class) {
            return ((Number) value).doubleValue();
        }
        if (raw == float.class || raw == Float.class) {
            return ((Number) value).floatValue();
        }
        // Keys stay strings; values are converted to the map's second type argument, or to Object
        // for a raw map, so nested objects become maps too.
        if (Map.class.isAssignableFrom(raw) && value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> names = object.keys(); names.hasNext(); ) {
                String name = names.next();
                map.put(name, toValue(object.get(name), typeArgument(type, 1)));
            }
            return map;
        }
        // Elements follow the first type argument; the result is always an ArrayList.
        if (Collection.class.isAssignableFrom(raw) && value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toValue(array.get(i), typeArgument(type, 0)));
            }
            return list;
        }
        // An Object field keeps no JSON types: {"a":[1]} becomes a HashMap holding "a" mapped to
        // an ArrayList of 1, since the Class passed on has no type arguments and each level falls
        // back to Object again.
        if (raw == Object.class && (value instanceof JSONObject || value instanceof JSONArray)) {
            return toValue(value, value instanceof JSONObject ? HashMap.class : ArrayList.class);
        }
        // JSONObject, Boolean and other values that are already of the field's type.
        return value;
    }

    // endregion

    // region writing

    /**
     * A request document with the resource as its primary data.
     */
    public String toJson(Resource resource) throws JSONException {
        // Only this resource is written; related resources appear as identifiers, never as
        // included objects.
        JSONObject data = new JSONObject();
        // org.json's put leaves a key out for a null value, so a class without @Type writes no
        // type, and a resource without an id, such as a new one, writes no id.
        data.put("type", typeOf(resource));
        data.put("id", resource.getId());
        JSONObject attributes = new JSONObject();
        JSONObject relationships = new JSONObject();
        for (Field field : fields(resource.getClass())) {
            // Excluded fields are dropped first, so they reach neither attributes nor
            // relationships.
            if (field.isAnnotationPresent(Excluded.class)) {
                continue;
            }
            Object value = get(field, resource);
            // Null fields are left out rather than sent as null, so a body never carries a null
            // attribute or relationship.
            if (value == null) {
                continue;
            }
            if (relationshipClass(field) != null) {
                Object identifiers;
                // A to-many field becomes an array of identifiers in the collection's order; a
                // to-one field becomes one identifier.
                if (value instanceof Collection) {
                    JSONArray array = new JSONArray();
                    for (Object item : (Collection<?>) value) {
                        array.put(identifier((Resource) item));
                    }
                    identifiers = array;
                } else {
                    identifiers = identifier((Resource) value);
                }
                relationships.put(nameOf(field), new JSONObject().put("data", identifiers));
            } else {
                attributes.put(nameOf(field), toJsonValue(value));
            }
        }
        // attributes is written even when empty; relationships only when at least one was added.
        data.put("attributes", attributes);
        if (relationships.length() > 0) {
            data.put("relationships", relationships);
        }
        // Wrapped as {"data": {...}}, the shape of a single-resource request document.
        return new JSONObject().put("data", data).toString();
    }

    /**
     * Type and id only; the related resource's own fields are not written.
     */
    private static JSONObject identifier(Resource resource) throws JSONException {
        return new JSONObject().put("type", typeOf(resource)).put("id", resource.getId());
    }

    /**
     * Dates use the shared format under the lock; collections and maps are converted item by item
     * with null items written as JSONObject.NULL, so they stay explicit nulls; anything else goes
     * to org.json as it is.
     */
    private Object toJsonValue(Object value) throws JSONException {
        if (value instanceof Date) {
            synchronized (this) {
                return dateFormat.format((Date) value);
            }
        }
        if (value instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection<?>) value) {
                array.put(item == null ? JSONObject.NULL : toJsonValue(item));
            }
            return array;
        }
        if (value instanceof Map) {
            JSONObject object = new JSONObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                // Keys are written with String.valueOf, so a key 1 becomes "1".
                object.put(String.valueOf(entry.getKey()), entry.getValue() == null ? JSONObject.NULL : toJsonValue(entry.getValue()));
            }
            return object;
        }
        return value;
    }

    private static String typeOf(Resource resource) {
        Type type = resource.getClass().getAnnotation(Type.class);
        return type != null ? type.value() : null;
    }

    // endregion

    // region reflection

    /**
     * The instance fields of a resource class and its superclasses below Resource (whose id is mapped apart).
     */
    private static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        // Walks from the class upward, so subclass fields come before superclass fields; stops at
        // Resource and Object.
        for (Class<?> c = clazz; c != null && c != Resource.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // Static, transient and synthetic fields are never mapped; setAccessible lets
                // private fields be read and written.
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static String nameOf(Field field) {
        SerialName serialName = field.getAnnotation(SerialName.class);
        return serialName != null ? serialName.value() : field.getName();
    }

    /**
     * The resource class a relationship field holds (itself, or its collection's element), or null for an attribute.
     */
    private static Class<?> relationshipClass(Field field) {
        if (Resource.class.isAssignableFrom(field.getType())) {
            return field.getType();
        }
        // A List of some Resource subclass X gives X; a raw or Object-typed collection gives
        // Object and so counts as an attribute.
        if (Collection.class.isAssignableFrom(field.getType())) {
            Class<?> element = rawType(typeArgument(field.getGenericType(), 0));
            return Resource.class.isAssignableFrom(element) ? element : null;
        }
        return null;
    }

    /**
     * Map<String, Integer> at index 1 gives Integer; a raw type or an index past the arguments
     * gives Object.
     */
    private static java.lang.reflect.Type typeArgument(java.lang.reflect.Type type, int index) {
        if (type instanceof ParameterizedType) {
            java.lang.reflect.Type[] arguments = ((ParameterizedType) type).getActualTypeArguments();
            if (index < arguments.length) {
                return arguments[index];
            }
        }
        return Object.class;
    }

    /**
     * List<String> gives List, a wildcard ? extends X gives its bound X, and anything else, such
     * as a type variable, gives Object.
     */
    private static Class<?> rawType(java.lang.reflect.Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return rawType(((ParameterizedType) type).getRawType());
        }
        if (type instanceof java.lang.reflect.WildcardType) {
            return rawType(((java.lang.reflect.WildcardType) type).getUpperBounds()[0]);
        }
        return Object.class;
    }

    /**
     * The no-argument constructor may be private; any reflective failure while finding or calling
     * it becomes a JSONException.
     */
    private static Resource newInstance(Class<?> clazz) throws JSONException {
        try {
            Constructor<?> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return (Resource) constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new JSONException("No no-argument constructor in " + clazz.getName());
        }
    }

    /**
     * IllegalArgumentException covers a value of the wrong type, e.g. an ArrayList for a field
     * declared as a Set, and is rethrown as JSONException.
     */
    private static void set(Field field, Object target, Object value) throws JSONException {
        try {
            field.set(target, value);
        } catch (IllegalAccessException | IllegalArgumentException e) {
            throw new JSONException("Cannot set " + field.getName() + ": " + e.getMessage());
        }
    }

    /**
     * Access failures surface as JSONException, like everything else toJson throws.
     */
    private static Object get(Field field, Object target) throws JSONException {
        try {
            return field.get(target);
        } catch (IllegalAccessException e) {
            throw new JSONException("Cannot read " + field.getName() + ": " + e.getMessage());
        }
    }

    // endregion
}
