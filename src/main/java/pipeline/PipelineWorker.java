/*
 * Wraps one step. submit posts a DispatchRunnable carrying this worker to a handler, and process
 * runs the worker's step on the calling thread.
 */
package pipeline;

import android.os.Handler;

import app.hls.period.DispatchRunnable;

public final class PipelineWorker {
    private final Runnable step;

    public PipelineWorker(Runnable step) {
        this.step = step;
    }

    public void submit(Handler handler) {
        handler.post(new DispatchRunnable(this, 17));
    }

    public static void process(PipelineWorker worker) {
        worker.step.run();
    }
}
