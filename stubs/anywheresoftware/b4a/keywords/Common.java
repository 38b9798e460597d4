/*
 * Stand-in for the B4A runtime's Common keywords (written for this project, not the maker's code).
 * A module is named by its class (its static processBA holds its subs), a class instance by itself.
 */
package anywheresoftware.b4a.keywords;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.objects.collections.List;

import java.util.ArrayList;
import java.util.Arrays;

public class Common {
    public static final boolean True = true;
    public static final boolean False = false;
    public static final Object Null = null;
    public static final float Density = Resources.getSystem().getDisplayMetrics().density;
    public static final Colors Colors = null;
    /** Gravity and Typeface name the static members of Android's own classes, File those of B4A's. */
    public static final android.view.Gravity Gravity = null;
    public static final android.graphics.Typeface Typeface = null;
    public static final anywheresoftware.b4a.objects.streams.File File = null;

    public static int DipToCurrent(int length) {
        return (int) (length * Density);
    }

    public static char Chr(int code) {
        return (char) code;
    }

    public static List ArrayToList(Object[] items) {
        List list = new List();
        list.setObject(new ArrayList<Object>(Arrays.asList(items)));
        return list;
    }

    private static BA baOf(Object component) throws Exception {
        if (component instanceof B4AClass.ImplB4AClass)
            return ((B4AClass.ImplB4AClass) component).ba;
        return (BA) ((Class<?>) component).getField("processBA").get(null);
    }

    /** A module that was never created, or an activity that is paused, is paused. */
    public static boolean IsPaused(BA ba, Object component) throws Exception {
        BA target = baOf(component);
        return target == null || target.isActivityPaused();
    }

    public static boolean SubExists(BA ba, Object component, String sub) throws Exception {
        BA target = baOf(component);
        return target != null && target.subExists(sub);
    }

    /** Calls the sub now; nothing happens when the component is paused, as in B4A. */
    private static Object callSub(Object component, String sub, Object... args) throws Exception {
        if (IsPaused(null, component))
            return null;
        return baOf(component).raiseEvent(null, sub, args);
    }

    public static Object CallSubNew(BA ba, Object component, String sub) throws Exception {
        return callSub(component, sub);
    }

    public static Object CallSubNew2(BA ba, Object component, String sub, Object arg) throws Exception {
        return callSub(component, sub, arg);
    }

    public static void CallSubDelayed3(BA ba, final Object component, final String sub, final Object arg1, final Object arg2) {
        BA.post(new Runnable() {
            public void run() {
                try {
                    callSub(component, sub, arg1, arg2);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }

    public static void StartActivity(BA ba, Object activity) {
        Intent intent = new Intent(ba.context, (Class<?>) activity);
        if (!(ba.context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ba.context.startActivity(intent);
    }

    public static void StartService(BA ba, Object service) {
        ba.context.startService(new Intent(ba.context, (Class<?>) service));
    }

    /** Parks rsub until the event arrives; a wrapper given as sender filter stands for its object. */
    public static void WaitFor(String event, BA ba, BA.ResumableSub rsub, Object senderFilter) {
        if (senderFilter instanceof AbsObjectWrapper)
            senderFilter = ((AbsObjectWrapper<?>) senderFilter).getObject();
        BA.waitFor(event, ba, rsub, senderFilter);
    }

    /** Raises "complete", with the sub as sender, for whoever waits on that sub. */
    public static void ReturnFromResumableSub(final BA.ResumableSub rsub, final Object value) {
        BA.post(new Runnable() {
            public void run() {
                try {
                    BA.resumeWaiting(null, rsub, "complete", new Object[] {value});
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }

    public static class ResumableSubWrapper extends AbsObjectWrapper<BA.ResumableSub> {
    }
}
