/*
 * Gives the tests shared access to the Robolectric application, the main looper, the sifar4g
 * camera table and LocalBroadcastManager. Each database step opens its own connection through
 * MainActivity.CamDatabaseHelper and closes it before returning, so rows written here are stored
 * before the code under test runs, and rows it writes can be read back afterwards.
 */
package com.renveria.trailcamera;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the tests: the database rows of a camera and the in-app broadcasts. */
final class TestSupport {
    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void idle() {
        // Runs every task queued on the main looper so far, including local broadcast deliveries
        // and toasts posted by the code under test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Stores a camera with the defaults that AddDeviceListener writes. */
    static void insertCamera(String phone, String name) {
        ContentValues cv = new ContentValues();
        cv.put("pphone", phone);
        cv.put("name", name);
        cv.put("requestphoto", "");
        cv.put("status", "status");
        cv.put("mode", "photo");
        cv.put("sendmode", "off;off");
        cv.put("sendsize", "big");
        cv.put("smsremote", "wholeday");
        cv.put("videosettings", "720p;15");
        cv.put("pirmode", "norm;m1;m3");
        // db.insert returns -1 on failure and does not throw, and that result is ignored here.
        SQLiteDatabase db = new MainActivity.CamDatabaseHelper(app()).getWritableDatabase();
        db.insert("sifar4g", null, cv);
        db.close();
    }

    static void setColumn(String phone, String column, String value) {
        ContentValues cv = new ContentValues();
        cv.put(column, value);
        SQLiteDatabase db = new MainActivity.CamDatabaseHelper(app()).getWritableDatabase();
        // Updates every row whose pphone equals phone. A phone with no row changes nothing and
        // raises no error.
        db.update("sifar4g", cv, "pphone=?", new String[]{phone});
        db.close();
    }

    /** The column's value for that phone, or null when no row has the phone. */
    static String column(String phone, String column) {
        SQLiteDatabase db = new MainActivity.CamDatabaseHelper(app()).getReadableDatabase();
        Cursor c = db.query("sifar4g", new String[]{column}, "pphone=?", new String[]{phone}, null, null, null);
        // Only the first matching row is read. A column holding SQL NULL also gives null, the same
        // as a missing row.
        String value = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        db.close();
        return value;
    }

    /** Collects the in-app broadcasts with the given actions. */
    static List<Intent> listen(String... actions) {
        final List<Intent> received = new ArrayList<>();
        IntentFilter filter = new IntentFilter();
        for (String action : actions) filter.addAction(action);
        // The list fills only as broadcasts are dispatched on the main looper, so callers run idle
        // before they read it.
        LocalBroadcastManager.getInstance(app()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, filter);
        return received;
    }

    static void broadcast(Intent intent) {
        // sendBroadcast only queues the delivery on the main looper, so idle is needed before any
        // receiver has run.
        LocalBroadcastManager.getInstance(app()).sendBroadcast(intent);
        idle();
    }
}
