/*
 * Loads the pphone and name columns of every row in the sifar4g table into a list of immutable
 * CameraEntry pairs, in the order the cursor returns them. All the work happens in the
 * constructor. It reads through the static MainActivity.dbHelper, so that helper must be assigned
 * before any CameraList is built.
 */
package com.renveria.trailcamera;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public final class CameraList {
    public final ArrayList cameras;

    public CameraList() {
        cameras =  new ArrayList<CameraEntry>();
        // The database is opened here and closed at the end of the constructor, so nothing stays
        // open once the list exists.
        SQLiteDatabase sqLiteDatabase = MainActivity.dbHelper.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.query("sifar4g",
                new String[]{"pphone", "name"}, null, null, null, null, null);

        // On an empty table moveToFirst returns false, the loop is skipped and cameras stays an
        // empty list.
        if (cursor.moveToFirst()) {
            do {
                String dbphone = cursor.getString(cursor.getColumnIndex("pphone"));
                String dbname = cursor.getString(cursor.getColumnIndex("name"));

                CameraEntry camEntry = new CameraEntry(dbphone, dbname);
                cameras.add(camEntry);

            } while (cursor.moveToNext());
        }
        cursor.close();
        sqLiteDatabase.close();
    }
    public static final class CameraEntry {
        public final String phone;
        public final String name;

        public CameraEntry(String cameraPhone, String cameraName) {
            this.phone = cameraPhone;
            this.name = cameraName;
        }
    }
}
