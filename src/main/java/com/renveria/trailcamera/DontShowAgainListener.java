/*
 * Stores the state of the don't-show-again checkbox in default shared preferences under
 * smsdontshowagain, which the SMS confirm listener reads to skip its warning and open the SMS app
 * at once.
 */
package com.renveria.trailcamera;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;

public final class DontShowAgainListener implements CompoundButton.OnCheckedChangeListener {
    public final ContactListAdapter adapter;

    public DontShowAgainListener(ContactListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SharedPreferences.Editor editor;
        boolean dontShowAgain;
        if (isChecked) {
            editor = PreferenceManager.getDefaultSharedPreferences(adapter.context).edit();
            dontShowAgain = true;
        } else {
            editor = PreferenceManager.getDefaultSharedPreferences(adapter.context).edit();
            dontShowAgain = false;
        }
        // Both branches differ only in the stored boolean; apply writes asynchronously, so the
        // value is visible in memory at once and reaches disk later.
        editor.putBoolean("smsdontshowagain", dontShowAgain).apply();
    }

}
