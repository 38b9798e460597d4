/* Stand-in for the B4A runtime's List (written for this project): wraps a java.util.List. */
package anywheresoftware.b4a.objects.collections;

import anywheresoftware.b4a.AbsObjectWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class List extends AbsObjectWrapper<java.util.List<Object>> {
    public void Initialize() {
        setObject(new ArrayList<Object>());
    }

    public void Add(Object item) {
        getObject().add(item);
    }

    public Object Get(int index) {
        return getObject().get(index);
    }

    public int getSize() {
        return getObject().size();
    }

    public void Clear() {
        getObject().clear();
    }

    /** Sorts items of a custom type by the named field. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void SortType(final String fieldName, boolean ascending) {
        Comparator<Object> byField = new Comparator<Object>() {
            public int compare(Object a, Object b) {
                try {
                    return ((Comparable) a.getClass().getField(fieldName).get(a)).compareTo(b.getClass().getField(fieldName).get(b));
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e);
                }
            }
        };
        Collections.sort(getObject(), ascending ? byField : Collections.reverseOrder(byField));
    }
}
