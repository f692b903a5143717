package broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * The in-app broadcaster shared by the screens, the service and the receivers. It hands on to the
 * one androidx LocalBroadcastManager of the application, so broadcasts never leave the app.
 */
public final class LocalBroadcaster {
    public final LocalBroadcastManager manager;

    public LocalBroadcaster(LocalBroadcastManager manager) {
        this.manager = manager;
    }

    public static LocalBroadcaster getInstance(Context context) {
        return new LocalBroadcaster(LocalBroadcastManager.getInstance(context));
    }

    public final void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        manager.registerReceiver(receiver, filter);
    }

    public final void unregisterReceiver(BroadcastReceiver receiver) {
        manager.unregisterReceiver(receiver);
    }

    public final boolean sendBroadcast(Intent intent) {
        return manager.sendBroadcast(intent);
    }
}
