/*
 * Enables or disables the PIR sensitivity and delay controls of the PIR dialog together with a
 * switch.
 */
package app.qualarel;

import android.widget.CompoundButton;
import android.widget.NumberPicker;

import com.renveria.ezmailcamera.R;
import com.renveria.trailcamera.AdvancedQualaRel;

public final class SenseToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final AdvancedQualaRel control;

    public final NumberPicker picker;

    public SenseToggleListener(AdvancedQualaRel control, NumberPicker picker) {
        this.control = control;
        this.picker = picker;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AdvancedQualaRel ctrl = this.control;

        // All four sensitivity buttons and all three delay-unit buttons follow the switch. Turning
        // it off freezes both the sense and delay choices, disables the picker passed in and dims
        // constraintLayout2 to 0.3 alpha; turning it on restores full alpha.
        ctrl.pirDialog.findViewById(R.id.sensehigh).setClickable(isChecked);
        ctrl.pirDialog.findViewById(R.id.sensenormal).setClickable(isChecked);
        ctrl.pirDialog.findViewById(R.id.senselow).setClickable(isChecked);
        ctrl.pirDialog.findViewById(R.id.senseoff).setClickable(isChecked);
        ctrl.pirDialog.findViewById(R.id.delsec).setClickable(isChecked);
        ctrl.pirDialog.findViewById(R.id.delmin).setClickable(isChecked);
        ctrl.pirDialog.findViewById(R.id.delhour).setClickable(isChecked);
        this.picker.setEnabled(isChecked);
        ctrl.pirDialog.findViewById(R.id.constraintLayout2).setAlpha(isChecked ? 1.0f : 0.3f);
    }
}
