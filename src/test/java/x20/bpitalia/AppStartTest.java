/*
 * Drives the app's launch under Robolectric. The main activity is built from the package's launch
 * intent. Robolectric only records startService calls, so each requested service is taken from the
 * shadow application and created and started by hand. The expected log, read by log(), puts the
 * starter's Create before main's. A second test calls each module's receiver directly and checks
 * that it starts its own service with the broadcast attached.
 */
package x20.bpitalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.StrictMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Messages logged under the tag B4A, which BA.LogInfo uses, in logging order; ConnectivityTest
     * reads it as well.
     */
    static ArrayList<String> log() {
        ArrayList<String> lines = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("B4A"))
            lines.add(item.msg);
        return lines;
    }

    @Test
    public void launchedAtMainWaitsForTheStarterSoTheGpsRuns() {
        // A strict policy is installed before launch, and the check further down expects LAX
        // afterwards, so the launch path must have reset it.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectAll().build());
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Robolectric.buildActivity(main.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        // setup() has already run create and resume, yet nothing is logged; main's Create line
        // only appears once the starter is created below.
        assertTrue(log().isEmpty());
        // the host creates and starts the services that are asked for: the starter, then checkinternet
        for (Class<?> service : new Class<?>[] {starter.class, checkinternet.class}) {
            // The requests must come in the array's order, and the recorded intent is passed on so
            // the service gets what was actually sent.
            Intent started = shadowOf(app).getNextStartedService();
            assertEquals(service.getName(), started.getComponent().getClassName());
            Robolectric.buildService(service.asSubclass(Service.class), started).create().startCommand(0, 1);
        }
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(Arrays.asList("*** Service (starter) Create ***", "** Activity (main) Create, isFirst = true **",
                "** Activity (main) Resume **", "** Service (starter) Start **",
                "*** Service (checkinternet) Create ***", "** Service (checkinternet) Start **"), log());
        assertEquals(StrictMode.ThreadPolicy.LAX.toString(), StrictMode.getThreadPolicy().toString());

        // After the starter's start command the GPS flag must be set; the fix posted below reaches
        // checkinternet only once the main looper is idled.
        assertTrue(starter._gpsstarted);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(45.5);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("45.5", checkinternet._latitudine);
    }

    @Test
    public void receiversStartTheirServiceWithTheBroadcastIntent() {
        Intent broadcast = new Intent("x20.bpitalia.TEST");
        // Each receiver must request its own module's service, in the order the receivers ran,
        // carrying the received broadcast in the extra b4a_internal_intent.
        new starter.starter_BR().onReceive(app, broadcast);
        new checkinternet.checkinternet_BR().onReceive(app, broadcast);
        for (Class<?> service : new Class<?>[] {starter.class, checkinternet.class}) {
            Intent started = shadowOf(app).getNextStartedService();
            assertEquals(service.getName(), started.getComponent().getClassName());
            assertEquals("x20.bpitalia.TEST", ((Intent) started.getParcelableExtra("b4a_internal_intent")).getAction());
        }
    }
}
