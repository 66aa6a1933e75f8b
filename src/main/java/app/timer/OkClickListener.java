package app.timer;

import android.content.DialogInterface;

public final class OkClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // No action; reading DEFAULT_CODE has no side effect.
        int code = HelpDialogFragment.DEFAULT_CODE;
    }
}
