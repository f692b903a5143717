/*
 * Keeps the control's mode in step with the radio button checked in the mode group: photo for
 * rbmodecamera and video for rbtnvideo.
 */
package app.qualarel;

import android.widget.RadioGroup;

import com.renveria.ezmailcamera.R;
import com.renveria.trailcamera.AdvancedQualaRel;

public final class ModeSelectListener implements RadioGroup.OnCheckedChangeListener {

    public final AdvancedQualaRel control;

    public ModeSelectListener(AdvancedQualaRel control) {
        this.control = control;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        AdvancedQualaRel ctrl = this.control;

        // Only mode changes here; pendingKey and the label are set by ModeConfirmListener, and
        // other ids leave mode unchanged.
        switch (checkedId) {
            case R.id.rbmodecamera:
                ctrl.mode = "photo";
                break;
            case R.id.rbtnvideo:
                ctrl.mode = "video";
                break;
        }
    }
}
