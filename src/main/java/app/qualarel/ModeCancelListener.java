/*
 * Closes the control's mode dialog without touching mode or pendingKey, so nothing is sent and the
 * stored mode stays as it was.
 */
package app.qualarel;

import android.view.View;

import com.renveria.trailcamera.AdvancedQualaRel;

public final class ModeCancelListener implements View.OnClickListener {

    public final AdvancedQualaRel control;

    public ModeCancelListener(AdvancedQualaRel control) {
        this.control = control;
    }

    @Override
    public final void onClick(View view) {
        this.control.modeDialog.dismiss();
    }
}
