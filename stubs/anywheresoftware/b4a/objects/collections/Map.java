/* Stand-in for the B4A runtime's Map (written for this project): wraps a java.util.Map. */
package anywheresoftware.b4a.objects.collections;

import anywheresoftware.b4a.AbsObjectWrapper;

public class Map extends AbsObjectWrapper<java.util.Map<Object, Object>> {
    public boolean ContainsKey(Object key) {
        return getObject().containsKey(key);
    }

    public Object Get(Object key) {
        return getObject().get(key);
    }
}
