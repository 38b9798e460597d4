/* Stand-in for the B4A runtime's LocationWrapper (written for this project): wraps a Location. */
package anywheresoftware.b4a.gps;

import android.location.Location;

import anywheresoftware.b4a.AbsObjectWrapper;

public class LocationWrapper extends AbsObjectWrapper<Location> {
    public double getLatitude() {
        return getObject().getLatitude();
    }

    public double getLongitude() {
        return getObject().getLongitude();
    }

    public float getSpeed() {
        return getObject().getSpeed();
    }
}
