/*
 * Reads the control's pirSense, pirDelay and pirLapse strings, checks the matching radio button in
 * each of the three groups, and sets the maximum and value of the delay and lapse pickers. Only
 * then is pirDialog shown, so it opens with the stored settings. Sense is chosen by exact match,
 * while delay and lapse are chosen by which unit letter the string contains.
 */
package app.qualarel;

import android.util.Log;
import android.view.View;
import android.widget.NumberPicker;

import com.renveria.trailcamera.AdvancedQualaRel;

/**
 * Loads the stored PIR sense, delay and lapse into the PIR dialog, then shows it.
 */
public final class TimingPopulateListener implements View.OnClickListener {

    public final AdvancedQualaRel control;

    public final NumberPicker delayPicker;

    public final NumberPicker lapsePicker;

    public TimingPopulateListener(AdvancedQualaRel control, NumberPicker delayPicker, NumberPicker lapsePicker) {
        this.control = control;
        this.delayPicker = delayPicker;
        this.lapsePicker = lapsePicker;
    }

    @Override
    public final void onClick(View view) {
        AdvancedQualaRel ctrl = this.control;

        // The sense children are ordered high, norm, low, off; any other stored value leaves the
        // group as it was.
        switch (ctrl.pirSense) {
            case "high":
                ctrl.senseGroup.check(ctrl.senseGroup.getChildAt(0).getId());
                break;

            case "norm":
                ctrl.senseGroup.check(ctrl.senseGroup.getChildAt(1).getId());
                break;

            case "low":
                ctrl.senseGroup.check(ctrl.senseGroup.getChildAt(2).getId());
                break;

            case "off":
                ctrl.senseGroup.check(ctrl.senseGroup.getChildAt(3).getId());
                break;
        }


        // Stored delay and lapse values start with a unit letter followed by the number
        Log.d("88888", "delay = " + ctrl.pirDelay);
        // The tests run s, then m, then h, so the first letter found wins; for example "s30"
        // checks the first child, sets the maximum to 59 and the value to 30.
        if (ctrl.pirDelay.contains("s")) {
            ctrl.delayGroup.check(ctrl.delayGroup.getChildAt(0).getId());
            // The maximum is set before the value so a stored number is not held down by an
            // earlier, smaller maximum; for example, minutes allow 60 where seconds stop at 59.
            this.delayPicker.setMaxValue(59);
            // substring(1) drops the leading letter, and Integer.parseInt throws
            // NumberFormatException if the rest is not a plain integer, before the dialog is
            // shown.
            this.delayPicker.setValue(Integer.parseInt(ctrl.pirDelay.substring(1)));
        } else if (ctrl.pirDelay.contains("m")) {
            ctrl.delayGroup.check(ctrl.delayGroup.getChildAt(1).getId());
            this.delayPicker.setMaxValue(60);
            this.delayPicker.setValue(Integer.parseInt(ctrl.pirDelay.substring(1)));
        } else if (ctrl.pirDelay.contains("h")) {
            ctrl.delayGroup.check(ctrl.delayGroup.getChildAt(2).getId());
            this.delayPicker.setMaxValue(24);
            this.delayPicker.setValue(Integer.parseInt(ctrl.pirDelay.substring(1)));
        }


        // Lapse follows the same order, with seconds and minutes both capped at 59 and hours at
        // 24; for example "h12" checks the third child and sets 12.
        if (ctrl.pirLapse.contains("s")) {
            ctrl.lapseGroup.check(ctrl.lapseGroup.getChildAt(0).getId());
            this.lapsePicker.setMaxValue(59);
            this.lapsePicker.setValue(Integer.parseInt(ctrl.pirLapse.substring(1)));
        } else if (ctrl.pirLapse.contains("m")) {
            ctrl.lapseGroup.check(ctrl.lapseGroup.getChildAt(1).getId());
            this.lapsePicker.setMaxValue(59);
            this.lapsePicker.setValue(Integer.parseInt(ctrl.pirLapse.substring(1)));
        } else if (ctrl.pirLapse.contains("h")) {
            ctrl.lapseGroup.check(ctrl.lapseGroup.getChildAt(2).getId());
            this.lapsePicker.setMaxValue(24);
            this.lapsePicker.setValue(Integer.parseInt(ctrl.pirLapse.substring(1)));
        }

        // The dialog is shown last so it opens with the groups and pickers already set.
        ctrl.pirDialog.show();
    }
}
