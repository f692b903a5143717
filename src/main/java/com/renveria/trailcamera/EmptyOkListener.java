/*
 * No-op dialog button listener; AlertDialog still dismisses itself when pressed.
 */
package com.renveria.trailcamera;

import android.content.DialogInterface;

public final class EmptyOkListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) { }
}
