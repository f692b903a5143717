/*
 * Opens a chooser for composing a support email. It builds an ACTION_SENDTO intent with a mailto:
 * data URI, a subject made from the app name and the installed version name, and a fixed
 * recipient.
 */
package app.qualarel;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import com.renveria.ezmailcamera.R;
import com.renveria.trailcamera.MainActivity;

public final class SendSupportEmailListener implements View.OnClickListener {

    public final MainActivity activity;

    public SendSupportEmailListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Context ctx = this.activity;
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        // ACTION_SENDTO with a mailto: URI limits the chooser's targets to apps that handle email.
        intent.setData(Uri.parse("mailto:"));

        try {
            String appName = ctx.getString(R.string.app_name);
            // The version string resource takes the package's versionName as its format argument,
            // and the subject is the app name, a space and that formatted text.
            String version = ctx.getString(R.string.version,
                    ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName);
            String subject = appName + " " + version;
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the subject still gets the app name, with the version
            // resource formatted with an empty string.
            e.printStackTrace();
            intent.putExtra(Intent.EXTRA_SUBJECT,
                    ctx.getString(R.string.app_name) + " " + ctx.getString(R.string.version, ""));
        }

        intent.putExtra(Intent.EXTRA_EMAIL, new String[] {"test@test.com"});

        // Any Exception from starting the chooser is printed and swallowed, so a failed launch
        // does not escape this click handler.
        try {
            ctx.startActivity(Intent.createChooser(intent, ctx.getString(R.string.writetosupport)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
