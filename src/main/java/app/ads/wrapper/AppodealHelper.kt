package app.ads.wrapper

import android.app.Activity

/** Holds the activity that shows the ads. */
class AppodealHelper(@JvmField val activity: Activity)
