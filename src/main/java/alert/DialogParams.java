/*
 * Mutable holder of everything DialogBuilder copies into an AlertDialog; only the context is fixed
 * at construction. Defaults: cancelable true, singleChoice false, checkedItem -1, all texts and
 * listeners null.
 */
package alert;

import android.content.Context;
import android.content.DialogInterface;

/** What DialogBuilder puts into its dialog. */
public final class DialogParams {
    public final Context context;
    public CharSequence title;
    public CharSequence message;
    public boolean cancelable = true;
    public CharSequence positiveText;
    public DialogInterface.OnClickListener positiveListener;
    public CharSequence negativeText;
    public DialogInterface.OnClickListener negativeListener;
    /** With singleChoice, the rows of a single-choice list with checkedItem checked. */
    public CharSequence[] items;
    public DialogInterface.OnClickListener itemListener;
    public boolean singleChoice;
    /**
     * -1 leaves every row unchecked until the user picks one.
     */
    public int checkedItem = -1;

    DialogParams(Context context) {
        this.context = context;
    }
}
