package app.folio;

import app.folio.model.StreamSource;

import java.io.InputStream;

/**
 * Reads the whole stream of a ref into memory and closes it.
 */
public final class StreamBytesReader {
    private StreamBytesReader() {
    }

    public static byte[] readAll(StreamSource source, String ref) {
        try (InputStream stream = source.openStream(ref)) {
            return stream.readAllBytes();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
