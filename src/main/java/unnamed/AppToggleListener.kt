/*
 * Keeps the adapter's shared selection set in step with one row's checkbox by adding or removing
 * that app's package name, then passes a list snapshot of the whole set to the adapter's callback.
 */
package unnamed

import android.content.pm.ApplicationInfo
import android.widget.CompoundButton

class AppToggleListener(val adapter: AppListAdapter, val app: ApplicationInfo) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        val updatedSelectedPackages = adapter.selectedPackages
        if (isChecked) updatedSelectedPackages.add(app.packageName)
        else updatedSelectedPackages.remove(app.packageName)
        val updatedSelectedPackagesAsList = updatedSelectedPackages.toList()
        adapter.onSelectionChanged(updatedSelectedPackagesAsList)
    }
}
