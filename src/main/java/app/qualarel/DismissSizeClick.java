/*
 * Closes sendSizeDialog without reading its radio buttons, so sendSize, pendingKey and the label
 * stay as they were.
 */
package app.qualarel;

import android.view.View;

import com.renveria.trailcamera.AdvancedQualaRel;

public final class DismissSizeClick implements View.OnClickListener {
    public final AdvancedQualaRel control;

    public DismissSizeClick(AdvancedQualaRel control) {
        this.control = control;
    }

    @Override
    public final void onClick(View view) {
        control.sendSizeDialog.dismiss();
    }
}
