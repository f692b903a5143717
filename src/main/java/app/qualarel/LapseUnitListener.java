/*
 * Sets the lapse picker's range by unit: seconds and minutes share 3 to 59, and hours use 1 to 24.
 */
package app.qualarel;

import android.widget.NumberPicker;
import android.widget.RadioGroup;

import com.renveria.ezmailcamera.R;

public final class LapseUnitListener implements RadioGroup.OnCheckedChangeListener {

    public final NumberPicker picker;

    public LapseUnitListener(NumberPicker picker) {
        this.picker = picker;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        NumberPicker np = this.picker;

        switch (checkedId) {
            // lapsesec falls through to lapsemin so both units get the same bounds; unknown ids
            // change nothing.
            case R.id.lapsesec:
            case R.id.lapsemin:
                np.setMinValue(3);
                np.setMaxValue(59);
                break;
            case R.id.lapsehour:
                np.setMinValue(1);
                np.setMaxValue(24);
                break;
        }
    }
}
