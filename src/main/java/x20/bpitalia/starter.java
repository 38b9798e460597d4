/*
 * Runs a process-wide Android service that sets up the B4A runtime once per process and then
 * raises the service_create and service_start events. The service_start event opens the main
 * activity. Static process globals hold a GPS object, whose status and location events are
 * forwarded to main, and a MySQL connection whose account is read from an internal properties
 * file. Database work uses resumable state machines: _listanimals waits on _connect, which waits
 * on the asynchronous open. It then runs one query, and after a successful connect it closes the
 * connection before returning the success flag. A nested receiver restarts the service with the
 * received intent attached.
 */
package x20.bpitalia;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.gps.GPS;
import anywheresoftware.b4a.gps.LocationWrapper;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4AException;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4j.object.JavaObject;
import anywheresoftware.b4j.objects.SQL;

import b4a.example.dateutils;

import java.lang.reflect.Method;

public class starter extends Service{
    @Override
    public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        // processBA is static, so the setup below runs only for the first instance in a process.
        // Later creations reuse it and only rebuild the ServiceHelper.
        if (processBA == null) {
            processBA = new BA(this, null, null, "x20.bpitalia", "x20.bpitalia.starter");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
            try {
                // Calls main.initializeProcessGlobals by reflection before loadHtSubs. Any failure
                // there is rethrown unchecked, which aborts service creation.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        if (BA.isShellModeRuntimeCheck(processBA)) {
            processBA.raiseEvent2(null, true, "CREATE", true, "x20.bpitalia.starter", processBA, _service, Common.Density);
        }
        processBA.setActivityPaused(false);
        BA.LogInfo("*** Service (starter) Create ***");
        processBA.raiseEvent(null, "service_create");
        processBA.runHook("oncreate", this, null);
        // When runWaitForLayouts returns false, the service stops itself right after creating, and
        // service_create has already been raised.
        if (!ServiceHelper.StarterHelper.runWaitForLayouts()) {
            BA.LogInfo("stopping spontaneous created service");
            stopSelf();
        }
    }
    @Override
	public void onStart(Intent intent, int startId) {
        // Forwards with flags and startId set to zero.
        onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
    	// If the helper accepts the runnable, handleStart runs through it. Otherwise the start is
    	// queued, and that queued path raises service_create again, handles the intent and then
    	// removes its wait entry.
    	if (ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
               handleStart(intent);
            }}))
			;
		else {
			ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
				public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (starter) Create **");
                    processBA.raiseEvent(null, "service_create");
                    handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
		}
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// START_NOT_STICKY tells Android not to recreate the service after it is killed unless new
		// start intents arrive.
		return Service.START_NOT_STICKY;
    }
    @Override
    public void onTaskRemoved(Intent rootIntent) {
       super.onTaskRemoved(rootIntent);
       processBA.raiseEvent(null, "service_taskremoved");
    }
    private void handleStart(Intent intent) {
    	BA.LogInfo("** Service (starter) Start **");
    	// A missing service_start sub means the start is only logged. The IntentWrapper is built
    	// only when the sub declares a parameter, as _service_start does.
    	Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		if (startEvent.getParameterTypes().length > 0) {
    			IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
    			processBA.raiseEvent(null, "service_start", iw);
    		}
    		else {
    			processBA.raiseEvent(null, "service_start");
    		}
    	}
    }
	
	@Override
	public void onDestroy() {
        super.onDestroy();
        // No event is raised here, so _service_destroy and its _stopgps call are not reached from
        // this method.
        BA.LogInfo("** Service (starter) Destroy (ignored)**");
    }
public Common __c = null;
public static GPS _gps1;
public static boolean _gpsstarted;
public static SQL _mysql;
public static String _driver = "";
public static String _jdbcurl = "";
public static String _username = "";
public static String _password = "";
public static anywheresoftware.b4a.objects.collections.Map _dbsettings = null;
public dateutils _dateutils = null;
public main _main = null;
public checkinternet _checkinternet = null;
public modulo1 _modulo1 = null;
public autostart _autostart = null;
public function _function = null;
public appuntamenti _appuntamenti = null;
public b4xcollections _b4xcollections = null;
public b4xpages _b4xpages = null;
public xuiviewsutils _xuiviewsutils = null;
public httputils2service _httputils2service = null;
/**
 * Set in every onCreate and null until then; the GPS handlers and _service_start read
 * mostCurrent._main through it.
 */
