/*
 * Reads the two checkboxes and three pickers of sendModeDialog and stores the result in
 * sendModeValue and sendModeUnit. It builds a command string in pendingKey, updates sendModeLabel,
 * passes everything to sendSms and closes the dialog. The two checkboxes give four command shapes,
 * one for each combination.
 */
package app.qualarel;

import android.view.View;
import android.widget.CheckBox;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.renveria.ezmailcamera.R;
import com.renveria.trailcamera.AdvancedQualaRel;

public final class InstantDailySaveClick implements View.OnClickListener {
    public final AdvancedQualaRel control;

    public InstantDailySaveClick(AdvancedQualaRel control) {
        this.control = control;
    }

    @Override
    public final void onClick(View view) {
        StringBuilder stringBuilder;
        // With the instant box checked, the limit picker value becomes sendModeValue as a plain
        // number string, so 5 gives "5".
        if (((CheckBox) control.sendModeDialog.findViewById(R.id.cbxinstant)).isChecked()) {
            control.sendModeValue = String.valueOf(((NumberPicker) control.sendModeDialog.findViewById(R.id.nplimit)).getValue());
            if (((CheckBox) control.sendModeDialog.findViewById(R.id.checkBox)).isChecked()) {
                // %02d pads to two digits, so hour 7 and minute 5 give "07:05". The time is stored
                // with the colon and sent without it as "0705".
                String hours = String.format("%02d", ((NumberPicker) control.sendModeDialog.findViewById(R.id.npdailyhours)).getValue());
                control.sendModeUnit = hours + ":" + String.format("%02d", ((NumberPicker) control.sendModeDialog.findViewById(R.id.npdailymin)).getValue());
                stringBuilder = new StringBuilder();
                stringBuilder.append("#220#2#");
                stringBuilder.append(control.sendModeValue);
                stringBuilder.append("#");
                stringBuilder.append(control.sendModeUnit.replace(":", ""));
                stringBuilder.append("#");
                // Both boxes checked: a limit of 5 and a time of 07:05 give "#220#2#5#0705#".
                control.pendingKey = stringBuilder.toString();
            } else {
                StringBuilder instantCommand = new StringBuilder();
                // Instant only: a limit of 5 gives "#220#0#5#", with no time field.
                instantCommand.append("#220#0#");
                instantCommand.append(control.sendModeValue);
                instantCommand.append("#");
                control.pendingKey = instantCommand.toString();
            }
        } else {
            control.sendModeValue = "off";
            if (((CheckBox) control.sendModeDialog.findViewById(R.id.checkBox)).isChecked()) {
                String hours = String.format("%02d", ((NumberPicker) control.sendModeDialog.findViewById(R.id.npdailyhours)).getValue());
                control.sendModeUnit = hours + ":" + String.format("%02d", ((NumberPicker) control.sendModeDialog.findViewById(R.id.npdailymin)).getValue());
                stringBuilder = new StringBuilder();
                // Daily only: a time of 07:05 gives "#220#1#0705#", with no limit field.
                stringBuilder.append("#220#1#");
                stringBuilder.append(control.sendModeUnit.replace(":", ""));
                stringBuilder.append("#");
                control.pendingKey = stringBuilder.toString();
            } else {
                // Neither box checked: both values become "off" and the command carries no
                // numbers.
                control.sendModeUnit = "off";
                control.pendingKey = "#220#3#";
            }
        }
        TextView textView;
        // The label reads "off / " or "<n>max / " followed by sendModeUnit, for example "5max /
        // 07:05".
        if (control.sendModeValue.equals("off")) {
            textView = control.sendModeLabel;
            stringBuilder = new StringBuilder();
            stringBuilder.append(control.sendModeValue);
            stringBuilder.append(" / ");
        } else {
            textView = control.sendModeLabel;
            stringBuilder = new StringBuilder();
            stringBuilder.append(control.sendModeValue);
            stringBuilder.append("max / ");
        }
        stringBuilder.append(control.sendModeUnit);
        textView.setText(stringBuilder.toString());
        // sendSms receives the phone, the command, the tag "sendmode" and a record that joins both
        // values with ";", for example "5;07:05".
        control.sendSms(control.phone, control.pendingKey, "sendmode", control.sendModeValue + ";" + control.sendModeUnit);
        control.sendModeDialog.dismiss();
    }
}
