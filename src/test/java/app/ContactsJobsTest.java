/*
 * Drives ContactsPlugin through onMethodCall under Robolectric and checks what reaches a recording
 * reply. Each call waits for the plugin's single-thread executor and then idles the main looper,
 * so replies posted from either side are in place before the asserts run. Tests register providers
 * for contacts, blocked numbers, media and SIM entries, and some swap in subclasses that fail or
 * blank out contact ids. Some tests lower SDK_INT through reflection to reach version branches,
 * and tearDown restores it. The static pick, edit and requestPermission helpers are checked
 * against the activity they act on.
 */
package app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.provider.BlockedNumberContract.BlockedNumbers;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import app.contacts.ContactsPlugin;

import channel.MethodCall;

import contacts.PermissionRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import pickers.EditRequest;
import pickers.PickRequest;

import response.Reply;

import sysproviders.BlockedNumbersStandInProvider;
import sysproviders.ContactsStandInProvider;
import sysproviders.MediaStandInProvider;
import sysproviders.SimStandInProvider;

@RunWith(RobolectricTestRunner.class)
public class ContactsJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ContentResolver cr = app.getContentResolver();
    /**
     * A single thread means an empty task submitted after a call can finish only after every job
     * queued before it has run, and call depends on that.
     */
    private final ExecutorService ex = Executors.newSingleThreadExecutor();
    private final ContactsPlugin plugin = new ContactsPlugin(app, ex);
    /**
     * Account map sent with group and contact calls; getGroups later filters on it.
     */
    private static final Map<String, String> ACCOUNT = Map.of("name", "a", "type", "t");

    /**
     * Holds the last outcome. ok starts as the string none, so assertNull proves that
     * success(null) was really called.
     */
    static final class Rec implements Reply {
        Object ok = "none"; String err; boolean notImplemented;

        public void success(Object result) { ok = result; }

        public void error(String code, String message, Object details) { err = message; }

        public void notImplemented() { notImplemented = true; }
    }

    // A failing provider
    public static class ThrowingContacts extends ContactsStandInProvider {
        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Every delete throws, so deleteContacts must report the message x.
            throw new IllegalStateException("x");
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // A null result for a group insert makes createGroup fail, while all other inserts
            // still reach the parent provider.
            return uri.equals(ContactsContract.Groups.CONTENT_URI) ? null : super.insert(uri, values);
        }
    }

    // Raw contacts that never got a contact_id
    public static class Unaggregated extends ContactsStandInProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            boolean raw = uri.equals(ContactsContract.RawContacts.CONTENT_URI);
            // For raw-contact queries the projection is swapped so contact_id reads as NULL on
            // every row, which forces the contact-id lookup errors in the insert tests.
            return super.query(uri, raw ? new String[]{"_id", "NULL AS contact_id"} : projection, selection, args, order);
        }
    }

    @After
    public void tearDown() {
        // Lowered SDK levels live in a static field that later tests share, so it is put back to
        // 35 here.
        sdk(35);
        ex.shutdown();
    }

    /**
     * Overwrites the static Build.VERSION.SDK_INT, so version checks in the plugin take the branch
     * for the chosen level.
     */
    private static void sdk(int level) { ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", level); }

    /**
     * Pairs alternating arguments; map("a", 1, "b", 2) gives {a=1, b=2}. A repeated key keeps its
     * last value, and an odd count throws on the final key.
     */
    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private Rec call(String method, Object... keysAndValues) throws Exception {
        Rec rec = new Rec();
        plugin.onMethodCall(new MethodCall(method, map(keysAndValues)), rec);
        // The empty task waits out background work, and the looper idle then runs any reply posted
        // to the main thread; without both steps rec may still be empty.
        ex.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
        return rec;
    }

    /**
     * k14("isBlocked", "null") gives "Failed to handle isBlocked: null", the reply the tests
     * expect when a required argument is left out.
     */
    private static String k14(String method, String message) { return "Failed to handle " + method + ": " + message; }

    private void contacts() { contacts(ContactsStandInProvider.class); }

    private void contacts(Class<? extends ContactsStandInProvider> type) {
        // Calling this again with a subclass partway through a test changes how later calls
        // behave.
        Robolectric.setupContentProvider(type, ContactsContract.AUTHORITY);
    }

    private Uri insert(Uri uri, Object... keysAndValues) {
        ContentValues values = new ContentValues();
        // Each non-null value is stored as its string form, so 1 becomes "1", while null stays a
        // null column.
        map(keysAndValues).forEach((key, value) -> values.put(key, value == null ? null : value.toString()));
        return cr.insert(uri, values);
    }

    private static Map<String, Object> person(String name, String number) {
        // The outer map is a mutable HashMap so tests can add favorite or photo, while the phone
        // list and its entry are immutable.
        return map("displayName", name, "phones", List.of(Map.of("number", number, "label", "work")));
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> fetch(String id, String... properties) throws Exception {
        // The result is copied into a HashMap so tests can edit it and send it back to an update
        // call.
        return new HashMap<>((Map<String, Object>) call("getContact", "id", id, "properties", List.of(properties)).ok);
    }

    private static List<Object> names(Object items, String... key) {
        List<Object> names = new ArrayList<>();
        for (Object item : (List<?>) items) {
            // Uses displayName unless a key is given, and only the first extra key counts.
            names.add(((Map<?, ?>) item).get(key.length > 0 ? key[0] : "displayName"));
        }
        return names;
    }

    private void insertPeople(String... names) throws Exception {
        List<Object> people = new ArrayList<>();
        for (String name : names) {
            // One insertContacts call with phone 555 for everyone, so on an empty provider the ids
            // run 1, 2, 3 in argument order.
            people.add(person(name, "555"));
        }
        call("insertContacts", "contacts", people);
    }

    // Contacts 1-4, so raw contacts 1, 2 join contacts 5, 6
    private void fourContacts() {
        for (int i = 0; i < 4; i++) {
            // A bare contact row with starred set to 0, taking the next contact id.
            insert(ContactsContract.Contacts.CONTENT_URI, "starred", 0);
        }
    }

    private void blocked(String... numbers) {
        // The provider is registered even when no numbers are given, so later reads have a table.
        Robolectric.setupContentProvider(BlockedNumbersStandInProvider.class, "com.android.blockednumber");
        for (String number : numbers) {
            insert(BlockedNumbers.CONTENT_URI, "original_number", number);
        }
    }

    @Test // C1
    public void openAppSettings() throws Exception {
        Rec rec = call("openAppSettings");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
        assertEquals("package:" + app.getPackageName(), started.getDataString());
        assertNull(rec.ok);
    }

    @Test // C2
    public void getProfile() throws Exception {
        contacts();
        // With no profile raw contact the reply is null; after one insert the profile's id is 1.
        assertNull(call("getProfile").ok);
        insert(ContactsContract.Profile.CONTENT_RAW_CONTACTS_URI);
        assertEquals("1", ((Map<?, ?>) call("getProfile").ok).get("id"));
    }

    @Test // C3
    public void getAccounts() throws Exception {
        shadowOf(AccountManager.get(app)).addAccount(new Account("a@x", "t"));
        // The added account comes back as a name and type map.
        assertEquals(List.of(Map.of("name", "a@x", "type", "t")), call("getAccounts").ok);
    }

    @Test // C31
    public void onMethodCall() throws Exception {
        // With no accounts the list is empty, and an unknown method goes to notImplemented rather
        // than error.
        assertEquals(List.of(), call("getAccounts").ok);
        assertTrue(call("nope").notImplemented);
    }

    @Test // C4
    public void getDefaultAccount() throws Exception {
        contacts();
        ContactsContract.Settings.setDefaultAccount(cr, new Account("d", "t"));
        // At SDK 35 the stored default account comes back, and at 32 the reply is null rather than
        // an error.
        assertEquals(Map.of("name", "d", "type", "t"), call("getDefaultAccount").ok);
        sdk(32);
        assertNull(call("getDefaultAccount").ok);
    }

    @Test // C5
    public void openDefaultAccountSettings() throws Exception {
        Rec rec = call("openDefaultAccountSettings");
        assertEquals("android.provider.action.SET_DEFAULT_ACCOUNT", shadowOf(app).getNextStartedActivity().getAction());
        assertNull(rec.ok);
        sdk(32);
        // Below API 33 the reply is an error message and no settings screen is launched.
        assertEquals("Only available on Android 13+ (API 33+)", call("openDefaultAccountSettings").err);
    }

    @Test // C6
    public void getRingtones() throws Exception {
        // Without a media provider the list is empty; once it is set up, both ringtone rows come
        // back in insertion order.
        assertEquals(List.of(), call("getRingtones").ok);
        Robolectric.setupContentProvider(MediaStandInProvider.class, MediaStore.AUTHORITY);
        Uri ringtones = MediaStore.Audio.Media.INTERNAL_CONTENT_URI;
        Uri a = insert(ringtones, "is_ringtone", 1);
        Uri b = insert(ringtones, "is_ringtone", 1);
        assertEquals(List.of(Map.of("uri", a.toString()), Map.of("uri", b.toString())),
            call("getRingtones", "type", "ringtone").ok);
    }

    @Test // C7
    public void getDefaultRingtone() throws Exception {
        // Type Notification resolves to the notification_sound settings uri, and a missing type
        // ends in the generic failure.
        assertEquals("content://settings/system/notification_sound", call("getDefaultRingtone", "type", "Notification").ok);
        assertEquals(k14("getDefaultRingtone", "null"), call("getDefaultRingtone").err);
    }

    @Test // C8
    public void getRingtone() throws Exception {
        String uri = "content://media/internal/audio/media/1";
        // With withMetadata false only the uri is returned.
        assertEquals(Map.of("uri", uri), call("getRingtone", "ringtoneUri", uri, "withMetadata", false).ok);
        assertEquals(k14("getRingtone", "null"), call("getRingtone").err);
    }

    @Test // C9
    public void setDefaultRingtone() throws Exception {
        Uri uri = Uri.parse("content://media/1");
        // The alarm type stores the uri as the actual default alarm ringtone.
        assertNull(call("setDefaultRingtone", "type", "alarm", "ringtoneUri", uri.toString()).ok);
        assertEquals(uri, RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_ALARM));
        assertEquals(k14("setDefaultRingtone", "null"), call("setDefaultRingtone").err);
    }

    @Test // C10
    public void blockNumbers() throws Exception {
        blocked();
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimCountryIso("us");
        // The list mixes a string and an integer, yet only the string gets stored; with the SIM
        // country set to us, +16505551234 still matches it.
        assertNull(call("blockNumbers", "numbers", List.of("6505551234", 7)).ok);
        assertEquals(List.of("6505551234"), call("getBlockedNumbers").ok);
        assertEquals(true, call("isBlocked", "number", "+16505551234").ok);
        assertEquals(k14("blockNumbers", "null"), call("blockNumbers").err);
    }

    @Test // C11
    public void getBlockedNumbers() throws Exception {
        blocked("555");
        insert(BlockedNumbers.CONTENT_URI, "e164_number", "+1555");
        insert(BlockedNumbers.CONTENT_URI, "e164_number", null);
        // Rows are listed in insertion order; a row with only e164_number gives that value, and a
        // row with neither is left out.
        assertEquals(List.of("555", "+1555"), call("getBlockedNumbers").ok);
    }

    @Test // C12
    public void canBlockNumbers() throws Exception {
        // In this environment the plugin reports that it cannot block numbers.
        assertEquals(false, call("canBlockNumbers").ok);
    }

    @Test // C13
    public void isBlocked() throws Exception {
        blocked("555");
        // An exact match on the original number counts as blocked.
        assertEquals(true, call("isBlocked", "number", "555").ok);
    }

    @Test // C14
    public void openDefaultAppsSettings() throws Exception {
        Rec rec = call("openDefaultAppsSettings");
        // Expects the default-apps settings action and a null success.
        assertEquals("android.settings.MANAGE_DEFAULT_APPS_SETTINGS", shadowOf(app).getNextStartedActivity().getAction());
        assertNull(rec.ok);
    }

    @Test // C15
    public void unblockNumbers() throws Exception {
        blocked("555", "666", "777");
        // Two of the three numbers are removed, leaving only 777.
        assertNull(call("unblockNumbers", "numbers", List.of("555", "666")).ok);
        assertEquals(List.of("777"), call("getBlockedNumbers").ok);
        assertEquals(k14("unblockNumbers", "null"), call("unblockNumbers").err);
    }

    @Test // C16
    public void getSimContacts() throws Exception {
        Robolectric.setupContentProvider(SimStandInProvider.class, "icc");
        Uri adn = Uri.parse("content://icc/adn");
        insert(adn, "_id", 1, "name", "", "number", "555");
        insert(adn, "_id", 2, "name", "", "number", "");
        insert(adn, "name", "A", "number", "1");
        List<?> sim = (List<?>) call("getSimContacts").ok;
        // Only the first row comes back, and its empty name is replaced by its number, 555.
        assertEquals(List.of("555"), names(sim));
        // SIM phones carry the label mobile.
        assertEquals(List.of("mobile"), names(((Map<?, ?>) sim.get(0)).get("phones"), "label"));
    }

    @Test // C17
    public void insertContacts() throws Exception {
        contacts();
        fourContacts();
        List<Object> two = List.of(person("Ann", "1"), person("Bob", "2"));
        // Four existing contacts push the new ones to ids 5 and 6.
        assertEquals(List.of("5", "6"), call("insertContacts", "contacts", two).ok);
        assertEquals("[{number=2, normalizedNumber=null, label=work}]", fetch("6", "phone").get("phones").toString());
        contacts(Unaggregated.class);
        // With contact_id always NULL, the error counts both raw contacts.
        assertEquals("Failed to get contact IDs for 2 raw contact(s)", call("insertContacts", "contacts", two).err);
    }

    @Test // C18
    public void insertContact() throws Exception {
        contacts();
        fourContacts();
        Map<String, Object> ann = person("Ann", "1");
        ann.put("favorite", true);
        ann.put("photo", new byte[]{7});
        // After fourContacts the new contact gets id 5.
        assertEquals("5", call("insertContact", "contact", ann).ok);
        Map<?, ?> got = fetch("5", "favorite", "photoThumbnail");
        assertEquals(true, got.get("favorite"));
        // The stored photo comes back under thumbnail when photoThumbnail is requested.
        assertArrayEquals(new byte[]{7}, (byte[]) got.get("thumbnail"));
        contacts(Unaggregated.class);
        assertEquals("Failed to get contact ID after creation", call("insertContact", "contact", ann).err);
    }

    @Test // C19
    public void deleteContacts() throws Exception {
        contacts();
        insertPeople("Ann", "Bob", "Cid");
        // The integer 2 does not delete Bob, so only the string ids 1 and 3 take effect.
        assertNull(call("deleteContacts", "ids", List.of("1", 2, "3")).ok);
        assertEquals(List.of("Bob"), names(call("getAllContacts", "properties", List.of("name")).ok));
        contacts(ThrowingContacts.class);
        // The provider's exception message is carried into the error reply.
        assertEquals("Failed to delete contacts: x", call("deleteContacts", "ids", List.of("1")).err);
    }

    @Test // C20
    public void deleteContact() throws Exception {
        contacts();
        insertPeople("Ann", "Bob");
        assertNull(call("deleteContact", "id", "1").ok);
        // Deleting an unknown id still replies with a null success.
        assertNull(call("deleteContact", "id", "5").ok);
        assertEquals(List.of("Bob"), names(call("getAllContacts", "properties", List.of("name")).ok));
    }

    @Test // C21
    public void getAllContacts() throws Exception {
        contacts();
        insertPeople("Cid", "Ann", "Bob");
        // Results are sorted by name and cut at the limit, so of Cid, Ann and Bob only Ann and Bob
        // come back.
        assertEquals(List.of("Ann", "Bob"), names(call("getAllContacts", "properties", List.of("name"), "limit", 2).ok));
    }

    @Test // C22
    public void getContact() throws Exception {
        contacts();
        // A missing contact gives an error that names its id.
        assertEquals("Contact with ID 99 not found", call("getContact", "id", "99").err);
        insertPeople("Ann");
        // rawContactIds narrows the read to raw contact 1, whose phone is 555.
        Map<?, ?> ann = (Map<?, ?>) call("getContact", "id", "1", "properties", List.of("phone"), "rawContactIds", List.of(1)).ok;
        assertEquals(List.of("555"), names(ann.get("phones"), "number"));
    }

    @Test // C23
    public void updateContacts() throws Exception {
        contacts();
        insertPeople("Ann");
        Map<String, Object> ann = fetch("1", "name");
        ann.put("displayName", "Anna");
        // A map fetched with getContact carries the metadata that updates need.
        assertNull(call("updateContacts", "contacts", List.of(ann)).ok);
        assertEquals("Anna", fetch("1", "name").get("displayName"));
        ann.put("id", "2");
        // Pointing the fetched map at id 2 finds no raw contacts.
        assertEquals("No raw contacts found for contact(s): 2", call("updateContacts", "contacts", List.of(ann)).err);
        // A bare map with no metadata fails inside the generic handler.
        assertEquals(k14("updateContacts", "Contact must have metadata. Contact must be fetched using getContact() or "
            + "getAllContacts() before updating."), call("updateContacts", "contacts", List.of(Map.of("id", "2"))).err);
    }

    @Test // C24
    public void updateContact() throws Exception {
        contacts();
        insertPeople("Ann");
        Map<String, Object> ann = fetch("1", "phone");
        ann.put("phones", List.of(Map.of("number", "777", "label", "home")));
        // The new phone list fully replaces the old one, as the later fetch shows.
        assertNull(call("updateContact", "contact", ann).ok);
        assertEquals("[{number=777, normalizedNumber=null, label=home}]", fetch("1", "phone").get("phones").toString());
        ann.remove("id");
        // Without an id the update is refused before any lookup.
        assertEquals("Contact ID is required for update", call("updateContact", "contact", ann).err);
        ann.put("id", "7");
        assertEquals("No raw contacts found for contact: 7", call("updateContact", "contact", ann).err);
    }

    @Test // C29
    public void getContactGroups() throws Exception {
        contacts();
        insertPeople("Ann");
        // A contact in no group gives an empty list.
        assertEquals(List.of(), call("getContactGroups", "contactId", "1").ok);
    }

    @Test // C25
    public void addContactsToGroup() throws Exception {
        contacts();
        call("createGroup", "name", "G", "account", ACCOUNT);
        call("insertContact", "contact", person("Ann", "1"), "account", ACCOUNT);
        // Group 1 and contact 1 share ACCOUNT, so the membership shows up as group G.
        assertNull(call("addContactsToGroup", "groupId", "1", "contactIds", List.of("1")).ok);
        assertEquals(List.of("G"), names(call("getContactGroups", "contactId", "1").ok, "name"));
        // An empty contactIds list succeeds even for a group that does not exist.
        assertNull(call("addContactsToGroup", "groupId", "9", "contactIds", List.of()).ok);
        assertEquals(k14("addContactsToGroup", "Group not found: 9"),
            call("addContactsToGroup", "groupId", "9", "contactIds", List.of("1")).err);
    }

    @Test // C26
    public void createGroup() throws Exception {
        contacts();
        assertEquals(Map.of("id", "1", "name", "G", "account", ACCOUNT, "contactCount", 0),
            call("createGroup", "name", "G", "account", ACCOUNT).ok);
        contacts(ThrowingContacts.class);
        // The null group insert from ThrowingContacts becomes this error.
        assertEquals("Failed to create group", call("createGroup", "name", "G").err);
    }

    @Test // C27
    public void deleteGroup() throws Exception {
        contacts();
        call("createGroup", "name", "G");
        // A non-numeric id fails before any delete.
        assertEquals("Invalid group ID format", call("deleteGroup", "groupId", "abc").err);
        assertNull(call("deleteGroup", "groupId", "1").ok);
        // A second delete of the same group is reported as not found.
        assertEquals("Group not found or could not be deleted", call("deleteGroup", "groupId", "1").err);
    }

    @Test // C28
    public void getGroups() throws Exception {
        contacts();
        call("createGroup", "name", "b", "account", ACCOUNT);
        call("createGroup", "name", "a", "account", ACCOUNT);
        call("createGroup", "name", "c", "account", Map.of("name", "x", "type", "t"));
        // Only groups of the given accounts come back, sorted by name.
        assertEquals(List.of("a", "b"), names(call("getGroups", "accounts", List.of(ACCOUNT)).ok, "name"));
    }

    @Test // C30
    public void getGroup() throws Exception {
        contacts();
        // A missing group gives a null success, while a missing argument gives the generic
        // failure.
        assertNull(call("getGroup", "groupId", "4").ok);
        assertEquals(k14("getGroup", "null"), call("getGroup").err);
    }

    @Test // C32
    public void failureBecomesErrorReply() throws Exception {
        // An exception inside a handler becomes an error reply rather than escaping the call.
        assertEquals(k14("isBlocked", "null"), call("isBlocked").err);
    }

    private static Activity activity() {
        // setup takes the activity through its start lifecycle so it can launch others and request
        // permissions.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test // C33
    public void pick() {
        Activity activity = activity();
        ContactsPlugin.pick(activity, new Intent(Intent.ACTION_PICK), new PickRequest(7));
        // Idling the main looper lets any launch posted there run before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(7, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }

    @Test // C34
    public void edit() {
        Activity activity = activity();
        Uri contact = Uri.parse("content://com.android.contacts/contacts/5");
        ContactsPlugin.edit(activity, contact, new EditRequest(8));
        shadowOf(Looper.getMainLooper()).idle();
        Intent edit = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The edit intent carries ACTION_EDIT and the contact uri unchanged.
        assertEquals(Intent.ACTION_EDIT, edit.getAction());
        assertEquals(contact, edit.getData());
    }

    @Test // C35
    public void requestPermission() {
        Activity activity = activity();
        String[] permissions = {Manifest.permission.READ_CONTACTS};
        ContactsPlugin.requestPermission(activity, new PermissionRequest(permissions, 9));
        shadowOf(Looper.getMainLooper()).idle();
        // Both the request code and the permission array reach the activity.
        assertEquals(9, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertArrayEquals(permissions, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }
}
