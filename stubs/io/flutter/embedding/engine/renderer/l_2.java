// Stand-in for the Flutter engine's FlutterRenderer (obfuscated l_2): a adds and g removes a UI-display listener.
package io.flutter.embedding.engine.renderer;

import java.util.HashSet;
import java.util.Set;

public class l_2 {
    public final Set<Object> listeners = new HashSet<>();

    public void a(Object listener) {
        listeners.add(listener);
    }

    public void g(Object listener) {
        listeners.remove(listener);
    }
}
