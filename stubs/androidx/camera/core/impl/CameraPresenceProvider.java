// Stand-in for CameraX's CameraPresenceProvider: keeps the camera factory, repository and listeners in step with the device's cameras.
package androidx.camera.core.impl;

import androidx.camera.core.CameraIdentifier;
import androidx.camera.core.Logger;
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

public class CameraPresenceProvider {
    public final AtomicBoolean isMonitoring = new AtomicBoolean();
    public final Object retryLock = new Object();
    public ScheduledFuture<?> retryScanFuture;
    public Factory cameraFactory;
    public cameraimpl.CameraStore cameraRepository;
    public Source sourcePresenceObservable;
    public final Validator cameraValidator = new Validator();
    public List<?> currentFilteredIds;
    public final CopyOnWriteArrayList<InternalCameraPresenceListener> dependentInternalListeners = new CopyOnWriteArrayList<>();
    public final Set<String> present = new LinkedHashSet<>();

    public void startup(Source source, Executor executor, Factory factory, cameraimpl.CameraStore repository) {
        cameraFactory = factory;
        cameraRepository = repository;
        sourcePresenceObservable = source;
        List<CameraIdentifier> ids = new ArrayList<>();
        for (String id : factory.getAvailableCameraIds()) {
            ids.add(CameraIdentifier.create(id, null, null));
            present.add(id);
        }
        currentFilteredIds = ids;
        isMonitoring.set(true);
        source.addObserver(executor, new MultiHolder(this, 1));
    }

    public void conditionallySetupCameraStateObserver(String id) {
        present.add(id);
    }

    public void removeCameraStateObserver(String id) {
        present.remove(id);
    }

    public void notifyPublicListeners(Set<?> added, Set<?> removed) {
        Logger.d("CameraPresencePrvdr", "Cameras added: " + added.size() + ", removed: " + removed.size());
    }

    // The device's camera presence source.
    public static final class Source {
        private Executor executor;
        private Observer observer;
        private List<CameraIdentifier> current;

        public void addObserver(Executor executor, Observer observer) {
            this.executor = executor;
            this.observer = observer;
        }

        public void publish(List<CameraIdentifier> cameras) {
            current = cameras;
            executor.execute(() -> observer.onNewData(cameras));
        }

        public void fail(Throwable error) {
            executor.execute(() -> observer.onError(error));
        }

        // Refresh: reports the current list again.
        public void fetchData() {
            publish(current);
        }
    }

    // The camera factory: the camera ids it can open; isShutdown is set once it is shut down.
    public static final class Factory {
        public final AtomicBoolean isShutdown = new AtomicBoolean();
        private List<String> ids;

        public Factory(List<String> ids) {
            this.ids = ids;
        }

        public List<String> getAvailableCameraIds(List<?> cameraIds) {
            List<String> out = new ArrayList<>();
            for (Object id : cameraIds) {
                out.add((String) id);
            }
            return out;
        }

        public void onCameraIdsUpdated(List<?> cameraIds) {
            ids = getAvailableCameraIds(cameraIds);
        }

        public List<String> getAvailableCameraIds() {
            return ids;
        }
    }

    public static final class Validator {
        // A removal that leaves no camera is invalid.
        public boolean isChangeInvalid(Collection<?> cameras, Set<?> removed) {
            return removed.size() >= cameras.size();
        }
    }
}
