/*
 * Runs the same steps as InstantDailyDialogOpener: it copies sendModeValue and sendModeUnit into
 * the checkboxes and pickers of sendModeDialog and then shows it. A value of "off" clears a
 * checkbox, and any other value is parsed into the matching pickers.
 */
package app.qualarel;

import android.view.View;
import android.widget.CheckBox;
import android.widget.NumberPicker;

import com.renveria.ezmailcamera.R;
import com.renveria.trailcamera.AdvancedQualaRel;

public final class InstantDailyDialogReopener implements View.OnClickListener {
    public final AdvancedQualaRel control;

    public InstantDailyDialogReopener(AdvancedQualaRel control) {
        this.control = control;
    }

    @Override
    public final void onClick(View view) {
        // With "off" the limit picker is not touched and shows its previous value.
        if (control.sendModeValue.equals("off")) {
            ((CheckBox) control.sendModeDialog.findViewById(R.id.cbxinstant)).setChecked(false);
        } else {
            ((CheckBox) control.sendModeDialog.findViewById(R.id.cbxinstant)).setChecked(true);
            ((NumberPicker) control.sendModeDialog.findViewById(R.id.nplimit)).setValue(Integer.parseInt(control.sendModeValue));
        }
        // "08:30" becomes hour 8 and minute 30; a string without ":" or with non-digits throws
        // while being parsed.
        if (control.sendModeUnit.equals("off")) {
            ((CheckBox) control.sendModeDialog.findViewById(R.id.checkBox)).setChecked(false);
        } else {
            ((CheckBox) control.sendModeDialog.findViewById(R.id.checkBox)).setChecked(true);
            ((NumberPicker) control.sendModeDialog.findViewById(R.id.npdailyhours)).setValue(Integer.parseInt(control.sendModeUnit.split(":")[0]));
            ((NumberPicker) control.sendModeDialog.findViewById(R.id.npdailymin)).setValue(Integer.parseInt(control.sendModeUnit.split(":")[1]));
        }
        control.sendModeDialog.show();
    }
}
