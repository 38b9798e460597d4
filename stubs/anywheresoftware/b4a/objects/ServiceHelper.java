/*
 * Stand-in for the B4A runtime's ServiceHelper (written for this project, not the maker's code).
 * StarterHelper holds back the create and start of any service until the starter service has been
 * created, then runs them in order.
 */
package anywheresoftware.b4a.objects;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.BA;

import java.util.ArrayList;

public class ServiceHelper {
    public ServiceHelper(Service service) {
    }

    /** Process-wide set-up: nothing is needed beyond what StarterHelper keeps. */
    public static void init() {
    }

    public static class StarterHelper {
        private static boolean starterCreated;
        private static final ArrayList<Runnable> waitForLayouts = new ArrayList<Runnable>();

        public static void startServiceFromReceiver(Context context, Intent intent, boolean fromStarter, Class<?> baClass) {
            context.startService(intent);
        }

        /** Whether a service may raise its create now, that is whether the starter is up. */
        public static boolean startFromServiceCreate(BA processBA, boolean isStarter) {
            return starterCreated;
        }

        /** Runs the start now when the starter is up; else the caller queues it. */
        public static boolean onStartCommand(BA processBA, Runnable handleStart) {
            if (!starterCreated)
                return false;
            handleStart.run();
            return true;
        }

        public static void addWaitForLayout(Runnable r) {
            waitForLayouts.add(r);
        }

        /** Called by a queued runnable when it is done. */
        public static void removeWaitForLayout() {
            waitForLayouts.remove(0);
        }

        /** The starter is created: runs what waited for it. The starter keeps running. */
        public static boolean runWaitForLayouts() {
            starterCreated = true;
            while (!waitForLayouts.isEmpty())
                waitForLayouts.get(0).run();
            return true;
        }

        public static IntentWrapper handleStartIntent(Intent intent, ServiceHelper helper, BA processBA) {
            IntentWrapper iw = new IntentWrapper();
            if (intent != null && intent.hasExtra("b4a_internal_intent"))
                iw.setObject((Intent) intent.getParcelableExtra("b4a_internal_intent"));
            else
                iw.setObject(intent);
            return iw;
        }
    }
}
