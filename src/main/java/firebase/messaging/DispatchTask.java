/*
 * Runs many unrelated jobs through one Runnable: the kind number picks a branch in run, and
 * target, arg and extra carry that branch's three inputs. The branches schedule transport events,
 * hand Firebase messages on, start pick and edit activities and reply over a method channel,
 * deliver results, release audio tracks, complete futures, load an emoji font, and refresh search
 * results. Kinds 0 through 23 have their own branches, and any other value runs the search
 * refresh. Kind 0 reports its outcome through callback, which only the TransportDispatcher
 * constructor sets. Kind 13 re-posts a kind 14 task when handling fails.
 */
package firebase.messaging;

import app.hls.period.DispatchRunnable;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Handler;
import android.os.Parcel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import futures.FutureCompleter;

import jobs.PeriodId;
import jobs.PersistTask;

import support.AppState;
import support.FontProviderLookup;
import support.LoadCallback;
import support.PermissionRequester;
import support.QueueTracker;

import com.google.firebase.messaging.FirebaseMessagingService;

import work.WorkRequest;

import media.PlayerHandle;

import audioevents.ReleaseListener;

import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService;

import session.Coordinator;
import session.ResultDelivery;
import session.Tracked;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;

import completion.CompletionSignal;

import playback.PlayerImpl;
import playback.PlayerWrapper;

import audio.AudioSinkState;

import lists.FrozenList;
import lists.ItemList;
import lists.QueueSource;

import response.Reply;

import org.apache.tika.metadata.Metadata;
import org.apache.tika.parser.external.ExternalParser;

import entries.EntryApplier;

import processing.Attributes;
import processing.SessionRunner;

import controls.Control;

import refs.Checks;

import fonts.FontLoader;
import fonts.FontProviderResult;
import fonts.LoadTask;

import transport.TransportEvent;
import transport.TransportTarget;

import search.ResultItem;
import search.ResultSource;
import search.ResultsAdapter;
import search.ResultsView;
import search.SearchCallback;
import search.SearchState;

import backends.Backend;

import pickers.EditRequest;
import pickers.PickRequest;

import app.contacts.ContactsHandler;
import contacts.PermissionRequest;

import core.BaseHandler;

import decorators.DecoratingBackend;

import callbacks.ScheduleCallback;

import receivers.ValueReceiver;

import state.Callback;

import wrapping.Wrapper;

import channel.MethodCall;

import surfaces.SurfaceRunner;

import messages.PushMessage;

import store.MessageStore;

import live.MessageLiveData;

import emoji.FontLoaderConfig;

import analytics.AnalyticsHub;

import results.FailureValue;
import results.ResultValues;
import results.VoidValue;

public final class DispatchTask implements Runnable {
    public final int kind;

    public final Object target;
    public final Object arg;
    public final Object extra;
    /** Set only by the kind 0 constructor, and told how the scheduling ended. */
    public ScheduleCallback callback;

    public DispatchTask(Object target, Object arg, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
        this.extra = extra;
    }

