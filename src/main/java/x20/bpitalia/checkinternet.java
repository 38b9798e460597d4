/*
 * Runs an Android service that carries a B4A-style event runtime and tracks whether the device is
 * connected. A broadcast receiver forwards its intent to the service. onCreate builds the
 * process-wide BA once per process, runs the main class's process-global setup and registers the
 * event subs. It then raises service_create at once or defers it to onStartCommand, which raises
 * service_start through handleStart. Connectivity events set the two static flags _enablei40 and
 * _connessointernet. _service_start enables a 500 ms timer only when _enablei40 is true, and each
 * tick re-initializes the phone-events listener.
 */
package x20.bpitalia;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;

public class checkinternet extends  android.app.Service{
	/**
	 * Wraps the received broadcast under the "b4a_internal_intent" extra and starts the service
	 * through StarterHelper, so the broadcast reaches the service's start handling.
	 */
	public static class checkinternet_BR extends android.content.BroadcastReceiver {

		@Override
		public void onReceive(android.content.Context context, android.content.Intent intent) {
			BA.LogInfo("** Receiver (checkinternet) OnReceive **");
			android.content.Intent in = new android.content.Intent(context, checkinternet.class);
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
			anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startServiceFromReceiver (context, in, false, BA.class);
		}

	}
    /**
     * Set in onCreate and cleared in onDestroy, so it is null while no instance of this service is
     * alive.
     */
    static checkinternet mostCurrent;
	/**
	 * Static, so it outlives a single service instance; it is created only the first time onCreate
	 * runs in the process.
	 */
	public static BA processBA;
    private ServiceHelper _service;
    public static Class<?> getObject() {
		return checkinternet.class;
	}
    @Override
	public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        // One-time setup per process: a recreated service skips this block and only rebuilds the
        // ServiceHelper and service link below.
        if (processBA == null) {
		    processBA = new BA(this, null, null, "x20.bpitalia", "x20.bpitalia.checkinternet");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);	
		    }
            try {
                // Calls initializeProcessGlobals on the package's main class by reflection; any
                // failure is rethrown unchecked, which aborts service creation.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // Fills htSubs, which handleStart later searches for "service_start".
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        if (BA.isShellModeRuntimeCheck(processBA)) {
            processBA.raiseEvent2(null, true, "CREATE", true, "x20.bpitalia.checkinternet", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
        // When this returns false, service_create is not raised here; the runnable queued in
        // onStartCommand raises it instead, just before the first start.
        if (!ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
			
		} else {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (checkinternet) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
    }
		@Override
	public void onStart(android.content.Intent intent, int startId) {
		// Older start entry point; it forwards to onStartCommand with flags and startId passed as
		// zero.
		onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
    	// If StarterHelper accepts the runnable, it runs handleStart. Otherwise the start waits in
    	// addWaitForLayout, then raises service_create before service_start and removes its wait
    	// entry.
    	if (!ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                handleStart(intent);
            }})) {
			ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
				public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (checkinternet) Create **");
                    processBA.raiseEvent(null, "service_create");
					handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
		}
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// START_NOT_STICKY: Android does not recreate the service after killing it unless a new
		// start intent arrives.
		return android.app.Service.START_NOT_STICKY;
    }
    @Override
    public void onTaskRemoved(android.content.Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (checkinternet) Start **");
    	// No registered service_start sub means nothing is raised. The sub's parameter count
    	// decides whether an IntentWrapper is built; _service_start below takes one, so the
    	// wrapper path is used.
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		if (startEvent.getParameterTypes().length > 0) {
    			anywheresoftware.b4a.objects.IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
    			processBA.raiseEvent(null, "service_start", iw);
    		} else {
    			processBA.raiseEvent(null, "service_start");
    		}
    	}
    }
	
	@Override
	public void onDestroy() {
        super.onDestroy();
        BA.LogInfo("** Service (checkinternet) Destroy **");
		// service_destroy is raised while processBA.service still points here; the link is cleared
		// only afterwards.
		processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
	}

	@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		// Returning null means clients cannot bind to this service.
		return null;
	}public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Written only by _process_globals and the connectivity handler, and read only by _service_start.
 */
