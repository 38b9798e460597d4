/*
 * The launcher activity: the first creation builds the process-wide BA, runs each module's process
 * globals once and loads this class's subs so raiseEvent finds them by name. Create and resume
 * events wait until the starter service is up, while pause is raised at once. The subs start the
 * checkinternet service on create and call the starter's StartGPS and StopGPS on resume and pause.
 * The GPS callbacks store the satellite count and location, as strings, in checkinternet's static
 * fields.
 */
package x20.bpitalia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.gps.LocationWrapper;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.collections.List;

/**
 * The launcher activity. Its events are forwarded by name to the static underscore-prefixed subs
 * below, through processBA.
 */
public class main extends Activity {
    /**
     * Static, so it outlives activity instances; null only before the first onCreate, which is how
     * firstTime is decided.
     */
    public static BA processBA;
    /**
     * Set at the start of each onCreate; the subs reach the module fields through it.
     */
    static main mostCurrent;
    private static boolean processGlobalsRun = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
        final boolean firstTime = processBA == null;
        if (firstTime) {
            processBA = new BA(this, null, null, "x20.bpitalia", "x20.bpitalia.main");
            initializeProcessGlobals();
            processBA.loadHtSubs(this.getClass());
        }
        // Rebound on every creation so the BA refers to the live activity, not an earlier
        // destroyed one.
        processBA.activity = this;
        // Starts the starter service only when it is not already created; the events below are
        // then queued by afterStarter.
        if (!ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false))
            startService(new Intent(this, starter.class));
        afterStarter(new Runnable() {
            public void run() {
                BA.LogInfo("** Activity (main) Create, isFirst = " + firstTime + " **");
                processBA.raiseEvent(null, "activity_create", firstTime);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        afterStarter(new Runnable() {
            public void run() {
                processBA.setActivityPaused(false);
                BA.LogInfo("** Activity (main) Resume **");
                processBA.raiseEvent(null, "activity_resume");
            }
        });
    }

    /** Runs r now when the starter is up; else queues it, in order, until the starter is created. */
    private static void afterStarter(final Runnable r) {
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
            r.run();
            return;
        }
        ServiceHelper.StarterHelper.addWaitForLayout(new Runnable() {
            public void run() {
                r.run();
                // Removes the wait entry once the queued runnable has run.
                ServiceHelper.StarterHelper.removeWaitForLayout();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        BA.LogInfo("** Activity (main) Pause, UserClosed = " + isFinishing() + " **");
        processBA.raiseEvent(null, "activity_pause", isFinishing());
        // Marked paused only after activity_pause has run, so that sub still runs as an active
        // activity.
        processBA.setActivityPaused(true);
    }

    public static Class<?> getObject() {
        return main.class;
    }

    /** Runs the process globals of every module, once per process. */
    public static void initializeProcessGlobals() {
        // Guards against a second run when onCreate is called again in the same process.
        if (main.processGlobalsRun == false) {
            main.processGlobalsRun = true;
            try {
                main._process_globals();
                starter._process_globals();
                checkinternet._process_globals();
            } catch (Exception e) {
                // The subs declare Exception; it is rethrown unchecked because this method
                // declares none.
                throw new RuntimeException(e);
            }
        }
    }
public Common __c = null;
public starter _starter = null;
public checkinternet _checkinternet = null;

public static String  _activity_create(boolean _firsttime) throws Exception{
Common.StartService(processBA,(Object)(mostCurrent._checkinternet.getObject()));
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
// Calls the starter's StopGPS sub by name through processBA.
Common.CallSubNew(processBA,(Object)(mostCurrent._starter.getObject()),"StopGPS");
return "";
}
public static String  _activity_resume() throws Exception{
Common.CallSubNew(processBA,(Object)(mostCurrent._starter.getObject()),"StartGPS");
return "";
}
public static String  _gpsstatus(List _satellites) throws Exception{
// The satellite count is kept as a string, like every value written to checkinternet here.
checkinternet._satelliti = BA.ObjectToString(_satellites.getSize());
return "";
}
public static String  _locationchanged(LocationWrapper _location1) throws Exception{
checkinternet._latitudine = BA.ObjectToString(_location1.getLatitude());
checkinternet._longitudine = BA.ObjectToString(_location1.getLongitude());
checkinternet._speed = BA.ObjectToString(_location1.getSpeed());
return "";
}
public static String  _process_globals() throws Exception{
return "";
}
}
