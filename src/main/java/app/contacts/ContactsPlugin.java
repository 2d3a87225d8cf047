/*
 * Routes method-channel calls for the contacts plugin, and posts the picker, editor and permission
 * flows to the main thread. onMethodCall turns the method name into an action number by its
 * position in METHODS. It then builds a ContactsHandler for that action and runs a DispatchTask of
 * kind 13 with the call and reply on the executor. Names not in the list get notImplemented. The
 * static pick, edit and requestPermission methods each post a DispatchTask of their own kind to a
 * main-looper Handler.
 */
package app.contacts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import channel.MethodCall;

import contacts.PermissionRequest;

import firebase.messaging.DispatchTask;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;

import pickers.EditRequest;
import pickers.PickRequest;

import response.Reply;

/** The contacts plugin's channel entry: each method runs as its ContactsHandler action on the executor. */
public final class ContactsPlugin {
    // Index = ContactsHandler action; getGroup takes the default branch
    private static final List<String> METHODS = Arrays.asList("openAppSettings", "getProfile", "getAccounts",
        "getDefaultAccount", "openDefaultAccountSettings", "getRingtones", "getDefaultRingtone", "getRingtone",
        "setDefaultRingtone", "blockNumbers", "getBlockedNumbers", "canBlockNumbers", "isBlocked",
        "openDefaultAppsSettings", "unblockNumbers", "getSimContacts", "insertContacts", "insertContact",
        "deleteContacts", "deleteContact", "getAllContacts", "getContact", "updateContacts", "updateContact",
        "addContactsToGroup", "createGroup", "deleteGroup", "getGroups", "getContactGroups", "getGroup");

    private final Context appContext;
    private final ExecutorService executor;

    public ContactsPlugin(Context context, ExecutorService executor) {
        // The application context is kept instead of the passed one, so the plugin does not hold
        // an Activity context.
        this.appContext = context.getApplicationContext();
        this.executor = executor;
    }

    public void onMethodCall(MethodCall call, Reply reply) {
        // indexOf gives the method's position: "getProfile" gives 1, "getGroup" gives 29, and an
        // unknown name gives -1.
        int action = METHODS.indexOf(call.method);
        if (action < 0) {
            reply.notImplemented();
            return;
        }
        // Each call gets its own handler instance, bound to one action.
        ContactsHandler handler = new ContactsHandler(appContext, executor, action);
        executor.execute(new DispatchTask(handler, call, reply, 13));
    }

    public static void pick(Activity activity, Intent intent, PickRequest request) {
        new Handler(Looper.getMainLooper()).post(new DispatchTask(activity, intent, request, 2));
    }

    public static void edit(Activity activity, Uri uri, EditRequest request) {
        new Handler(Looper.getMainLooper()).post(new DispatchTask(activity, uri, request, 3));
    }

    public static void requestPermission(Activity activity, PermissionRequest request) {
        new Handler(Looper.getMainLooper()).post(new DispatchTask(activity, request.permissions, request, 5));
    }
}
