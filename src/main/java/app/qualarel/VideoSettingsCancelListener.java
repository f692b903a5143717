/*
 * Closes the video settings dialog without changing resolution, intervalSeconds or pendingKey, and
 * sends nothing.
 */
package app.qualarel;

import android.view.View;

import com.renveria.trailcamera.AdvancedQualaRel;

public final class VideoSettingsCancelListener implements View.OnClickListener {

    public final AdvancedQualaRel control;

    public VideoSettingsCancelListener(AdvancedQualaRel control) {
        this.control = control;
    }

    @Override
    public final void onClick(View v) {
        this.control.videoSettingsDialog.dismiss();
    }
}
