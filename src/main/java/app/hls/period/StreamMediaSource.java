/*
 * Holds a stream source's loaders and settings, loads the manifest synchronously through the
 * Callable, and builds HlsMediaPeriod instances from whatever manifest is current.
 * startLoadingManifest stores either the result or the error. scheduleManifestRefresh posts a
 * DispatchRunnable of kind 0 for this source to the refresh handler after the delay. createPeriod
 * hands the current manifest and the shared error thrower to the new period.
 */
package app.hls.period;

import allocation.Allocator;

import android.os.Handler;

import config.LoaderConfig;

import drm.DrmSessionManager;

import java.util.concurrent.Callable;

import jobs.PeriodId;

import manifest.StreamManifest;

import source.EventDispatcher;

import upstream.BandwidthMeter;
import upstream.LoaderErrorThrower;

/**
 * Loads the stream manifest, refreshes it on request, and creates a period over the manifest it
 * holds at that time.
 */
public final class StreamMediaSource {
    public final Callable<StreamManifest> manifestLoader;
    public final ChunkSourceFactory chunkSourceFactory;
    public final BandwidthMeter transferListener;
    public final LoaderConfig loaderConfig;
    public final DrmSessionManager drmSessionManager;
    public final Handler manifestRefreshHandler;
    public final LoaderErrorThrower manifestLoaderErrorThrower = new LoaderErrorThrower();
    /**
     * Null until the first successful load; createPeriod passes it on as it is, even when null.
     */
    public StreamManifest manifest;

    public StreamMediaSource(Callable<StreamManifest> manifestLoader, ChunkSourceFactory chunkSourceFactory, BandwidthMeter transferListener, LoaderConfig loaderConfig, DrmSessionManager drmSessionManager, Handler manifestRefreshHandler) {
        this.manifestLoader = manifestLoader;
        this.chunkSourceFactory = chunkSourceFactory;
        this.transferListener = transferListener;
        this.loaderConfig = loaderConfig;
        this.drmSessionManager = drmSessionManager;
        this.manifestRefreshHandler = manifestRefreshHandler;
    }

    // A failed load keeps the previous manifest; periods rethrow the last load's error from maybeThrowPrepareError.
    public void startLoadingManifest() {
        try {
            manifest = manifestLoader.call();
            // Clearing the error on success stops periods from rethrowing a failure that a later
            // load recovered from.
            manifestLoaderErrorThrower.error = null;
        } catch (Exception e) {
            manifestLoaderErrorThrower.error = e;
        }
    }

    public void scheduleManifestRefresh(long delayMs) {
        manifestRefreshHandler.postDelayed(new DispatchRunnable(this, 0), delayMs);
    }

    public HlsMediaPeriod createPeriod(PeriodId id, Allocator allocator, long startPositionUs) {
        // Only the manifest, factories, config, DRM manager, error thrower and allocator reach the
        // period; id and startPositionUs are not passed on, and loaderConfig fills two arguments.
        return new HlsMediaPeriod(manifest, chunkSourceFactory, transferListener, loaderConfig, drmSessionManager, new EventDispatcher(), loaderConfig, new EventDispatcher(), manifestLoaderErrorThrower, allocator);
    }
}
