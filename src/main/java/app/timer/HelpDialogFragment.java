/*
 * Builds the help dialog from string resources, with a single OK button whose listener does
 * nothing.
 */
package app.timer;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import alert.DialogBuilder;
import alert.DialogParams;

import org.prinevan.stayawake.R;

public class HelpDialogFragment extends DialogFragment {
    public HelpDialogFragment() {
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        DialogBuilder builder = new DialogBuilder(requireActivity());
        DialogParams params = builder.params;
        // Text is resolved through the builder's context, which is the activity passed to the
        // builder above.
        params.title = params.context.getText(R.string.help_title);
        params.message = params.context.getText(R.string.help_text);
        return builder.setPositiveButton(R.string.ok, new OkClickListener()).create();
    }
}
