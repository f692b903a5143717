/*
 * Keeps a button disabled until an edit text holds at least five characters, checking again after
 * every edit. The before and on-change callbacks do nothing.
 */
package com.renveria.trailcamera;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

public final class LengthTextWatcher implements TextWatcher {
    public final EditText input;
    public final Button button;

    public LengthTextWatcher(EditText input, Button button) {
        this.input = input;
        this.button = button;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Typing 1234 leaves the button disabled, and a fifth character enables it. Deleting back
        // to four characters disables it again.
        int length = this.input.getText().length();
        this.button.setEnabled(length >= 5);
    }
}
