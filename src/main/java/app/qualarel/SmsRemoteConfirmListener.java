/*
 * Turns the SMS remote dialog's switch and two hour pickers into a stored window and a key, and
 * updates the shown label. It then sends the key through the control's sendSms under the
 * "smsremote" column and closes the dialog. An interval is kept only when the switch is on and the
 * two hours differ.
 */
package app.qualarel;

import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.renveria.ezmailcamera.R;
import com.renveria.trailcamera.AdvancedQualaRel;

public final class SmsRemoteConfirmListener implements View.OnClickListener {

    public final AdvancedQualaRel control;

    public SmsRemoteConfirmListener(AdvancedQualaRel control) {
        this.control = control;
    }

    @Override
    public final void onClick(View view) {
        AdvancedQualaRel ctrl = this.control;
        SwitchCompat toggle = ctrl.smsRemoteDialog.findViewById(R.id.swremote);

        // With the switch off, or with equal start and end hours, the window is whole day and
        // the key is "#240#00#00#".
        if (!toggle.isChecked()) {
            ctrl.smsRemote = "wholeday";
            ctrl.pendingKey = "#240#00#00#";
            ctrl.smsRemoteValue.setText(R.string.wholeday);
        } else {
            NumberPicker startPicker = ctrl.smsRemoteDialog.findViewById(R.id.npdailyhours);
            int startHour = startPicker.getValue();
            NumberPicker endPicker = ctrl.smsRemoteDialog.findViewById(R.id.npdailymin);
            int endHour = endPicker.getValue();

            // The stored and sent forms differ in padding: a start of 7 and an end of 19 store
            // "07:19" but build the key "#240#7#19#".
            if (startHour != endHour) {
                ctrl.smsRemote = String.format("%02d", startHour) + ":" + String.format("%02d", endHour);
                ctrl.pendingKey = "#240#" + startHour + "#" + endHour + "#";
                ctrl.smsRemoteValue.setText(R.string.interval);
            } else {
                ctrl.smsRemote = "wholeday";
                ctrl.pendingKey = "#240#00#00#";
                ctrl.smsRemoteValue.setText(R.string.wholeday);
            }
        }

        // sendSms runs after every branch, so confirming always sends a message, even when the
        // result is whole day.
        ctrl.sendSms(ctrl.phone, ctrl.pendingKey, "smsremote", ctrl.smsRemote);
        ctrl.smsRemoteDialog.dismiss();
    }
}
