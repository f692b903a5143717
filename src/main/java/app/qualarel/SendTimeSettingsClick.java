/*
 * Saves pirDialog. The checked buttons in senseGroup, delayGroup and lapseGroup, together with
 * delayPicker and lapsePicker, become pirSense, pirDelay and pirLapse, and these are shown in
 * statusText. The checkboxes cbxpir and cbxlapse then choose one of three command shapes, which
 * goes into pendingKey and on to sendSms with the tag "pirmode" before the dialog closes. These
 * stored forms are the ones PresetTimePickerClick reads back when the dialog is opened again.
 */
package app.qualarel;

import android.view.View;
import android.widget.CheckBox;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.renveria.ezmailcamera.R;
import com.renveria.trailcamera.AdvancedQualaRel;

public final class SendTimeSettingsClick implements View.OnClickListener {
    public final AdvancedQualaRel control;
    /**
     * Its value becomes the number after the unit letter in pirDelay.
     */
    public final NumberPicker delayPicker;
    /**
     * Its value becomes the number after the unit letter in pirLapse.
     */
    public final NumberPicker lapsePicker;
    /**
     * Receives the summary of the three saved settings, which is written even when no command is
     * sent.
     */
    public final TextView statusText;

    public SendTimeSettingsClick(AdvancedQualaRel control, NumberPicker delayPicker, NumberPicker lapsePicker, TextView statusText) {
        this.control = control;
        this.delayPicker = delayPicker;
        this.lapsePicker = lapsePicker;
        this.statusText = statusText;
    }

