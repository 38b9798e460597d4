/*
 * Stand-in for the B4A runtime's Timer (written for this project): while enabled, raises
 * <event>_tick on the main thread every interval milliseconds.
 */
package anywheresoftware.b4a.objects;

import android.os.Handler;
import android.os.Looper;

import anywheresoftware.b4a.BA;

public class Timer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BA ba;
    private String event;
    private long interval;
    private final Runnable tick = new Runnable() {
        public void run() {
            handler.postDelayed(this, interval);
            ba.raiseEvent(Timer.this, event);
        }
    };

    public void Initialize(BA ba, String eventName, long interval) {
        this.ba = ba;
        this.event = eventName + "_tick";
        this.interval = interval;
    }

    public void setEnabled(boolean enabled) {
        handler.removeCallbacks(tick);
        if (enabled)
            handler.postDelayed(tick, interval);
    }
}
