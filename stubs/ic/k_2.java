// Stand-in for kotlin-stdlib's synchronized lazy (obfuscated ic.k_2): hands on to kotlin.LazyKt.lazy.
package ic;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

public final class k_2 implements Lazy<Object> {
    private final Lazy<Object> lazy;

    public k_2(Function0<Object> initializer) {
        this.lazy = LazyKt.lazy(initializer);
    }

    @Override
    public Object getValue() {
        return lazy.getValue();
    }

    @Override
    public boolean isInitialized() {
        return lazy.isInitialized();
    }
}
