// Stand-in for Gson's ConstructorConstructor: a no-args constructor, else the allocator, as an instance factory.
package instancing;

import app.helpers.MultiCallback;

import java.lang.reflect.Constructor;

public final class ConstructorLookup {
    // The no-args constructor if the class declares one, else the allocator.
    public static InstanceFactory forClass(Class cls) {
        try {
            Constructor constructor = cls.getDeclaredConstructor();
            constructor.setAccessible(true);
            return new MultiCallback(constructor, 24);
        } catch (NoSuchMethodException e) {
            return new MultiCallback(cls, 25);
        }
    }
}
