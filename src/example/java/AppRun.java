import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import x20.bpitalia.checkinternet;
import x20.bpitalia.main;
import x20.bpitalia.starter;

/**
 * Starts the app under Robolectric, doing the host's part only: creates and starts the starter
 * service, brings main up from the intent the starter sent, and brings up the service main started.
 * Run with: mvn test -Dtest=AppRun
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {
    @Test
    public void run() {
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(starter.class).create().startCommand(0, 1);
        Intent toMain = shadowOf(app).getNextStartedActivity();
        System.out.println("host: the starter started " + toMain.getComponent().getClassName());
        Robolectric.buildActivity(main.class, toMain).setup();
        Intent toService = shadowOf(app).getNextStartedService();
        System.out.println("host: main started " + toService.getComponent().getClassName());
        Robolectric.buildService(checkinternet.class, toService).create().startCommand(0, 2);
    }
}
