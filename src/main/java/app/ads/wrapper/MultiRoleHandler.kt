package app.ads.wrapper

import android.app.Activity

/** Holds the activity that shows the ads. */
class MultiRoleHandler(@JvmField val activity: Activity)