static starter mostCurrent;
public static BA processBA;
private ServiceHelper _service;

public static Class<?> getObject() {
    return starter.class;
}
    @Override
	public IBinder onBind(Intent intent) {
		return null;
	}
 /**
  * State 0 starts the asynchronous open and returns. The mysql_ready event re-enters at state 5
  * with the success flag in result[0], and states 1, 3 and 4 then finish with that flag. Both
  * branches of the test end in state 4, so the result is the same either way.
  */
 public static class ResumableSub_Connect extends BA.ResumableSub {
public ResumableSub_Connect(starter parent) {
this.parent = parent;
}
starter parent;
boolean _success = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
case -1:
Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
// Reads the static settings at call time, so _process_globals must have filled them first;
// otherwise username and password are still empty strings.
_mysql.InitializeAsync(processBA,"mysql",starter._driver,starter._jdbcurl,starter._username,starter._password);
Common.WaitFor("mysql_ready", processBA, this, null);
this.state = 5;
return;

case 5:
this.state = 1;
_success = (Boolean) result[0];
break;

case 1:
this.state = 4;
if (!_success) {
this.state = 3;
}
break;

case 3:
this.state = 4;
break;

case 4:
this.state = -1;
Common.ReturnFromResumableSub(this, _success);
return;

default:
break;
}
}
}
}
public static Common.ResumableSubWrapper _connect() throws Exception{
// The parent is null because the sub uses only static fields. The first resume runs synchronously
// up to the first WaitFor, and then the wrapper is returned for callers to wait on.
ResumableSub_Connect rsub = new ResumableSub_Connect(null);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static String  _disablestrictmode() throws Exception{
JavaObject _version = new JavaObject();
_version.InitializeStatic("android.os.Build.VERSION");
// Changes the policy only above SDK level 9; on level 8, for example, the method just returns "".
if (BA.ObjectToNumber(_version.GetField("SDK_INT"))>9) {
// Builds a thread policy with every check permitted and installs it for the calling thread.
JavaObject _jo = new JavaObject().InitializeNewInstance("android.os.StrictMode.ThreadPolicy.Builder",(Object[]) Common.Null)
        .RunMethodJO("permitAll",(Object[]) Common.Null).RunMethodJO("build",(Object[]) Common.Null);
new JavaObject().InitializeStatic("android.os.StrictMode")
        .RunMethod("setThreadPolicy",new Object[]{_jo.getObject()});
 };
return "";
}
public static String  _gps_gpsstatus(List _satellites) throws Exception{
// Calls the main activity's sub by name and relies on mostCurrent._main being set.
Common.CallSubNew2(processBA,(Object)(mostCurrent._main.getObject()),"GpsStatus",(Object)(_satellites));
return "";
}
public static String  _gps_locationchanged(LocationWrapper _location1) throws Exception{
Common.CallSubNew2(processBA,(Object)(mostCurrent._main.getObject()),"LocationChanged",(Object)(_location1));
return "";
}
 /**
  * Runs the query only if _connect succeeded, then steps through its rows without reading them,
  * closes the cursor and closes the connection. From state 4 onwards catchState is 16, so an
  * exception while querying or reading leads to state 16, which sets success false and still
  * reaches the close in state 17. A failed connect goes from state 1 straight to 18 and returns
  * false without closing.
  */
 public static class ResumableSub_ListAnimals extends BA.ResumableSub {
public ResumableSub_ListAnimals(starter parent) {
this.parent = parent;
}
starter parent;
boolean _success = false;
Object _sf = null;
SQL.ResultSetWrapper _crsr = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
try {            switch (state) {
case -1:
Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
Common.WaitFor("complete", processBA, this, _connect());
this.state = 19;
return;

case 19:
this.state = 1;
_success = (Boolean) result[0];
break;

case 1:
this.state = 18;
if (_success) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
break;

case 4:
this.state = 17;
this.catchState = 16;
this.state = 6;
break;

case 6:
this.state = 7;
this.catchState = 16;
_sf = _mysql.ExecQueryAsync(processBA,"mysql","SELECT * FROM enabled ",Common.ArrayToList(new Object[]{}));
Common.WaitFor("mysql_querycomplete", processBA, this, _sf);
this.state = 20;
return;

case 20:
this.state = 7;
_success = (Boolean) result[0];
// result[1] holds the cursor, and it is walked only when result[0] is true.
_crsr = (SQL.ResultSetWrapper) result[1];
break;

case 7:
this.state = 14;
if (_success) { 
this.state = 9;
}
break;

case 9:
this.state = 10;
break;

// walks through all rows of the result set
case 10:
this.state = 13;
if (_crsr.NextRow()) { 
this.state = 12;
}
break;

case 12:
this.state = 10;
break;

case 13:
this.state = 14;
// Reached once NextRow returns false.
_crsr.Close();
break;

case 14:
this.state = 17;
break;

// reached when the query threw an exception
case 16:
this.state = 17;
this.catchState = 0;
_success = false;
break;

case 17:
this.state = 18;
// Resetting catchState to 0 makes errors in _closeconnection leave resume instead of looping back
// to 16.
this.catchState = 0;
_closeconnection();
break;

case 18:
this.state = -1;
Common.ReturnFromResumableSub(this,_success);
return;

default:
break;
}
} 
       catch (Exception e0) {
    // With catchState 0 the exception leaves resume. Otherwise the loop continues at the catch
    // state, and the exception is stored as processBA's last exception.
    if (this.catchState == 0)
        throw e0;
this.state = this.catchState;
processBA.setLastException(e0);
}
    }
}
}
public static Common.ResumableSubWrapper _listanimals() throws Exception{
ResumableSub_ListAnimals rsub = new ResumableSub_ListAnimals(null);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static boolean  _application_error(B4AException _error,String _stacktrace) throws Exception{
// Returns true for every error.
return true;
}
public static String  _closeconnection() throws Exception{
_mysql.Close();
return "";
}
/**
 * These bodies are empty; the resumable subs receive these events' values through WaitFor instead.
 */
public static void  _complete(boolean _success) throws Exception{
}
public static void  _mysql_querycomplete(boolean _success,SQL.ResultSetWrapper _crsr) throws Exception{
}
public static void  _mysql_ready(boolean _success) throws Exception{
}
public static String  _process_globals() throws Exception{
// Resets GPS state, so a false _gpsstarted matches a fresh, stopped GPS object.
_gps1 = new GPS();
_gpsstarted = false;
_mysql = new SQL();
// connection settings of the MySQL database
_driver = "com.mysql.cj.jdbc.Driver";
_jdbcurl = "jdbc:mysql://db.example :3306/data_ind_40";
// the account is not in the app: it is read from database.properties in the internal folder
if (Common.File.Exists(Common.File.getDirInternal(),"database.properties")) { 
// If the file is absent, the account keeps the empty defaults set on the fields.
_dbsettings = Common.File.ReadMap(Common.File.getDirInternal(),"database.properties");
_username = BA.ObjectToString(_dbsettings.Get((Object)("username")));
_password = BA.ObjectToString(_dbsettings.Get((Object)("password")));
 };
return "";
}
public static String  _service_create() throws Exception{
_disablestrictmode();
// The "GPS" event prefix routes events to _gps_gpsstatus and _gps_locationchanged.
_gps1.Initialize("GPS");
return "";
}
public static String  _service_destroy() throws Exception{
_stopgps();
return "";
}
public static String  _service_start(IntentWrapper _startingintent) throws Exception{
// Every start, whatever the intent, brings up the main activity.
Common.StartActivity(processBA,(Object)(mostCurrent._main.getObject()));
return "";
}
public static String  _startgps() throws Exception{
// The flag keeps repeated calls from starting GPS twice. A minimum time and distance of zero ask
// for every update.
if (!_gpsstarted) { 
_gps1.Start(processBA,(long) (0),(float) (0));
_gpsstarted = true;
 };
return "";
}
public static String  _stopgps() throws Exception{
if (_gpsstarted) { 
_gps1.Stop();
_gpsstarted = false;
 };
return "";
}
public static class starter_BR extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        BA.LogInfo("** Receiver (starter) OnReceive **");
        // The received intent travels as the b4a_internal_intent extra. A null intent starts the
        // service without it.
        Intent in = new Intent(context, starter.class);
        if (intent != null)
            in.putExtra("b4a_internal_intent", intent);
        ServiceHelper.StarterHelper.startServiceFromReceiver(context, in, true, BA.class);
    }
}
}
