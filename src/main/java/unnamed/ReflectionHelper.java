/*
 * Calls method on target with args, and any exception from Method.invoke passes through unchanged.
 */
package unnamed;

import java.lang.reflect.Method;

public class ReflectionHelper {

    public static Object invoke(Object target, Method method, Object... args) throws Exception {
        return method.invoke(target, args);
    }
}
