/*
 * Closes sendModeDialog without reading its controls, so sendModeValue, sendModeUnit and
 * pendingKey keep their earlier values.
 */
package app.qualarel;

import android.view.View;

import com.renveria.trailcamera.AdvancedQualaRel;

public final class DismissInstantDailyClick implements View.OnClickListener {
    public final AdvancedQualaRel control;

    public DismissInstantDailyClick(AdvancedQualaRel control) {
        this.control = control;
    }

    @Override
    public final void onClick(View view) {
        control.sendModeDialog.dismiss();
    }
}
