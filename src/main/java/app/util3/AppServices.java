package app.util3;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reflection helpers of ProcessUtil: calls a static method or reads a field by name, private ones
 * included (the framework's ActivityThread is not public API).
 */
final class AppServices {

    private AppServices() {
    }

    /** Calls className.methodName(args); null args means a method without parameters. */
    static Object invokeStaticMethod(String className, String methodName, Object[] args) throws Exception {
        Object[] values = args == null ? new Object[0] : args;
        Class<?>[] types = new Class<?>[values.length];
        for (int i = 0; i < values.length; i++) {
            types[i] = values[i].getClass();
        }
        Method method = Class.forName(className).getDeclaredMethod(methodName, types);
        method.setAccessible(true);
        return method.invoke(null, values);
    }

    /** Reads the field fieldName of target, looking through its superclasses too. */
    static Object getFieldValue(Object target, String fieldName) throws Exception {
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(target);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(fieldName);
    }
}
