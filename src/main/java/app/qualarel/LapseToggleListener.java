/*
 * Enables or disables the time-lapse controls of the PIR dialog together with a switch. The three
 * lapse unit radio buttons become clickable or not, the picker is enabled to match, and
 * constraintLayout3 is dimmed to 0.3 alpha when off and restored to full when on.
 */
package app.qualarel;

import android.widget.CompoundButton;
import android.widget.NumberPicker;

import com.renveria.ezmailcamera.R;
import com.renveria.trailcamera.AdvancedQualaRel;

public final class LapseToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final AdvancedQualaRel control;

    public final NumberPicker picker;

    public LapseToggleListener(AdvancedQualaRel control, NumberPicker picker) {
        this.control = control;
        this.picker = picker;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AdvancedQualaRel ctrl = this.control;

        ctrl.pirDialog.findViewById(R.id.lapsesec).setClickable(isChecked);
        ctrl.pirDialog.findViewById(R.id.lapsemin).setClickable(isChecked);
        ctrl.pirDialog.findViewById(R.id.lapsehour).setClickable(isChecked);
        this.picker.setEnabled(isChecked);
        ctrl.pirDialog.findViewById(R.id.constraintLayout3).setAlpha(isChecked ? 1.0f : 0.3f);
    }
}
