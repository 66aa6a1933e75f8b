/*
 * Shows a dialog of installed apps in a RecyclerView, with a search box, a checkbox for system
 * apps and a label counting the selected apps. onAttach requires the host to implement
 * TimerListener, and onCreateDialog inflates the layout, binds the views and wires their
 * listeners. It then starts loading in lifecycleScope. The checkbox state is read from default
 * shared preferences under "show_system_apps", and loadApps reads the same key's value to decide
 * whether apps flagged FLAG_SYSTEM stay in the sorted list.
 */
package unnamed

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.ProgressBar
import android.widget.SearchView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.timer.TimerListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.prinevan.stayawake.R

/**
 * Views and adapter are lateinit and only assigned in onCreateDialog, so touching them before that
 * throws UninitializedPropertyAccessException.
 */
class AppListDialog : DialogFragment() {
    lateinit var recyclerView: RecyclerView
    lateinit var selectedAppsLabel: TextView
    lateinit var tvClearSelected: TextView
    lateinit var adapter: AppListAdapter

    var listener: TimerListener? = null

    lateinit var checkBoxShowSystemApps: CheckBox
    lateinit var searchView: SearchView
    lateinit var progressBar: ProgressBar


    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A host that is not a TimerListener fails here, and the error is rethrown with a
            // message naming the context.
            listener = context as TimerListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement TimerListener")
        }
    }

    override fun getTheme(): Int {
        return R.style.ShowAppsDialogTheme
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = LayoutInflater.from(activity).inflate(R.layout.app_list_dialog, null)

        progressBar = view.findViewById(R.id.progressBar)
        recyclerView = view.findViewById(R.id.recyclerView)
        searchView = view.findViewById(R.id.searchView)
        selectedAppsLabel = view.findViewById(R.id.selectedAppsLabel)
        tvClearSelected = view.findViewById(R.id.selectedAppsClearAll)
        checkBoxShowSystemApps = view.findViewById(R.id.checkBoxShowSystemApps)

        // With no stored value the checkbox starts unchecked, matching the false default that
        // refreshAppList reads.
        checkBoxShowSystemApps.isChecked = PreferenceManager.getDefaultSharedPreferences(requireContext())
            .getBoolean("show_system_apps", false)
        // Toggling the checkbox saves the choice and reloads the list.
        checkBoxShowSystemApps.setOnCheckedChangeListener { _, isChecked ->
            lifecycleScope.launch {
                setShowSystemApps(isChecked)
            }
        }
        tvClearSelected.setOnClickListener {
            adapter.clearAll()
        }

        recyclerView.layoutManager = LinearLayoutManager(requireContext())

        // The adapter reports the current selection, and only its size reaches the label.
        adapter = AppListAdapter(requireContext()) { selected -> updateSelectedLabel(selected.size) }

        recyclerView.adapter = adapter

        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean = false
            override fun onQueryTextChange(newText: String?): Boolean {
                // Each text change starts its own coroutine in the fragment's lifecycleScope.
                lifecycleScope.launch { applyFilter(newText) }
                // Returning true tells SearchView the change was handled.
                return true
            }
        })
        // The first load starts as soon as the dialog is built, before it is shown.
        lifecycleScope.launch(Dispatchers.Main) {
            refreshList()
        }

        val builder = AlertDialog.Builder(requireActivity())
        // Both buttons share one listener type, told apart by the int passed with this fragment: 0
        // for apply, 1 for cancel.
        builder.setTitle(getString(R.string.select_apps))
            .setView(view)
            .setPositiveButton(
                R.string.apply,
                ConfirmDialogClickListener(this, 0)
            )
            .setNegativeButton(R.string.cancel, ConfirmDialogClickListener(this, 1))
        return builder.create()
    }

    /**
     * The spinner shows and the list hides until loading ends. loadApps runs on the caller's
     * dispatcher.
     */
    private suspend fun refreshAppList(context: Context?) {
        // View changes are switched to the main dispatcher because the caller may be running
        // elsewhere.
        withContext(Dispatchers.Main) {
            progressBar.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
        }

        // A null context throws NullPointerException here.
        val showSystemApps = PreferenceManager.getDefaultSharedPreferences(context!!)
            .getBoolean("show_system_apps", false)
        val apps = loadApps(this@AppListDialog, showSystemApps)
        withContext(Dispatchers.Main) {
            adapter.updateList(apps)
            progressBar.visibility = View.GONE
            recyclerView.visibility = View.VISIBLE
        }
    }

    fun updateSelectedLabel(selectedAppsCount: Int) {
        // For example, 0 gives no_apps_selected, 1 gives the singular string, and 5 fills
        // apps_selected with "5".
        val selectedTextContent = when (selectedAppsCount) {
            0 -> getString(R.string.no_apps_selected)
            1 -> getString(R.string._1_app_selected)
            else -> getString(R.string.apps_selected, selectedAppsCount.toString())
        }

        // The clear-all link is shown only while at least one app is selected.
        if (selectedAppsCount > 0)
            tvClearSelected.visibility = View.VISIBLE
        else
            tvClearSelected.visibility = View.GONE

        selectedAppsLabel.text = selectedTextContent
    }

    /**
     * Delegates to the companion's private loadApps, which calls requireContext and throws if the
     * fragment is detached.
     */
    fun loadApps(showSystemApps: Boolean) = loadApps(this, showSystemApps)

    companion object {

        // Passed to MultiComparator as its sort mode.
        const val SORT_BY_LABEL: Int = 0

        // Example: with showSystemApps false, an app whose flags include FLAG_SYSTEM is dropped,
        // while with true every installed app is kept.
        private fun loadApps(fragment: AppListDialog, showSystemApps: Boolean): List<ApplicationInfo> {
            val pm = fragment.requireContext().packageManager
            // System apps are dropped unless requested. The rest are sorted by MultiComparator
            // by label.
            val apps = pm.getInstalledApplications(PackageManager.GET_META_DATA)
            // system apps are listed only when the user asked for them
            return apps.filter { showSystemApps || (it.flags and ApplicationInfo.FLAG_SYSTEM) == 0 }
                .sortedWith(MultiComparator(pm, SORT_BY_LABEL))
        }
    }
}
