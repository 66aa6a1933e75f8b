/*
 * Static accessors over the default shared preferences, each bound to one key with a fixed
 * default, so callers never repeat key names or defaults. Setters use apply, which updates the
 * in-memory values at once and writes to disk later, so a getter called right after already sees
 * the new value.
 */
package settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Collections;
import java.util.Set;

/**
 * Reads and writes the app's settings in the default shared preferences.
 */
public final class SettingsHelper {

    private SettingsHelper() {
    }

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** The index into timer_titles of the chosen timer, -1 for none. */
    public static int getTimerStatus(Context context) {
        // Read by ServiceTimeout at START to pick the timer length; -1 schedules no END.
        return prefs(context).getInt("timer_status", -1);
    }

    /** The package names of the apps that turn keep-screen-on on while in the foreground. */
    public static Set<String> getForegroundApps(Context context) {
        // The returned set belongs to the preferences and must not be modified. Without a saved
        // value it is empty, which keeps the foreground poller from starting.
        return prefs(context).getStringSet("foreground_apps", Collections.emptySet());
    }

    public static void setForegroundModeEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean("foreground_mode_enable", enabled).apply();
    }

    public static boolean isNotifPersistent(Context context) {
        // Also a start condition of the foreground poller, and decides whether END restarts
        // ServiceB.
        return prefs(context).getBoolean("notif_persistent", false);
    }

    public static boolean isToggleFromNotif(Context context) {
        // When true, a tap on ServiceTimeout's notification sends END instead of opening the app.
        return prefs(context).getBoolean("toggle_from_notif", false);
    }

    public static boolean isStartOnPlug(Context context) {
        return prefs(context).getBoolean("autostart_on_plug", false);
    }

    /** True stops ServiceTimeout from raising the system screen timeout (the hidden feature). */
    public static void setNoModifySystemSettings(Context context, boolean noModifySystemSettings) {
        prefs(context).edit().putBoolean("hidden_feature_no_modify_system_settings", noModifySystemSettings).apply();
    }

    /** Set by BillingViewModel once the pro purchase is found. */
    public static boolean isPro(Context context) {
        return prefs(context).getBoolean("is_pro", false);
    }

    public static void setPro(Context context, boolean pro) {
        prefs(context).edit().putBoolean("is_pro", pro).apply();
    }
}
