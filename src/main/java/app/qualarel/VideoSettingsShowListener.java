/*
 * Shows the video settings dialog after loading the stored settings into it, with the same steps
 * as VideoSettingsOpenListener: the resolution selects a child of the radio group by position, and
 * intervalSeconds sets the picker.
 */
package app.qualarel;

import android.view.View;
import android.widget.NumberPicker;
import android.widget.RadioGroup;

import com.renveria.trailcamera.AdvancedQualaRel;

public final class VideoSettingsShowListener implements View.OnClickListener {

    public final AdvancedQualaRel control;

    public final RadioGroup group;

    public final NumberPicker picker;

    public VideoSettingsShowListener(AdvancedQualaRel control, RadioGroup group, NumberPicker picker) {
        this.control = control;
        this.group = group;
        this.picker = picker;
    }

    @Override
    public final void onClick(View view) {
        AdvancedQualaRel ctrl = this.control;

        // The order 1080p, 720p, WVGA must match the group's children; any other resolution leaves
        // the current check in place.
        switch (ctrl.resolution) {
            case "1080p":
                this.group.check(this.group.getChildAt(0).getId());
                break;

            case "720p":
                this.group.check(this.group.getChildAt(1).getId());
                break;

            case "WVGA":
                this.group.check(this.group.getChildAt(2).getId());
                break;
        }

        // The stored interval string is parsed back to a number, so "10" sets the picker to 10; a
        // non-numeric value throws NumberFormatException and the dialog is never shown.
        this.picker.setValue(Integer.parseInt(ctrl.intervalSeconds));
        ctrl.videoSettingsDialog.show();
    }
}
