/*
 * A TextWatcher that turns a button-like view on or off while the user types into one of several
 * login fields, picking its rule by the watched EditText's resource id. Turning it on sets the
 * enabled background, the text color, and the focusable and enabled flags, and turning it off
 * reverses them. Once the input reaches a set length, focus moves to the view. Only onTextChanged
 * acts. Only the registered-field branch reads passEditText, which only the three-argument
 * constructor sets.
 */
package com.pelsatro.goddess.publics.view.base;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pelsatro.goddess.publics.TVApplication;

import app.res2.ColorRes;
import app.res2.DrawableRes;
import app.res2.ResourceIds;
import app.res2.StringRes;

public class EditTextWatcherLogin implements TextWatcher {

    private EditText editText;
    private View view;
    private EditText passEditText;

    /**
     * Leaves passEditText unset, so it suits the fields whose branch does not read it.
     */
    public EditTextWatcherLogin(EditText editText, View view) {
        this.editText = editText;
        this.view = view;
    }

    public EditTextWatcherLogin(EditText editText, EditText passEditText, View view) {
        this.editText = editText;
        this.passEditText = passEditText;
        this.view = view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The cast gives access to setText and setTextColor, and button stays null when the view
        // is not a Button.
        TextView button = null;
        if (view instanceof Button) {
            button = (Button) view;
        }
        // s holds the field's whole new text, and a field id that matches no branch leaves the
        // view unchanged.
        if (editText.getId() == ResourceIds.registered) {
            if (s.length() < 6) {
                view.setBackgroundResource(DrawableRes.buttonDisabledBackground);
                button.setTextColor(ContextCompat.getColor(TVApplication.getInstance(), ColorRes.buttonDisabledText));
                view.setEnabled(false);
                view.setFocusable(false);
            } else {
                // Both fields need at least 6 characters. Until then the view keeps whatever state
                // it had before.
                if (passEditText.getText().length() < 6) {
                    return;
                }
                view.setBackgroundResource(DrawableRes.buttonEnabledBackground);
                button.setTextColor(ContextCompat.getColor(TVApplication.getInstance(), ColorRes.buttonEnabledText));
                view.setFocusable(true);
                view.setEnabled(true);
            }
        } else if (editText.getId() == ResourceIds.password) {
            if (s.length() < 6) {
                view.setBackgroundResource(DrawableRes.buttonDisabledBackground);
                button.setTextColor(ContextCompat.getColor(TVApplication.getInstance(), ColorRes.buttonDisabledText));
                view.setEnabled(false);
                view.setFocusable(false);
            } else {
                view.setBackgroundResource(DrawableRes.buttonEnabledBackground);
                button.setTextColor(ContextCompat.getColor(TVApplication.getInstance(), ColorRes.buttonEnabledText));
                view.setFocusable(true);
                view.setEnabled(true);
            }
            // Focus jumps only when the length reaches exactly 18, so typing past that does not
            // move it again.
            if (s.length() == 18) {
                view.requestFocus();
            }
        } else if (editText.getId() == ResourceIds.login_code) {
            // Example: a 20-character code enables the view and moves focus to it, and a 21st
            // character keeps it enabled without moving focus.
            if (s.length() >= 20) {
                button.setText(StringRes.buttonTextWithCode);
                view.setBackgroundResource(DrawableRes.buttonEnabledBackground);
                button.setTextColor(ContextCompat.getColor(TVApplication.getInstance(), ColorRes.buttonEnabledText));
                view.setFocusable(true);
                view.setEnabled(true);
                if (s.length() == 20) {
                    view.requestFocus();
                }
            } else if (s.length() >= 1) {
                view.setBackgroundResource(DrawableRes.buttonDisabledBackground);
                button.setText(StringRes.buttonTextWithCode);
                button.setTextColor(ContextCompat.getColor(TVApplication.getInstance(), ColorRes.buttonDisabledText));
                view.setEnabled(false);
                view.setFocusable(false);
            } else if (s.length() == 0) {
                view.setBackgroundResource(DrawableRes.buttonEnabledBackground);
                button.setText(StringRes.buttonTextWithoutCode);
                button.setTextColor(ContextCompat.getColor(TVApplication.getInstance(), ColorRes.buttonEnabledText));
                view.setFocusable(true);
                view.setEnabled(true);
            }
        } else if (editText.getId() == ResourceIds.input_verification_code) {
            // Only moves focus, and never changes the view's enabled state.
            if (s.length() >= 4) {
                view.requestFocus();
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
