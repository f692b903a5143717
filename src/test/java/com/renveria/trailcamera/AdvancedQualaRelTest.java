/*
 * Robolectric tests drive the per-camera settings activity, opened with a "phone" extra. They
 * check that each setting's dialog sends the expected SMS command through SMSsender, stores the
 * value with timestamps in that camera's column, and shows sent, delivered, not-sent or progress
 * icons. The @Before hook inserts one camera row; open builds the activity for a number, and
 * openGranted grants SEND_SMS first. Tests that call open alone take the warning path, which falls
 * back to the SMS app. assertSent pops one started-service intent per call, so each send must be
 * matched by one assertSent, and assertNothingSent checks that the queue is empty.
 */
package com.renveria.trailcamera;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.renveria.ezmailcamera.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSubscriptionManager;

import java.text.SimpleDateFormat;
import java.util.Date;

import static com.renveria.trailcamera.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdvancedQualaRelTest {
    static final String PHONE = "0123456789";

    @Before
    public void storedCamera() {
        // Clears the static helper before the row is inserted, so the activity and insertCamera do
        // not reuse a helper left from an earlier test's database.
        MainActivity.dbHelper = null;
        insertCamera(PHONE, "Gate");
    }

    AdvancedQualaRel open(String phone) {
        Intent intent = new Intent(app(), AdvancedQualaRel.class).putExtra("phone", phone).putExtra("tname", "Gate");
        // setup() takes the activity through create, start and resume, so its dialogs and the
        // stored values shown in its labels are ready once this returns.
        AdvancedQualaRel activity = Robolectric.buildActivity(AdvancedQualaRel.class, intent).setup().get();
        idle();
        return activity;
    }

    AdvancedQualaRel openGranted() {
        shadowOf(app()).grantPermissions(Manifest.permission.SEND_SMS);
        return open(PHONE);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static int visibility(Activity activity, String name) {
        // Resolves the view id from a name at run time, so icons can be checked by strings such as
        // "sendsizePB" or "statusDeliv" built from the setting name.
        return activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName())).getVisibility();
    }

    static void click(View view) {
        view.performClick();
        idle();
    }

    static boolean checked(View dialogView) {
        return ((CompoundButton) dialogView).isChecked();
    }

    /** Asserts that SMSsender was started for this camera with the command, and returns its intent. */
    static Intent assertSent(String text, String param, String value) {
        // getNextStartedService removes the intent it returns, so two sends need two calls, and a
        // leftover intent would make a later assertNothingSent fail.
        Intent service = shadowOf(app()).getNextStartedService();
        assertEquals(SMSsender.class.getName(), service.getComponent().getClassName());
        assertEquals(PHONE, service.getStringExtra("number"));
        assertEquals(text, service.getStringExtra("text"));
        assertEquals("sifar4g", service.getStringExtra("camtype"));
        assertEquals(param, service.getStringExtra("param"));
        assertEquals(value, service.getStringExtra("value"));
        return service;
    }

    static void assertNothingSent() {
        assertNull(shadowOf(app()).getNextStartedService());
    }

    @Test
    public void opensOnTheStoredValuesAndStatusIcons() {
        // Stored values carry "&"-separated timestamps: one stamp shows the sent icon, while a
        // third part shows the delivered icon unless it is "unknown", as the icon asserts below
        // check.
        setColumn(PHONE, "videosettings", "720p;15&1000");
        setColumn(PHONE, "sendsize", "big&1000&2000");
        setColumn(PHONE, "status", "status&1000&unknown");
        AdvancedQualaRel activity = open(PHONE);
        assertEquals(activity.getString(R.string.qualarel), activity.getSupportActionBar().getTitle());
        assertEquals("Gate", activity.getSupportActionBar().getSubtitle());
        assertEquals("Photo", text(activity, R.id.tv4modevalue));
        assertEquals("720p / 15s", text(activity, R.id.tv4videosettingsvalue));
        assertEquals("norm/m1 / m3", text(activity, R.id.tv4pirmodevalue));
        assertEquals("off / off", text(activity, R.id.tv4sendmodevalue));
        assertEquals("Big", text(activity, R.id.tv4sendsizevalue));
        assertEquals("Whole day", text(activity, R.id.tv4smsremotevalue));
        assertEquals(View.VISIBLE, visibility(activity, "videosettingsSent"));
        assertEquals(View.VISIBLE, visibility(activity, "sendsizeDeliv"));
        assertEquals(View.INVISIBLE, visibility(activity, "sendsizeSent"));
        assertEquals(View.VISIBLE, visibility(activity, "statusSent"));
        assertEquals(View.INVISIBLE, visibility(activity, "statusDeliv"));
        // The mode column gets no stamp here, so no icon is shown for it.
        assertEquals(View.INVISIBLE, visibility(activity, "modeSent"));
    }

    @Test
    public void aPhoneWithNoRowFinishes() {
        // A number with no stored row makes the activity finish right after creation.
        assertTrue(open("999").isFinishing());
    }

    @Test
    public void modeSendsItsCommandAndCancelSendsNothing() {
        AdvancedQualaRel activity = openGranted();
        click(activity.findViewById(R.id.tv4mode));
        assertTrue(activity.modeDialog.isShowing());
        // With the stored mode "photo", the dialog opens with the camera radio already checked.
        assertTrue(checked(activity.modeDialog.findViewById(R.id.rbmodecamera)));
        click(activity.modeDialog.findViewById(R.id.rbtnvideo));
        click(activity.modeDialog.findViewById(R.id.btnSendMode));
        // Choosing video sends "#310#1#", and photo sends "#310#0#" further down; the label and
        // the dialog's next checked radio follow the saved choice.
        assertSent("#310#1#", "mode", "video");
        assertEquals("Video", text(activity, R.id.tv4modevalue));
        assertFalse(activity.modeDialog.isShowing());

        // The value label is a second way to open the same dialog, and it must also re-check the
        // radio for the mode saved by the previous send.
        click(activity.findViewById(R.id.tv4modevalue));
        assertTrue(checked(activity.modeDialog.findViewById(R.id.rbtnvideo)));
        click(activity.modeDialog.findViewById(R.id.rbmodecamera));
        click(activity.modeDialog.findViewById(R.id.btnSendMode));
        assertSent("#310#0#", "mode", "photo");

        click(activity.findViewById(R.id.tv4mode));
        click(activity.modeDialog.findViewById(R.id.btnModeCancel));
        assertFalse(activity.modeDialog.isShowing());
        // Cancel closes the dialog without starting SMSsender.
        assertNothingSent();
    }

    @Test
    public void videoPickerFollowsTheResolutionAndSends() {
        AdvancedQualaRel activity = openGranted();
        click(activity.findViewById(R.id.tv4videosettingsvalue));
        NumberPicker picker = activity.videoSettingsDialog.findViewById(R.id.numberPicker2);
        assertTrue(checked(activity.videoSettingsDialog.findViewById(R.id.radio5MP)));
        // The stored "720p;15" selects radio5MP and sets the picker to 15, which is also its
        // maximum for that resolution.
        assertEquals(15, picker.getValue());
        assertEquals(15, picker.getMaxValue());
        click(activity.videoSettingsDialog.findViewById(R.id.radio12MP));
        assertEquals(5, picker.getMaxValue());
        // Switching to radio12MP lowers the maximum to 5, and the value of 15 is pulled down to
        // the new maximum.
        assertEquals(5, picker.getValue());
        click(activity.videoSettingsDialog.findViewById(R.id.radio2MP));
        assertEquals(20, picker.getMaxValue());
        picker.setValue(20);
        click(activity.videoSettingsDialog.findViewById(R.id.btnSendMode));
        // radio2MP with 20 sends "#330#2#20#" and stores "WVGA;20"; the label then shows "WVGA /
        // 20" without the "s" seen for the stored "15s".
        assertSent("#330#2#20#", "videosettings", "WVGA;20");
        assertEquals("WVGA / 20", text(activity, R.id.tv4videosettingsvalue));

        click(activity.findViewById(R.id.tv4videosettings));
        assertTrue(checked(activity.videoSettingsDialog.findViewById(R.id.radio2MP)));
        // Reopening restores both the radio and the picker value from what was just saved.
        assertEquals(20, picker.getValue());
    }

    @Test
    public void pirSendsTheCommandOfItsTickedBoxes() {
        AdvancedQualaRel activity = openGranted();
        // The dialog's views stay the same across opens, so this decor view and the pickers found
        // in it remain valid for every later show below.
        View pir = activity.pirDialog.getWindow().getDecorView();
        click(activity.findViewById(R.id.tv4pirmode));
        NumberPicker delay = pir.findViewById(R.id.numberPicker1);
        NumberPicker lapse = pir.findViewById(R.id.nplapse);
        assertTrue(checked(pir.findViewById(R.id.sensenormal)));
        assertTrue(checked(pir.findViewById(R.id.delmin)));
        assertTrue(checked(pir.findViewById(R.id.lapsemin)));
        assertEquals(1, delay.getValue());
        assertEquals(3, lapse.getValue());
        assertFalse(pir.findViewById(R.id.sensehigh).isClickable());
        // With both boxes unticked, the sensitivity radios are not clickable and the delay picker
        // is disabled.
        assertFalse(delay.isEnabled());

        ((CheckBox) pir.findViewById(R.id.cbxpir)).setChecked(true);
        ((CheckBox) pir.findViewById(R.id.cbxlapse)).setChecked(true);
        assertTrue(pir.findViewById(R.id.sensehigh).isClickable());
        assertTrue(delay.isEnabled());
        assertTrue(lapse.isEnabled());
        // Ticking the boxes brings the sections back to full alpha.
        assertEquals(1f, pir.findViewById(R.id.constraintLayout2).getAlpha(), 0f);
        assertEquals(1f, pir.findViewById(R.id.constraintLayout3).getAlpha(), 0f);
        click(pir.findViewById(R.id.btnSendMode));
        // With both boxes ticked the second field is 2, followed by delay "m1", sensitivity 1 for
        // norm and lapse "m3"; senselow below gives 0 in that place.
        assertSent("#350#2#m1#1#m3#", "pirmode", "norm;m1;m3");
        assertEquals("norm/m1 / m3", text(activity, R.id.tv4pirmodevalue));

        click(activity.findViewById(R.id.tv4pirmodevalue));
        click(pir.findViewById(R.id.senselow));
        click(pir.findViewById(R.id.btnSendMode));
        assertSent("#350#2#m1#0#m3#", "pirmode", "low;m1;m3");

        click(activity.findViewById(R.id.tv4pirmode));
        ((CheckBox) pir.findViewById(R.id.cbxlapse)).setChecked(false);
        click(pir.findViewById(R.id.sensehigh));
        click(pir.findViewById(R.id.delsec));
        delay.setValue(10);
        click(pir.findViewById(R.id.btnSendMode));
        // With only the PIR box ticked, the second field is 0 and the lapse is left out of the
        // text, but the stored value keeps the last lapse "m3"; high gives 2 and off gives 3.
        assertSent("#350#0#s10#2#", "pirmode", "high;s10;m3");
        click(activity.findViewById(R.id.tv4pirmode));
        click(pir.findViewById(R.id.senseoff));
        click(pir.findViewById(R.id.delhour));
        delay.setValue(2);
        click(pir.findViewById(R.id.btnSendMode));
        assertSent("#350#0#h2#3#", "pirmode", "off;h2;m3");

        click(activity.findViewById(R.id.tv4pirmode));
        ((CheckBox) pir.findViewById(R.id.cbxpir)).setChecked(false);
        ((CheckBox) pir.findViewById(R.id.cbxlapse)).setChecked(true);
        click(pir.findViewById(R.id.lapsehour));
        lapse.setValue(2);
        click(pir.findViewById(R.id.btnSendMode));
        // With only the lapse box ticked, the second field is 1 and only the lapse "h2" is sent,
        // while the stored value keeps sensitivity "off" and delay "h2" from the previous send.
        assertSent("#350#1#h2#", "pirmode", "off;h2;h2");
        assertEquals("off/h2 / h2", text(activity, R.id.tv4pirmodevalue));

        click(activity.findViewById(R.id.tv4pirmode));
        ((CheckBox) pir.findViewById(R.id.cbxlapse)).setChecked(false);
        click(pir.findViewById(R.id.btnSendMode));
        // With neither box ticked, nothing is sent but the dialog still closes.
        assertNothingSent();
        assertFalse(activity.pirDialog.isShowing());
    }

    @Test
    public void sendModeSendsByItsBoxesAndReopensOnWhatWasSaved() {
        AdvancedQualaRel activity = openGranted();
        View dialog = activity.sendModeDialog.getWindow().getDecorView();
        CheckBox instant = dialog.findViewById(R.id.cbxinstant);
        CheckBox daily = dialog.findViewById(R.id.checkBox);
        click(activity.findViewById(R.id.tv4sendmode));
        // The stored "off;off" opens the dialog with both boxes unticked.
        assertFalse(instant.isChecked());
        assertFalse(daily.isChecked());

        instant.setChecked(true);
        ((NumberPicker) dialog.findViewById(R.id.nplimit)).setValue(5);
        click(dialog.findViewById(R.id.btnSendMode));
        // Instant only puts 0 in the second field, followed by the limit 5; daily only gives 1
        // with "0705", both give 2, and neither gives 3.
        assertSent("#220#0#5#", "sendmode", "5;off");
        assertEquals("5max / off", text(activity, R.id.tv4sendmodevalue));

        click(activity.findViewById(R.id.tv4sendmodevalue));
        instant.setChecked(false);
        daily.setChecked(true);
        ((NumberPicker) dialog.findViewById(R.id.npdailyhours)).setValue(7);
        ((NumberPicker) dialog.findViewById(R.id.npdailymin)).setValue(5);
        click(dialog.findViewById(R.id.btnSendMode));
        // Hours and minutes are zero-padded to two digits each, so 7 and 5 become "0705" in the
        // command and "07:05" in the stored value.
        assertSent("#220#1#0705#", "sendmode", "off;07:05");
        assertEquals("off / 07:05", text(activity, R.id.tv4sendmodevalue));

        click(activity.findViewById(R.id.tv4sendmode));
        instant.setChecked(true);
        click(dialog.findViewById(R.id.btnSendMode));
        // Ticking instant again reuses the limit 5 still held by its picker, and the daily time
        // stays at 07:05.
        assertSent("#220#2#5#0705#", "sendmode", "5;07:05");
        assertEquals("5max / 07:05", text(activity, R.id.tv4sendmodevalue));

        ((NumberPicker) dialog.findViewById(R.id.nplimit)).setValue(0);
        ((NumberPicker) dialog.findViewById(R.id.npdailyhours)).setValue(0);
        instant.setChecked(false);
        daily.setChecked(false);
        // The widgets were changed while the dialog was closed; reopening from the value label
        // resets boxes and pickers from the saved "5;07:05".
        click(activity.findViewById(R.id.tv4sendmodevalue));
        assertTrue(instant.isChecked());
        assertTrue(daily.isChecked());
        assertEquals(5, ((NumberPicker) dialog.findViewById(R.id.nplimit)).getValue());
        assertEquals(7, ((NumberPicker) dialog.findViewById(R.id.npdailyhours)).getValue());
        assertEquals(5, ((NumberPicker) dialog.findViewById(R.id.npdailymin)).getValue());

        instant.setChecked(false);
        daily.setChecked(false);
        click(dialog.findViewById(R.id.btnSendMode));
        // Unticking both sends only "#220#3#" and stores "off;off".
        assertSent("#220#3#", "sendmode", "off;off");
        assertEquals("off / off", text(activity, R.id.tv4sendmodevalue));
    }

    @Test
    public void sendSizeSendsBigOrSmall() {
        AdvancedQualaRel activity = openGranted();
        click(activity.findViewById(R.id.tv4sendsize));
        assertTrue(checked(activity.sendSizeDialog.findViewById(R.id.sendbig)));
        click(activity.sendSizeDialog.findViewById(R.id.sendsmall));
        click(activity.sendSizeDialog.findViewById(R.id.btnSendMode));
        // Small sends 1 as the last field and big sends 0; the next open checks the radio for the
        // saved size.
        assertSent("#230#1#1#", "sendsize", "small");
        assertEquals("Small", text(activity, R.id.tv4sendsizevalue));

        click(activity.findViewById(R.id.tv4sendsizevalue));
        assertTrue(checked(activity.sendSizeDialog.findViewById(R.id.sendsmall)));
        click(activity.sendSizeDialog.findViewById(R.id.sendbig));
        click(activity.sendSizeDialog.findViewById(R.id.btnSendMode));
        assertSent("#230#1#0#", "sendsize", "big");
        assertEquals("Big", text(activity, R.id.tv4sendsizevalue));
    }

    @Test
    public void smsRemoteSendsItsIntervalOrTheWholeDay() {
        AdvancedQualaRel activity = openGranted();
        View dialog = activity.smsRemoteDialog.getWindow().getDecorView();
        SwitchCompat remote = dialog.findViewById(R.id.swremote);
        NumberPicker from = dialog.findViewById(R.id.npdailyhours);
        NumberPicker to = dialog.findViewById(R.id.npdailymin);
        click(activity.findViewById(R.id.tv4smsremote));
        // The switch starts off, and the hour pickers stay disabled until it is turned on.
        assertFalse(remote.isChecked());
        assertFalse(from.isEnabled());
        remote.setChecked(true);
        assertTrue(from.isEnabled());
        assertTrue(to.isEnabled());
        from.setValue(8);
        to.setValue(20);
        click(dialog.findViewById(R.id.btnSendMode));
        // From 8 to 20 sends "#240#8#20#" without padding, stores "08:20" and labels the setting
        // "Interval".
        assertSent("#240#8#20#", "smsremote", "08:20");
        assertEquals("Interval", text(activity, R.id.tv4smsremotevalue));

        from.setValue(0);
        click(activity.findViewById(R.id.tv4smsremotevalue));
        assertTrue(remote.isChecked());
        assertEquals(8, from.getValue());
        // Reopening resets the pickers from the saved "08:20", undoing the change of from to 0
        // made while the dialog was closed.
        assertEquals(20, to.getValue());
        to.setValue(8);
        click(dialog.findViewById(R.id.btnSendMode));
        // Equal from and to values, 8 and 8, are sent as "#240#00#00#" and stored as "wholeday".
        assertSent("#240#00#00#", "smsremote", "wholeday");
        assertEquals("Whole day", text(activity, R.id.tv4smsremotevalue));

        click(activity.findViewById(R.id.tv4smsremote));
        to.setValue(20);
        remote.setChecked(false);
        assertFalse(to.isEnabled());
        click(dialog.findViewById(R.id.btnSendMode));
        // With the switch off, the whole-day command is sent whatever the pickers hold.
        assertSent("#240#00#00#", "smsremote", "wholeday");
    }

    @Test
    public void statusRequestSendsOnlyAfterOk() {
        AdvancedQualaRel activity = openGranted();
        click(activity.findViewById(R.id.tv4requeststatus));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // Pressing the negative button of the confirmation sends nothing, and only the positive
        // button sends "#370#".
        assertNothingSent();
        click(activity.findViewById(R.id.tv4requeststatus));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertSent("#370#", "status", "status");
    }

    @Test
    public void statusIconsFollowTheSmsPipeline() throws Exception {
        // The default SMS subscription is set to 1, so the manager that SMSsender sends through is
        // the one fetched for id 1 below.
        ShadowSubscriptionManager.setDefaultSmsSubscriptionId(1);
        setColumn(PHONE, "sendsize", "big&1000&2000");
        AdvancedQualaRel activity = openGranted();
        click(activity.findViewById(R.id.tv4sendsize));
        click(activity.sendSizeDialog.findViewById(R.id.btnSendMode));
        // Right after a send, the progress bar shows and the delivered icon from the stored stamps
        // is hidden.
        assertEquals(View.VISIBLE, visibility(activity, "sendsizePB"));
        assertEquals(View.INVISIBLE, visibility(activity, "sendsizeDeliv"));

        Intent service = assertSent("#230#1#0#", "sendsize", "big");
        // Robolectric only records startService, so the service is created and given the intent by
        // hand to make it send the text.
        Robolectric.buildService(SMSsender.class, service).create().startCommand(0, 1);
        SmsManager smsManager = SmsManager.getSmsManagerForSubscriptionId(1);
        // Firing the sent PendingIntent with RESULT_OK swaps the progress bar for the sent icon.
        shadowOf(smsManager).getLastSentTextMessageParams().getSentIntent().send(Activity.RESULT_OK);
        idle();
        assertEquals(View.INVISIBLE, visibility(activity, "sendsizePB"));
        assertEquals(View.VISIBLE, visibility(activity, "sendsizeSent"));
        shadowOf(smsManager).getLastSentTextMessageParams().getDeliveryIntent().send(Activity.RESULT_OK);
        idle();
        assertEquals(View.INVISIBLE, visibility(activity, "sendsizeSent"));
        assertEquals(View.VISIBLE, visibility(activity, "sendsizeDeliv"));
        // After delivery, the column holds three parts: value, sent stamp and delivered stamp.
        assertEquals(3, column(PHONE, "sendsize").split("&").length);

        click(activity.sendSizeDialog.findViewById(R.id.btnSendMode));
        // A not-sent broadcast that names the param shows the not-sent icon and hides the progress
        // bar.
        broadcast(new Intent("sms_notsent").putExtra("param", "sendsize"));
        assertEquals(View.INVISIBLE, visibility(activity, "sendsizePB"));
        assertEquals(View.VISIBLE, visibility(activity, "sendsizeNotsent"));
    }

    @Test
    public void withoutPermissionTheWarningRecordsAndHandsOnToTheSmsApp() {
        AdvancedQualaRel activity = open(PHONE);
        click(activity.findViewById(R.id.tv4sendsize));
        click(activity.sendSizeDialog.findViewById(R.id.btnSendMode));
        // Without SEND_SMS, no service starts; a warning dialog with the "checkBox27" box appears
        // instead.
        assertNothingSent();
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(warning.findViewById(R.id.checkBox27));
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("big", column(PHONE, "sendsize").split("&")[0]);
        // Accepting the warning records the value with one sent stamp and shows the sent icon,
        // then opens the SMS app addressed to the camera with the command in "sms_body".
        assertEquals(2, column(PHONE, "sendsize").split("&").length);
        assertEquals(View.VISIBLE, visibility(activity, "sendsizeSent"));
        Intent sms = shadowOf(app()).getNextStartedActivity();
        assertEquals("smsto:" + PHONE, sms.getDataString());
        assertEquals("#230#1#0#", sms.getStringExtra("sms_body"));

        click(activity.findViewById(R.id.tv4sendsize));
        click(activity.sendSizeDialog.findViewById(R.id.btnSendMode));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        Intent settings = shadowOf(app()).getNextStartedActivity();
        // The negative button opens this app's details page in system settings.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());

        click(activity.findViewById(R.id.tv4sendsize));
        click(activity.sendSizeDialog.findViewById(R.id.btnSendMode));
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        idle();
        // Cancelling the warning marks the setting as not sent and hides the progress bar.
        assertEquals(View.VISIBLE, visibility(activity, "sendsizeNotsent"));
        assertEquals(View.INVISIBLE, visibility(activity, "sendsizePB"));
    }

    @Test
    public void dontShowAgainRecordsAndOpensTheSmsAppAtOnce() {
        AdvancedQualaRel activity = open(PHONE);
        click(activity.findViewById(R.id.tv4sendsize));
        click(activity.sendSizeDialog.findViewById(R.id.btnSendMode));
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        ((CheckBox) warning.findViewById(R.id.checkBox27)).setChecked(true);
        warning.dismiss();

        click(activity.findViewById(R.id.tv4sendsize));
        click(activity.sendSizeDialog.findViewById(R.id.btnSendMode));
        // Once "checkBox27" has been ticked, the next send shows no new warning, so the latest
        // dialog is still the old one.
        assertSame(warning, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(2, column(PHONE, "sendsize").split("&").length);
        assertEquals("smsto:" + PHONE, shadowOf(app()).getNextStartedActivity().getDataString());
        assertEquals(View.VISIBLE, visibility(activity, "sendsizeSent"));
    }

    @Test
    public void smsinfoShowsWhenTheCommandWasSentAndReceived() {
        // Fixed epoch milliseconds, so the expected text can be built with the same format the
        // activity shows.
        long sent = 1700000000000L;
        long received = 1700000060000L;
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss   dd-MM-yyyy");
        setColumn(PHONE, "sendsize", "big&" + sent);
        setColumn(PHONE, "smsremote", "wholeday&" + sent + "&" + received);
        setColumn(PHONE, "status", "status&" + sent + "&unknown");
        AdvancedQualaRel activity = open(PHONE);
        click(activity.findViewById(R.id.mode));
        // The mode row has no stored stamp, so tapping it opens no info dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        click(activity.findViewById(R.id.sendsize));
        // Without SEND_SMS, only the sent time is shown.
        assertEquals("Sent: " + format.format(new Date(sent)),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        shadowOf(app()).grantPermissions(Manifest.permission.SEND_SMS);
        click(activity.findViewById(R.id.sendsize));
        // With the permission granted, a "Received:" line is added, which reads "no" when the
        // delivered stamp is missing or "unknown".
        assertEquals("Sent: " + format.format(new Date(sent)) + "\nReceived: no",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        click(activity.findViewById(R.id.smsremote));
        assertEquals("Sent: " + format.format(new Date(sent)) + "\nReceived: " + format.format(new Date(received)),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        click(activity.findViewById(R.id.status));
        assertEquals("Sent: " + format.format(new Date(sent)) + "\nReceived: no",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
