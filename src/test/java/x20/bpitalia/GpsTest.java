/*
 * Follows GPS data into checkinternet while main is running. The starter is started, the activity
 * it launched is set up, and simulated fixes and a GNSS status are delivered through the shadow
 * LocationManager, with the main looper idled after each. Pausing main must stop the GPS, so a
 * later fix leaves the stored latitude unchanged.
 */
package x20.bpitalia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GpsTest {
    private static Location fix(double latitude, double longitude, float speed) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setSpeed(speed);
        return location;
    }

    private static void deliver(LocationManager manager, Location fix) {
        shadowOf(manager).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fixesReachMainWhileItRuns() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Robolectric.buildService(starter.class).create().startCommand(0, 1);
        // The intent is the activity start that the starter requested, not the launcher's.
        ActivityController<main> main = Robolectric.buildActivity(main.class, shadowOf(app).getNextStartedActivity()).setup();

        deliver(manager, fix(45.5, 9.25, 3.5f));
        // The values are held as text: speed 3.5f shows as 3.5, and 0f as 0.0.
        assertEquals("45.5 9.25 3.5", checkinternet._latitudine + " " + checkinternet._longitudine + " " + checkinternet._speed);
        deliver(manager, fix(41.75, 12.5, 0f));
        assertEquals("41.75 12.5 0.0", checkinternet._latitudine + " " + checkinternet._longitudine + " " + checkinternet._speed);
        GnssStatus.Builder status = new GnssStatus.Builder();
        // Three GPS satellites with ids 1 to 3; the expected _satelliti is their count, 3.
        for (int svid = 1; svid <= 3; svid++)
            status.addSatellite(GnssStatus.CONSTELLATION_GPS, svid, 30f, 10f, 20f, false, true, true, false, 0f, false, 0f);
        shadowOf(manager).simulateGnssStatus(status.build());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3", checkinternet._satelliti);

        main.pause();
        assertEquals(false, starter._gpsstarted);
        // Sent after the pause; the latitude stays 41.75 from the second fix, because no listener
        // takes this one.
        deliver(manager, fix(1, 2, 3));
        assertEquals("41.75", checkinternet._latitudine);
    }
}
