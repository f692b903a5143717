/*
 * Runs the same steps as SizeDialogOpener: "big" in sendSize checks sendbig, any other value
 * checks sendsmall, and sendSizeDialog is then shown on that choice.
 */
package app.qualarel;

import android.view.View;
import android.widget.RadioButton;

import com.renveria.ezmailcamera.R;
import com.renveria.trailcamera.AdvancedQualaRel;

public final class SizeDialogReopener implements View.OnClickListener {
    public final AdvancedQualaRel control;

    public SizeDialogReopener(AdvancedQualaRel control) {
        this.control = control;
    }

    @Override
    public final void onClick(View view) {
        ((RadioButton) (control.sendSize.equals("big") ? control.sendSizeDialog.findViewById(R.id.sendbig) : control.sendSizeDialog.findViewById(R.id.sendsmall))).setChecked(true);
        control.sendSizeDialog.show();
    }
}
