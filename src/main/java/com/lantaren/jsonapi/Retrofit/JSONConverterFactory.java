/*
 * Plugs the JSON:API converter into Retrofit as a Converter.Factory. responseBodyConverter claims
 * return types of JSONApiObject, of anything a JSONList can be assigned to and of Resource
 * subclasses; its converter parses the body with fromJson and narrows the document to the
 * asked-for shape. requestBodyConverter claims Resource bodies and serializes them with toJson
 * under the JSON:API media type.
 */
package com.lantaren.jsonapi.Retrofit;

import com.lantaren.jsonapi.JSONApiConverter;
import com.lantaren.jsonapi.Models.JSONApiObject;
import com.lantaren.jsonapi.Models.JSONList;
import com.lantaren.jsonapi.Models.Resource;

import org.json.JSONException;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Retrofit converters through a {@link JSONApiConverter}: a response is read as the JSON:API document
 * ({@link JSONApiObject}), its list of resources ({@link JSONList}) or its first resource, as the API method
 * asks; a {@link Resource} body is sent as a JSON:API document.
 */
public class JSONConverterFactory extends Converter.Factory {

    private static final MediaType MEDIA_TYPE = MediaType.parse("application/vnd.api+json");

    private final JSONApiConverter converter;

    private JSONConverterFactory(JSONApiConverter converter) {
        this.converter = converter;
    }

    public static JSONConverterFactory create(JSONApiConverter converter) {
        return new JSONConverterFactory(converter);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        final Class<?> raw = getRawType(type);
        // Returning null lets Retrofit try the next factory. The middle test also matches List,
        // Collection and Object, which all receive the list.
        if (raw != JSONApiObject.class && !raw.isAssignableFrom(JSONList.class) && !Resource.class.isAssignableFrom(raw)) {
            return null;
        }
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody body) throws IOException {
                JSONApiObject document;
                try {
                    // The body is read whole as a string and closed in finally, even when parsing
                    // fails; JSONException is wrapped in IOException, which convert may throw.
                    document = converter.fromJson(body.string());
                } catch (JSONException e) {
                    throw new IOException(e);
                } finally {
                    body.close();
                }
                if (raw == JSONApiObject.class) {
                    return document;
                }
                List<Resource> data = document.getData();
                if (raw.isAssignableFrom(JSONList.class)) {
                    return data;
                }
                // A single-resource return type gets the first primary resource, or null for empty
                // data; any further resources are dropped.
                return data.isEmpty() ? null : data.get(0);
            }
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // Only Resource bodies are claimed; other body types are left to other factories.
        if (!Resource.class.isAssignableFrom(getRawType(type))) {
            return null;
        }
        return new Converter<Object, RequestBody>() {
            @Override
            public RequestBody convert(Object value) throws IOException {
                try {
                    return RequestBody.create(MEDIA_TYPE, converter.toJson((Resource) value));
                } catch (JSONException e) {
                    throw new IOException(e);
                }
            }
        };
    }
}
