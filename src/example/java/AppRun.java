import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import x20.bpitalia.main;

/**
 * Starts the app under Robolectric as Android does, from the package's launch intent (main), then
 * does the host's part only: creates and starts each service that is asked for, in order.
 * Run with: mvn test -Dtest=AppRun
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {
    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("host: launching " + launch.getComponent().getClassName());
        Robolectric.buildActivity(main.class, launch).setup();
        Intent service;
        for (int startId = 1; (service = shadowOf(app).getNextStartedService()) != null; startId++) {
            System.out.println("host: starting " + service.getComponent().getClassName());
            Class<? extends Service> cls = Class.forName(service.getComponent().getClassName()).asSubclass(Service.class);
            Robolectric.buildService(cls, service).create().startCommand(0, startId);
        }
    }
}
