/*
 * Stand-in for the B4A runtime's PhoneEvents (written for this project): listens to Android's
 * connectivity broadcast and raises <event>_connectivitychanged(NetworkType, State, Intent).
 */
package anywheresoftware.b4a.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.IntentWrapper;

public class PhoneEvents {
    private Context context;
    private BroadcastReceiver receiver;

    /** A later Initialize replaces the earlier registration. */
    @SuppressWarnings("deprecation")
    public void Initialize(final BA ba, String eventName) {
        final String event = eventName + "_connectivitychanged";
        StopListening();
        context = ba.context;
        receiver = new BroadcastReceiver() {
            public void onReceive(Context c, Intent intent) {
                NetworkInfo info = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                ba.raiseEvent(PhoneEvents.this, event, info.getTypeName(), info.getState().toString(),
                        AbsObjectWrapper.ConvertToWrapper(new IntentWrapper(), intent));
            }
        };
        // Only the connectivity broadcast is registered, so this stub raises none of B4A
        // PhoneEvents' other events, such as BatteryChanged or ScreenOff.
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void StopListening() {
        if (receiver != null)
            context.unregisterReceiver(receiver);
        receiver = null;
    }
}
