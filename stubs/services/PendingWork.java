// Stand-in for Firebase's in-app work item: an intent and the future completed once it is processed.
package services;

import android.content.Intent;

import java.util.concurrent.CompletableFuture;

public final class PendingWork {
    public final Intent intent;
    public final CompletableFuture<Void> completion = new CompletableFuture<>();

    public PendingWork(Intent intent) {
        this.intent = intent;
    }
}
