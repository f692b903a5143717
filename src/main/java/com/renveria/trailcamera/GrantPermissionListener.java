/*
 * Sends the user to MainActivity with the smspermission action when they choose to grant the SMS
 * permission instead of using the default SMS app; NEW_TASK allows starting from the adapter's
 * Context.
 */
package com.renveria.trailcamera;

import android.content.DialogInterface;
import android.content.Intent;

public final class GrantPermissionListener implements DialogInterface.OnClickListener {
    public final ContactListAdapter adapter;

    public GrantPermissionListener(ContactListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        adapter.context.startActivity(new Intent(adapter.context, MainActivity.class).setAction("smspermission")
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

}
