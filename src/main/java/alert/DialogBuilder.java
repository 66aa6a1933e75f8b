/*
 * Collects a dialog's title, button texts and listeners into one DialogParams, then create copies
 * every field onto an androidx AlertDialog.Builder in a single pass. Each setter returns the
 * builder so calls chain, and nothing is read until create, so setters may come in any order and a
 * repeated setter overwrites the earlier value.
 */
package alert;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/** Builds an alert dialog from its params. */
public final class DialogBuilder {
    /**
     * Public, so fields with no setter here, such as the message or the single-choice list, can be
     * set on it directly before create.
     */
    public final DialogParams params;

    public DialogBuilder(Context context) {
        params = new DialogParams(context);
    }

    public DialogBuilder setTitle(CharSequence title) {
        params.title = title;
        return this;
    }

    public DialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        // The resource id is resolved right away through the params' context, so an unknown id
        // fails here rather than at create.
        params.positiveText = params.context.getText(textId);
        params.positiveListener = listener;
        return this;
    }

    public DialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        params.negativeText = params.context.getText(textId);
        params.negativeListener = listener;
        return this;
    }

    public AlertDialog create() {
        AlertDialog.Builder builder = new AlertDialog.Builder(params.context)
                .setTitle(params.title)
                .setMessage(params.message)
                .setCancelable(params.cancelable)
                .setPositiveButton(params.positiveText, params.positiveListener)
                .setNegativeButton(params.negativeText, params.negativeListener);
        // The list is added only when singleChoice is set; otherwise items, checkedItem and
        // itemListener are ignored.
        if (params.singleChoice) {
            builder.setSingleChoiceItems(params.items, params.checkedItem, params.itemListener);
        }
        return builder.create();
    }
}
