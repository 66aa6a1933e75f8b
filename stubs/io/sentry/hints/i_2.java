// Stand-in for a call of a crash-reporting SDK that is handed the service's running state; the SDK
// is not served here, so nothing is reported.
package io.sentry.hints;

import android.content.Context;

public final class i_2 {
    private i_2() {
    }

    public static void r(Context context, boolean running) {
    }
}
