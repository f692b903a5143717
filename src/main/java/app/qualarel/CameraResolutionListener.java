/*
 * Limits a number picker's maximum when a photo resolution radio button is checked: 20 for 2MP, 15
 * for 5MP and 5 for 12MP.
 */
package app.qualarel;

import android.widget.NumberPicker;
import android.widget.RadioGroup;

import com.renveria.ezmailcamera.R;

public final class CameraResolutionListener implements RadioGroup.OnCheckedChangeListener {

    public final NumberPicker picker;

    public CameraResolutionListener(NumberPicker picker) {
        this.picker = picker;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        NumberPicker np = this.picker;

        switch (checkedId) {
            case R.id.radio2MP:
                np.setMaxValue(20);
                break;

            case R.id.radio5MP:
                np.setMaxValue(15);
                break;

            // Only the 12MP case also sets the value, pinning it to 5; the other cases let
            // NumberPicker lower a value above the new maximum to that maximum.
            case R.id.radio12MP:
                np.setMaxValue(5);
                np.setValue(5);
                break;
        }
    }
}