    @Override
    public final void onClick(View view) {
        StringBuilder stringBuilder;
        // Holds a position code for the sensitivity word; 65535, the largest char, marks a word
        // that matched none of the four.
        char senseIndex;
        // Separates the three values in the record passed to sendSms.
        String separator = ";";
        // The position of the checked button in senseGroup gives the word: 0 is high, 1 norm, 2
        // low and 3 off. This is the reverse of the mapping PresetTimePickerClick uses to select a
        // button. Any other position leaves pirSense as it was.
        int indexOfChild = control.senseGroup.indexOfChild(control.senseGroup.findViewById(control.senseGroup.getCheckedRadioButtonId()));
        if (indexOfChild != 0) {
            if (indexOfChild != 1) {
                if (indexOfChild != 2) {
                    if (indexOfChild == 3) {
                        control.pirSense = "off";
                    }
                } else {
                    control.pirSense = "low";
                }
            } else {
                control.pirSense = "norm";
            }
        } else {
            control.pirSense = "high";
        }
        // The delay is the unit letter plus the delayPicker value; minutes at 15 give "m15". This
        // is the shape that PresetTimePickerClick parses back.
        indexOfChild = control.delayGroup.indexOfChild(control.delayGroup.findViewById(control.delayGroup.getCheckedRadioButtonId()));
        // Positions 0, 1 and 2 in delayGroup stand for the letters s, m and h; any other position
        // leaves pirDelay unchanged.
        if (indexOfChild != 0) {
            if (indexOfChild != 1) {
                if (indexOfChild == 2) {
                    stringBuilder = new StringBuilder();
                    stringBuilder.append("h");
                    stringBuilder.append(String.valueOf(this.delayPicker.getValue()));
                    control.pirDelay = stringBuilder.toString();
                }
            } else {
                stringBuilder = new StringBuilder();
                stringBuilder.append("m");
                stringBuilder.append(String.valueOf(this.delayPicker.getValue()));
                control.pirDelay = stringBuilder.toString();
            }
        } else {
            stringBuilder = new StringBuilder();
            stringBuilder.append("s");
            // The picker value is written without padding, so seconds at 5 give "s5", not "s05".
            stringBuilder.append(String.valueOf(this.delayPicker.getValue()));
            control.pirDelay = stringBuilder.toString();
        }
        // The lapse uses the same shape but takes its number from lapsePicker; hours at 2 give
        // "h2".
        indexOfChild = control.lapseGroup.indexOfChild(control.lapseGroup.findViewById(control.lapseGroup.getCheckedRadioButtonId()));
        // The positions in lapseGroup map to s, m and h in the same way; any other position leaves
        // pirLapse unchanged.
        if (indexOfChild != 0) {
            if (indexOfChild != 1) {
                if (indexOfChild == 2) {
                    stringBuilder = new StringBuilder();
                    stringBuilder.append("h");
                    stringBuilder.append(String.valueOf(this.lapsePicker.getValue()));
                    control.pirLapse = stringBuilder.toString();
                }
            } else {
                stringBuilder = new StringBuilder();
                stringBuilder.append("m");
                stringBuilder.append(String.valueOf(this.lapsePicker.getValue()));
                control.pirLapse = stringBuilder.toString();
            }
        } else {
            stringBuilder = new StringBuilder();
            stringBuilder.append("s");
            stringBuilder.append(String.valueOf(this.lapsePicker.getValue()));
            control.pirLapse = stringBuilder.toString();
        }
        // The summary puts a bare slash after the sensitivity and spaced slashes elsewhere, for
        // example "norm/m15 / h2".
        this.statusText.setText(control.pirSense + "/" + control.pirDelay + " / " + control.pirLapse);
        // cbxpir decides whether the command carries the delay and the sensitivity, and cbxlapse
        // decides whether it carries the lapse. With neither box checked no command is built or
        // sent, although the three fields and statusText have already changed.
        if (((CheckBox) control.pirDialog.findViewById(R.id.cbxpir)).isChecked()) {
            String value;
            if (((CheckBox) control.pirDialog.findViewById(R.id.cbxlapse)).isChecked()) {
                // The word is matched to a code as in PresetTimePickerClick: low 0, off 1, high 2,
                // norm 3. A word that matches none goes to the default case below.
                value = control.pirSense;
                switch (value.hashCode()) {
                    case 107348:
                        if (value.equals("low")) {
                            senseIndex = 0;
                            break;
                        }
                        senseIndex = 65535;
                        break;
                    case 109935:
                        if (value.equals("off")) {
                            senseIndex = 1;
                            break;
                        }
                        senseIndex = 65535;
                        break;
                    case 3202466:
                        if (value.equals("high")) {
                            senseIndex = 2;
                            break;
                        }
                        senseIndex = 65535;
                        break;
                    case 3387324:
                        if (value.equals("norm")) {
                            senseIndex = 3;
                            break;
                        }
                        senseIndex = 65535;
                        break;
                    default:
                        senseIndex = 65535;
                        break;
                }
                // PIR with time lapse: #350#2#<delay>#<sensitivity>#<lapse>#
                switch (senseIndex) {
                    // The sensitivity is sent as a digit: high 2, norm 1, low 0, off 3. With norm,
                    // "m15" and "h2" the result is "#350#2#m15#1#h2#".
                    case 0:
                        stringBuilder = new StringBuilder();
                        stringBuilder.append("#350#2#");
                        stringBuilder.append(control.pirDelay);
                        // The cases differ only in the sensitivity digit placed between the delay
                        // and the lapse.
                        stringBuilder.append("#0#");
                        stringBuilder.append(control.pirLapse);
                        stringBuilder.append("#");
                        control.pendingKey = stringBuilder.toString();
                        break;
                    case 1:
                        stringBuilder = new StringBuilder();
                        stringBuilder.append("#350#2#");
                        stringBuilder.append(control.pirDelay);
                        stringBuilder.append("#3#");
                        stringBuilder.append(control.pirLapse);
                        stringBuilder.append("#");
                        control.pendingKey = stringBuilder.toString();
                        break;
                    case 2:
                        stringBuilder = new StringBuilder();
                        stringBuilder.append("#350#2#");
                        stringBuilder.append(control.pirDelay);
                        stringBuilder.append("#2#");
                        stringBuilder.append(control.pirLapse);
                        stringBuilder.append("#");
                        control.pendingKey = stringBuilder.toString();
                        break;
                    case 3:
                        stringBuilder = new StringBuilder();
                        stringBuilder.append("#350#2#");
                        stringBuilder.append(control.pirDelay);
                        stringBuilder.append("#1#");
                        stringBuilder.append(control.pirLapse);
                        stringBuilder.append("#");
                        control.pendingKey = stringBuilder.toString();
                        break;
                    default:
                        break;
                }
                StringBuilder settings = new StringBuilder();
                settings.append(control.pirSense);
                settings.append(separator);
                settings.append(control.pirDelay);
                settings.append(separator);
                settings.append(control.pirLapse);
                // sendSms gets the phone, pendingKey, the tag "pirmode" and the record, for
                // example "norm;m15;h2".
                control.sendSms(control.phone, control.pendingKey, "pirmode", settings.toString());
            } else {
                // The same word matching as above, used here for the command that has no lapse
                // field.
                value = control.pirSense;
                switch (value.hashCode()) {
                    case 107348:
                        if (value.equals("low")) {
                            senseIndex = 0;
                            break;
                        }
                        senseIndex = 65535;
                        break;
                    case 109935:
                        if (value.equals("off")) {
                            senseIndex = 1;
                            break;
                        }
                        senseIndex = 65535;
                        break;
                    case 3202466:
                        if (value.equals("high")) {
                            senseIndex = 2;
                            break;
                        }
                        senseIndex = 65535;
                        break;
                    case 3387324:
                        if (value.equals("norm")) {
                            senseIndex = 3;
                            break;
                        }
                        senseIndex = 65535;
                        break;
                    default:
                        senseIndex = 65535;
                        break;
                }
                // PIR only: #350#0#<delay>#<sensitivity>#
                switch (senseIndex) {
                    // The lapse is left out of this command, so high with "s30" gives
                    // "#350#0#s30#2#".
                    case 0:
                        stringBuilder = new StringBuilder();
                        stringBuilder.append("#350#0#");
                        stringBuilder.append(control.pirDelay);
                        stringBuilder.append("#0#");
                        control.pendingKey = stringBuilder.toString();
                        break;
                    case 1:
                        stringBuilder = new StringBuilder();
                        stringBuilder.append("#350#0#");
                        stringBuilder.append(control.pirDelay);
                        stringBuilder.append("#3#");
                        control.pendingKey = stringBuilder.toString();
                        break;
                    case 2:
                        stringBuilder = new StringBuilder();
                        stringBuilder.append("#350#0#");
                        stringBuilder.append(control.pirDelay);
                        stringBuilder.append("#2#");
                        control.pendingKey = stringBuilder.toString();
                        break;
                    case 3:
                        StringBuilder normCommand = new StringBuilder();
                        normCommand.append("#350#0#");
                        normCommand.append(control.pirDelay);
                        normCommand.append("#1#");
                        control.pendingKey = normCommand.toString();
                        break;
                    default:
                        break;
                }
                // The record still includes pirLapse even though the command leaves it out, so all
                // three settings are kept together in that order.
                StringBuilder settings = new StringBuilder();
                settings.append(control.pirSense);
                settings.append(separator);
                settings.append(control.pirDelay);
                settings.append(separator);
                settings.append(control.pirLapse);
                control.sendSms(control.phone, control.pendingKey, "pirmode", settings.toString());
            }
        } else if (((CheckBox) control.pirDialog.findViewById(R.id.cbxlapse)).isChecked()) {
            // Lapse only: the command carries just pirLapse, so "h2" gives "#350#1#h2#".
            // Sensitivity and delay appear only in the record.
            StringBuilder lapseCommand = new StringBuilder();
            lapseCommand.append("#350#1#");
            lapseCommand.append(control.pirLapse);
            lapseCommand.append("#");
            control.pendingKey = lapseCommand.toString();
            // The record is built as in the other branches, for example "high;s30;h2", so all
            // three settings are stored even though only the lapse is sent.
            stringBuilder = new StringBuilder();
            stringBuilder.append(control.pirSense);
            stringBuilder.append(separator);
            stringBuilder.append(control.pirDelay);
            stringBuilder.append(separator);
            stringBuilder.append(control.pirLapse);
            control.sendSms(control.phone, control.pendingKey, "pirmode", stringBuilder.toString());
        }
        // The dialog closes in every case, whether or not a command was sent.
        control.pirDialog.dismiss();
    }
}
