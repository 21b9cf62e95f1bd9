/*
 * Captures the Map<String, ? extends String> type that JsonMapCodec.toMap parses into.
 */
package app.json.codec;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

public final class MapTypeToken extends TypeToken<Map<String, ? extends String>> {
}
