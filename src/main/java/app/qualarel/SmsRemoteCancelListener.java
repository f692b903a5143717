/*
 * Closes the SMS remote dialog only; smsRemote, pendingKey and the shown value stay unchanged and
 * no message is sent.
 */
package app.qualarel;

import android.view.View;

import com.renveria.trailcamera.AdvancedQualaRel;

public final class SmsRemoteCancelListener implements View.OnClickListener {

    public final AdvancedQualaRel control;

    public SmsRemoteCancelListener(AdvancedQualaRel control) {
        this.control = control;
    }

    @Override
    public final void onClick(View view) {
        this.control.smsRemoteDialog.dismiss();
    }
}
