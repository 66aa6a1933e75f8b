package unnamed

import android.content.pm.ApplicationInfo
import android.view.View
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun AppListDialog.applyFilter(query: String?) {
    // Show the progress bar, hide the recycler view temporarily
    progressBar.visibility = View.VISIBLE
    recyclerView.visibility = View.GONE

    // Filter in the background: keep apps whose label or package name contains the query
    val filteredApps: List<ApplicationInfo> = withContext(Dispatchers.IO) {
        val appAdapter = adapter
        val result = ArrayList<ApplicationInfo>()
        // A null or empty query keeps every app from allApps.
        if (query.isNullOrEmpty()) {
            result.addAll(appAdapter.allApps)
        } else {
            // The query, label and package name are all lower-cased with the default locale, so
            // matching ignores case. Only the query is trimmed, so "  Cam " matches "Camera".
            val search = query.lowercase(Locale.getDefault()).trim()
            for (app in appAdapter.allApps) {
                val label = app.loadLabel(appAdapter.context.packageManager).toString()
                    .lowercase(Locale.getDefault())
                if (label.contains(search, false) ||
                    app.packageName.lowercase(Locale.getDefault()).contains(search, false)
                ) {
                    result.add(app)
                }
            }
        }
        result
    }

    // After filtering is done, update UI on main thread
    adapter.filteredApps.clear()
    adapter.filteredApps.addAll(filteredApps)
    adapter.notifyDataSetChanged()

    // Hide the progress bar, show the recycler view
    progressBar.visibility = View.GONE
    recyclerView.visibility = View.VISIBLE
}
