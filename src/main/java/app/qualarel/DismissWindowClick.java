/*
 * Closes pirDialog without reading its controls, so pirSense, pirDelay, pirLapse and pendingKey
 * keep their earlier values.
 */
package app.qualarel;

import android.view.View;

import com.renveria.trailcamera.AdvancedQualaRel;

public final class DismissWindowClick implements View.OnClickListener {
    public final AdvancedQualaRel control;

    public DismissWindowClick(AdvancedQualaRel control) {
        this.control = control;
    }

    @Override
    public final void onClick(View view) {
        control.pirDialog.dismiss();
    }
}
