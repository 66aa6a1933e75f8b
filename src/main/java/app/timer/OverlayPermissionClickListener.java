/*
 * On the positive button, asks the host MainActivity to request its required permissions, only on
 * API 23 (Android 6.0) or later; on older versions the tap does nothing.
 */
package app.timer;

import android.content.DialogInterface;
import android.os.Build;

import com.example.myapplication2.MainActivity;

public final class OverlayPermissionClickListener implements DialogInterface.OnClickListener {
    public final RequestPermissionsDialogFragment fragment;

    public OverlayPermissionClickListener(RequestPermissionsDialogFragment fragment, boolean isOverlayAllowed) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Throws ClassCastException if the host is not a MainActivity.
        MainActivity activity = (MainActivity) fragment.listener;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestRequiredPermissions();
        }
    }
}
