/*
 * Handles the delete button in the edit dialog by asking for confirmation first; only Ok, handled
 * by a confirm listener that keeps this object, removes the entry.
 */
package com.renveria.trailcamera;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

import com.renveria.ezmailcamera.R;

public final class DeleteClickListener implements View.OnClickListener {
    public final ContactEditListener editListener;
    public final Dialog dialog;

    public DeleteClickListener(ContactEditListener editListener, Dialog dialog) {
        this.editListener = editListener;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(editListener.adapter.context, R.style.AlertDialogRoundedCornersWithTitle);
        builder.setTitle(R.string.warningtitle);
        builder.setMessage(R.string.delcamera);
        builder.setPositiveButton("Ok", new DeleteConfirmListener(this));
        // A null listener means Cancel just closes the warning and leaves the edit dialog open.
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

}
