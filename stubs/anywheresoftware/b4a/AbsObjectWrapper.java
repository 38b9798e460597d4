/*
 * Stand-in for the B4A runtime's AbsObjectWrapper (written for this project): a B4A object that
 * wraps an Android or Java object.
 */
package anywheresoftware.b4a;

public abstract class AbsObjectWrapper<T> {
    private T object;

    public static <T> AbsObjectWrapper<T> ConvertToWrapper(AbsObjectWrapper<T> wrapper, T object) {
        wrapper.setObject(object);
        return wrapper;
    }

    public T getObject() {
        return object;
    }

    public void setObject(T object) {
        this.object = object;
    }

    public boolean IsInitialized() {
        return object != null;
    }
}
