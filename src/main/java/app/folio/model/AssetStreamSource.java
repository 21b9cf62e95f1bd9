/*
 * Reads files from a folder inside the Android app's packaged assets. The constructor checks that
 * the folder can be listed, openStream opens a file under it, and readBytes and readText build on
 * openStream through StreamBytesReader. Checked exceptions from AssetManager and FolioException
 * are rethrown unchecked through sneakyThrow, so callers need no throws clause.
 */
package app.folio.model;

import android.content.res.AssetManager;

import app.folio.StreamBytesReader;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import kotlin.jvm.internal.Intrinsics;

public final class AssetStreamSource implements StreamSource {
    public final String basePath;
    public final AssetManager assets;

    public AssetStreamSource(String path, AssetManager manager) {
        try {
            Intrinsics.checkParameterIsNotNull(path, "path");
            Intrinsics.checkParameterIsNotNull(manager, "manager");
            this.basePath = path;
            this.assets = manager;
            // The folder is checked once, at construction: if AssetManager.list returns null,
            // FolioException is raised and then rethrown unchecked, as is any IOException from
            // list.
            if (this.assets.list(path) == null) {
                throw new FolioException("Invalid folio context, no path " + path + " in assets");
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override // app.folio.model.StreamSource
    public InputStream openStream(String ref) {
        try {
            Intrinsics.checkParameterIsNotNull(ref, "ref");
            // The ref is joined to basePath with the platform separator, so a basePath of "pages"
            // and a ref of "p1.png" open "pages/p1.png".
            InputStream stream = this.assets.open(this.basePath + File.separator + ref);
            Intrinsics.checkExpressionValueIsNotNull(stream, "manager.open(path + File.separator + ref)");
            return stream;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public byte[] readBytes(String ref) {
        Intrinsics.checkParameterIsNotNull(ref, "ref");
        return StreamBytesReader.readAll(this, ref);
    }

    public String readText(String ref) {
        Intrinsics.checkParameterIsNotNull(ref, "ref");
        return new String(readBytes(ref), StandardCharsets.UTF_8);
    }

    // Rethrows any throwable, checked ones included, without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable propagates unchanged; the
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
