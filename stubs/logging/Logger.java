// Stand-in for a type of a library merged into MultiComparator by the shrinker; only its other
// kinds use it, and only the members that it calls are here.
package logging;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void log(String tag, String format, Object... args) {
        Log.d(tag, String.format(format, args));
    }
}
