// Stand-in for androidx.lifecycle's LifecycleRegistry (an AAR): keeps the state and tells event observers each event.
package androidx.lifecycle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LifecycleRegistry extends Lifecycle {
    private final LifecycleOwner owner;
    private final List<LifecycleObserver> observers = new CopyOnWriteArrayList<>();
    private State state = State.INITIALIZED;

    public LifecycleRegistry(LifecycleOwner owner) {
        this.owner = owner;
    }

    public void handleLifecycleEvent(Event event) {
        state = event.getTargetState();
        for (LifecycleObserver observer : observers) {
            ((LifecycleEventObserver) observer).onStateChanged(owner, event);
        }
    }

    @Override
    public void addObserver(LifecycleObserver observer) {
        // Only adds the observer, unlike androidx.lifecycle, which at once moves a new observer up
        // to the current state.
        observers.add(observer);
    }

    @Override
    public void removeObserver(LifecycleObserver observer) {
        observers.remove(observer);
    }

    @Override
    public State getCurrentState() {
        return state;
    }
}
