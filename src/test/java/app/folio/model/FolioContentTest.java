/*
 * Runs the folio classes on the "folio" test assets under Robolectric. AssetStreamSource reads
 * text and bytes and throws IOException for a missing ref. Pages that PamphletRep builds from
 * PageReps take their text from the Folio's StringLookup and their image from its source. A page
 * without an image ref opens null, and a PageRep with no folio set throws when its text is
 * requested.
 */
package app.folio.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import kotlin.UninitializedPropertyAccessException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FolioContentTest {
    private final AssetStreamSource source = new AssetStreamSource("folio", RuntimeEnvironment.getApplication().getAssets());

    @Test
    public void readsAssetTextAndBytesAndMissingRefThrowsIOException() throws IOException {
        // readText keeps the trailing newline; only the README example's lookup trims it.
        assertEquals("Place three drops of buffer in the well.\n", source.readText("step1.txt"));
        byte[] image = source.readBytes("step1.png");
        assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(image, 4));
        // The exception comes from openStream itself, before any read.
        assertThrows(IOException.class, () -> source.openStream("missing.txt"));
    }

    @Test
    public void pamphletPagesResolveTextAndImagesThroughTheirFolio() throws IOException {
        Map<String, String> strings = Map.of("step.one", "Add the sample", "step.two", "Wait fifteen minutes");
        StringLookup lookup = new StringLookup() {
            @Override
            public String getString(String key) {
                return strings.get(key);
            }

            @Override
            public String getStringOr(String key, String defaultValue) {
                return strings.getOrDefault(key, defaultValue);
            }
        };
        PageRep withImage = new PageRep("step.one", "step1.png");
        PageRep withoutImage = new PageRep("step.two", null);
        Folio folio = new Folio(source, lookup);
        // folioRep must be set before getText or openImage; the last assertion shows that an unset
        // one throws UninitializedPropertyAccessException.
        withImage.folioRep = folio;
        withoutImage.folioRep = folio;

        // Pages keep the order of their PageReps, so index 0 is the page with the image.
        List<Page> pages = new PamphletRep(List.of(withImage, withoutImage)).getPages();

        assertEquals("Add the sample", pages.get(0).getText());
        assertEquals("Wait fifteen minutes", pages.get(1).getText());
        try (InputStream image = pages.get(0).openImage()) {
            // The page's image stream gives the same bytes as reading the ref straight from the
            // source.
            assertArrayEquals(source.readBytes("step1.png"), image.readAllBytes());
        }
        // A null image ref gives a null stream rather than an exception.
        assertNull(pages.get(1).openImage());
        assertThrows(UninitializedPropertyAccessException.class, () -> new PageRep("step.one", null).getText());
    }
}
