// Stand-in for the lazy initializer of a kind-13 (LRU) holder: makes its access-ordered map on first use.
package lru;

import app.util.MultiHolder;

import java.util.LinkedHashMap;

import kotlin.jvm.functions.Function0;

public final class LruMapInitializer implements Function0<Object> {
    public LruMapInitializer(MultiHolder holder) {
    }

    @Override
    public Object invoke() {
        return new LinkedHashMap<Object, Object>(0, 0.75f, true);
    }
}
