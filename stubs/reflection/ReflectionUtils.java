// Stand-in for Gson's ReflectionHelper: hands the constructor description on to Gson.
package reflection;

import com.google.gson.internal.reflect.ReflectionHelper;

import java.lang.reflect.Constructor;

public final class ReflectionUtils {
    public static String describe(Constructor constructor) {
        return ReflectionHelper.constructorToString(constructor);
    }
}
