/*
 * Reads which radio button is checked in sendSizeDialog and stores "big" or "small" in sendSize.
 * It sets the matching command in pendingKey and the label text, passes them to sendSms with the
 * tag "sendsize" and closes the dialog.
 */
package app.qualarel;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.renveria.ezmailcamera.R;
import com.renveria.trailcamera.AdvancedQualaRel;

public final class SizeSaveClick implements View.OnClickListener {
    public final AdvancedQualaRel control;

    public SizeSaveClick(AdvancedQualaRel control) {
        this.control = control;
    }

    @Override
    public final void onClick(View view) {
        TextView textView;
        int textId;
        // Anything other than sendbig being checked counts as small. The two commands differ only
        // in their last field, 0 for big and 1 for small.
        if (((RadioButton) control.sendSizeDialog.findViewById(R.id.sendbig)).isChecked()) {
            control.sendSize = "big";
            control.pendingKey = "#230#1#0#";
            textView = control.sendSizeLabel;
            textId = R.string.bigsize;
        } else {
            control.sendSize = "small";
            control.pendingKey = "#230#1#1#";
            textView = control.sendSizeLabel;
            textId = R.string.smallsize;
        }
        textView.setText(textId);
        control.sendSms(control.phone, control.pendingKey, "sendsize", control.sendSize);
        control.sendSizeDialog.dismiss();
    }
}
