/*
 * Adjusts the delay picker's bounds when the delay-unit radio group changes, setting the minimum
 * before the maximum for each unit; any other checked id leaves the picker as it was.
 */
package app.qualarel;

import android.widget.NumberPicker;
import android.widget.RadioGroup;

import com.renveria.ezmailcamera.R;

/**
 * Sets the delay picker range for each unit: minutes 1 to 60, seconds 5 to 60, hours 1 to 23.
 */
public final class DelayUnitListener implements RadioGroup.OnCheckedChangeListener {

    public final NumberPicker picker;

    public DelayUnitListener(NumberPicker picker) {
        this.picker = picker;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        NumberPicker np = this.picker;

        switch (checkedId) {
            case R.id.delhour:
                np.setMinValue(1);
                np.setMaxValue(23);
                break;
            case R.id.delmin:
                np.setMinValue(1);
                np.setMaxValue(60);
                break;
            // Seconds start at 5 rather than 1, and NumberPicker raises a current value below the
            // new minimum to 5.
            case R.id.delsec:
                np.setMinValue(5);
                np.setMaxValue(60);
                break;
        }
    }
}
