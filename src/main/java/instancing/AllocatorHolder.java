package instancing;

import com.google.gson.internal.UnsafeAllocator;

import java.lang.reflect.Modifier;

// Creates instances without calling a constructor, through Gson's allocator.
public final class AllocatorHolder {
    public static final AllocatorHolder allocator = new AllocatorHolder();

    public Object allocate(Class cls) throws Exception {
        // As with Unsafe.allocateInstance, an interface or abstract class cannot be allocated.
        if (Modifier.isAbstract(cls.getModifiers())) {
            throw new InstantiationException(cls.getName());
        }
        return UnsafeAllocator.INSTANCE.newInstance(cls);
    }
}
