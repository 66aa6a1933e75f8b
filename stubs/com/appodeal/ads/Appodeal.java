// Stand-in for the Appodeal ad SDK, which no registry here serves: no ad is ever loaded, and each
// request is only written to the log under the tag "Appodeal".
package com.appodeal.ads;

import android.app.Activity;
import android.util.Log;

public final class Appodeal {
    public static final int INTERSTITIAL = 3;
    public static final int BANNER = 4;
    public static final int BANNER_VIEW = 64;

    private static final String TAG = "Appodeal";

    private Appodeal() {
    }

    public static void setBannerViewId(int viewId) {
        Log.i(TAG, "banner view " + viewId);
    }

    /** Returns false: no ad is loaded, so none is shown. */
    public static boolean show(Activity activity, int adTypes) {
        Log.i(TAG, "show " + adTypes + ": no ad loaded");
        return false;
    }

    /**
     * Always false here, while the SDK reports whether an ad of these types has loaded.
     */
    public static boolean isLoaded(int adTypes) {
        return false;
    }

    public static void destroy(int adTypes) {
        Log.i(TAG, "destroy " + adTypes);
    }
}
