/*
 * Holds a stage controller and posts a DispatchRunnable carrying this stage to a handler, so the
 * dispatch runs on that handler's thread.
 */
package pipeline;

import android.os.Handler;

import app.hls.period.DispatchRunnable;

public final class PipelineStage {
    public final StageController controller;

    public PipelineStage(StageController controller) {
        this.controller = controller;
    }

    public void resumeLater(Handler handler) {
        handler.post(new DispatchRunnable(this, 15));
    }
}
