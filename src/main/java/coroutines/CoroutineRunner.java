/*
 * Runs a SuspendBlock to completion while blocking the calling thread. When interrupted, it
 * restores the interrupt flag and returns null.
 */
package coroutines;

import blocks.SuspendBlock;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;

public final class CoroutineRunner {
    public static Object runBlocking(SuspendBlock block) {
        try {
            return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, block);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }
}
