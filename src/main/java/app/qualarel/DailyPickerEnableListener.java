/*
 * Keeps the hour and minute pickers of smsRemoteDialog enabled only while the watched toggle is
 * checked, so a time can be picked only when that option is on.
 */
package app.qualarel;

import android.widget.CompoundButton;

import com.renveria.ezmailcamera.R;
import com.renveria.trailcamera.AdvancedQualaRel;

public final class DailyPickerEnableListener implements CompoundButton.OnCheckedChangeListener {
    public final AdvancedQualaRel control;

    public DailyPickerEnableListener(AdvancedQualaRel control) {
        this.control = control;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        boolean enabled = false;
        if (isChecked) {
            control.smsRemoteDialog.findViewById(R.id.npdailyhours).setEnabled(true);
            enabled = true;
        } else {
            control.smsRemoteDialog.findViewById(R.id.npdailyhours).setEnabled(false);
        }
        // The minute picker takes the same flag that the branch above gave the hour picker, so the
        // two are always enabled or disabled together.
        control.smsRemoteDialog.findViewById(R.id.npdailymin).setEnabled(enabled);
    }
}
