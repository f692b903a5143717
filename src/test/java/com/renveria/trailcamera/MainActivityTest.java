/*
 * Robolectric tests drive the camera list screen: the two-step add dialog, the edit and delete
 * dialog on each row, the about dialog, the photo request sent by SMS, the permission actions and
 * the menu layout that depends on the number of cameras. start builds a fresh activity and empties
 * the started-activity queue, so later assertions see only what the test triggered. The activity
 * restarts itself with actions such as "updatelist" and "smsprogress"; deliverNextStartedActivity
 * hands the recorded intent back through newIntent before the test checks the refreshed list or
 * the progress bar.
 */
package com.renveria.trailcamera;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.renveria.ezmailcamera.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.renveria.trailcamera.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    ActivityController<MainActivity> controller;

    @Before
    public void freshProcess() {
        // Clears the static helper so each test opens its own database; the layout test later
        // relies on start setting it again.
        MainActivity.dbHelper = null;
    }

    MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        // Drops activities started during launch, so getNextStartedActivity returns only what the
        // test's own clicks start.
        shadowOf(app()).clearNextStartedActivities();
        return controller.get();
    }

    /** Delivers what the app started for MainActivity, as its singleTask launch mode does. */
    void deliverNextStartedActivity(String action) {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(action, intent.getAction());
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric records the start instead of delivering it, so the intent is passed to the
        // running activity by hand.
        controller.newIntent(intent);
        idle();
    }

    View row(MainActivity activity, int position) {
        ListView list = activity.listView;
        // A null convertView makes the adapter build a new row, so the row can be checked without
        // a measured list.
        return list.getAdapter().getView(position, null, list);
    }

    Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
    }

    void clickButton(Dialog dialog, int which) {
        ((AlertDialog) dialog).getButton(which).performClick();
        idle();
    }

    @Test
    public void startOnEmptyDatabaseOpensAddCameraDialogAndRequestsSendSms() {
        MainActivity activity = start();
        assertTrue(latestDialog().isShowing());
        assertNotNull(latestDialog().findViewById(R.id.edtxt));
        // The first start requests SEND_SMS and opens the add dialog when no camera is stored.
        assertArrayEquals(new String[]{Manifest.permission.SEND_SMS},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // The camera image shows while the list is empty and is hidden once a camera has been
        // added.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imagecamera).getVisibility());
    }

    @Test
    public void addCameraCleansTheNumberAndStoresTheDefaults() {
        MainActivity activity = start();
        Dialog step1 = latestDialog();
        Button next = step1.findViewById(R.id.btn3);
        ((EditText) step1.findViewById(R.id.edtxt)).setText("1234");
        // Four digits keep Next disabled; the formatted ten-digit number enables it.
        assertFalse(next.isEnabled());
        ((EditText) step1.findViewById(R.id.edtxt)).setText("(012) 345-6789");
        assertTrue(next.isEnabled());
        click(step1, R.id.btn3);

        Dialog step2 = latestDialog();
        assertFalse(step1.isShowing());
        // Step two shows only the digits, with brackets, spaces and dashes removed.
        assertEquals("0123456789", ((TextView) step2.findViewById(R.id.txtphone)).getText().toString());
        click(step2, R.id.btn3);

        assertFalse(step2.isShowing());
        // With nothing typed in step two, the row is stored as "LTE 4G" along with the default
        // mode, video, PIR and send-mode values.
        assertEquals("LTE 4G", column("0123456789", "name"));
        assertEquals("photo", column("0123456789", "mode"));
        assertEquals("720p;15", column("0123456789", "videosettings"));
        assertEquals("norm;m1;m3", column("0123456789", "pirmode"));
        assertEquals("off;off", column("0123456789", "sendmode"));
        assertEquals("LTE 4G", ((TextView) row(activity, 0).findViewById(R.id.textView137)).getText().toString());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.imagecamera).getVisibility());
    }

    @Test
    public void addCameraWithAStoredNumberKeepsStepOneOpen() {
        insertCamera("0123456789", "Field");
        MainActivity activity = start();
        activity.findViewById(R.id.tbadd).performClick();
        Dialog step1 = latestDialog();
        ((EditText) step1.findViewById(R.id.edtxt)).setText("012.345/6789");
        click(step1, R.id.btn3);
        // "012.345/6789" cleans to a number that is already stored, so a toast is shown and no
        // step-two dialog opens.
        assertEquals(activity.getString(R.string.samenumber), ShadowToast.getTextOfLatestToast());
        assertTrue(step1.isShowing());
        assertSame(step1, latestDialog());
    }

    @Test
    public void addCameraBackReturnsPrefilledAndCancelCloses() {
        start();
        Dialog step1 = latestDialog();
        ((EditText) step1.findViewById(R.id.edtxt)).setText("0123456789");
        click(step1, R.id.btn3);
        Dialog step2 = latestDialog();
        ((EditText) step2.findViewById(R.id.edtxt)).setText("Gate");
        click(step2, R.id.btn2);

        Dialog again = latestDialog();
        assertFalse(step2.isShowing());
        // Back from step two reopens step one with the number filled in and Next enabled; cancel
        // then closes it without storing a row.
        assertEquals("0123456789", ((EditText) again.findViewById(R.id.edtxt)).getText().toString());
        assertTrue(again.findViewById(R.id.btn3).isEnabled());
        click(again, R.id.btn1);
        assertFalse(again.isShowing());
        assertNull(column("0123456789", "name"));
    }

    @Test
    public void listRowShowsItsCameraAndOpensItsSettings() {
        insertCamera("111111", "North");
        insertCamera("222222", "South");
        MainActivity activity = start();
        View second = row(activity, 1);
        assertEquals("South", ((TextView) second.findViewById(R.id.textView137)).getText().toString());
        second.findViewById(R.id.imageView36).performClick();
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(AdvancedQualaRel.class.getName(), intent.getComponent().getClassName());
        // The settings icon starts the settings activity with the row's number as "phone" and its
        // name as "tname".
        assertEquals("222222", intent.getStringExtra("phone"));
        assertEquals("South", intent.getStringExtra("tname"));
    }

    @Test
    public void editWritesChangesAndRefreshesTheList() {
        insertCamera("111111", "North");
        insertCamera("222222", "South");
        MainActivity activity = start();
        row(activity, 1).findViewById(R.id.imageView37).performClick();
        Dialog edit = latestDialog();
        assertEquals("222222", ((EditText) edit.findViewById(R.id.edphone)).getText().toString());
        assertEquals("South", ((EditText) edit.findViewById(R.id.edname)).getText().toString());

        click(edit, R.id.btnOk);
        assertFalse(edit.isShowing());
        // Ok with nothing changed closes the dialog without asking for a list refresh.
        assertNull(shadowOf(app()).getNextStartedActivity());

        row(activity, 1).findViewById(R.id.imageView37).performClick();
        edit = latestDialog();
        ((EditText) edit.findViewById(R.id.edphone)).setText("333333");
        ((EditText) edit.findViewById(R.id.edname)).setText("East");
        click(edit, R.id.btnOk);
        // Changing the number moves the camera to the new key: the old row is gone, and the other
        // camera is left untouched.
        assertNull(column("222222", "name"));
        assertEquals("East", column("333333", "name"));
        assertEquals("North", column("111111", "name"));
        // The list is refreshed only through the "updatelist" intent.
        deliverNextStartedActivity("updatelist");
        assertEquals("East", ((TextView) row(activity, 1).findViewById(R.id.textView137)).getText().toString());

        row(activity, 0).findViewById(R.id.imageView37).performClick();
        edit = latestDialog();
        ((EditText) edit.findViewById(R.id.edname)).setText("West");
        click(edit, R.id.btnCancel);
        assertFalse(edit.isShowing());
        // Cancel discards the edited name.
        assertEquals("North", column("111111", "name"));
    }

    @Test
    public void deleteAsksFirstThenRemovesTheRow() {
        insertCamera("111111", "North");
        insertCamera("222222", "South");
        MainActivity activity = start();
        row(activity, 0).findViewById(R.id.imageView37).performClick();
        Dialog edit = latestDialog();
        click(edit, R.id.delete);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.delcamera), shadowOf(confirm).getMessage().toString());
        // Delete first asks for confirmation, and the row stays stored until the positive button
        // is pressed.
        assertEquals("North", column("111111", "name"));

        clickButton(confirm, DialogInterface.BUTTON_POSITIVE);
        assertNull(column("111111", "name"));
        assertEquals("South", column("222222", "name"));
        assertFalse(edit.isShowing());
        deliverNextStartedActivity("updatelist");
        // After the refresh, only the remaining camera is listed.
        assertEquals(1, activity.listView.getAdapter().getCount());
    }

    @Test
    public void aboutShowsTheVersionAndWritesToSupport() {
        MainActivity activity = start();
        activity.findViewById(R.id.tbhelp).performClick();
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.textView89)).getText().toString());
        about.findViewById(R.id.button14).performClick();
        // The support button opens a chooser wrapping a mailto: SENDTO intent whose subject is the
        // app name followed by the version text.
        Intent chooser = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertEquals(activity.getString(R.string.app_name) + " Version 1.0", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void requestPhotoWithPermissionStartsSmsSenderAndShowsProgress() {
        shadowOf(app()).grantPermissions(Manifest.permission.SEND_SMS);
        insertCamera("111111", "North");
        insertCamera("222222", "South");
        MainActivity activity = start();
        row(activity, 1).findViewById(R.id.imageView35).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.requestphoto), shadowOf(confirm).getMessage().toString());
        clickButton(confirm, DialogInterface.BUTTON_POSITIVE);

        // With the permission granted, confirming the request starts SMSsender with the row's
        // number and "#110#".
        Intent service = shadowOf(app()).getNextStartedService();
        assertEquals(SMSsender.class.getName(), service.getComponent().getClassName());
        assertEquals("222222", service.getStringExtra("number"));
        assertEquals("#110#", service.getStringExtra("text"));
        deliverNextStartedActivity("smsprogress");
        // The "smsprogress" intent shows the progress bar, and a sent or not-sent broadcast hides
        // it again.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llprogress).getVisibility());

        broadcast(new Intent("sms_sent"));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.llprogress).getVisibility());
        controller.newIntent(new Intent("smsprogress"));
        broadcast(new Intent("sms_notsent"));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.llprogress).getVisibility());
    }

    @Test
    public void requestPhotoWithoutPermissionWarnsThenHandsOnToTheSmsApp() {
        insertCamera("222222", "South");
        MainActivity activity = start();
        // Collects "sms_notsent" broadcasts from here on; only the cancelled warning at the end
        // should add one.
        List<Intent> notSent = listen("sms_notsent");
        row(activity, 0).findViewById(R.id.imageView35).performClick();
        clickButton(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(warning.findViewById(R.id.checkBox27));
        // Without the permission, a warning appears and no service starts.
        assertNull(shadowOf(app()).getNextStartedService());

        clickButton(warning, DialogInterface.BUTTON_POSITIVE);
        Intent sms = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:222222", sms.getDataString());
        assertEquals("#110#", sms.getStringExtra("sms_body"));

        row(activity, 0).findViewById(R.id.imageView35).performClick();
        clickButton(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        clickButton(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        // The negative button starts this app's own "smspermission" action, which opens the
        // settings page as tested below.
        assertEquals("smspermission", shadowOf(app()).getNextStartedActivity().getAction());

        row(activity, 0).findViewById(R.id.imageView35).performClick();
        clickButton(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        idle();
        assertEquals(1, notSent.size());
    }

    @Test
    public void dontShowAgainOpensTheSmsAppAtOnce() {
        insertCamera("222222", "South");
        MainActivity activity = start();
        row(activity, 0).findViewById(R.id.imageView35).performClick();
        clickButton(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        ((CheckBox) warning.findViewById(R.id.checkBox27)).setChecked(true);
        // Ticking the box writes the preference at once, before any button is pressed.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app()).getBoolean("smsdontshowagain", false));
        warning.dismiss();

        row(activity, 0).findViewById(R.id.imageView35).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        clickButton(confirm, DialogInterface.BUTTON_POSITIVE);
        // With the preference set, confirming opens the SMS app directly and no new dialog
        // appears.
        assertSame(confirm, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("smsto:222222", shadowOf(app()).getNextStartedActivity().getDataString());
    }

    @Test
    public void permissionIntentsOpenThisAppsSettingsPage() {
        MainActivity activity = start();
        // Both actions open this app's details page in system settings.
        for (String action : new String[]{"smspermission", "phonestatepermission"}) {
            controller.newIntent(new Intent(action));
            Intent settings = shadowOf(app()).getNextStartedActivity();
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
            assertEquals("package:" + activity.getPackageName(), settings.getDataString());
        }

        controller.newIntent(new Intent("dualsimpermission"));
        // The SIM dialog is an appcompat dialog, which ShadowAlertDialog does not track, so it is
        // read through the general dialog shadow.
        androidx.appcompat.app.AlertDialog choose = (androidx.appcompat.app.AlertDialog) latestDialog();
        assertTrue(choose.isShowing());
        assertEquals(activity.getString(R.string.choosesim),
                ((TextView) choose.findViewById(android.R.id.message)).getText().toString());
        choose.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent settings = shadowOf(app()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
    }

    @Test
    public void layoutStretchesTheMenuWithThreeCamerasAndWrapsItWithOne() {
        insertCamera("111111", "A");
        insertCamera("222222", "B");
        insertCamera("333333", "C");
        MainActivity activity = start();
        ConstraintLayout.LayoutParams menu = (ConstraintLayout.LayoutParams) activity.findViewById(R.id.rlmenu).getLayoutParams();
        // With three cameras, the menu's height is 0 and it is constrained to the top of the logo,
        // so it stretches to fill that space.
        assertEquals(0, menu.height);
        assertEquals(R.id.logo, menu.bottomToTop);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.imagecamera).getVisibility());
        // The first activity is destroyed before a new one is started on the same database.
        controller.destroy();

        // Removes every row except "111111" through the helper still held from the first start,
        // leaving one camera.
        MainActivity.dbHelper.getWritableDatabase().delete("sifar4g", "pphone<>?", new String[]{"111111"});
        activity = start();
        menu = (ConstraintLayout.LayoutParams) activity.findViewById(R.id.rlmenu).getLayoutParams();
        // With one camera, the height is WRAP_CONTENT (-2) and the bottom constraint is unset.
        assertEquals(-2, menu.height);
        assertEquals(ConstraintLayout.LayoutParams.UNSET, menu.bottomToTop);
    }
}
