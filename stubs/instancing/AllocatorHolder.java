// Stand-in for Gson's allocator holder: hands on to Gson's UnsafeAllocator.
package instancing;

import com.google.gson.internal.UnsafeAllocator;

import java.lang.reflect.Modifier;

public final class AllocatorHolder {
    public static final AllocatorHolder allocator = new AllocatorHolder();

    public Object allocate(Class cls) throws Exception {
        // Gson checks this before its allocator, which otherwise fails with an AssertionError.
        if (Modifier.isAbstract(cls.getModifiers())) {
            throw new InstantiationException(cls.getName());
        }
        return UnsafeAllocator.INSTANCE.newInstance(cls);
    }
}