    @Override
    public final void run() {
        // Shared scratch values. highPriority acts as a boolean flag in the push message branch,
        // while index and found drive the tag search in kind 7.
        int highPriority = 0;
        int index = 0;
        Object found = null;
        switch (this.kind) {
            case 0:
                TransportDispatcher transportDispatcher = (TransportDispatcher) this.target;
                TransportTarget transportTarget = (TransportTarget) this.arg;
                String backendName = transportTarget.backendName;
                TransportEvent transportEvent = (TransportEvent) this.extra;
                transportDispatcher.getClass();
                try {
                    // A backend name that is not registered drops the event after a warning, and the
                    // callback gets the error. Nothing reaches the store.
                    Backend backend = transportDispatcher.registry.get(backendName);
                    // A null from the registry means no backend has that name.
                    if (backend == null) {
                        String message = "Transport backend '" + backendName + "' is not registered";
                        TransportDispatcher.logger.warning(message);
                        this.callback.onSchedule(new IllegalArgumentException(message));
                        return;
                    }
                    TransportEvent decorated = ((DecoratingBackend) backend).decorate(transportEvent);
                    // Only the decorated event is handed to the secondary store. The success
                    // callback fires once that call returns, so it reports that scheduling
                    // finished, not that a later write did.
                    transportDispatcher.secondaryStore.runGuarded(new PersistTask(transportDispatcher, transportTarget, decorated, 1));
                    this.callback.onSchedule(null);
                    return;
                } catch (Exception e) {
                    TransportDispatcher.logger.warning("Error scheduling event " + e.getMessage());
                    this.callback.onSchedule(e);
                    return;
                }
            case 1:
                FirebaseMessagingService firebaseMessagingService = (FirebaseMessagingService) this.target;
                Intent intent = (Intent) this.arg;
                CompletionSignal completionSignal = (CompletionSignal) this.extra;
                try {
                    firebaseMessagingService.handleIntent(intent);
                } finally {
                    completionSignal.setResult(null);
                }
                return;
            case 2:
                Activity activity = (Activity) this.target;
                Intent pickIntent = (Intent) this.arg;
                PickRequest pickRequest = (PickRequest) this.extra;
                activity.startActivityForResult(pickIntent, pickRequest.requestCode);
                return;
            case 3:
                Activity callingActivity = (Activity) this.target;
                Uri uri = (Uri) this.arg;
                EditRequest editRequest = (EditRequest) this.extra;
                callingActivity.startActivityForResult(new Intent(Intent.ACTION_EDIT, uri), editRequest.requestCode);
                return;
            case 4:
                BaseHandler contactsHandler = (ContactsHandler) this.target;
                Intent appDetailsIntent = (Intent) this.arg;
                Reply reply = (Reply) this.extra;
                // Kinds 4, 9 and 12 are the same: start the given settings intent, then answer the
                // reply with null without waiting for that activity.
                contactsHandler.context.startActivity(appDetailsIntent);
                contactsHandler.respond(reply, null);
                return;
            case 5:
                PermissionRequester.requestPermissions((Activity) this.target, (String[]) this.arg, ((PermissionRequest) this.extra).requestCode);
                return;
            case 6:
                Throwable error = (Throwable) this.target;
                ResultDelivery delivery = (ResultDelivery) this.arg;
                List results = (List) this.extra;
                // A non-null error wins; in that case the results list is never delivered.
                if (error != null) {
                    delivery.listener.onError(error);
                    return;
                } else {
                    delivery.listener.onResults(results);
                    return;
                }
            case 7:
                ArrayList trackedList = (ArrayList) this.target;
                Observer observer = (Observer) this.arg;
                String tag = (String) this.extra;
                try {
                    int size = trackedList.size();
                    // Linear search that stops at the first Tracked whose tag equals the given
                    // one; later entries with the same tag are never checked.
                    while (index < size) {
                        Object next = trackedList.get(index);
                        index++;
                        if (Checks.areEqual(((Tracked) next).getTag(), tag)) {
                            found = next;
                            break;
                        }
                    }
                    Tracked tracked = (Tracked) found;
                    // No match, or a match without a source, leaves everything as it was.
                    if (tracked != null) {
                        LiveData source = tracked.getSource();
                        if (source != null) {
                            source.removeObserver(observer);
                            return;
                        }
                        return;
                    }
                    return;
                } catch (IllegalArgumentException unused) {
                    return;
                }
            case 8:
                PlayerWrapper playerWrapper = (PlayerWrapper) this.target;
                QueueSource queueSource = (QueueSource) this.arg;
                PeriodId readingPeriod = (PeriodId) this.extra;
                AnalyticsHub analyticsHub = playerWrapper.analytics;
                ItemList queue = queueSource.getQueue();
                QueueTracker tracker = analyticsHub.tracker;
                PlayerHandle playerHandle = analyticsHub.player;
                playerHandle.getClass();
                // The tracker keeps a frozen copy, so later changes to the source queue do not
                // reach it.
                tracker.queue = FrozenList.copyOf(queue);
                // Playing item and reading period change only for a non-empty queue. With an empty
                // queue both keep their previous values, and the current entry below is looked up
                // from those.
                if (!queue.isEmpty()) {
                    tracker.playing = queue.get(0);
                    readingPeriod.getClass();
                    tracker.reading = readingPeriod;
                }
                // The current entry is looked up only when none is set yet; an existing one is
                // kept as it is.
                if (tracker.current == null) {
                    tracker.current = QueueTracker.findCurrent(playerHandle, tracker.queue, tracker.playing, tracker.period);
                }
                tracker.updateTimelines(((PlayerImpl) playerHandle).getTimeline());
                return;
            case 9:
                BaseHandler accountSettingsHandler = (ContactsHandler) this.target;
                Intent accountSettingsIntent = (Intent) this.arg;
                Reply accountSettingsReply = (Reply) this.extra;
                accountSettingsHandler.context.startActivity(accountSettingsIntent);
                accountSettingsHandler.respond(accountSettingsReply, null);
                return;
            case 10:
                AudioTrack audioTrack = (AudioTrack) this.target;
                Handler handler = (Handler) this.arg;
                ReleaseListener releaseListener = (ReleaseListener) this.extra;
                try {
                    audioTrack.flush();
                    audioTrack.release();
                    return;
                } finally {
                    // Notify only while the listener's thread is still running.
                    if (handler.getLooper().getThread().isAlive()) {
                        handler.post(new DispatchRunnable(releaseListener, 25));
                    }
                    synchronized (AudioSinkState.releaseLock) {
                        // Each finished release lowers the shared pending count under the lock.
                        // For example, one pending release drops the count from 1 to 0, and then
                        // the release executor is shut down and cleared.
                        int remaining = AudioSinkState.pendingReleases - 1;
                        AudioSinkState.pendingReleases = remaining;
                        if (remaining == 0) {
                            ExecutorService executorService = AudioSinkState.releaseExecutor;
                            executorService.shutdown();
                            AudioSinkState.releaseExecutor = null;
                        }
                    }
                }
            case 11:
                ExternalParser.matchMetadataLines((ExternalParser) this.target, (InputStream) this.arg, (Metadata) this.extra);
                return;
            case 12:
                BaseHandler defaultAppsHandler = (ContactsHandler) this.target;
                Intent defaultAppsIntent = (Intent) this.arg;
                Reply defaultAppsReply = (Reply) this.extra;
                defaultAppsHandler.context.startActivity(defaultAppsIntent);
                defaultAppsHandler.respond(defaultAppsReply, null);
                return;
            case 13:
                BaseHandler baseHandler = (BaseHandler) this.target;
                MethodCall methodRequest = (MethodCall) this.arg;
                Reply callReply = (Reply) this.extra;
                Object outcome = VoidValue.INSTANCE;
                try {
                    baseHandler.handle(methodRequest, callReply);
                } catch (Throwable thrown) {
                    outcome = new FailureValue(thrown);
                }
                Throwable handlingError = ResultValues.exceptionOf(outcome);
                if (handlingError != null) {
                    // The error reply is sent as a kind 14 task posted to the handler's thread,
                    // not from the thread running this task.
                    baseHandler.handler.post(new DispatchTask(callReply, methodRequest, handlingError, 14));
                    return;
                }
                return;
            case 14:
                Reply errorReply = (Reply) this.target;
                MethodCall failedRequest = (MethodCall) this.arg;
                Throwable cause = (Throwable) this.extra;
                // For a failed method named select whose cause says boom, the reply carries code
                // flutter_contacts_error and message "Failed to handle select: boom".
                errorReply.error("flutter_contacts_error", "Failed to handle " + failedRequest.method + ": " + cause.getMessage(), null);
                return;
            case 15:
                Coordinator coordinator = (Coordinator) this.target;
                Control control = (Control) this.arg;
                Callback callback = (Callback) this.extra;
                coordinator.bindCallback(Wrapper.wrap(control), callback);
                return;
            case 16:
                Coordinator receiverCoordinator = (Coordinator) this.target;
                Control receiverControl = (Control) this.arg;
                ValueReceiver valueReceiver = (ValueReceiver) this.extra;
                receiverCoordinator.bindReceiver(Wrapper.wrap(receiverControl), valueReceiver);
                return;
            case 17:
                SessionRunner sessionRunner = (SessionRunner) this.target;
                Runnable onReleased = (Runnable) this.arg;
                Runnable task = (Runnable) this.extra;
                // When enabled is true only the first runnable (arg) runs; otherwise only the
                // second (extra) runs, so exactly one of the two runs. Kind 21 below is the same
                // for a SurfaceRunner.
                if (sessionRunner.enabled) {
                    onReleased.run();
                    return;
                } else {
                    task.run();
                    return;
                }
            case 18:
                SessionRunner initRunner = (SessionRunner) this.target;
                final WorkRequest workRequest = (WorkRequest) this.arg;
                final FutureCompleter completer = (FutureCompleter) this.extra;
                try {
                    // The future completes with null only after process returns. A
                    // RuntimeException completes it exceptionally, while a checked exception or
                    // Error leaves run without completing it. Kind 20 does the same for a
                    // SurfaceRunner.
                    initRunner.processor.process(workRequest);
                    completer.set(null);
                    return;
                } catch (RuntimeException e) {
                    completer.setException(e);
                    return;
                }
            case 19:
                ((EntryApplier) this.target).apply((Attributes) this.arg, (Map.Entry) this.extra);
                return;
            case 20:
                SurfaceRunner surfaceInitRunner = (SurfaceRunner) this.target;
                final WorkRequest surfaceRequest = (WorkRequest) this.arg;
                final FutureCompleter surfaceCompleter = (FutureCompleter) this.extra;
                try {
                    surfaceInitRunner.processor.process(surfaceRequest);
                    surfaceCompleter.set(null);
                    return;
                } catch (RuntimeException e) {
                    surfaceCompleter.setException(e);
                    return;
                }
            case 21:
                SurfaceRunner surfaceRunner = (SurfaceRunner) this.target;
                Runnable surfaceOnReleased = (Runnable) this.arg;
                Runnable surfaceTask = (Runnable) this.extra;
                if (surfaceRunner.enabled) {
                    surfaceOnReleased.run();
                    return;
                } else {
                    surfaceTask.run();
                    return;
                }
            case 22:
                PushMessage pushMessage = (PushMessage) this.target;
                Context context = (Context) this.arg;
                BroadcastReceiver.PendingResult pendingResult = (BroadcastReceiver.PendingResult) this.extra;
                try {
                    // Only messages that carry a notification are saved to the store; the delivery
                    // below runs for every message.
                    if (pushMessage.getNotification() != null) {
                        MessageStore.getInstance().save(pushMessage);
                    }
                    // In the foreground the message is delivered in-process, otherwise the background service takes it.
                    if (AppState.isForeground(context)) {
                        if (MessageLiveData.instance == null) {
                            MessageLiveData.instance = new MessageLiveData();
                        }
                        MessageLiveData.instance.post(pushMessage);
                    } else {
                        Intent serviceIntent = new Intent(context, FlutterFirebaseMessagingBackgroundService.class);
                        // The whole message is written to a Parcel, and its raw bytes travel in
                        // the intent under the notification key. The parcel is recycled right
                        // after marshal copies the bytes out.
                        Parcel parcel = Parcel.obtain();
                        pushMessage.writeToParcel(parcel, 0);
                        serviceIntent.putExtra("notification", parcel.marshall());
                        parcel.recycle();
                        BaseBundle bundle = pushMessage.data;
                        // The original priority takes precedence, and google.priority is read only
                        // when it is absent. For example, original normal with priority high gives
                        // normal, so no high-priority flag; no original with priority high sets
                        // the flag.
                        String priority = bundle.getString("google.original_priority");
                        if (priority == null) {
                            priority = bundle.getString("google.priority");
                        }
                        if ("high".equals(priority)) {
                            highPriority = 1;
                        }
                        FlutterFirebaseMessagingBackgroundService.enqueueMessageProcessing(context, serviceIntent, highPriority != 0);
                    }
                    return;
                } finally {
                    // The broadcast's pending result is finished on every path, including when
                    // saving or enqueueing throws.
                    pendingResult.finish();
                }
            case 23:
                FontLoaderConfig fontLoaderConfig = (FontLoaderConfig) this.target;
                LoadCallback loadCallback = (LoadCallback) this.arg;
                ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) this.extra;
                try {
                    FontProviderResult providerResult = FontProviderLookup.find(fontLoaderConfig.context);
                    if (providerResult != null) {
                        FontLoader fontLoader = providerResult.loader;
                        // The executor is set under the loader's lock before load is called.
                        synchronized (fontLoader.lock) {
                            fontLoader.executor = threadPoolExecutor;
                        }
                        providerResult.loader.load(new LoadTask(loadCallback, threadPoolExecutor));
                        return;
                    }
                    // A missing provider is thrown here so it takes the same failure path as any
                    // load error.
                    throw new RuntimeException("EmojiCompat font provider not available on this device.");
                } catch (Throwable failure) {
                    // On failure the callback is told and the executor is shut down. On success it
                    // stays running for the load task.
                    loadCallback.onFailed(failure);
                    threadPoolExecutor.shutdown();
                    return;
                }
            default:
                SearchCallback searchCallback = (SearchCallback) this.target;
                String query = (String) this.arg;
                ResultSource resultSource = (ResultSource) this.extra;
                SearchState searchState = searchCallback.host.state;
                ResultsView resultsView = searchState.view;
                // The query is stored even when the source has no current item; the view is
                // refreshed in both cases.
                searchState.query = query;
                ResultItem item = resultSource.currentItem();
                if (item != null) {
                    ResultsAdapter adapter = resultsView.adapter;
                    int position = resultSource.position();
                    // The item is cached at its source position and the view is marked dirty
                    // before the refresh.
                    adapter.cache.items.put(position, item);
                    resultsView.dirty = true;
                }
                resultsView.refresh();
                return;
        }
    }

    /**
     * Builds a kind 18 task that processes the request through the session runner's processor and
     * completes the future.
     */
    public DispatchTask(SessionRunner sessionRunner, WorkRequest workRequest, FutureCompleter completer) {
        this.kind = 18;
        this.target = sessionRunner;
        this.arg = workRequest;
        this.extra = completer;
    }

    /**
     * The caller's kind chooses the binding: 15 treats the last argument as a Callback, and 16
     * treats it as a ValueReceiver.
     */
    public DispatchTask(Coordinator coordinator, Wrapper wrapper, Control control, Object callback, int kind) {
        this.kind = kind;
        this.target = coordinator;
        this.arg = control;
        this.extra = callback;
    }

    /**
     * Kind 0: the dispatcher, target and event, and the schedule callback told the outcome.
     */
    public DispatchTask(TransportDispatcher dispatcher, TransportTarget transportTarget, ScheduleCallback scheduleCallback, TransportEvent event) {
        this.kind = 0;
        this.target = dispatcher;
        this.arg = transportTarget;
        this.extra = event;
        this.callback = scheduleCallback;
    }

    /**
     * Builds a kind 20 task, the SurfaceRunner counterpart of kind 18.
     */
    public DispatchTask(SurfaceRunner surfaceRunner, WorkRequest workRequest, FutureCompleter completer) {
        this.kind = 20;
        this.target = surfaceRunner;
        this.arg = workRequest;
        this.extra = completer;
    }
}
