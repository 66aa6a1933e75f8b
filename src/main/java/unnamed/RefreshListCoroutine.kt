package unnamed

import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import settings.SettingsHelper

suspend fun AppListDialog.refreshList() {
    // Show progress bar
    progressBar.visibility = View.VISIBLE
    // Search and the system-apps checkbox are hidden while loading, so they cannot be used
    // mid-load.
    selectedAppsLabel.visibility = View.GONE
    searchView.visibility = View.GONE
    checkBoxShowSystemApps.visibility = View.GONE
    tvClearSelected.visibility = View.GONE

    // Run heavy task in a background thread (coroutine)
    val apps = withContext(Dispatchers.IO) {
        loadApps(checkBoxShowSystemApps.isChecked)
    }

    // Update UI on main thread
    progressBar.visibility = View.GONE
    selectedAppsLabel.visibility = View.VISIBLE
    searchView.visibility = View.VISIBLE
    tvClearSelected.visibility = View.VISIBLE
    checkBoxShowSystemApps.visibility = View.VISIBLE
    // The list is swapped only after the controls are visible again.
    adapter.updateList(apps)

    // Make sure the label for selected apps is updated
    updateSelectedLabel(
        SettingsHelper.getForegroundApps(
            requireContext()
        ).size
    )
}
