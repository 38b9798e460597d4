package x20.bpitalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;

/** Needs the MariaDB that .ci/run starts on 127.0.0.1 with the user below. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    /** The account comes from the device's settings file, read again as the process starts. */
    @Before
    public void pointTheStarterAtThisMachine() throws Exception {
        // Created first because building its BA sets BA.applicationContext, which the next line
        // reads.
        Robolectric.buildService(starter.class).create();
        FileWriter settings = new FileWriter(new File(BA.applicationContext.getFilesDir(), "database.properties"));
        settings.write("username=bpitalia\npassword=bpitalia-test\n");
        settings.close();
        starter._process_globals();
        // Set after _process_globals so any value that it assigns is replaced.
        starter._jdbcurl = "jdbc:mysql://127.0.0.1:3306/data_ind_40";
    }

    /** Waits, as the program does, for the resumable sub to complete and returns its value. */
    private static Object complete(Common.ResumableSubWrapper sub) throws InterruptedException {
        // The sub itself marks the value as not yet arrived; any result differs from it, null
        // included.
        final Object[] value = {sub};
        Common.WaitFor("complete", starter.processBA, new BA.ResumableSub() {
            public void resume(BA ba, Object[] result) {
                value[0] = result[0];
            }
        }, sub);
        // At most 600 rounds of 50 ms, about 30 s. Sleeping lets the database work progress, and
        // idle() runs the posted complete event. On timeout the wrapper itself is returned, so the
        // caller's assertEquals fails.
        for (int i = 0; i < 600 && value[0] == sub; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return value[0];
    }

    @Test
    public void connectSucceedsOnlyWithGoodSettings() throws Exception {
        assertEquals(true, complete(starter._connect()));
        starter._password = "wrong";
        assertEquals(false, complete(starter._connect()));
    }

    @Test
    public void listAnimalsWalksEveryRowAndClosesTheCursor() throws Exception {
        Common.ResumableSubWrapper sub = starter._listanimals();
        assertEquals(true, complete(sub));
        assertTrue(((starter.ResumableSub_ListAnimals) sub.getObject())._crsr.getObject().isClosed());
    }

    @Test
    public void listAnimalsFailsWhenTheConnectionFails() throws Exception {
        starter._password = "wrong";
        assertEquals(false, complete(starter._listanimals()));
    }
}
