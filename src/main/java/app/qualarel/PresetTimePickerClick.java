/*
 * Opens pirDialog preloaded from the stored PIR state. pirSense selects a radio button in
 * senseGroup, and pirDelay and pirLapse each select a unit button in their own group and a number
 * in their picker. The stored forms are the ones SendTimeSettingsClick writes: a sensitivity word,
 * or a unit letter followed by a number such as "m15".
 */
package app.qualarel;

import android.view.View;
import android.widget.NumberPicker;

import com.renveria.trailcamera.AdvancedQualaRel;

public final class PresetTimePickerClick implements View.OnClickListener {
    public final AdvancedQualaRel control;
    /**
     * Shows the number part of pirDelay; this class sets its maximum to suit the chosen unit.
     */
    public final NumberPicker delayPicker;
    /**
     * Shows the number part of pirLapse and is handled the same way.
     */
    public final NumberPicker lapsePicker;

    public PresetTimePickerClick(AdvancedQualaRel control, NumberPicker delayPicker, NumberPicker lapsePicker) {
        this.control = control;
        this.delayPicker = delayPicker;
        this.lapsePicker = lapsePicker;
    }

    @Override
    public final void onClick(View view) {
        char senseIndex;
        String sense = control.pirSense;
        // String switch on the sensitivity, matched by hash code first
        switch (sense.hashCode()) {
            // The equals check is needed because different strings can share a hash. Any other
            // word yields 65535, the largest char, which matches no case in the next switch.
            case 107348:
                if (sense.equals("low")) {
                    senseIndex = 0;
                    break;
                }
                senseIndex = 65535;
                break;
            case 109935:
                if (sense.equals("off")) {
                    senseIndex = 1;
                    break;
                }
                senseIndex = 65535;
                break;
            case 3202466:
                if (sense.equals("high")) {
                    senseIndex = 2;
                    break;
                }
                senseIndex = 65535;
                break;
            case 3387324:
                if (sense.equals("norm")) {
                    senseIndex = 3;
                    break;
                }
                senseIndex = 65535;
                break;
            default:
                senseIndex = 65535;
                break;
        }
        // Buttons in senseGroup run high, norm, low, off by position, so low selects child 2 and
        // off selects child 3. An unknown word leaves the current selection unchanged.
        switch (senseIndex) {
            case 0:
                control.senseGroup.check(control.senseGroup.getChildAt(2).getId());
                break;
            case 1:
                control.senseGroup.check(control.senseGroup.getChildAt(3).getId());
                break;
            case 2:
                control.senseGroup.check(control.senseGroup.getChildAt(0).getId());
                break;
            case 3:
                control.senseGroup.check(control.senseGroup.getChildAt(1).getId());
                break;
            default:
                break;
        }
        // The unit is found by which letter the string contains, tested in the order s, m, h, and
        // substring(1) drops that leading letter. For example "m15" checks the minutes button and
        // sets 15. A string with none of the three letters leaves the group and the picker
        // unchanged.
        if (control.pirDelay.contains("s")) {
            control.delayGroup.check(control.delayGroup.getChildAt(0).getId());
            // The maximum is set before the value so that a number up to the new limit is not held
            // to the limit left from an earlier opening. The limit is 59 for seconds and minutes
            // and 23 for hours.
            this.delayPicker.setMaxValue(59);
            this.delayPicker.setValue(Integer.parseInt(control.pirDelay.substring(1)));
        } else if (control.pirDelay.contains("m")) {
            control.delayGroup.check(control.delayGroup.getChildAt(1).getId());
            this.delayPicker.setMaxValue(59);
            this.delayPicker.setValue(Integer.parseInt(control.pirDelay.substring(1)));
        } else if (control.pirDelay.contains("h")) {
            control.delayGroup.check(control.delayGroup.getChildAt(2).getId());
            this.delayPicker.setMaxValue(23);
            this.delayPicker.setValue(Integer.parseInt(control.pirDelay.substring(1)));
        }
        // The lapse goes through the same steps, except that the hour unit allows values up to 24.
        if (control.pirLapse.contains("s")) {
            control.lapseGroup.check(control.lapseGroup.getChildAt(0).getId());
            this.lapsePicker.setMaxValue(59);
            this.lapsePicker.setValue(Integer.parseInt(control.pirLapse.substring(1)));
        } else if (control.pirLapse.contains("m")) {
            control.lapseGroup.check(control.lapseGroup.getChildAt(1).getId());
            this.lapsePicker.setMaxValue(59);
            this.lapsePicker.setValue(Integer.parseInt(control.pirLapse.substring(1)));
        } else if (control.pirLapse.contains("h")) {
            control.lapseGroup.check(control.lapseGroup.getChildAt(2).getId());
            this.lapsePicker.setMaxValue(24);
            this.lapsePicker.setValue(Integer.parseInt(control.pirLapse.substring(1)));
        }
        control.pirDialog.show();
    }
}
