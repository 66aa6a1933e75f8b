/*
 * Shows a cancelable permission-request dialog whose positive button hands control to
 * OverlayPermissionClickListener, which calls back into the host activity. onAttach must run
 * before a click: it stores the host as listener, and the click listener reads that field. The
 * message text depends on the Android version.
 */
package app.timer;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import alert.DialogBuilder;
import alert.DialogParams;

import org.prinevan.stayawake.R;

public class RequestPermissionsDialogFragment extends DialogFragment {
    public RequestPermissionsDialogListener listener;

    public RequestPermissionsDialogFragment() {
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        int messageId;
        // requireArguments throws if no arguments Bundle was set; a missing key falls back to
        // false.
        boolean isOverlayAllowed = requireArguments().getBoolean("isOverlayAllowed", false);
        DialogBuilder builder = new DialogBuilder(requireContext()).setTitle(getString(R.string.permission_request));
        // API 33 (TIRAMISU) and newer get a separate message text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            messageId = R.string.requests_permission_message_b;
        } else {
            messageId = R.string.requests_permission_message;
        }
        DialogParams params = builder.params;
        params.message = params.context.getText(messageId);
        params.cancelable = true;
        params.positiveText = getString(R.string.action_continue);
        params.positiveListener = new OverlayPermissionClickListener(this, isOverlayAllowed);
        return builder.create();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        try {
            this.listener = (RequestPermissionsDialogListener) context;
        } catch (ClassCastException e) {
            // Rethrows with the host's description so a host lacking the interface is easy to
            // spot.
            throw new ClassCastException(context.toString() + " must implement RequestPermissionsDialogListener");
        }
    }
}
