/*
 * Broadcasts sms_notsent through the local broadcast manager when the SMS warning dialog is
 * cancelled by back or an outside touch, so local receivers learn no request went out.
 */
package com.renveria.trailcamera;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public final class SmsCancelListener implements DialogInterface.OnCancelListener {
    public final ContactListAdapter adapter;

    public SmsCancelListener(ContactListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        LocalBroadcastManager.getInstance(adapter.context).sendBroadcast(new Intent("sms_notsent"));
    }

}
