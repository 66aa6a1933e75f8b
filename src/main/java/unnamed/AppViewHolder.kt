/*
 * Holds the views of one app row, looked up by id once when the holder is created, so binding only
 * fills in the checkbox, icon, name and package name.
 */
package unnamed

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import org.prinevan.stayawake.R

class AppViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val checkBox: CheckBox = itemView.findViewById(R.id.checkBoxApp)
    val iconView: ImageView = itemView.findViewById(R.id.imageViewAppIcon)
    val appNameView: TextView = itemView.findViewById(R.id.textViewAppName)
    val packageNameView: TextView = itemView.findViewById(R.id.textViewAppPackage)
}