public static boolean _enablei40 = false;
public static String _varia = "";
public static int _tacqua_globale = 0;
public static int _tpunta_globale = 0;
public static anywheresoftware.b4a.objects.Timer _timer1 = null;
public static int _contador = 0;
public static anywheresoftware.b4a.phone.PhoneEvents _phoneevent1 = null;
public static byte[] _ultimadati = null;
public static long _parziali = 0L;
public static long _spot_totali = 0L;
public static byte _ultimo_stato = 0;
public static String _latitudine = "";
public static String _longitudine = "";
public static String _satelliti = "";
public static String _speed = "";
public static String _logseriale = "";
public static int _id_appuntamento = 0;
public static String _cliente_dati = "";
public static boolean _funzionecutane = false;
public static boolean _funzionepodologia = false;
public static boolean _cliente_cloud = false;
public static String _trattamento_cloud = "";
public static String _userpwd = "";
public static boolean _camusb_conn = false;
public static boolean _icona_rx232 = false;
public static boolean _beep_flash = false;
public static boolean _led_flash = false;
public static boolean _connessointernet = false;
public static String _sesso_cloud_rec = "";
public static String _cloud_telefono = "";
public static String _cloud_email = "";
public static String _cloud_note = "";
public static String _cloud_barcode = "";
public static String _cloud_indirizzo = "";
public static long _totalespotram = 0L;
public static boolean _type1500 = false;
public static boolean _pdfviewer = false;
public static double _pressione = 0.0;
public static long _pwm_laser = 0L;
public static long _potenza_laser = 0L;
public static int _laseralarm = 0;
public b4a.example.dateutils _dateutils = null;
public x20.bpitalia.main _main = null;
public x20.bpitalia.starter _starter = null;
public x20.bpitalia.modulo1 _modulo1 = null;
public x20.bpitalia.autostart _autostart = null;
public x20.bpitalia.function _function = null;
public x20.bpitalia.appuntamenti _appuntamenti = null;
public x20.bpitalia.b4xcollections _b4xcollections = null;
public x20.bpitalia.b4xpages _b4xpages = null;
public x20.bpitalia.xuiviewsutils _xuiviewsutils = null;
public x20.bpitalia.httputils2service _httputils2service = null;

/**
 * Returns true for every error, whatever its exception or stack trace.
 */
public static boolean  _application_error(anywheresoftware.b4a.objects.B4AException _error,String _stacktrace) throws Exception{
return true;
}
/**
 * Only the exact state "CONNECTED" sets both flags true; any other state, e.g. "DISCONNECTED",
 * sets both false.
 */
public static String  _phoneevent_connectivitychanged(String _networktype,String _state,anywheresoftware.b4a.objects.IntentWrapper _extraintent) throws Exception{
if ((_state).equals("CONNECTED")) { 
_enablei40 = anywheresoftware.b4a.keywords.Common.True;
_connessointernet = anywheresoftware.b4a.keywords.Common.True;
 }else {
_enablei40 = anywheresoftware.b4a.keywords.Common.False;
_connessointernet = anywheresoftware.b4a.keywords.Common.False;
 };
return "";
}
/**
 * Resets every global to its default and replaces the timer and phone-events objects with new,
 * uninitialized ones; _ultimadati becomes an empty array.
 */
public static String  _process_globals() throws Exception{
_timer1 = new anywheresoftware.b4a.objects.Timer();
_contador = 0;
_phoneevent1 = new anywheresoftware.b4a.phone.PhoneEvents();
_enablei40 = false;
_varia = "";
_tacqua_globale = 0;
_tpunta_globale = 0;
_ultimadati = new byte[(int) (0)];
_parziali = 0L;
_spot_totali = 0L;
_ultimo_stato = 0;
_latitudine = "";
_longitudine = "";
_satelliti = "";
_speed = "";
_logseriale = "";
_id_appuntamento = 0;
_cliente_dati = "";
_funzionecutane = false;
_funzionepodologia = false;
_cliente_cloud = false;
_trattamento_cloud = "";
_userpwd = "";
_camusb_conn = false;
_icona_rx232 = false;
_beep_flash = false;
_led_flash = false;
_connessointernet = false;
_sesso_cloud_rec = "";
_cloud_telefono = "";
_cloud_email = "";
_cloud_note = "";
_cloud_barcode = "";
_cloud_indirizzo = "";
_totalespotram = 0L;
_type1500 = false;
_pdfviewer = false;
_pressione = 0;
_pwm_laser = 0L;
_potenza_laser = 0L;
_laseralarm = 0;
return "";
}
public static String  _service_create() throws Exception{
// The "PhoneEvent" prefix ties connectivity changes to _phoneevent_connectivitychanged.
_phoneevent1.Initialize(processBA,"PhoneEvent");
return "";
}
public static String  _service_destroy() throws Exception{
// Stops both event sources so no tick or connectivity event arrives after destroy.
_timer1.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_phoneevent1.StopListening();
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
// Reset on every start; nothing else in this class changes it.
_contador = (int) (0);
// The flag is read only at start time. For example, if the last state was "CONNECTED", the timer
// ticks every 500 ms into _timer1_tick. If the state changes later, the timer does not start until
// the next service start.
if (_enablei40) { 
_timer1.Initialize(processBA,"Timer1",(long) (500));
_timer1.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 }else {
_timer1.setEnabled(anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
public static String  _service_taskremoved() throws Exception{
return "";
}
public static String  _timer1_tick() throws Exception{
// Re-initializes the listener on every tick, about twice a second while the timer is enabled.
_phoneevent1.Initialize(processBA,"PhoneEvent");
return "";
}
}
