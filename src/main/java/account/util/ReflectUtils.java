/*
 * Calls public static methods by class and method name through reflection, choosing parameter
 * types from the runtime classes of the arguments.
 */
package account.util;

public class ReflectUtils {
    /**
     * True for the boxed primitive types, detected through their public static TYPE field. Objects
     * without such a field, including null, give false.
     */
    public static boolean isPrimitiveWrapper(Object obj) {
        try {
            return ((Class) obj.getClass().getField("TYPE").get(null)).isPrimitive();
        } catch (Exception e) {
            return false;
        }
    }

    public static Class primitiveClassOf(Object obj) {
        if (obj instanceof Integer) {
            return Integer.TYPE;
        }
        if (obj instanceof Float) {
            return Float.TYPE;
        }
        if (obj instanceof Double) {
            return Double.TYPE;
        }
        if (obj instanceof Long) {
            return Long.TYPE;
        }
        if (obj instanceof Short) {
            return Short.TYPE;
        }
        if (obj instanceof Boolean) {
            return Boolean.TYPE;
        }
        if (obj instanceof Byte) {
            return Byte.TYPE;
        }
        return obj instanceof Character ? Character.TYPE : obj.getClass();
    }

    /**
     * Boxed arguments are looked up as primitives, so invokeStatic("C", "m", 5, "a") looks for
     * m(int, String). getMethod needs an exact public match, so a method declared with a wider
     * type such as Object or Integer is not found. A null array means a no-argument call.
     */
    public static Object invokeStatic(String clsNname, String methodName, Object... obj) throws Exception {
        Class cls = Class.forName(clsNname);
        if (obj == null) {
            return cls.getMethod(methodName, new Class[0]).invoke(null, new Object[0]);
        }
        Class[] clsArr = new Class[obj.length];
        int length = obj.length;
        for (int i = 0; i < length; i++) {
            Object arg = obj[i];
            if (isPrimitiveWrapper(arg)) {
                clsArr[i] = primitiveClassOf(arg);
            } else {
                clsArr[i] = arg.getClass();
            }
        }
        return cls.getMethod(methodName, clsArr).invoke(null, obj);
    }

    /**
     * Uses the caller's types as given, except that a null args array always selects the
     * no-argument method.
     */
    public static Object invokeStaticWithTypes(String className, String methodName, Class[] types, Object... args) throws Exception {
        Class cls = Class.forName(className);
        if (args == null) {
            return cls.getMethod(methodName, new Class[0]).invoke(null, new Object[0]);
        }
        return cls.getMethod(methodName, types).invoke(null, args);
    }
}
