/*
 * Dismisses the given dialog on click without saving anything, so text typed into the contact edit
 * dialog is dropped.
 */
package com.renveria.trailcamera;

import android.app.Dialog;
import android.view.View;

public final class CancelEditListener implements View.OnClickListener {
    public final Dialog dialog;

    public CancelEditListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }

}
