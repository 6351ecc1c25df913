/*
 * Static helpers that load classes from a DexClassLoader and create objects or call methods by
 * reflection. Every helper catches any Exception, prints the stack trace and returns null, or
 * returns nothing, so a caller sees a failure only as a null result. The two overloads that take
 * an error code and a callback also report the code on failure, and they store that callback in a
 * shared static field. Constructor helpers use getDeclaredConstructor with setAccessible, so
 * non-public constructors work. Method lookups use getMethod, which finds public methods only,
 * inherited ones included.
 */
package com.gh.sdk.plugin;

import dalvik.system.DexClassLoader;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class GHPluginReflect {
    /**
     * Holds the callback from the most recent error-reporting call; each such call overwrites it,
     * including with null.
     */
    public static GHPluginLoadErrorCallback mGHPluginLoadErrorCallback;

    /**
     * Returns null when the class cannot be found or loaded.
     */
    public static Class<?> loadClass(DexClassLoader dexClassLoader, String className) {
        Class<?> mClass = null;
        try {
            mClass = dexClassLoader.loadClass(className);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mClass;
    }

    /**
     * Class.newInstance needs a no-argument constructor that this class may access; any failure
     * gives null.
     */
    public static Object loadNewInstance(DexClassLoader dexClassLoader, String className) {
        Object result = null;
        try {
            Class mClass = dexClassLoader.loadClass(className);
            result = mClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Creates an instance of a class the caller has already loaded, using the no-argument
     * constructor.
     */
    public static Object loadNewInstance(DexClassLoader dexClassLoader, Class<?> mClass) {
        Object result = null;
        try {
            result = mClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * paramTypes must match the declared constructor's parameter types exactly, and params must
     * follow the same order; for example, {Context.class} with {ctx}.
     */
    public static Object loadNewInstance(DexClassLoader dexClassLoader, Class<?> mClass, Class<?>[] paramTypes, Object[] params) {
        Object result = null;
        try {
            Constructor dexConstructor = mClass.getDeclaredConstructor(paramTypes);
            dexConstructor.setAccessible(true);
            result = dexConstructor.newInstance(params);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Unlike loadNewInstance with a class name, setAccessible lets this reach a private
     * no-argument constructor.
     */
    public static Object loadClassCtor(DexClassLoader dexClassLoader, String className) {
        Object result = null;
        try {
            Class mClass = dexClassLoader.loadClass(className);
            Constructor dexConstructor = mClass.getDeclaredConstructor();
            dexConstructor.setAccessible(true);
            result = dexConstructor.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static Object loadClassCtor(DexClassLoader dexClassLoader, String className, Class<?>[] paramTypes, Object[] params) {
        Object result = null;
        try {
            Class mClass = dexClassLoader.loadClass(className);
            Constructor dexConstructor = mClass.getDeclaredConstructor(paramTypes);
            dexConstructor.setAccessible(true);
            result = dexConstructor.newInstance(params);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * The method is looked up on the runtime class of obj. A missing method, wrong arguments, or
     * an exception thrown inside the method (wrapped by invoke) all end here: calling an unknown
     * name with errorCode 3 calls onPluginLoadError(3) and returns null.
     */
    public static Object loadMethod(Object obj, String methodStr, Class[] classes, Object[] objs, int errorCode, GHPluginLoadErrorCallback GHPluginLoadErrorCallback) {
        // The static field is set before the call, so it holds this callback afterwards even when
        // the call succeeds.
        mGHPluginLoadErrorCallback = GHPluginLoadErrorCallback;
        Object result = null;
        try {
            Method method = obj.getClass().getMethod(methodStr, classes);
            method.setAccessible(true);
            result = method.invoke(obj, objs);
        } catch (Exception e) {
            if (mGHPluginLoadErrorCallback != null) {
                mGHPluginLoadErrorCallback.onPluginLoadError(errorCode);
            }
            e.printStackTrace();
        }

        return result;
    }

    public static Object loadMethod(Object obj, String methodStr, Class[] classes, Object[] objs) {
        Object result = null;
        try {
            Method method = obj.getClass().getMethod(methodStr, classes);
            method.setAccessible(true);
            result = method.invoke(obj, objs);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * A null argument array passed to invoke counts as no arguments for a method that takes none.
     */
    public static Object loadMethod(Object obj, String methodStr) {
        Object result = null;
        try {
            Method method = obj.getClass().getMethod(methodStr);
            method.setAccessible(true);
            result = method.invoke(obj, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }


    /**
     * The lookup uses mClass rather than obj's class, so the caller chooses the declaring type;
     * passing a null obj calls a static method.
     */
    public static Object loadMethod(Class<?> mClass, Object obj, String methodStr, Class[] classes, Object[] objs) {
        Object result = null;
        try {
            Method method = mClass.getMethod(methodStr, classes);
            method.setAccessible(true);
            result = method.invoke(obj, objs);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * A null receiver in invoke calls the method as static.
     */
    public static void loadStaticMethod(DexClassLoader dexClassLoader, String className, String methodStr) {
        try {
            Class mClass = dexClassLoader.loadClass(className);
            Method method = mClass.getMethod(methodStr);
            method.invoke(null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadStaticMethod(DexClassLoader dexClassLoader, String className, String methodStr, Class[] classes, Object[] objs) {
        try {
            Class mClass = dexClassLoader.loadClass(className);
            Method method = mClass.getMethod(methodStr, classes);
            method.invoke(null, objs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports failures like the error-reporting loadMethod, including storing the callback first.
     */
    public static void loadStaticMethod(DexClassLoader dexClassLoader, String className, String methodStr, Class[] classes, Object[] objs, int errorCode, GHPluginLoadErrorCallback GHPluginLoadErrorCallback) {
        mGHPluginLoadErrorCallback = GHPluginLoadErrorCallback;
        try {
            Class mClass = dexClassLoader.loadClass(className);
            Method method = mClass.getMethod(methodStr, classes);
            method.invoke(null, objs);
        } catch (Exception e) {
            if (mGHPluginLoadErrorCallback != null) {
                mGHPluginLoadErrorCallback.onPluginLoadError(errorCode);
            }
            e.printStackTrace();
        }
    }

    /**
     * Works on a class that is already loaded, so no class-name lookup can fail here.
     */
    public static void loadStaticMethod(DexClassLoader dexClassLoader, Class<?> mClass, String methodStr) {
        try {
            Method method = mClass.getMethod(methodStr);
            method.invoke(null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadStaticMethod(DexClassLoader dexClassLoader, Class<?> mClass, String methodStr, Class[] classes, Object[] objs) {
        try {
            Method method = mClass.getMethod(methodStr, classes);
            method.invoke(null, objs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
