/*
 * Asks for confirmation before requesting camera status. Ok sends "#370#" through the control's
 * sendSms, with "status" as both column and value, and cancel closes the alert without sending.
 */
package app.qualarel;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.renveria.ezmailcamera.R;
import com.renveria.trailcamera.AdvancedQualaRel;

public final class StatusRequestListener implements View.OnClickListener {

    public final AdvancedQualaRel control;

    public StatusRequestListener(AdvancedQualaRel control) {
        this.control = control;
    }

    @Override
    public final void onClick(View view) {
        // The control is passed as the builder's Context, which the rounded-corner style and
        // string resources are resolved against.
        new AlertDialog.Builder(this.control, R.style.AlertDialogRoundedCornersWithTitle)
                .setTitle(R.string.warningtitle)
                .setMessage(R.string.requeststatus)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // The anonymous class reaches the listener's control through
                        // StatusRequestListener.this, since the alert's own callback receives only
                        // the DialogInterface and button index.
                        AdvancedQualaRel ctrl = StatusRequestListener.this.control;
                        ctrl.sendSms(ctrl.phone, "#370#", "status", "status");
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
