/*
 * Stand-in for the B4A runtime's BA (written for this project, not the maker's code): a module's
 * subs table, raising events by name, and the parked resumable subs that wait for events.
 */
package anywheresoftware.b4a;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class BA {
    public static Context applicationContext;
    public static final Locale cul = Locale.US;
    public static final ThreadLocal<Object> senderHolder = new ThreadLocal<Object>();
    /** Resumable subs parked by WaitFor: {ba, event, rsub, sender filter}. */
    private static final ArrayList<Object[]> waiting = new ArrayList<Object[]>();

    public final Context context;
    public Activity activity;
    public Service service;
    public HashMap<String, Method> htSubs;
    private final Object eventsTarget;
    private boolean paused;
    private Exception lastException;

    /** A module's BA: its subs are static methods. */
    public BA(Context context, Object layout, BA sharedProcessBA, String packageName, String className) {
        this.context = context;
        this.eventsTarget = null;
        applicationContext = context.getApplicationContext();
        if (context instanceof Activity)
            activity = (Activity) context;
    }

    /** A class instance's BA: its subs run on that instance. */
    public BA(BA parentBA, Object eventsTarget, HashMap<String, Method> htSubs, String className) {
        this.context = parentBA.context;
        this.activity = parentBA.activity;
        this.eventsTarget = eventsTarget;
        this.htSubs = htSubs;
    }

    public void loadHtSubs(Class<?> cls) {
        htSubs = new HashMap<String, Method>();
        for (Method m : cls.getDeclaredMethods()) {
            if (m.getName().startsWith("_"))
                htSubs.put(m.getName().substring(1).toLowerCase(cul), m);
        }
    }

    public boolean subExists(String sub) {
        return htSubs.containsKey(sub.toLowerCase(cul));
    }

    public Object raiseEvent(Object sender, String event, Object... params) {
        return raiseEvent2(sender, false, event, false, params);
    }

    /** A parked resumable sub waiting for the event takes it; else the sub of that name runs. */
    public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissingSub, Object... params) {
        // allowDuringPause is never read here, so the event runs even while isActivityPaused() is
        // true; B4A's BA ignores such an event for a paused activity unless allowDuringPause is
        // set.
        event = event.toLowerCase(cul);
        try {
            if (resumeWaiting(this, sender, event, params))
                return null;
            senderHolder.set(sender);
            if (eventsTarget instanceof SubDelegator) {
                Object r = ((SubDelegator) eventsTarget).callSub(event, sender, params);
                if (r != SubDelegator.SubNotFound)
                    return r;
            }
            Method m = htSubs.get(event);
            if (m == null) {
                if (throwErrorIfMissingSub)
                    throw new RuntimeException("Sub " + event + " was not found.");
                return null;
            }
            return m.invoke(eventsTarget, params);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void raiseEventFromDifferentThread(final Object sender, Object container, int taskId, final String event, final boolean throwErrorIfMissingSub, final Object[] params) {
        post(new Runnable() {
            public void run() {
                raiseEvent2(sender, false, event, throwErrorIfMissingSub, params);
            }
        });
    }

    /** Runs r later on the main thread. */
    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** Parks rsub until the event is raised on ba (by the sender filter, when there is one). */
    public static void waitFor(String event, BA ba, ResumableSub rsub, Object senderFilter) {
        waiting.add(new Object[] {ba, event.toLowerCase(cul), rsub, senderFilter});
    }

    /** Resumes the first sub parked for the event on ba (any BA when ba is null). */
    public static boolean resumeWaiting(BA ba, Object sender, String event, Object[] params) throws Exception {
        for (Object[] w : waiting) {
            if ((ba == null || w[0] == ba) && w[1].equals(event) && (w[3] == null || w[3] == sender)) {
                waiting.remove(w);
                ((ResumableSub) w[2]).resume((BA) w[0], params);
                return true;
            }
        }
        return false;
    }

    public void setActivityPaused(boolean value) {
        paused = value;
    }

    public boolean isActivityPaused() {
        return paused;
    }

    /** No hooks are registered in this runtime. */
    public boolean runHook(String hookName, Object target, Object[] args) {
        return false;
    }

    public void setLastException(Exception e) {
        lastException = e;
    }

    public static boolean isShellModeRuntimeCheck(BA ba) {
        return false;
    }

    public static void LogInfo(String message) {
        Log.i("B4A", message);
    }

    public static String ObjectToString(Object o) {
        return String.valueOf(o);
    }

    public static CharSequence ObjectToCharSequence(Object o) {
        return o instanceof CharSequence ? (CharSequence) o : String.valueOf(o);
    }

    public static double ObjectToNumber(Object o) {
        return o instanceof Number ? ((Number) o).doubleValue() : Double.parseDouble(String.valueOf(o));
    }

    public static String TypeToString(Object o, boolean isClass) {
        StringBuilder sb = new StringBuilder("[");
        try {
            for (Field f : o.getClass().getFields())
                sb.append(sb.length() > 1 ? ", " : "").append(f.getName()).append('=').append(f.get(o));
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return sb.append(']').toString();
    }

    public interface SubDelegator {
        Object SubNotFound = new Object();

        Object callSub(String sub, Object sender, Object[] args) throws Exception;
    }

    public abstract static class ResumableSub {
        public int state;
        public int catchState;

        public abstract void resume(BA ba, Object[] result) throws Exception;
    }

    @Retention(RetentionPolicy.RUNTIME)
    public @interface ShortName {
        String value();
    }

    @Retention(RetentionPolicy.RUNTIME)
    public @interface Version {
        float value();
    }

    @Retention(RetentionPolicy.RUNTIME)
    public @interface Author {
        String value();
    }
}
