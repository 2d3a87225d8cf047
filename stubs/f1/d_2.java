// Stand-in for the lazy initializer (obfuscated f1.d_2) of a kind-13 holder: makes its access-ordered map on first use.
package f1;

import app.util.MultiHolder;

import java.util.LinkedHashMap;

import kotlin.jvm.functions.Function0;

public final class d_2 implements Function0<Object> {
    public d_2(MultiHolder holder) {
    }

    @Override
    public Object invoke() {
        return new LinkedHashMap<Object, Object>(0, 0.75f, true);
    }
}
