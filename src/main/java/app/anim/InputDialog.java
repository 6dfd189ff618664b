/*
 * Builds and shows an AlertDialog that holds one single-line password EditText. show must run
 * first, because addTextWatcher uses the EditText that show creates. dismiss closes the dialog
 * only while it is showing.
 */
package app.anim;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputType;
import android.text.TextWatcher;
import android.widget.EditText;

import app.res2.StringRes;

/**
 * A dialog with one password field; callers watch the typed text and dismiss it on a match.
 */
public class InputDialog {
    private AlertDialog dialog;
    private EditText editText;

    public void show(Context context) {
        editText = new EditText(context);
        // The password variation masks the typed characters.
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        editText.setSingleLine(true);
        dialog = new AlertDialog.Builder(context)
                .setTitle(StringRes.input_password_title)
                .setView(editText)
                .create();
        dialog.show();
        editText.requestFocus();
    }

    public void addTextWatcher(TextWatcher watcher) {
        // Throws NullPointerException when show hasn't run yet, since editText is still null.
        editText.addTextChangedListener(watcher);
    }

    public void dismiss() {
        // Does nothing before show, or once the dialog has already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
