package app.test.db;

import android.content.Context;
import android.content.SharedPreferences;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

/**
 * Builds the SharedPreferences instance for the given context; holds no cached instance, so each
 * call asks the context again.
 */
public final class PreferencesProvider {
    public final Context context;

    public final SharedPreferences getPreferences() {
        // Package name plus "_preferences" in MODE_PRIVATE is the same file the platform uses for
        // default shared preferences.
        SharedPreferences preferences = this.context.getSharedPreferences(this.context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        // The branch ends in throw null, so this method never returns null.
        if (preferences == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        return preferences;
    }

    public PreferencesProvider(@NotNull Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.context = context;
    }
}
