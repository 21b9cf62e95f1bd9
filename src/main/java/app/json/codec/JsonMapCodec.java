package app.json.codec;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonNull;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.MalformedJsonException;

import java.io.EOFException;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Type;
import java.util.Date;
import java.util.Map;

/**
 * Converts a string-to-string map to and from JSON text, and dates to and from epoch milliseconds.
 * Each call builds its own Gson instance. It is also the Room database's type converter class.
 */
public final class JsonMapCodec {
    @TypeConverter
    public final String toJson(Map<String, String> map) {
        Gson gson = new Gson();
        // A null map is written as the JSON literal null rather than throwing.
        if (map == null) {
            StringWriter nullWriter = new StringWriter();
            try {
                gson.toJson(JsonNull.INSTANCE, gson.newJsonWriter(nullWriter));
            } catch (IOException e) {
                throw new JsonIOException(e);
            }
            return nullWriter.toString();
        }
        // The runtime class of the map is used rather than the declared generic type.
        Class<?> cls = map.getClass();
        StringWriter stringWriter = new StringWriter();
        try {
            gson.toJson(map, cls, gson.newJsonWriter(stringWriter));
            return stringWriter.toString();
        } catch (IOException e) {
            throw new JsonIOException(e);
        }
    }

    /**
     * Returns null for null input and for an empty or whitespace-only document. Parsing is
     * lenient, so non-standard JSON is accepted. Content after a non-null value raises
     * JsonSyntaxException.
     */
    @TypeConverter
    public final Map<String, String> toMap(String json) {
        Type type = new MapTypeToken().getType();
        Gson gson = new Gson();
        if (json == null) {
            return null;
        }
        StringReader stringReader = new StringReader(json);
        JsonReader jsonReader = new JsonReader(stringReader);
        Object result = null;
        boolean isEmpty = true;
        // Read leniently; an empty document gives null
        jsonReader.setLenient(true);
        try {
            // isEmpty turns false only once a token exists. An EOFException before that means an
            // empty document and gives null. An EOFException after it means truncated input.
            jsonReader.peek();
            isEmpty = false;
            result = gson.getAdapter(TypeToken.get(type)).read(jsonReader);
        } catch (EOFException e) {
            if (!isEmpty) {
                throw new JsonSyntaxException(e);
            }
        } catch (IllegalStateException e) {
            throw new JsonSyntaxException(e);
        } catch (IOException e) {
            throw new JsonSyntaxException(e);
        } catch (AssertionError e) {
            AssertionError error = new AssertionError("AssertionError (GSON 2.8.6): " + e.getMessage());
            error.initCause(e);
            throw error;
        } finally {
            // Strict mode is restored here, so the trailing-content check below runs strictly.
            jsonReader.setLenient(false);
        }
        // A JSON null result skips the trailing check, so null is returned whatever follows it.
        if (result != null) {
            // Reject trailing content after the parsed value
            try {
                if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                    throw new JsonIOException("JSON document was not fully consumed.");
                }
            } catch (MalformedJsonException e) {
                throw new JsonSyntaxException(e);
            } catch (IOException e) {
                throw new JsonIOException(e);
            }
        }
        return (Map) result;
    }

    /**
     * Null maps to null in both directions. For example, 1000L is one second after the epoch.
     */
    @TypeConverter
    public final Long dateToMillis(Date date) {
        return date != null ? Long.valueOf(date.getTime()) : null;
    }

    @TypeConverter
    public final Date toDate(Long millis) {
        return millis != null ? new Date(millis.longValue()) : null;
    }
}
