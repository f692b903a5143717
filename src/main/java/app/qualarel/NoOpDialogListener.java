/*
 * A dialog button click handler whose onClick body is empty, so a click runs no code of its own.
 */
package app.qualarel;

import android.content.DialogInterface;

public final class NoOpDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) { }
}
