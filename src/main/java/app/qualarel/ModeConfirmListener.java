/*
 * Applies the mode chosen in the mode dialog. It finds the checked button's position in the radio
 * group and stores photo or video on the control with its label and key. It then sends the key
 * through the control's sendSms and closes the dialog.
 */
package app.qualarel;

import android.view.View;
import android.widget.RadioGroup;

import com.renveria.ezmailcamera.R;
import com.renveria.trailcamera.AdvancedQualaRel;

public final class ModeConfirmListener implements View.OnClickListener {

    public final AdvancedQualaRel control;

    public final RadioGroup group;

    public ModeConfirmListener(AdvancedQualaRel control, RadioGroup group) {
        this.control = control;
        this.group = group;
    }

    @Override
    public final void onClick(View view) {
        int id = this.group.getCheckedRadioButtonId();
        AdvancedQualaRel ctrl = this.control;

        // The switch uses the child index, not the id, so the first child must be photo and the
        // second video; any other index keeps the previous mode and pendingKey, and those are what
        // gets sent.
        switch (this.group.indexOfChild(this.group.findViewById(id))) {
            case 0:
                ctrl.mode = "photo";
                ctrl.modeValue.setText(R.string.photomode);
                ctrl.pendingKey = "#310#0#";
                break;
            case 1:
                ctrl.mode = "video";
                ctrl.modeValue.setText(R.string.videomode);
                ctrl.pendingKey = "#310#1#";
                break;
        }

        // For example, choosing video calls sendSms with the phone, "#310#1#", the column "mode"
        // and the value "video".
        ctrl.sendSms(ctrl.phone, ctrl.pendingKey, "mode", ctrl.mode);
        ctrl.modeDialog.dismiss();
    }
}
