/*
 * Runs the same steps as RemoteDialogOpener. If smsRemote is "wholeday", the switch is cleared and
 * both pickers are disabled; otherwise the "HH:MM" value switches it on and fills the pickers, and
 * then the dialog is shown.
 */
package app.qualarel;

import android.view.View;
import android.widget.NumberPicker;

import androidx.appcompat.widget.SwitchCompat;

import com.renveria.ezmailcamera.R;
import com.renveria.trailcamera.AdvancedQualaRel;

public final class RemoteDialogReopener implements View.OnClickListener {
    public final AdvancedQualaRel control;

    public RemoteDialogReopener(AdvancedQualaRel control) {
        this.control = control;
    }

    @Override
    public final void onClick(View view) {
        if (control.smsRemote.equals("wholeday")) {
            ((SwitchCompat) control.smsRemoteDialog.findViewById(R.id.swremote)).setChecked(false);
            control.smsRemoteDialog.findViewById(R.id.npdailyhours).setEnabled(false);
            control.smsRemoteDialog.findViewById(R.id.npdailymin).setEnabled(false);
        } else {
            ((SwitchCompat) control.smsRemoteDialog.findViewById(R.id.swremote)).setChecked(true);
            // With a value such as "06:45", the hour picker gets 6 and the minute picker gets 45;
            // a value without ":" makes the index lookup throw.
            control.smsRemoteDialog.findViewById(R.id.npdailyhours).setEnabled(true);
            control.smsRemoteDialog.findViewById(R.id.npdailymin).setEnabled(true);
            ((NumberPicker) control.smsRemoteDialog.findViewById(R.id.npdailyhours)).setValue(Integer.parseInt(control.smsRemote.split(":")[0]));
            ((NumberPicker) control.smsRemoteDialog.findViewById(R.id.npdailymin)).setValue(Integer.parseInt(control.smsRemote.split(":")[1]));
        }
        control.smsRemoteDialog.show();
    }
}
