package unnamed

import android.content.pm.ApplicationInfo
import android.preference.PreferenceManager
import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun AppListDialog.setShowSystemApps(checked: Boolean) {
    // Update SharedPreferences
    val prefs = PreferenceManager.getDefaultSharedPreferences(requireContext())
    // apply() writes asynchronously, so the new value is passed to loadApps directly rather than
    // read back from preferences.
    prefs.edit().putBoolean("show_system_apps", checked).apply()

    // Clear any search filter
    searchView.setQuery("", false)

    // Show loading spinner
    progressBar.visibility = View.VISIBLE
    // The list stays hidden until loading finishes, so stale entries are not shown.
    recyclerView.visibility = View.GONE

    // Load apps in background thread
    val apps: List<ApplicationInfo> = withContext(Dispatchers.IO) {
        loadApps(checked)
    }

    // Update UI on main thread
    adapter.updateList(apps)

    // Hide loading spinner
    progressBar.visibility = View.GONE
    recyclerView.visibility = View.VISIBLE
}
