/*
 * Runs the session store and the folio classes end to end on an in-memory Room database. It saves
 * two sample sessions, lists them, reads one back and prints the error for an unknown id. It then
 * reads a page's text and image from the "folio" assets. The coordinator here only prints what it
 * receives, so the output shows which saved sessions were handed over and in which state.
 */
package app;

import android.app.Application;

import androidx.room.Room;

import app.folio.model.AssetStreamSource;
import app.folio.model.Folio;
import app.folio.model.Page;
import app.folio.model.PageRep;
import app.folio.model.PamphletRep;
import app.folio.model.StringLookup;
import app.pipeline.session.JobState;
import app.pipeline.session.TestSession;
import app.test.db.RoomTestSessionStore;
import app.test.db.TestSessionDatabase;

import java.io.InputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's example: plays the app's part under Robolectric and prints what comes back. Not part
 * of the default test run; see README.md for the command.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadmeExample {
    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Main-thread queries are allowed because the example runs on the test thread; being in
        // memory, nothing is left after close.
        TestSessionDatabase database = Room.inMemoryDatabaseBuilder(app, TestSessionDatabase.class)
                .allowMainThreadQueries().build();
        RoomTestSessionStore store = new RoomTestSessionStore(database.testSessionDao(),
                (session, flag) -> System.out.println("coordinator got " + session.sessionId + " as " + session.state));

        store.saveTestSession(Sessions.sample("session-a", JobState.RUNNING, 1_000, false));
        store.saveTestSession(Sessions.sample("session-b", JobState.COMPLETE, 2_000, true));
        for (TestSession session : store.getAllTestSessions()) {
            System.out.println("listed " + session.sessionId + " " + session.state + " result=" + session.result);
        }
        System.out.println("read back " + store.getTestSession("session-b"));
        try {
            store.getTestSession("session-x");
        } catch (Exception unknown) {
            System.out.println("unknown id: " + unknown.getMessage());
        }
        // The database is closed before the folio part, which reads only assets.
        database.close();

        AssetStreamSource source = new AssetStreamSource("folio", app.getAssets());
        // This lookup treats each key as an asset path and returns that file's text trimmed;
        // getStringOr ignores its default and behaves like getString.
        StringLookup lookup = new StringLookup() {
            @Override
            public String getString(String key) {
                return source.readText(key).trim();
            }

            @Override
            public String getStringOr(String key, String defaultValue) {
                return getString(key);
            }
        };
        PageRep pageRep = new PageRep("step1.txt", "step1.png");
        pageRep.folioRep = new Folio(source, lookup);
        // The page's text key "step1.txt" resolves through the lookup above, so getText prints the
        // trimmed file content.
        for (Page page : new PamphletRep(List.of(pageRep)).getPages()) {
            try (InputStream image = page.openImage()) {
                System.out.println("page text: " + page.getText() + ", image bytes: " + image.readAllBytes().length);
            }
        }
    }
}
