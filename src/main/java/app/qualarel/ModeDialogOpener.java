/*
 * Prepares and shows the mode dialog. The radio group is checked to match the control's current
 * mode, with photo as the first child and video as the second, and then the dialog is shown.
 */
package app.qualarel;

import android.view.View;
import android.widget.RadioGroup;

import com.renveria.trailcamera.AdvancedQualaRel;

public final class ModeDialogOpener implements View.OnClickListener {

    public final AdvancedQualaRel control;

    public final RadioGroup group;

    public ModeDialogOpener(AdvancedQualaRel control, RadioGroup group) {
        this.control = control;
        this.group = group;
    }

    @Override
    public final void onClick(View view) {
        AdvancedQualaRel ctrl = this.control;

        // Each case reassigns the string mode already holds, and a mode other than photo or video
        // leaves the group's check as it was.
        switch (ctrl.mode) {
            case "photo":
                this.group.check(this.group.getChildAt(0).getId());
                ctrl.mode = "photo";
                break;
            case "video":
                this.group.check(this.group.getChildAt(1).getId());
                ctrl.mode = "video";
                break;
        }

        this.control.modeDialog.show();
    }
}
