/* Stand-in for the B4A runtime's B4AException (written for this project): wraps an Exception. */
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.AbsObjectWrapper;

public class B4AException extends AbsObjectWrapper<Exception> {
}
