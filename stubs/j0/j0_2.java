// Stand-in for CameraX's CameraPresenceProvider: keeps the camera factory, repository and listeners in step with the device's cameras.
package j0;

import app.util.MultiHolder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.atomic.AtomicBoolean;

public class j0_2 {
    public final AtomicBoolean l = new AtomicBoolean();
    public final Object d = new Object();
    public ScheduledFuture<?> e;
    public Factory f;
    public cameraimpl.CameraStore g;
    public Source h;
    public final Validator i = new Validator();
    public List<?> k;
    public final CopyOnWriteArrayList<h1_2> m_2 = new CopyOnWriteArrayList<>();
    public final Set<String> present = new LinkedHashSet<>();

    public void startup(Source source, Executor executor, Factory factory, cameraimpl.CameraStore repository) {
        f = factory;
        g = repository;
        h = source;
        List<d0.q_2> ids = new ArrayList<>();
        for (String id : factory.b()) {
            ids.add(c8.a1_2.a(id, null, null));
            present.add(id);
        }
        k = ids;
        l.set(true);
        source.addObserver(executor, new MultiHolder(this, 1));
    }

    public void a(String id) {
        present.add(id);
    }

    public void c(String id) {
        present.remove(id);
    }

    public void b(Set<?> added, Set<?> removed) {
        c8.c1_2.a("CameraPresencePrvdr", "Cameras added: " + added.size() + ", removed: " + removed.size());
    }

    // The device's camera presence source.
    public static final class Source {
        private Executor executor;
        private g1_2 observer;
        private List<d0.q_2> current;

        public void addObserver(Executor executor, g1_2 observer) {
            this.executor = executor;
            this.observer = observer;
        }

        public void publish(List<d0.q_2> cameras) {
            current = cameras;
            executor.execute(() -> observer.A(cameras));
        }

        public void fail(Throwable error) {
            executor.execute(() -> observer.onError(error));
        }

        // Refresh: reports the current list again.
        public void a() {
            publish(current);
        }
    }

    // The camera factory: the camera ids it can open; j is set once it is shut down.
    public static final class Factory {
        public final AtomicBoolean j = new AtomicBoolean();
        private List<String> ids;

        public Factory(List<String> ids) {
            this.ids = ids;
        }

        public List<String> a(List<?> cameraIds) {
            List<String> out = new ArrayList<>();
            for (Object id : cameraIds) {
                out.add((String) id);
            }
            return out;
        }

        public void d(List<?> cameraIds) {
            ids = a(cameraIds);
        }

        public List<String> b() {
            return ids;
        }
    }

    public static final class Validator {
        // A removal that leaves no camera is invalid.
        public boolean d(Collection<?> cameras, Set<?> removed) {
            return removed.size() >= cameras.size();
        }
    }
}
