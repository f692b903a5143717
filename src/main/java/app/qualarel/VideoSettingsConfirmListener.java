/*
 * Applies the video settings dialog. The checked button's position picks a resolution and a base
 * key, and the picker value is appended as the interval. The label shows both values and the
 * dialog closes. The key then goes out through the control's sendSms, with resolution and interval
 * joined by ';' for the "videosettings" column.
 */
package app.qualarel;

import android.view.View;
import android.widget.NumberPicker;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renveria.trailcamera.AdvancedQualaRel;

public final class VideoSettingsConfirmListener implements View.OnClickListener {

    public final AdvancedQualaRel control;

    public final RadioGroup group;

    public final NumberPicker picker;

    public final TextView valueLabel;

    public VideoSettingsConfirmListener(AdvancedQualaRel control,
                                        RadioGroup group,
                                        NumberPicker picker,
                                        TextView valueLabel) {
        this.control = control;
        this.group = group;
        this.picker = picker;
        this.valueLabel = valueLabel;
    }

    @Override
    public final void onClick(View view) {
        int id = this.group.getCheckedRadioButtonId();
        AdvancedQualaRel ctrl = this.control;

        // The children must be ordered 1080p, 720p, WVGA; any other index keeps the previous
        // resolution and pendingKey.
        switch (this.group.indexOfChild(this.group.findViewById(id))) {
            case 0:
                ctrl.resolution = "1080p";
                ctrl.pendingKey = "#330#0#";
                break;
            case 1:
                ctrl.resolution = "720p";
                ctrl.pendingKey = "#330#1#";
                break;

            case 2:
                ctrl.resolution = "WVGA";
                ctrl.pendingKey = "#330#2#";
                break;
        }

        ctrl.intervalSeconds = String.valueOf(this.picker.getValue());
        // For example, 720p with a picker value of 10 builds "#330#1#10#", sets the label to "720p
        // / 10" and stores "720p;10".
        ctrl.pendingKey = ctrl.pendingKey + ctrl.intervalSeconds + "#";
        this.valueLabel.setText(ctrl.resolution + " / " + ctrl.intervalSeconds);
        // Unlike the mode and SMS remote listeners, this one closes the dialog before calling
        // sendSms.
        ctrl.videoSettingsDialog.dismiss();
        ctrl.sendSms(ctrl.phone, ctrl.pendingKey, "videosettings", ctrl.resolution + ";" + ctrl.intervalSeconds);
    }
}
