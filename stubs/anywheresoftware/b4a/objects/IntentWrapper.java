/* Stand-in for the B4A runtime's IntentWrapper (written for this project): wraps an Intent. */
package anywheresoftware.b4a.objects;

import android.content.Intent;

import anywheresoftware.b4a.AbsObjectWrapper;

public class IntentWrapper extends AbsObjectWrapper<Intent> {
}
