/*
 * Pins JsonMapCodec's behaviour. Maps go to JSON text and back unchanged, and dates go to epoch
 * millis and back, with null passing through. Empty, blank or null text gives a null map. Text
 * with trailing content, or text cut off mid-document, throws JsonSyntaxException rather than
 * yielding a partial map.
 */
package app.json.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.google.gson.JsonSyntaxException;

import java.util.Date;
import java.util.Map;

import org.junit.Test;

public class JsonMapCodecTest {
    private final JsonMapCodec codec = new JsonMapCodec();

    @Test
    public void mapsAndDatesGoThereAndBack() {
        Map<String, String> map = Map.of("line", "pos", "control", "ok");
        assertEquals(map, codec.toMap(codec.toJson(map)));
        assertEquals(Long.valueOf(1000L), codec.dateToMillis(new Date(1000L)));
        assertEquals(new Date(1000L), codec.toDate(1000L));
        assertNull(codec.toDate(null));
    }

    @Test
    public void emptyDocumentsGiveNull() {
        // Since blank text gives null, the DAO's map() returns null for an empty column instead of
        // an empty map.
        assertNull(codec.toMap(""));
        assertNull(codec.toMap("  \n"));
        assertNull(codec.toMap(null));
    }

    @Test
    public void trailingAndTruncatedContentIsRefused() {
        // A second value after a complete object is refused, not ignored.
        assertThrows(JsonSyntaxException.class, () -> codec.toMap("{\"a\":\"b\"} {}"));
        assertThrows(JsonSyntaxException.class, () -> codec.toMap("{\"a\":"));
    }
}
