/*
 * Shows a cancelable dialog saying a feature needs the usage access permission, with its positive
 * button wired to ConfirmDialogClickListener, built with this fragment and the code 2. onAttach
 * stores the host context as listener and fails at attach time if the host does not implement
 * DialogButtonListener.
 */
package app.timer;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import alert.DialogBuilder;
import alert.DialogParams;

import org.prinevan.stayawake.R;

import unnamed.ConfirmDialogClickListener;

public class UsageAccessDialogFragment extends DialogFragment {

    public DialogButtonListener listener;

    public UsageAccessDialogFragment() {
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        DialogBuilder builder = new DialogBuilder(requireContext()).setTitle(getString(R.string.permission_request));
        DialogParams params = builder.params;
        // getString yields a plain String, so any styling a getText call would keep is dropped.
        params.message = getString(R.string.this_feature_requires_the_usage_access_permission_to_be_granted);
        params.cancelable = true;
        params.positiveText = getString(R.string.action_continue);
        params.positiveListener = new ConfirmDialogClickListener(this, 2);
        return builder.create();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (DialogButtonListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context + " must implement DialogButtonListener");
        }
    }
}
