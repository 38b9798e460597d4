/*
 * Stand-in for the B4A runtime's JavaObject (written for this project): reaches Java classes,
 * fields and methods by reflection. Nested classes may be named with dots.
 */
package anywheresoftware.b4j.object;

import anywheresoftware.b4a.AbsObjectWrapper;

import java.lang.reflect.Method;

public class JavaObject extends AbsObjectWrapper<Object> {
    /** android.os.Build.VERSION is tried as android.os.Build$VERSION, and so on. */
    private static Class<?> classOf(String name) throws ClassNotFoundException {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            int dot = name.lastIndexOf('.');
            if (dot < 0)
                throw e;
            return Class.forName(classOf(name.substring(0, dot)).getName() + "$" + name.substring(dot + 1));
        }
    }

    public JavaObject InitializeStatic(String className) throws Exception {
        setObject(classOf(className));
        return this;
    }

    public JavaObject InitializeNewInstance(String className, Object[] args) throws Exception {
        for (java.lang.reflect.Constructor<?> c : classOf(className).getConstructors()) {
            if (fits(c.getParameterTypes(), args)) {
                setObject(c.newInstance(args == null ? new Object[0] : args));
                return this;
            }
        }
        throw new NoSuchMethodException(className);
    }

    private Class<?> target() {
        return getObject() instanceof Class ? (Class<?>) getObject() : getObject().getClass();
    }

    public Object GetField(String field) throws Exception {
        return target().getField(field).get(getObject());
    }

    public Object RunMethod(String method, Object[] args) throws Exception {
        for (Method m : target().getMethods()) {
            if (m.getName().equals(method) && fits(m.getParameterTypes(), args))
                return m.invoke(getObject(), args == null ? new Object[0] : args);
        }
        throw new NoSuchMethodException(method);
    }

    public JavaObject RunMethodJO(String method, Object[] args) throws Exception {
        JavaObject jo = new JavaObject();
        jo.setObject(RunMethod(method, args));
        return jo;
    }

    private static boolean fits(Class<?>[] types, Object[] args) {
        int n = args == null ? 0 : args.length;
        if (types.length != n)
            return false;
        for (int i = 0; i < n; i++) {
            if (args[i] != null && !types[i].isPrimitive() && !types[i].isInstance(args[i]))
                return false;
        }
        return true;
    }
}
