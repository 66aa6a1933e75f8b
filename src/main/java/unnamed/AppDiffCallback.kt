/*
 * Lets DiffUtil work out how a list of installed apps changed by matching old and new entries on
 * package name, for both identity and content, so matched rows are never reported as changed.
 */
package unnamed

import android.content.pm.ApplicationInfo

import androidx.recyclerview.widget.DiffUtil

class AppDiffCallback(
    val oldList: ArrayList<ApplicationInfo>,
    val newList: List<ApplicationInfo>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areItemsTheSame(oldPos: Int, newPos: Int): Boolean {
        return oldList[oldPos].packageName == newList[newPos].packageName
    }

    override fun areContentsTheSame(oldPos: Int, newPos: Int): Boolean {
        return oldList[oldPos].packageName == newList[newPos].packageName
    }

}
