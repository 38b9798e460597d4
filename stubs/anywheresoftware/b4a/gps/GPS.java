/*
 * Stand-in for the B4A runtime's GPS object (written for this project), over Android's
 * LocationManager: raises <event>_locationchanged(LocationWrapper) for each fix of the GPS provider
 * and <event>_gpsstatus(List of satellite ids) for each GNSS status.
 */
package anywheresoftware.b4a.gps;

import android.content.Context;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

public class GPS {
    private String eventName;
    private LocationManager manager;
    private LocationListener listener;
    private GnssStatus.Callback statusCallback;

    public void Initialize(String eventName) {
        this.eventName = eventName;
    }

    public void Start(final BA ba, long minimumTime, float minimumDistance) {
        manager = (LocationManager) ba.context.getSystemService(Context.LOCATION_SERVICE);
        listener = new LocationListener() {
            public void onLocationChanged(Location location) {
                ba.raiseEvent(GPS.this, eventName + "_locationchanged", AbsObjectWrapper.ConvertToWrapper(new LocationWrapper(), location));
            }
        };
        statusCallback = new GnssStatus.Callback() {
            public void onSatelliteStatusChanged(GnssStatus status) {
                List satellites = new List();
                satellites.Initialize();
                for (int i = 0; i < status.getSatelliteCount(); i++)
                    satellites.Add(status.getSvid(i));
                // Each list item here is an int satellite id, whereas B4A's GPS fills the list
                // with GPSSatellite objects.
                ba.raiseEvent(GPS.this, eventName + "_gpsstatus", satellites);
            }
        };
        manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, minimumTime, minimumDistance, listener, Looper.getMainLooper());
        manager.registerGnssStatusCallback(statusCallback, new Handler(Looper.getMainLooper()));
    }

    public void Stop() {
        manager.removeUpdates(listener);
        manager.unregisterGnssStatusCallback(statusCallback);
    }
}
