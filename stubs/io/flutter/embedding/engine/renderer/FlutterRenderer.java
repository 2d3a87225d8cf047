// Stand-in for the Flutter engine's FlutterRenderer: adds and removes UI-display listeners.
package io.flutter.embedding.engine.renderer;

import java.util.HashSet;
import java.util.Set;

public class FlutterRenderer {
    public final Set<Object> listeners = new HashSet<>();

    public void addIsDisplayingFlutterUiListener(Object listener) {
        listeners.add(listener);
    }

    public void removeIsDisplayingFlutterUiListener(Object listener) {
        listeners.remove(listener);
    }
}
