/*
 * Starts an intent prepared beforehand from the adapter's Context when the user chooses to
 * continue from the SMS warning dialog.
 */
package com.renveria.trailcamera;

import android.content.DialogInterface;
import android.content.Intent;

public final class ContinueSmsListener implements DialogInterface.OnClickListener {
    public final ContactListAdapter adapter;
    public final Intent intent;

    public ContinueSmsListener(ContactListAdapter adapter, Intent intent) {
        this.adapter = adapter;
        this.intent = intent;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        adapter.context.startActivity(intent);
    }

}
