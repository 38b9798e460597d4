package x20.bpitalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.StrictMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private final Application app = RuntimeEnvironment.getApplication();

    static ArrayList<String> log() {
        ArrayList<String> lines = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("B4A"))
            lines.add(item.msg);
        return lines;
    }

    @Test
    public void starterStartsMainWhichStartsCheckinternet() {
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectAll().build());
        Robolectric.buildService(starter.class).create().startCommand(0, 1);
        assertTrue(log().contains("*** Service (starter) Create ***"));
        assertEquals(StrictMode.ThreadPolicy.LAX.toString(), StrictMode.getThreadPolicy().toString());
        Intent toMain = shadowOf(app).getNextStartedActivity();
        assertEquals(main.class.getName(), toMain.getComponent().getClassName());

        Robolectric.buildActivity(main.class, toMain).setup();
        // main starts checkinternet, and not the starter again, which is running
        Intent toService = shadowOf(app).getNextStartedService();
        assertEquals(checkinternet.class.getName(), toService.getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedService());

        Robolectric.buildService(checkinternet.class, toService).create().startCommand(0, 2);
        assertEquals("** Service (checkinternet) Start **", log().get(log().size() - 1));
        assertTrue(log().contains("*** Service (checkinternet) Create ***"));
    }

    @Test
    public void receiversStartTheirServiceWithTheBroadcastIntent() {
        Intent broadcast = new Intent("x20.bpitalia.TEST");
        new starter.starter_BR().onReceive(app, broadcast);
        new checkinternet.checkinternet_BR().onReceive(app, broadcast);
        for (Class<?> service : new Class<?>[] {starter.class, checkinternet.class}) {
            Intent started = shadowOf(app).getNextStartedService();
            assertEquals(service.getName(), started.getComponent().getClassName());
            assertEquals("x20.bpitalia.TEST", ((Intent) started.getParcelableExtra("b4a_internal_intent")).getAction());
        }
    }
}
