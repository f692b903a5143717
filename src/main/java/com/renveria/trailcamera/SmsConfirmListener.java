/*
 * Carries out a confirmed photo request by SMS to one camera, with the same fixed request text on
 * every path. With SEND_SMS granted, it puts MainActivity into a progress state and hands the
 * number and text to the SMSsender service. Without the permission it builds an intent for the
 * device's SMS app; if don't show again was ticked earlier it launches that at once, otherwise a
 * warning dialog lets the user continue with that intent, go grant the permission, or cancel, each
 * choice handled by its own listener.
 */
package com.renveria.trailcamera;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Telephony;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.renveria.ezmailcamera.R;

public final class SmsConfirmListener implements DialogInterface.OnClickListener {
    public final SmsRequestListener outer;

    public SmsConfirmListener(SmsRequestListener outer) {
        this.outer = outer;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int currentapiVersion = Build.VERSION.SDK_INT;
        // With the SMS permission the request is sent directly; otherwise the default SMS app is used
        if ((currentapiVersion < Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(outer.adapter.context, Manifest.permission.SEND_SMS) ==
                PackageManager.PERMISSION_GRANTED) || (currentapiVersion >= Build.VERSION_CODES.M && outer.adapter.context.checkSelfPermission(Manifest.permission.SEND_SMS) ==
                PackageManager.PERMISSION_GRANTED)) {
            // SMSsender reads the number and text extras.
            Intent smsIntent = new Intent(outer.adapter.context, SMSsender.class);
            smsIntent.putExtra("number", outer.entry.phone);
            smsIntent.putExtra("text", "#110#");
            // SINGLE_TOP reuses MainActivity if it is already on top, so it receives the
            // smsprogress action as a new intent instead of a fresh copy.
            outer.adapter.context.startActivity(new Intent(outer.adapter.context, MainActivity.class)
                    .setAction("smsprogress").putExtra("smsprogress", true)
                    .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
            outer.adapter.context.startService(smsIntent);
        } else {
                   Intent smsIntent;
                // From KitKat on, SENDTO with an smsto URI goes to the SMS app, pinned to the
                // default package when one is set; a null package leaves the choice to the system.
                if (currentapiVersion >= Build.VERSION_CODES.KITKAT) {
                    String defaultSmsApp = Telephony.Sms.getDefaultSmsPackage(outer.adapter.context);
                    smsIntent = new Intent(Intent.ACTION_SENDTO);
                    smsIntent.setType("text/plain");
                    smsIntent.setData(Uri.parse("smsto:" + outer.entry.phone));
                    smsIntent.putExtra("sms_body", "#110#");
                    // NEW_TASK allows the start from the adapter's Context, and LAUNCH_ADJACENT
                    // asks for the SMS app beside this one in split-screen mode.
                    smsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_LAUNCH_ADJACENT);
                    if (defaultSmsApp != null)
                        smsIntent.setPackage(defaultSmsApp);
                } else {
                    // Before KitKat, the MMS-SMS directory type is opened with address and body as
                    // extras, and exit_on_sent asks the app to close once the message is sent.
                    smsIntent = new Intent(Intent.ACTION_VIEW);
                    smsIntent.setType("vnd.android-dir/mms-sms");
                    smsIntent.putExtra("address", outer.entry.phone);

                    smsIntent.putExtra("sms_body", "#110#");
                    smsIntent.putExtra("exit_on_sent", true);
                }
            // The default is false, so the warning shows until the checkbox has been ticked.
            if (PreferenceManager.getDefaultSharedPreferences(outer.adapter.context).getBoolean("smsdontshowagain",
                    false)) {
                try {
                    // If starting fails, for example when no app handles the intent, a Toast is
                    // shown and sms_notsent is broadcast so local receivers learn nothing was
                    // sent.
                    outer.adapter.context.startActivity(smsIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast toast = Toast.makeText(outer.adapter.context, "Error", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 100);
                    toast.show();
                LocalBroadcastManager.getInstance(outer.adapter.context).sendBroadcast(new Intent("sms_notsent"));
                }
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(outer.adapter.context, R.style.AlertDialogRoundedCornersWithTitle);
                builder.setTitle(R.string.warningtitle);
                View view = View.inflate(outer.adapter.context, R.layout.sendsms, null);
                builder.setView(view);
                // Versions before KitKat get a different warning text, matching the older intent
                // built above.
                if (currentapiVersion < Build.VERSION_CODES.KITKAT) {
                    TextView textView = view.findViewById(R.id.textView126);
                    textView.setText(R.string.warningsendsmskitkat);
                }
                CheckBox checkBox = view.findViewById(R.id.checkBox27);
                checkBox.setOnCheckedChangeListener(new DontShowAgainListener(outer.adapter));
                builder.setPositiveButton(R.string.continuewithdefault, new ContinueSmsListener(outer.adapter, smsIntent));
                builder.setNegativeButton(R.string.grantpermission, new GrantPermissionListener(outer.adapter));
                // Cancelling by back or an outside touch reports sms_notsent; the two buttons
                // instead continue with the SMS app or go grant the permission.
                builder.setOnCancelListener(new SmsCancelListener(outer.adapter));
                builder.show();
            }
        }
    }
}
