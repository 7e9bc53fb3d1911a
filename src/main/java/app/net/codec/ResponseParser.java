/*
 * Reads a FlatBuffers root object by reflection: it creates an instance of the given type and
 * calls its getRootAsResponse(ByteBuffer, type) on the wrapped bytes.
 */
package app.net.codec;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;

public class ResponseParser {

    public static Object parseResponse(byte[] bytes, Class<?> rootType) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {

        ByteBuffer byteBuffer = ByteBuffer.wrap(bytes);
        Object instance = rootType.newInstance();
        // The type needs a no-arg constructor and a declared method with exactly this signature;
        // otherwise reflection exceptions reach the caller.
        Method method = rootType.getDeclaredMethod("getRootAsResponse", ByteBuffer.class, rootType);
        // In generated FlatBuffers code the passed instance is filled in and returned, so the cast
        // gets that same object.
        Object result = method.invoke(instance, byteBuffer, instance);
        return rootType.cast(result);
    }
}
