/*
 * Lazily creates one shared manager over a private preferences file and an editor for that file.
 */
package app.billing;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefsManager {
    public static PrefsManager instance;
    public SharedPreferences oldPrefs;
    public SharedPreferences.Editor editor;
    public static Context appContext;

    /**
     * Reads the static appContext, so it only works after getInstance has stored a context.
     */
    public PrefsManager() {
        this.oldPrefs = appContext.getSharedPreferences("flash 3 old", Context.MODE_PRIVATE);
        PreferenceManager.getDefaultSharedPreferences(appContext);
        this.editor = oldPrefs.edit();
    }

    public static PrefsManager getInstance(Context context) {
        if (instance == null) {
            // Only the first context passed is kept.
            appContext = context;
            instance = new PrefsManager();
        }

        return instance;
    }
}
