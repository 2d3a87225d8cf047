// Stand-in for CameraX's process-wide instance: use-case lifecycle, rotation monitor, camera repository, executor.
package cameracore;

import android.content.Context;

import app.helpers.MultiCallback;
import cameraimpl.CameraStore;
import cameralifecycle.CameraBinder;
import kotlin.Lazy;
import kotlin.LazyKt;
import pending.PendingResult;

import java.util.concurrent.Executor;

public final class CameraRuntime {
    public final CameraBinder lifecycle = new CameraBinder();
    public final Lazy rotationMonitor;
    public final CameraStore repository;
    public final Executor executor;

    public CameraRuntime(Context context, CameraStore repository, Executor executor) {
        this.rotationMonitor = LazyKt.lazy(() -> new RotationMonitor(context));
        this.repository = repository;
        this.executor = executor;
    }

    public PendingResult shutdown() {
        return barcodeshared.FutureAdapters.fromResolver(new MultiCallback(this, 9));
    }
}
