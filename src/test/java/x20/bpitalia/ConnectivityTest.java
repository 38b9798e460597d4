/*
 * Checks how checkinternet follows connectivity broadcasts. The service is started before the
 * starter exists, and its Create and Start lines must appear only once the starter is created.
 * broadcast() sends a Wi-Fi NetworkInfo in the given state and idles the main looper so receivers
 * run. receiver() asserts that exactly one receiver is registered for that action, so comparing
 * the instances it returns shows whether the service registered again. The test ends by parking a
 * resumable sub on service_destroy and destroying the service.
 */
package x20.bpitalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ConnectivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Reused for every broadcast: putExtra replaces the network info each time, and the same
     * intent is the key for looking up registered receivers.
     */
    private final Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);

    private void broadcast(NetworkInfo.State state) {
        app.sendBroadcast(change.putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.valueOf(state.name()), ConnectivityManager.TYPE_WIFI, 0, true, state)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The one receiver registered for connectivity changes. */
    private BroadcastReceiver receiver() {
        assertEquals(1, shadowOf(app).getReceiversForIntent(change).size());
        return shadowOf(app).getReceiversForIntent(change).get(0);
    }

    @Test
    public void tracksConnectivityOnceTheStarterIsUp() {
        ServiceController<checkinternet> service = Robolectric.buildService(checkinternet.class).create().startCommand(0, 1);
        assertFalse(AppStartTest.log().contains("** Service (checkinternet) Create **"));
        Robolectric.buildService(starter.class).create();
        java.util.List<String> log = AppStartTest.log();
        assertEquals(Arrays.asList("** Service (checkinternet) Create **", "** Service (checkinternet) Start **"), log.subList(log.size() - 2, log.size()));

        broadcast(NetworkInfo.State.CONNECTED);
        assertTrue(checkinternet._enablei40 && checkinternet._connessointernet);
        service.startCommand(0, 2);
        BroadcastReceiver before = receiver();
        // Half a second of main-looper time after the second start command; by then the receiver
        // must be a new object, that is, registered again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        BroadcastReceiver afterTick = receiver();
        assertNotSame(before, afterTick);

        broadcast(NetworkInfo.State.DISCONNECTED);
        assertFalse(checkinternet._enablei40 || checkinternet._connessointernet);
        service.startCommand(0, 3);
        // After disconnecting and a third start, two seconds pass, and the receiver must be the
        // same object as before.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertSame(afterTick, receiver());

        final boolean[] destroyed = {false};
        Common.WaitFor("service_destroy", checkinternet.processBA, new BA.ResumableSub() {
            public void resume(BA ba, Object[] result) {
                destroyed[0] = true;
            }
        }, null);
        // destroyed is read right after destroy() with no looper idle, so service_destroy must be
        // raised on processBA synchronously.
        service.destroy();
        assertTrue(destroyed[0]);
    }
}
