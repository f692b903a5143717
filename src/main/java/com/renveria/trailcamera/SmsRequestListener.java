/*
 * Asks the user to confirm a photo request for one camera entry before any SMS is prepared. Ok
 * hands this listener, with its adapter and entry, to the confirm listener, while Cancel only
 * closes the dialog.
 */
package com.renveria.trailcamera;

import android.app.AlertDialog;
import android.view.View;

import com.renveria.ezmailcamera.R;

public final class SmsRequestListener implements View.OnClickListener {
    public final ContactListAdapter adapter;
    public final CameraList.CameraEntry entry;

    public SmsRequestListener(ContactListAdapter adapter, CameraList.CameraEntry entry) {
        this.adapter = adapter;
        this.entry = entry;
    }

    @Override
    public final void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context, R.style.AlertDialogRoundedCornersWithTitle);
        builder.setTitle(R.string.warningtitle);
        builder.setMessage(R.string.requestphoto);
        builder.setPositiveButton("Ok", new SmsConfirmListener(this));
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

}
