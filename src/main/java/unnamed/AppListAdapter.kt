/*
 * Shows installed apps as checkbox rows in a RecyclerView and tracks which package names are
 * ticked. The selection starts from the saved foreground-app set. Each bound row gets an
 * AppToggleListener that edits selectedPackages and reports the whole selection through
 * onSelectionChanged. updateList replaces the rows and animates them with a DiffUtil result.
 */
package unnamed

import android.content.Context
import android.content.pm.ApplicationInfo
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import org.prinevan.stayawake.R

import settings.SettingsHelper

class AppListAdapter(val context: Context, val onSelectionChanged: (List<String>) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var allApps = listOf<ApplicationInfo>()
    /**
     * The set keeps insertion order, so the lists passed to onSelectionChanged keep the order in
     * which packages were added.
     */
    val selectedPackages = LinkedHashSet<String>()
    val filteredApps = ArrayList<ApplicationInfo>()

    init {
        filteredApps.addAll(allApps)
        selectedPackages.addAll(SettingsHelper.getForegroundApps(context))
    }

    override fun getItemCount(): Int = filteredApps.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as AppViewHolder

        val app = filteredApps[position]
        val pm = holder.itemView.context.packageManager

        val checkBox = holder.checkBox
        // Rows are recycled, so the old listener is detached first; otherwise setting isChecked
        // would fire the previous app's listener and change that app's selection.
        checkBox.setOnCheckedChangeListener(null)
        checkBox.isChecked = selectedPackages.contains(app.packageName)
        checkBox.setOnCheckedChangeListener(AppToggleListener(this, app))
        holder.appNameView.text = app.loadLabel(pm).toString()
        holder.packageNameView.text = app.packageName
        holder.iconView.setImageDrawable(app.loadIcon(pm))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.app_list_item, parent, false)
        return AppViewHolder(view)
    }

    fun updateList(newData: List<ApplicationInfo>) {
        // The diff has to be computed before filteredApps is cleared, because the callback holds
        // and reads that same list object.
        val diffCallback = AppDiffCallback(filteredApps, newData)
        val diffResult = DiffUtil.calculateDiff(diffCallback)

        allApps = newData
        filteredApps.clear()
        filteredApps.addAll(allApps)
        diffResult.dispatchUpdatesTo(this)
    }

    fun clearAll() {
        selectedPackages.clear()
        notifyDataSetChanged()
        onSelectionChanged(emptyList())
    }

}
