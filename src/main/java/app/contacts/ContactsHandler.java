/*
 * Serves channel requests for the device's contacts, groups, profile, SIM entries, ringtones and
 * blocked numbers. Each instance carries one action number, and handle runs only the matching
 * switch branch, answering through success or error with plain maps and lists. Settings screens
 * are not opened here but posted to handler as a DispatchTask that also carries the reply. Bulk
 * inserts collect provider operations in Ref holders shared with applyChanges. applyChanges
 * applies them in chunks of 200, turns the new raw contact IDs into contact IDs, then applies
 * contact-level updates and writes photos; bulk updates flush through flushOperations in the same
 * way. Any throwable escaping handle is rethrown unchanged through sneakyThrow.
 */
package app.contacts;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.BlockedNumberContract;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;

import account.AccountKey;

import builder.ContactBuilder;

import callback.AccountSupplier;

import channel.MethodCall;

import common.ArgReader;
import common.ContactOperations;
import common.ContactParser;
import common.GroupQueries;

import core.BaseHandler;
import core.CursorReader;

import errors.ErrorLogger;

import fields.PhoneEntry;
import fields.PhotoData;

import group.GroupInfo;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutorService;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

import labels.PhoneType;

import mapping.ContactCursorMapper;

import mappers.StringMapper;

import model.Contact;
import model.ContactMetadata;

import photo.PhotoClearer;

import query.ContactLoader;
import query.ContactQueries;
import query.ProjectionBuilder;
import query.RawContactLoader;

import rawcontact.RawContactQueries;

import reporting.ErrorReporter;

import response.Reply;

import ringtone.RingtoneInfo;

import firebase.messaging.DispatchTask;

/**
 * Handles contact, group, ringtone and blocked-number requests.
 * The action given to the constructor selects the operation this instance performs.
 */
public final class ContactsHandler extends BaseHandler {

    /**
     * Set once in the constructor and never changed. handle switches on it: values 0 to 28 select
     * a named branch, and every other value, negatives included, falls to the default branch that
     * reads a single group.
     */
    private final int action;

    /**
     * The context and executor go to the base class. The action is stored without any range check,
     * so an unknown value only shows when handle runs the default branch.
     */
    public ContactsHandler(Context context, ExecutorService executor, int action) {
        super(context, executor);
        this.action = action;
    }

    @Override
    public void handle(MethodCall call, Reply reply) {
        // One try covers every branch. Checked exceptions from applyBatch, photo writes or the
        // private helpers, and unchecked ones such as a missing required argument, all reach the
        // catch at the end and are rethrown unchanged.
        try {
            switch (action) {
                case 0: { // Open the app details settings screen
                    // Uri.fromParts builds a "package:" URI naming this app's own package, so the
                    // settings page of this app is the one shown. FLAG_ACTIVITY_NEW_TASK is set
                    // because the intent is started from a plain Context, not an Activity.
                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    android.net.Uri uri = android.net.Uri.fromParts("package", context.getPackageName(), null);
                    intent.setData(uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The branch does not answer the call itself: the intent and the reply go to a
                    // DispatchTask posted to handler. The other two settings branches follow the
                    // same pattern with a different last argument.
                    handler.post(new DispatchTask(this, intent, reply, 4));
                    break;
                }
                case 1: { // Read the profile contact
                    // Non-string list items are dropped silently, so ["name", 5] becomes {"name"}.
                    // A missing argument means the default property set, while an empty list
                    // yields an empty set, so the two cases read different columns.
                    List<?> propertiesArg = (List<?>) call.argument("properties");
                    List<String> propertiesList = null;
                    if (propertiesArg != null) {
                        propertiesList = new ArrayList<>();
                        for (Object item : propertiesArg) {
                            if (item instanceof String) {
                                propertiesList.add((String) item);
                            }
                        }
                    }
                    Set<String> properties = propertiesList != null
                        ? CollectionsKt.toSet(propertiesList)
                        : ProjectionBuilder.DEFAULT_PROPERTIES;

                    ContentResolver resolver = this.context.getContentResolver();
                    Uri profileUri = ContactsContract.Profile.CONTENT_URI;
                    // The mime types and data columns are both derived from the property set.
                    // photoOnly decides how the photo is filled: from the photo_thumb_uri column
                    // of the profile row when true, or through the data-row query further down
                    // when false.
                    Set<String> mimeTypes = ProjectionBuilder.mimeTypes(properties);
                    boolean photoOnly = ContactQueries.isPhotoOnly(mimeTypes);
                    List<String> dataColumns = ProjectionBuilder.dataColumns(properties);
                    LinkedHashMap<String, ContactBuilder> builders = new LinkedHashMap<>();

                    String profileId = null;
                    // Only the first profile row is read, and try-with-resources closes the cursor
                    // even when mapping throws. A null cursor or an empty result leaves profileId
                    // null.
                    try (Cursor profileCursor = resolver.query(profileUri,
                            ProjectionBuilder.contactProjection(properties, photoOnly), null, null, null)) {
                        if (profileCursor != null && profileCursor.moveToFirst()) {
                            String idValue = CursorReader.getString(profileCursor, "_id");
                            // A missing _id becomes an empty string so that profileId stays
                            // non-null, which is how the code below knows that a profile row was
                            // found.
                            profileId = idValue != null ? idValue : "";
                            // Builders are kept in a map keyed by contact ID because queryData and
                            // queryIdentifiers receive the map and work by ID. Here the map holds
                            // at most this one entry.
                            ContactBuilder builder = builders.get(profileId);
                            if (builder == null) {
                                builder = new ContactBuilder(profileId);
                                builders.put(profileId, builder);
                            }
                            ContactCursorMapper.readRow(profileCursor, properties, builder);
                            if (photoOnly) {
                                ContactQueries.loadThumbnail(builder, resolver,
                                    CursorReader.getString(profileCursor, "photo_thumb_uri"));
                            }
                        }
                    }

                    Contact profile = null;
                    // With no profile row nothing further is queried and the reply is null.
                    if (profileId != null) {
                        // Data rows are only queried when more than the thumbnail is needed
                        if (!mimeTypes.isEmpty() && !photoOnly) {
                            // queryData gets the single profile ID together with the builder map,
                            // the mime types and the data columns derived above.
                            ContactQueries.queryData(resolver, profileId, null, null, null, properties, dataColumns,
                                mimeTypes, builders);
                        }
                        ContactBuilder builder = builders.get(profileId);
                        if (builder != null) {
                            // The raw contact information is attached before build, which turns
                            // the builder and the property set into the Contact sent back.
                            builder.rawContactInfo = RawContactQueries.queryRawContactInfo(resolver, profileId);
                            if (properties.contains("identifiers")) {
                                // Identifiers need one more query, so they are fetched only when
                                // the caller named them in properties.
                                ContactQueries.queryIdentifiers(resolver, Collections.singletonList(profileId), builders);
                            }
                            profile = builder.build(properties, resolver);
                        }
                    }

                    // A missing or unbuildable profile is answered with null rather than an error.
                    if (profile != null) {
                        success(reply, profile.toMap());
                    } else {
                        success(reply, null);
                    }
                    break;
                }
                case 2: { // List the device accounts
                    // Accounts are listed in the order AccountManager returns them. A null type or
                    // name makes requireNonNull throw, which ends the whole call through the catch
                    // at the end instead of skipping that account.
                    android.accounts.AccountManager accountManager = android.accounts.AccountManager.get(this.context);
                    android.accounts.Account[] accounts = accountManager.getAccounts();
                    List<AccountKey> accountKeys = new ArrayList<>(accounts.length);
                    for (android.accounts.Account account : accounts) {
                        accountKeys.add(new AccountKey(
                            java.util.Objects.requireNonNull(account.type),
                            java.util.Objects.requireNonNull(account.name)
                        ));
                    }
                    // Each account is sent as the map built by AccountKey.toMap. A device with no
                    // accounts gets an empty list, not null.
                    List<Object> accountsList = new ArrayList<>(accountKeys.size());
                    for (AccountKey account : accountKeys) {
                        accountsList.add(account.toMap());
                    }
                    success(reply, accountsList);
                    break;
                }
                case 3: { // Default contacts account
                    // When there is no default account the reply is null.
                    AccountKey defaultAccount = RawContactQueries.defaultAccount(this.context.getContentResolver());
                    success(reply, defaultAccount != null ? defaultAccount.toMap() : null);
                    break;
                }
                case 4: { // Open the default contacts account settings
                    // ACTION_SET_DEFAULT_ACCOUNT exists only from API 33, so older devices get an
                    // error reply and no intent is built.
                    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.TIRAMISU) {
                        error(reply, "Only available on Android 13+ (API 33+)");
                    } else {
                        android.content.Intent intent = new android.content.Intent(ContactsContract.Settings.ACTION_SET_DEFAULT_ACCOUNT);
                        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
                        handler.post(new DispatchTask(this, intent, reply, 9));
                    }
                    break;
                }
                case 5: { // List the system ringtones of a type
                    // A missing type or an unknown name keeps TYPE_ALL. Matching ignores case, and
                    // Locale.ROOT keeps the lowercasing independent of the device language, so
                    // "ALARM" and "Alarm" both select TYPE_ALARM.
                    String type = (String) call.argument("type");
                    // Metadata defaults to off here, unlike the single-ringtone branch, where it
                    // defaults to on.
                    boolean withMetadata = ArgReader.getBoolean(call, "withMetadata", false);

                    int ringtoneType = RingtoneManager.TYPE_ALL;
                    if (type != null) {
                        switch (type.toLowerCase(java.util.Locale.ROOT)) {
                            case "ringtone":
                                ringtoneType = RingtoneManager.TYPE_RINGTONE;
                                break;
                            case "notification":
                                ringtoneType = RingtoneManager.TYPE_NOTIFICATION;
                                break;
                            case "alarm":
                                ringtoneType = RingtoneManager.TYPE_ALARM;
                                break;
                        }
                    }

                    RingtoneManager ringtoneManager = new RingtoneManager(this.context);
                    ringtoneManager.setType(ringtoneType);

                    List<Object> ringtones = new ArrayList<>();
                    // The cursor belongs to the manager, so getRingtoneUri with the current
                    // position refers to the row the loop is on. Closing it in finally also covers
                    // an exception from buildInfo, and a null cursor gives an empty list.
                    android.database.Cursor cursor = ringtoneManager.getCursor();

                    if (cursor != null) {
                        try {
                            while (cursor.moveToNext()) {
                                android.net.Uri ringtoneUri = ringtoneManager.getRingtoneUri(cursor.getPosition());

                                // The title and the display name are read only with metadata.
                                // Otherwise both stay null and buildInfo receives withMetadata as
                                // false.
                                String title = null;
                                if (withMetadata) {
                                    title = cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX);
                                }

                                String displayName = null;
                                if (withMetadata) {
                                    displayName = RingtoneInfo.displayName(this.context, ringtoneUri);
                                }

                                ringtones.add(RingtoneInfo.buildInfo(this.context, ringtoneUri, title, displayName, withMetadata));
                            }
                        } finally {
                            cursor.close();
                        }
                    }

                    success(reply, ringtones);
                    break;
                }
                case 6: { // Default system ringtone of a type
                    // Unlike the listing branch, a missing type throws here instead of falling
                    // back. An unknown type still maps to TYPE_ALL.
                    String type = (String) Objects.requireNonNull(call.argument("type"));
                    int ringtoneType = switch (type.toLowerCase(java.util.Locale.ROOT)) {
                        case "ringtone" -> RingtoneManager.TYPE_RINGTONE;
                        case "notification" -> RingtoneManager.TYPE_NOTIFICATION;
                        case "alarm" -> RingtoneManager.TYPE_ALARM;
                        default -> RingtoneManager.TYPE_ALL;
                    };

                    // The default URI of the chosen type is sent as a string, or null when
                    // getDefaultUri returns none.
                    android.net.Uri defaultUri = RingtoneManager.getDefaultUri(ringtoneType);
                    success(reply, defaultUri != null ? defaultUri.toString() : null);
                    break;
                }
                case 7: { // Describe a ringtone by its URI
                    // A missing ringtoneUri throws through requireNonNull. parse accepts any
                    // string without checking that it names a ringtone.
                    String ringtoneUriString = (String) Objects.requireNonNull(call.argument("ringtoneUri"));
                    android.net.Uri ringtoneUri = android.net.Uri.parse(ringtoneUriString);
                    // For a single ringtone, metadata defaults to on.
                    boolean withMetadata = ArgReader.getBoolean(call, "withMetadata", true);

                    // Try to get ringtone from RingtoneManager if metadata is needed
                    String title = null;
                    if (withMetadata) {
                        // getRingtone may return null; the title then stays null, while the
                        // display name is still looked up.
                        android.media.Ringtone ringtone = RingtoneManager.getRingtone(this.context, ringtoneUri);
                        if (ringtone != null) {
                            title = ringtone.getTitle(this.context);
                        }
                    }

                    String displayName = null;
                    if (withMetadata) {
                        displayName = RingtoneInfo.displayName(this.context, ringtoneUri);
                    }

                    success(reply, RingtoneInfo.buildInfo(this.context, ringtoneUri, title, displayName, withMetadata));
                    break;
                }
                case 8: { // Set the default system ringtone of a type
                    String type = (String) Objects.requireNonNull(call.argument("type"));
                    int ringtoneType = switch (type.toLowerCase(java.util.Locale.ROOT)) {
                        case "ringtone" -> RingtoneManager.TYPE_RINGTONE;
                        case "notification" -> RingtoneManager.TYPE_NOTIFICATION;
                        case "alarm" -> RingtoneManager.TYPE_ALARM;
                        default -> RingtoneManager.TYPE_ALL;
                    };

                    // The URI is optional: when it is absent, null is passed to
                    // setActualDefaultRingtoneUri for the chosen type.
                    String ringtoneUriString = (String) call.argument("ringtoneUri");
                    android.net.Uri ringtoneUri = ringtoneUriString != null ? android.net.Uri.parse(ringtoneUriString) : null;

                    // The reply is null once the call returns; any exception from it ends the call
                    // through the catch at the end.
                    RingtoneManager.setActualDefaultRingtoneUri(this.context, ringtoneType, ringtoneUri);
                    success(reply, null);
                    break;
                }
                case 9: { // Block numbers
                    // A missing numbers argument throws. Items that are not strings are dropped,
                    // so ["123", 4] blocks only "123".
                    Iterable<?> numbersArg = (Iterable<?>) Objects.requireNonNull(call.argument("numbers"));
                    List<String> numbersToBlock = new ArrayList<>();
                    for (Object item : numbersArg) {
                        if (item instanceof String) {
                            numbersToBlock.add((String) item);
                        }
                    }

                    for (String number : numbersToBlock) {
                        // Country for E.164 formatting: SIM first, then network
                        Object systemService = this.context.getSystemService(Context.TELEPHONY_SERVICE);
                        TelephonyManager telephonyManager = systemService instanceof TelephonyManager
                            ? (TelephonyManager) systemService
                            : null;
                        // The country is looked up again for every number. The network country is
                        // tried when the SIM country is null or empty.
                        String countryIso = telephonyManager != null ? telephonyManager.getSimCountryIso() : null;
                        if ((countryIso == null || countryIso.isEmpty()) && telephonyManager != null) {
                            countryIso = telephonyManager.getNetworkCountryIso();
                        }
                        // The country code is uppercased with Locale.ROOT before formatting. When
                        // there is no TelephonyManager, or formatting yields null, only the
                        // original-number column is written.
                        String e164Number = countryIso != null
                            ? PhoneNumberUtils.formatNumberToE164(number, countryIso.toUpperCase(Locale.ROOT))
                            : null;

                        android.content.ContentValues values = new android.content.ContentValues();
                        values.put(android.provider.BlockedNumberContract.BlockedNumbers.COLUMN_ORIGINAL_NUMBER, number);
                        if (e164Number != null) {
                            values.put(android.provider.BlockedNumberContract.BlockedNumbers.COLUMN_E164_NUMBER, e164Number);
                        }

                        // There is one insert per number and no batch. If an insert throws,
                        // numbers already inserted stay blocked, the rest are not tried, and the
                        // call ends through the catch.
                        this.context.getContentResolver().insert(
                            android.provider.BlockedNumberContract.BlockedNumbers.CONTENT_URI,
                            values
                        );
                    }

                    success(reply, null);
                    break;
                }
                case 10: { // List blocked numbers
                    ContentResolver resolver = this.context.getContentResolver();
                    // The empty default means a null cursor answers with an empty list.
                    List<PhoneEntry> blocked = Collections.emptyList();
                    // Only the two number columns are read, and try-with-resources closes the
                    // cursor.
                    try (Cursor cursor = resolver.query(BlockedNumberContract.BlockedNumbers.CONTENT_URI,
                            new String[]{"original_number", "e164_number"}, null, null, null)) {
                        if (cursor != null) {
                            List<PhoneEntry> rows = new ArrayList<>();
                            if (cursor.moveToFirst()) {
                                do {
                                    String originalNumber = CursorReader.getString(cursor, "original_number");
                                    String e164Number = CursorReader.getString(cursor, "e164_number");
                                    if (originalNumber != null || e164Number != null) {
                                        // Rows where both columns are null were skipped above. The
                                        // original number fills the first field and the E.164 form
                                        // stands in when it is missing, so a row holding only an
                                        // E.164 value still yields an entry.
                                        rows.add(new PhoneEntry(originalNumber != null ? originalNumber : e164Number,
                                            e164Number, null, 28));
                                    }
                                } while (cursor.moveToNext());
                            }
                            blocked = rows;
                        }
                    }

                    List<Object> blockedList = new ArrayList<>(blocked.size());
                    for (PhoneEntry entry : blocked) {
                        // Only the number of each entry is returned, in cursor order.
                        blockedList.add(entry.getNumber());
                    }
                    success(reply, blockedList);
                    break;
                }
                case 11: { // Whether the current user may block numbers
                    try {
                        boolean canBlock = android.provider.BlockedNumberContract.canCurrentUserBlockNumbers(this.context);
                        success(reply, canBlock);
                    } catch (Exception e) {
                        // Return false instead of error to avoid exceptions
                        success(reply, false);
                    }
                    break;
                }
                case 12: { // Whether a number is blocked
                    // A missing number throws. The answer is whatever isBlocked reports for the
                    // string as given, with no formatting step first.
                    String numberToCheck = (String) Objects.requireNonNull(call.argument("number"));
                    boolean blocked = android.provider.BlockedNumberContract.isBlocked(this.context, numberToCheck);
                    success(reply, blocked);
                    break;
                }
                case 13: { // Open the default apps settings
                    android.content.Intent intent = new android.content.Intent(android.provider.Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS);
                    intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
                    handler.post(new DispatchTask(this, intent, reply, 12));
                    break;
                }
                case 14: { // Unblock numbers
                    Iterable<?> numbersArg = (Iterable<?>) Objects.requireNonNull(call.argument("numbers"));
                    List<String> numbersToUnblock = new ArrayList<>();
                    for (Object item : numbersArg) {
                        if (item instanceof String) {
                            numbersToUnblock.add((String) item);
                        }
                    }
                    for (String number : numbersToUnblock) {
                        // The count returned by unblock is ignored, so numbers that were not
                        // blocked still lead to a success reply.
                        android.provider.BlockedNumberContract.unblock(this.context, number);
                    }
                    success(reply, null);
                    break;
                }
                case 15: { // List SIM contacts
                    ContentResolver resolver = this.context.getContentResolver();
                    // The empty default means a null cursor answers with an empty list.
                    List<Contact> simList = Collections.emptyList();
                    try (Cursor cursor = resolver.query(Uri.parse("content://icc/adn"),
                            new String[]{"_id", "name", "number"}, null, null, null)) {
                        if (cursor != null) {
                            List<Contact> rows = new ArrayList<>();
                            if (cursor.moveToFirst()) {
                                do {
                                    String simId = CursorReader.getString(cursor, "_id");
                                    // Rows without an ID are skipped. Inside a do-while, continue
                                    // jumps to the moveToNext condition, so the loop still
                                    // advances.
                                    if (simId == null) {
                                        continue;
                                    }
                                    String simName = CursorReader.getString(cursor, "name");
                                    if (simName == null) {
                                        simName = "";
                                    }
                                    String simNumber = CursorReader.getString(cursor, "number");
                                    if (simNumber == null) {
                                        simNumber = "";
                                    }
                                    // Null name and number became empty strings above, so this
                                    // check drops rows that have neither. A row with name "" and
                                    // number "123" survives, takes "123" as its name and gets one
                                    // mobile phone entry.
                                    if (simName.length() == 0 && simNumber.length() == 0) {
                                        continue;
                                    }
                                    if (simName.length() == 0) {
                                        simName = simNumber;
                                    }
                                    // An empty number becomes null, which gives the contact an
                                    // empty phone list instead of a phone entry with no digits.
                                    if (simNumber.length() <= 0) {
                                        simNumber = null;
                                    }
                                    List<PhoneEntry> phones = simNumber != null
                                        ? Collections.singletonList(new PhoneEntry(simNumber, null, new PhoneType("mobile"), 22))
                                        : Collections.emptyList();
                                    rows.add(new Contact(simId, simName, phones, 32748));
                                } while (cursor.moveToNext());
                            }
                            simList = rows;
                        }
                    }

                    // Contacts are answered as maps in cursor order.
                    List<Object> simContacts = new ArrayList<>(simList.size());
                    for (Contact contact : simList) {
                        simContacts.add(contact.toMap());
                    }
                    success(reply, simContacts);
                    break;
                }
                case 16: { // Insert several contacts
                    // A missing contacts argument throws. Each element is cast to Map, so a
                    // non-map element fails the whole call before anything is written.
                    @SuppressWarnings("unchecked")
                    List<Object> contactsToInsert = (List<Object>) Objects.requireNonNull(call.argument("contacts"));

                    ContentResolver resolver = this.context.getContentResolver();

                    List<Contact> contactsList = new ArrayList<>(contactsToInsert.size());
                    for (Object contactMap : contactsToInsert) {
                        contactsList.add(ContactParser.parse((Map) contactMap));
                    }

                    // An account is used only when both name and type are non-empty strings.
                    // Otherwise the device default is looked up, and it may itself be null.
                    Map<?, ?> accountMap = (Map<?, ?>) call.argument("account");
                    Object accountName = accountMap != null ? accountMap.get("name") : null;
                    Object accountType = accountMap != null ? accountMap.get("type") : null;
                    AccountKey account = (accountName instanceof String && !((String) accountName).isEmpty()
                        && accountType instanceof String && !((String) accountType).isEmpty())
                        ? new AccountKey((String) accountType, (String) accountName)
                        : null;
                    if (account == null) {
                        account = RawContactQueries.defaultAccount(resolver);
                    }

                    // The Ref holders exist because applyChanges replaces each batch list with a
                    // new one after applying it, and this loop must see the replacement.
                    // connectRawIds is only appended to, and it collects the contact IDs from
                    // every flush.
                    final ArrayList<String> connectRawIds = new ArrayList<>();
                    final StringMapper stringMapper = new StringMapper(5);
                    final Ref.ObjectRef<List<ContentProviderOperation>> operations = new Ref.ObjectRef<>();
                    operations.element = new ArrayList<>();
                    final Ref.ObjectRef<List<Integer>> operationIndexToContactId = new Ref.ObjectRef<>();
                    operationIndexToContactId.element = new ArrayList<>();
                    final Ref.ObjectRef<List<Pair<Integer, byte[]>>> contactIdsToSavePhotoPostInsert = new Ref.ObjectRef<>();
                    contactIdsToSavePhotoPostInsert.element = new ArrayList<>();
                    final Ref.ObjectRef<List<Contact>> contactsForPhotoPostInsert = new Ref.ObjectRef<>();
                    contactsForPhotoPostInsert.element = new ArrayList<>();
                    // hasError starts false. applyChanges sets it only after it has sent an error
                    // reply.
                    final Ref.BooleanRef hasError = new Ref.BooleanRef();

                    for (Contact contact : contactsList) {

                        // After a failed flush the error reply has already been sent, so the loop
                        // returns without another reply.
                        if (hasError.element) return;

                        List<ContentProviderOperation> pendingOps = operations.element;
                        // insertOffset is where this contact's first operation will sit in the
                        // batch. applyChanges later reads the result at that index as the URI of
                        // the new raw contact.
                        int insertOffset = pendingOps.size();
                        List<ContentProviderOperation> contactOps = ContactOperations.buildInserts(
                            contact, account, insertOffset, pendingOps.size(), stringMapper);

                        // If adding this contact's operations to a non-empty batch would exceed the limit,
                        // flush the current batch first so a contact's operations never split across batches
                        if (!pendingOps.isEmpty() && pendingOps.size() + contactOps.size() > 200) {
                            // For example, with 190 operations pending and a contact needing 15,
                            // 205 exceeds 200, so the 190 are applied first. An empty batch never
                            // flushes, so a contact needing more than 200 operations is still
                            // added whole, and applyChanges later splits it into chunks of 200.
                            applyChanges(operations, hasError, resolver, operationIndexToContactId, this, reply, contactsForPhotoPostInsert, contactIdsToSavePhotoPostInsert, connectRawIds);

                            if (hasError.element) {
                                return;
                            }

                            // Rebuild with offsets for the new, empty batch
                            insertOffset = operations.element.size();
                            // The list was built with the old batch size as its offset.
                            // applyChanges has emptied operations.element, so the list is built again
                            // with 0, the position this contact now takes at the start of the new
                            // batch.
                            contactOps = ContactOperations.buildInserts(contact, account, insertOffset, operations.element.size(), stringMapper);
                        }

                        // This list and contactsForPhotoPostInsert each gain one entry per
                        // contact, so the same position refers to the same contact in both. The
                        // offset is recorded before the operations are appended, so it matches
                        // insertOffset.
                        operationIndexToContactId.element.add(insertOffset);
                        operations.element.addAll(contactOps);
                        contactsForPhotoPostInsert.element.add(contact);

                        // The large photo wins over the small one; a contact with neither records
                        // nothing.
                        byte[] photo = null;
                        PhotoData photoData = contact.photo;
                        if (photoData != null) {
                            if (photoData.largePhoto != null) {
                                photo = photoData.largePhoto;
                            } else if (photoData.photo != null) {
                                photo = photoData.photo;
                            }
                        }

                        if (photo != null) {
                            // The pair stores the contact's position in the current batch, not an
                            // ID. The third contact of a batch is stored as 2, and applyChanges
                            // uses that number to pick the matching raw contact ID.
                            contactIdsToSavePhotoPostInsert.element.add(
                                new Pair<>(contactsForPhotoPostInsert.element.size() - 1, photo));
                        }
                    }
                    // Applies whatever is left. With no contacts nothing is pending, applyChanges
                    // returns at once, and the reply is an empty list.
                    applyChanges(operations, hasError, resolver, operationIndexToContactId, this, reply, contactsForPhotoPostInsert, contactIdsToSavePhotoPostInsert, connectRawIds);
                    if (hasError.element) {
                        return;
                    }
                    // The reply lists contact IDs as strings in input order across all batches.
                    success(reply, connectRawIds);
                    break;
                }
                case 17: { // Insert one contact
                    Map<?, ?> contactMap = (Map<?, ?>) Objects.requireNonNull(call.argument("contact"));
                    Contact contact = ContactParser.parse(contactMap);

                    // Get account from method call arguments, or use default
                    Map<?, ?> accountMap = (Map<?, ?>) call.argument("account");
                    Object accountName = accountMap != null ? accountMap.get("name") : null;
                    Object accountType = accountMap != null ? accountMap.get("type") : null;
                    AccountKey account = (accountName instanceof String && !((String) accountName).isEmpty()
                        && accountType instanceof String && !((String) accountType).isEmpty())
                        ? new AccountKey((String) accountType, (String) accountName)
                        : null;
                    if (account == null) {
                        account = RawContactQueries.defaultAccount(this.context.getContentResolver());
                    }

                    // Build operations to insert raw contact and name
                    List<ContentProviderOperation> insertOperations = ContactOperations.buildInserts(contact, account, 0, 0, null);

                    // Batch insert raw contact and name
                    ContentResolver insertResolver = this.context.getContentResolver();
                    List<ContentProviderResult> results = Collections.emptyList();
                    if (!insertOperations.isEmpty()) {
                        // Chunks of 200 are applied one after another and their results are
                        // concatenated in order, so index 0 holds the result of the first
                        // operation.
                        List<List<ContentProviderOperation>> chunks = CollectionsKt.chunked(insertOperations, 200);
                        List<ContentProviderResult> allResultsList = new ArrayList<>();
                        for (List<ContentProviderOperation> chunk : chunks) {
                            ContentProviderResult[] chunkResults = insertResolver.applyBatch(
                                ContactsContract.AUTHORITY,
                                new ArrayList<>(chunk)
                            );
                            allResultsList.addAll(Arrays.asList(chunkResults));
                        }
                        results = allResultsList;
                    }

                    // Get the raw contact ID from first result
                    long rawContactId = ContentUris.parseId(results.get(0).uri);

                    // Get contact ID
                    Long contactId = null;
                    // contact_id is read from the row of the new raw contact, and the cursor is
                    // closed in finally. No row, or a null column, leaves contactId null.
                    android.database.Cursor cursor = this.context.getContentResolver().query(
                        ContactsContract.RawContacts.CONTENT_URI,
                        new String[]{ContactsContract.RawContacts.CONTACT_ID},
                        ContactsContract.RawContacts._ID + " = ?",
                        new String[]{String.valueOf(rawContactId)},
                        null
                    );
                    if (cursor != null) {
                        try {
                            if (cursor.moveToFirst()) {
                                contactId = CursorReader.getLong(cursor, ContactsContract.RawContacts.CONTACT_ID);
                            }
                        } finally {
                            cursor.close();
                        }
                    }

                    // Without a contact ID the contact-level operation cannot be built, so the
                    // call ends with an error even though the raw contact was already inserted.
                    if (contactId == null) {
                        error(reply, "Failed to get contact ID after creation");
                        break;
                    }

                    // Now build the operation that targets the aggregated contact
                    ContentProviderOperation updateOp = ContactOperations.buildUpdate(contactId, contact);

                    // buildUpdate may return null, in which case no contact-level write happens.
                    if (updateOp != null) {
                        ContentResolver updateResolver = this.context.getContentResolver();
                        // The list holds exactly one operation, so the chunk loop calls applyBatch
                        // once.
                        List<ContentProviderOperation> allUpdateOps = Collections.singletonList(updateOp);
                        if (!allUpdateOps.isEmpty()) {
                            List<List<ContentProviderOperation>> chunks = CollectionsKt.chunked(allUpdateOps, 200);
                            for (List<ContentProviderOperation> chunk : chunks) {
                                updateResolver.applyBatch(
                                    ContactsContract.AUTHORITY,
                                    new ArrayList<>(chunk)
                                );
                            }
                        }
                    }

                    // Insert photo if provided
                    byte[] insertPhoto = null;
                    PhotoData insertPhotoData = contact.photo;
                    // The large photo is preferred over the small one.
                    if (insertPhotoData != null) {
                        if (insertPhotoData.largePhoto != null) {
                            insertPhoto = insertPhotoData.largePhoto;
                        } else if (insertPhotoData.photo != null) {
                            insertPhoto = insertPhotoData.photo;
                        }
                    }

                    if (insertPhoto != null) {
                        // The photo goes to the display photo directory of the raw contact,
                        // outside the operation batch. try-with-resources closes both the stream
                        // and the descriptor, and a null descriptor skips the write without error.
                        android.net.Uri photoUri = android.net.Uri.withAppendedPath(
                            ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, rawContactId),
                            ContactsContract.RawContacts.DisplayPhoto.CONTENT_DIRECTORY
                        );
                        android.content.res.AssetFileDescriptor afd = this.context.getContentResolver().openAssetFileDescriptor(photoUri, "rw");
                        if (afd != null) {
                            try (AssetFileDescriptor descriptor = afd;
                                 java.io.FileOutputStream fos = descriptor.createOutputStream()) {
                                fos.write(insertPhoto);
                            }
                        }
                    }

                    // The reply is the aggregated contact ID, not the raw contact ID.
                    success(reply, String.valueOf(contactId));
                    break;
                }
                case 18: { // Delete several contacts
                    // Non-string IDs are dropped. An empty result answers null without touching
                    // the provider.
                    Iterable<?> idsList = (Iterable<?>) Objects.requireNonNull(call.argument("ids"));
                    final List<String> ids = new ArrayList<>();
                    for (Object id : idsList) {
                        if (id instanceof String) {
                            ids.add((String) id);
                        }
                    }

                    if (ids.isEmpty()) {
                        success(reply, null);
                        break;
                    }

                    final ContentResolver contentResolver = this.context.getContentResolver();

                    try {
                        // Chunks of 900 IDs keep each statement's bound arguments below 999,
                        // SQLite's classic default limit.
                        List<List<String>> batches = CollectionsKt.chunked(ids, 900);
                        for (List<String> batch : batches) {
                            // The IN list has one element per ID joined by commas, and
                            // selectionArgs supplies the IDs in the same order, so both must stay
                            // the same length. Matching on CONTACT_ID deletes every raw contact of
                            // each listed contact.
                            String selection = ContactsContract.RawContacts.CONTACT_ID + " IN (" +
                                CollectionsKt.joinToString(batch, ",", "", "", -1, "...", new StringMapper(7)) + ")";
                            String[] selectionArgs = batch.toArray(new String[0]);

                            contentResolver.delete(
                                ContactsContract.RawContacts.CONTENT_URI,
                                selection,
                                selectionArgs
                            );
                        }

                        success(reply, null);
                    } catch (Exception e) {
                        // If a later chunk fails, earlier chunks stay deleted. The error reply
                        // carries only the exception message.
                        error(reply, "Failed to delete contacts: " + e.getMessage());
                    }
                    break;
                }
                case 19: { // Delete one contact
                    String deleteId = (String) Objects.requireNonNull(call.argument("id"));

                    android.content.ContentResolver contentResolver = this.context.getContentResolver();
                    // The ID is appended as a path segment without a numeric check.
                    android.net.Uri contactUri = android.net.Uri.withAppendedPath(
                        ContactsContract.Contacts.CONTENT_URI,
                        deleteId
                    );
                    // The count of deleted rows is ignored, so an unknown ID still answers
                    // success.
                    contentResolver.delete(contactUri, null, null);

                    success(reply, null);
                    break;
                }
                case 20: { // Query contacts
                    // Parse arguments
                    List<?> contactPropertiesArg = (List<?>) call.argument("properties");
                    List<String> contactPropertiesList = null;
                    if (contactPropertiesArg != null) {
                        contactPropertiesList = new ArrayList<>();
                        for (Object item : contactPropertiesArg) {
                            if (item instanceof String) {
                                contactPropertiesList.add((String) item);
                            }
                        }
                    }
                    // A missing properties argument gives an empty set here, unlike the profile
                    // branch, which falls back to the default properties.
                    Set<String> contactProperties = contactPropertiesList != null
                        ? CollectionsKt.toSet(contactPropertiesList)
                        : Collections.emptySet();

                    Map<?, ?> filterMap = (Map<?, ?>) call.argument("filter");

                    Map<?, ?> accountMap = (Map<?, ?>) call.argument("account");
                    Object accountName = accountMap != null ? accountMap.get("name") : null;
                    Object accountType = accountMap != null ? accountMap.get("type") : null;
                    // Unlike the insert branches, an incomplete account is not replaced by the
                    // default account; null is passed on as it is.
                    AccountKey account = (accountName instanceof String && !((String) accountName).isEmpty()
                        && accountType instanceof String && !((String) accountType).isEmpty())
                        ? new AccountKey((String) accountType, (String) accountName)
                        : null;

                    // limit must arrive as an Integer or be absent; any other numeric type fails
                    // the cast.
                    Integer limit = (Integer) call.argument("limit");

                    // The result is iterated once, and each contact is converted to a map in the
                    // order queryContacts yields it.
                    Iterable<Contact> contacts = ContactQueries.queryContacts(this.context.getContentResolver(),
                        contactProperties, filterMap, account, limit);

                    // Convert to list of maps
                    List<Object> contactMaps = new ArrayList<>();
                    for (Contact contact : contacts) {
                        contactMaps.add(contact.toMap());
                    }
                    success(reply, contactMaps);
                    break;
                }
                case 21: // Read one contact
                    getContact(call, reply);
                    break;
                case 22: // Update several contacts
                    updateContacts(call, reply);
                    break;
                case 23: // Update one contact
                    updateContact(call, reply);
                    break;
                case 24: // Add contacts to a group
                    addContactsToGroup(call, reply);
                    break;
                case 25: // Create a group
                    createGroup(call, reply);
                    break;
                case 26: { // Delete a group
                    // Parse arguments
                    String groupId = (String) Objects.requireNonNull(call.argument("groupId"));
                    // The ID arrives as a string. toLongOrNull returns null for anything that is
                    // not a decimal long, such as "abc" or a value beyond the Long range.
                    Long groupIdValue = StringsKt.toLongOrNull(groupId);

                    // A null from toLongOrNull is reported as a bad format before any delete.
                    if (groupIdValue == null) {
                        error(reply, "Invalid group ID format");
                        break;
                    }

                    final android.content.ContentResolver contentResolver = this.context.getContentResolver();
                    android.net.Uri groupUri = ContentUris.withAppendedId(
                        ContactsContract.Groups.CONTENT_URI,
                        groupIdValue
                    );

                    // delete returns the number of rows removed, so 0 means no group with that ID
                    // was deleted.
                    int deleted = contentResolver.delete(groupUri, null, null);
                    if (deleted == 0) {
                        error(reply, "Group not found or could not be deleted");
                        break;
                    }
                    success(reply, null);
                    break;
                }
                case 27: // List groups
                    getGroups(call, reply);
                    break;
                case 28: // List the groups of a contact
                    getContactGroups(call, reply);
                    break;
                default: { // Read one group
                    // Parse arguments
                    String groupId = (String) Objects.requireNonNull(call.argument("groupId"));
                    // The contact count is computed only when asked for; the default is off.
                    boolean withContactCount = ArgReader.getBoolean(call, "withContactCount", false);

                    // A group that findGroup cannot find is answered with null rather than an
                    // error.
                    GroupInfo group = GroupQueries.findGroup(this.context.getContentResolver(), groupId, withContactCount);

                    // Return result
                    success(reply, group != null ? group.toMap() : null);
                    break;
                }
            }
        } catch (Throwable thrown) {
            // sneakyThrow always throws. The throw here only tells the compiler that the catch
            // block cannot complete normally.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Flush accumulated operations to ContentResolver
     * Updates hasError flag if operation fails
     */
    public static void flushOperations(
        Ref.ObjectRef<List<ContentProviderOperation>> operations,
        Ref.BooleanRef hasError,
        ContentResolver contentResolver,
        ContactsHandler owner,
        Reply reply) {
        // Nothing happens when the list is empty or an earlier flush failed; in that case the
        // pending list is left as it is.
        if (operations.element.isEmpty() || hasError.element) {
            return;
        }
        try {
            // Partition operations into batches of 200 each
            List<ContentProviderOperation> pending = operations.element;
            if (!pending.isEmpty()) {
                // Each chunk of 200 is its own applyBatch call, so a failure in a later chunk
                // leaves earlier chunks applied. The results are not kept.
                List<List<ContentProviderOperation>> batches = CollectionsKt.chunked(pending, 200);
                for (List<ContentProviderOperation> batch : batches) {
                    contentResolver.applyBatch(
                        ContactsContract.AUTHORITY,
                        new ArrayList<>(batch)
                    );
                }
            }
        } catch (Exception e) {
            // Any exception becomes an error reply plus hasError, which the update loop checks so
            // it stops without sending a second reply.
            owner.error(reply, "Failed to apply batch: " + e.getMessage());
            hasError.element = true;
        }
        // Clear operations and prepare for next batch
        operations.element = new ArrayList<>();
    }

    /**
     * Apply all accumulated inserts, map the new raw contacts to their contact IDs,
     * apply the contact-level operations, write pending photos and append the
     * contact IDs to connectRawIds.
     *
     * @throws OperationApplicationException - Content provider operation error
     * @throws RemoteException - Communication error
     * @throws IOException - Photo writing error
     */
    public static void applyChanges(
        Ref.ObjectRef<List<ContentProviderOperation>> operations,
        Ref.BooleanRef hasError,
        ContentResolver contentResolver,
        Ref.ObjectRef<List<Integer>> operationIndexToContactId,
        ContactsHandler owner,
        Reply reply,
        Ref.ObjectRef<List<Contact>> contactsForPhotoPostInsert,
        Ref.ObjectRef<List<Pair<Integer, byte[]>>> contactIdsToSavePhotoPostInsert,
        ArrayList<String> connectRawIds) throws OperationApplicationException, RemoteException, IOException {

        // Returns without touching the lists when nothing is pending or a previous batch failed.
        if (operations.element.isEmpty() || hasError.element) {
            return;
        }

        List<ContentProviderOperation> pending = operations.element;
        // The results of all chunks are appended in order, so the result at index i belongs to
        // pending operation i. The offsets in operationIndexToContactId rely on this.
        List<ContentProviderResult> result = new ArrayList<>();
        if (!pending.isEmpty()) {
            List<List<ContentProviderOperation>> chunks = CollectionsKt.chunked(pending, 200);
            for (List<ContentProviderOperation> chunk : chunks) {
                ContentProviderResult[] chunkResults = contentResolver.applyBatch(
                    ContactsContract.AUTHORITY,
                    new ArrayList<>(chunk)
                );
                result.addAll(Arrays.asList(chunkResults));
            }
        }

        // Raw contact IDs of the inserted contacts
        Iterable<Integer> indexesIterable = operationIndexToContactId.element;
        List<Long> rawContactIds = new ArrayList<>();

        // Each recorded offset points at the first operation of one contact, and the URI in its
        // result carries the new raw contact ID. Two contacts with 6 and 4 operations, for
        // example, give offsets 0 and 6.
        for (int contactIndex : indexesIterable) {
            long rawId = ContentUris.parseId(result.get(contactIndex).uri);
            rawContactIds.add(rawId);
        }

        // Map raw contact IDs to contact IDs
        Map<Long, Long> contactIdMap = null;
        if (rawContactIds.isEmpty()) {
            contactIdMap = Collections.emptyMap();
        } else {
            // selectionArgs holds one string per raw ID, so the clause built by joinToString must hold
            // exactly as many placeholders.
            String selection = "_id IN (" + CollectionsKt.joinToString(rawContactIds, ",", "", "", -1, "...", new StringMapper(6)) + ")";
            // Each raw ID becomes one decimal string argument, in the same order as the IDs in the
            // IN list.
            List<String> selectionArgs = new ArrayList<>(rawContactIds.size());
            for (Long rawId : rawContactIds) {
                selectionArgs.add(String.valueOf(rawId.longValue()));
            }
            // Only _id and contact_id are read, and try-with-resources closes the cursor.
            try (Cursor cursor = contentResolver.query(ContactsContract.RawContacts.CONTENT_URI,
                    new String[]{"_id", "contact_id"}, selection, selectionArgs.toArray(new String[0]), null)) {
                if (cursor != null) {
                    List<Pair<Long, Long>> idPairs = Collections.emptyList();
                    if (cursor.moveToFirst()) {
                        List<Pair<Long, Long>> rows = new ArrayList<>();
                        do {
                            Long rawId = CursorReader.getLong(cursor, "_id");
                            Pair<Long, Long> idPair = null;
                            if (rawId != null) {
                                Long contactId = CursorReader.getLong(cursor, "contact_id");
                                if (contactId != null) {
                                    idPair = new Pair<>(rawId, contactId);
                                }
                            }
                            // A row missing either ID adds null, and filterNotNull drops those
                            // entries before the map is built, so such raw contacts count as not
                            // found below.
                            rows.add(idPair);
                        } while (cursor.moveToNext());
                        idPairs = rows;
                    }
                    contactIdMap = MapsKt.toMap(CollectionsKt.filterNotNull(idPairs));
                }
            }
            // A null cursor leaves the map null. It is replaced by an empty map, so every raw ID
            // then counts as missing.
            if (contactIdMap == null) {
                contactIdMap = Collections.emptyMap();
            }
        }

        // Validate all contacts were found
        if (!rawContactIds.isEmpty()) {
            // If any raw ID lacks a contact ID, the whole batch is reported as failed even though
            // its inserts were already applied. Three inserted raw contacts with one unmatched
            // give "Failed to get contact IDs for 1 raw contact(s)".
            boolean allFound = true;
            for (Long rawId : rawContactIds) {
                if (!contactIdMap.containsKey(rawId)) {
                    allFound = false;
                    break;
                }
            }
            if (!allFound) {
                int errorCount = 0;
                for (Long rawId : rawContactIds) {
                    if (!contactIdMap.containsKey(rawId)) {
                        errorCount++;
                    }
                }
                owner.error(reply, "Failed to get contact IDs for " + errorCount + " raw contact(s)");
                hasError.element = true;
                return;
            }
        }

        // Operations that target the aggregated contact
        List<Pair<Contact, Long>> contactAndIdList = CollectionsKt.zip(contactsForPhotoPostInsert.element, rawContactIds);

        // buildUpdate needs the aggregated contact ID, which exists only after the raw contact
        // inserts above have been applied, so these operations cannot join the insert batch. The
        // contacts and raw IDs handed to zip have one entry per contact in the same order.
        List<ContentProviderOperation> contactLevelOperations = new ArrayList<>();

        // zip pairs the i-th contact with the i-th raw ID and stops at the shorter list. Both
        // lists were filled once per contact in batch order, so the pairs line up.
        for (Pair<Contact, Long> contactAndId : contactAndIdList) {
            Contact contact = contactAndId.getFirst();
            long rawId = contactAndId.getSecond();
            // The check above guarantees that every raw ID is a key of contactIdMap, so this
            // lookup finds a value.
            long contactId = contactIdMap.get(rawId);
            ContentProviderOperation ops = ContactOperations.buildUpdate(contactId, contact);
            if (ops != null) {
                contactLevelOperations.add(ops);
            }
        }

        if (!contactLevelOperations.isEmpty()) {
            // The contact-level operations are applied in their own chunks of 200, after all
            // inserts; their results are not used.
            List<List<ContentProviderOperation>> chunks = CollectionsKt.chunked(contactLevelOperations, 200);
            for (List<ContentProviderOperation> chunk : chunks) {
                contentResolver.applyBatch(
                    ContactsContract.AUTHORITY,
                    new ArrayList<>(chunk)
                );
            }
        }

        // Write all photos after the data rows exist
        for (Pair<Integer, byte[]> pair : contactIdsToSavePhotoPostInsert.element) {
            // The first element is the contact's position in the batch. It indexes rawContactIds
            // because both follow the same per-contact order.
            int operationIndex = pair.getFirst();
            byte[] photo = pair.getSecond();

            long rawContactId = rawContactIds.get(operationIndex);
            Objects.requireNonNull(photo);
            android.net.Uri rawContactPhotoUri = android.net.Uri.withAppendedPath(
                ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, rawContactId),
                ContactsContract.RawContacts.DisplayPhoto.CONTENT_DIRECTORY
            );
            // A null descriptor skips this photo without error. Otherwise the bytes are written,
            // and both the stream and the descriptor are closed.
            android.content.res.AssetFileDescriptor afd = contentResolver.openAssetFileDescriptor(rawContactPhotoUri, "rw");
            if (afd != null) {
                try (AssetFileDescriptor descriptor = afd;
                     java.io.FileOutputStream fos = descriptor.createOutputStream()) {
                    fos.write(photo);
                }
            }
        }
        // Contact IDs are appended in batch order, so across flushes connectRawIds follows the
        // input order of the contacts.
        for (Long rawId : rawContactIds) {
            long contactId = contactIdMap.get(rawId);
            connectRawIds.add(String.valueOf(contactId));
        }

        // All four batch lists are replaced rather than cleared, so the next batch starts again at
        // offset 0 and its photo positions count from 0. The caller reads the new lists through
        // the Ref holders.
        operations.element = new ArrayList<>();
        operationIndexToContactId.element = new ArrayList<>();
        contactIdsToSavePhotoPostInsert.element = new ArrayList<>();
        contactsForPhotoPostInsert.element = new ArrayList<>();
    }

    private void getContact(MethodCall call, Reply reply) {
        // Parse arguments
        String contactId = (String) Objects.requireNonNull(call.argument("id"));
        // Non-string items are dropped. A missing argument gives an empty set, which is passed on
        // as it is.
        List<?> propertiesArg = (List<?>) call.argument("properties");
        List<String> propertiesList = null;
        if (propertiesArg != null) {
            propertiesList = new ArrayList<>();
            for (Object item : propertiesArg) {
                if (item instanceof String) {
                    propertiesList.add((String) item);
                }
            }
        }
        Set<String> properties = propertiesList != null
            ? CollectionsKt.toSet(propertiesList)
            : Collections.emptySet();

        Map<?, ?> accountMap = (Map<?, ?>) call.argument("account");
        Object accountNameValue = accountMap != null ? accountMap.get("name") : null;
        Object accountTypeValue = accountMap != null ? accountMap.get("type") : null;
        // Values that are not strings count as absent, and the account is used only when both are
        // non-empty.
        String accountName = accountNameValue instanceof String ? (String) accountNameValue : null;
        String accountType = accountTypeValue instanceof String ? (String) accountTypeValue : null;
        AccountKey account = (accountName != null && !accountName.isEmpty() && accountType != null && !accountType.isEmpty())
            ? new AccountKey(accountType, accountName)
            : null;

        // Items that are not numbers are skipped. A missing list stays null and is passed to
        // queryContact as null.
        List<?> rawContactIdsObj = (List<?>) call.argument("rawContactIds");
        List<Long> rawContactIds = null;
        if (rawContactIdsObj != null) {
            rawContactIds = new ArrayList<>();
            for (Object item : rawContactIdsObj) {
                // The channel delivers IDs that fit in 32 bits as Integer, larger ones as Long.
                if (item instanceof Number) {
                    rawContactIds.add(((Number) item).longValue());
                }
            }
        }

        Boolean lookupArg = (Boolean) call.argument("lookup");
        // lookup defaults to false when absent.
        boolean lookup = lookupArg != null ? lookupArg : false;

        Contact contact = ContactQueries.queryContact(this.context.getContentResolver(), contactId, properties,
            account, rawContactIds, lookup);

        // Return result
        if (contact != null) {
            success(reply, contact.toMap());
            return;
        }
        // A contact that queryContact cannot find is answered with an error naming the ID, not
        // with null.
        error(reply, "Contact with ID " + contactId + " not found");
    }

    private void updateContacts(MethodCall call, Reply reply) throws OperationApplicationException, RemoteException, IOException {
        // Parse arguments
        @SuppressWarnings("unchecked")
        List<Object> contactsToUpdate = (List<Object>) Objects.requireNonNull(call.argument("contacts"));

        ContentResolver contentResolver = this.context.getContentResolver();
        // The flush threshold for accumulated operations; it equals the chunk size used by
        // flushOperations.
        int BATCH_SIZE = 200;

        // Parse all contacts preserving the order from user input
        List<Contact> contactsList = new ArrayList<>(contactsToUpdate.size());
        for (Object contactMap : contactsToUpdate) {
            // A non-map element fails the cast and ends the call before anything is queried.
            contactsList.add(ContactParser.parse((Map) contactMap));
        }

        List<String> allContactIds = new ArrayList<>();
        // Contacts without an ID are left out of the lookups here but remain in contactsList,
        // where the update loop stops on them with an error.
        for (Contact contact : contactsList) {
            String id = contact.id;
            if (id != null) {
                allContactIds.add(id);
            }
        }
        // Return early if no valid contacts to update
        if (allContactIds.isEmpty()) {
            success(reply, null);
            return;
        }

        // Get metadata properties from first contact (validate all contacts have same metadata)
        Set<String> sharedProperties;
        if (contactsList.isEmpty()) {
            sharedProperties = java.util.Collections.emptySet();
        } else {
            // The first contact's metadata defines the property set used for every query and
            // update below. The loop then checks that each contact, the first included, carries
            // exactly the same non-empty set. Each violation is passed to ErrorLogger.report, and
            // the method returns.
            Contact firstContact = CollectionsKt.first(contactsList);
            ContactMetadata sharedMetadata = firstContact.metadata;
            if (sharedMetadata == null) {
                ErrorLogger.report("Contact must have metadata. Contact must be fetched using getContact() or getAllContacts() before updating.");
                return;
            }
            sharedProperties = sharedMetadata.properties;
            if (sharedProperties.isEmpty()) {
                ErrorLogger.report("Contact metadata contains no properties. Contact must be fetched with at least one property before updating.");
                return;
            }

            // Validate all contacts have same metadata properties (use first contact's metadata)
            List<Contact> contactsForValidation = CollectionsKt.toList(contactsList);
            for (Contact contact : contactsForValidation) {
                ContactMetadata contactMetadata = contact.metadata;
                if (contactMetadata == null) {
                    ErrorLogger.report("Contact must have metadata. Contact must be fetched using getContact() or getAllContacts() before updating.");
                    return;
                }
                Set<String> props = contactMetadata.properties;
                if (props.isEmpty()) {
                    ErrorLogger.report("Contact metadata contains no properties. Contact must be fetched with at least one property before updating.");
                    return;
                }
                // Set equality ignores order, so {name, phones} and {phones, name} match.
                if (!props.equals(sharedProperties)) {
                    ErrorLogger.report("All contacts must have the same set of properties in metadata. All contacts must be fetched with the same properties parameter.");
                    return;
                }
            }
        }

        // Build map of contactId -> rawContactIds
        Map<String, List<Long>> result;
        if (allContactIds.isEmpty()) {
            result = Collections.emptyMap();
        } else {
            // Every ID gets an empty list first. An ID for which the loader finds nothing
            // therefore stays present with an empty list and is caught by the missing check below.
            LinkedHashMap<String, List<Long>> rawIdsByContact = new LinkedHashMap<>();
            for (String contactId : allContactIds) {
                rawIdsByContact.put(contactId, new ArrayList<>());
            }

            RawContactLoader rawContactsLoader = new RawContactLoader(contentResolver, rawIdsByContact, 1);

            // Query in chunks
            if (!allContactIds.isEmpty()) {
                // IDs are loaded in chunks of 900, the same size the delete branch uses for its IN
                // lists.
                List<List<String>> chunks = CollectionsKt.chunked(allContactIds, 900);

                for (List<String> chunk : chunks) {
                    rawContactsLoader.load(chunk);
                }
            }
            result = rawIdsByContact;
        }

        // Find contacts that don't have raw contact IDs
        List<String> missingContactIds = new ArrayList<>();
        for (String id : allContactIds) {
            if (!result.containsKey(id) || Objects.requireNonNull(result.get(id)).isEmpty()) {
                missingContactIds.add(id);
            }
        }

        // Return error with details if any contacts are missing
        if (!missingContactIds.isEmpty()) {
            // All missing IDs go into one message, for example "No raw contacts found for
            // contact(s): 5, 9".
            String missingIds = CollectionsKt.joinToString(missingContactIds, ", ", "", "", -1, "...", null);
            error(reply, "No raw contacts found for contact(s): " + missingIds);
            return;
        }

        // Query all contacts with full data: contactId -> Contact
        Map<String, Contact> existingContactsMap;
        if (allContactIds.isEmpty()) {
            existingContactsMap = Collections.emptyMap();
        } else {
            LinkedHashMap<String, Contact> loadedContacts = new LinkedHashMap<>();
            existingContactsMap = loadedContacts;
            Set<String> mimeTypes = ProjectionBuilder.mimeTypes(sharedProperties);
            boolean photoOnly = ContactQueries.isPhotoOnly(mimeTypes);
            List<String> dataColumns = ProjectionBuilder.dataColumns(sharedProperties);
            // contactRows holds the base contact rows for all IDs. When it is empty no data is
            // loaded, and every ID is reported as not found below.
            LinkedHashMap contactRows = ContactQueries.queryContactRows(contentResolver, allContactIds, sharedProperties, photoOnly);
            if (contactRows.isEmpty()) {
                existingContactsMap = Collections.emptyMap();
            } else {
                // ContactLoader receives the raw ID map and the base rows, and puts each finished
                // contact into loadedContacts, which existingContactsMap already refers to.
                ContactLoader contactLoader = new ContactLoader(mimeTypes, photoOnly, contentResolver, sharedProperties,
                    dataColumns, contactRows, result, loadedContacts);
                if (!allContactIds.isEmpty()) {
                    List<List<String>> chunks = CollectionsKt.chunked(allContactIds, 900);
                    for (List<String> chunk : chunks) {
                        contactLoader.load(chunk);
                    }
                }
            }
        }

        // Find contacts that don't exist
        List<String> notFoundIds = new ArrayList<>();
        for (String id : allContactIds) {
            if (!existingContactsMap.containsKey(id)) {
                notFoundIds.add(id);
            }
        }

        // Return error with details if any contacts not found
        if (!notFoundIds.isEmpty()) {
            String missingIds = CollectionsKt.joinToString(notFoundIds, ", ", "", "", -1, "...", null);
            error(reply, "Contact(s) not found: " + missingIds);
            return;
        }

        // Build all operations: pair each update contact with its existing contact
        final Ref.ObjectRef<List<ContentProviderOperation>> operations = new Ref.ObjectRef<>();
        operations.element = new ArrayList<>();
        final List<Pair<Long, byte[]>> contactIdsToSavePhotoPostInsert = new ArrayList<>();
        final List<Pair<Long, List<Long>>> updatePhotosWithDelete = new ArrayList<>();
        final Ref.BooleanRef hasError = new Ref.BooleanRef();

        String oldContactId;
        List<Long> oldRawContactIds;
        Contact oldContact;
        AccountKey defaultAccount;
        // The default account is looked up once and shared by every contact in the loop.
        defaultAccount = RawContactQueries.defaultAccount(contentResolver);
        // Process each update contact individually (don't split data)
        for (Contact updateContact : contactsList) {
            // A failed flush has already sent its error reply, so the loop returns at once.
            if (hasError.element) return;

            // Get old contact ID (existing contact ID)
            oldContactId = updateContact.id;

            // Contacts without an ID were left out of allContactIds, so they reach this point and
            // end the whole update with an error.
            if (oldContactId == null) {
                error(reply, "Contact ID is required for update");
                hasError.element = true;
                return;
            }

            // Get old raw contact IDs from result map
            oldRawContactIds = Objects.requireNonNull(result.get(oldContactId));
            // Both lookups succeed because every ID was checked against both maps above. The raw
            // contact ID returned next is where buildUpdates and the later photo write are aimed.
            oldContact = Objects.requireNonNull(existingContactsMap.get(oldContactId));
            // Get or insert raw contact (reuse existing if possible)
            long rawContactId = RawContactQueries.getOrInsertRawContact(
                contentResolver, oldContact, oldContactId, oldRawContactIds,
                new AccountSupplier(defaultAccount, 10)
            );
            // Build pure update operations
            List<ContentProviderOperation> contactOps =
                ContactOperations.buildUpdates(
                    contentResolver, oldContact, updateContact, sharedProperties, rawContactId
                );

            // Only flush if adding this contact would exceed batch size
            List<ContentProviderOperation> pendingOps = operations.element;
            // The same rule as the insert path: only a non-empty batch is flushed, so one
            // contact's operations are never split across flushes. With 180 pending and 30 new,
            // 210 exceeds 200, so the 180 go first.
            if (!pendingOps.isEmpty() && pendingOps.size() + contactOps.size() > BATCH_SIZE) {
                // Flush current batch before processing this contact
                flushOperations(operations, hasError, contentResolver, this, reply);

                if (hasError.element) {
                    return;
                }
            }
            operations.element.addAll(contactOps);

            // Handle photo separately (needs to write after operations are applied)
            byte[] photo = null;
            PhotoData photoData = updateContact.photo;
            if (photoData != null) {
                if (photoData.largePhoto != null) {
                    photo = photoData.largePhoto;
                } else if (photoData.photo != null) {
                    photo = photoData.photo;
                }
            }

            // A new photo is queued by raw contact ID to be written after the operations.
            // Otherwise, if the old contact had a photo, its contact ID and all its raw IDs are
            // queued for clearing, so an update without a photo removes the existing one.
            if (photo != null) {
                // Update new photo
                contactIdsToSavePhotoPostInsert.add(new Pair<>(rawContactId, photo));
            } else {
                // The old contact had a photo and the update has none: clear it
                PhotoData oldPhotoData = oldContact.photo;
                if (oldPhotoData != null && (oldPhotoData.photo != null || oldPhotoData.largePhoto != null)) {
                    // parseLong throws on a non-numeric ID, which ends the call through the catch
                    // in handle.
                    long contactId = Long.parseLong(oldContactId);
                    updatePhotosWithDelete.add(new Pair<>(contactId, oldRawContactIds));
                }
            }
        }

        // Final flush for remaining operations
        flushOperations(operations, hasError, contentResolver, this, reply);

        // A failure in the final flush has already sent an error reply, so photos are left
        // untouched.
        if (hasError.element) {
            return;
        }

        // Postprocess: Update photos only for updated raw contacts
        for (Pair<Long, byte[]> pair : contactIdsToSavePhotoPostInsert) {
            // Photos are written only after every batch has been applied, each to the display
            // photo directory of its raw contact.
            long rawContactId = pair.getFirst();
            byte[] photoData = pair.getSecond();
            Objects.requireNonNull(photoData);

            android.net.Uri rawContactUri = android.content.ContentUris.withAppendedId(
                android.provider.ContactsContract.RawContacts.CONTENT_URI,
                rawContactId
            );
            android.net.Uri photoUri = android.net.Uri.withAppendedPath(
                rawContactUri,
                android.provider.ContactsContract.RawContacts.DisplayPhoto.CONTENT_DIRECTORY
            );
            android.content.res.AssetFileDescriptor afd = contentResolver.openAssetFileDescriptor(photoUri, "rw");
            if (afd != null) {
                try (AssetFileDescriptor descriptor = afd;
                     java.io.FileOutputStream fos = descriptor.createOutputStream()) {
                    fos.write(photoData);
                }
            }
        }

        // Clearing runs after the new photos are written, and each entry covers all raw contacts
        // of one contact.
        for (Pair<Long, List<Long>> pair : updatePhotosWithDelete) {
            long contactId = pair.getFirst();
            List<Long> rawContactIds = pair.getSecond();

            PhotoClearer.clear(contentResolver, contactId, rawContactIds);
        }

        // A single null success reply covers every contact; no per-contact result is returned.
        success(reply, null);
    }

    private void updateContact(MethodCall call, Reply reply) throws OperationApplicationException, RemoteException, IOException {
        // Parse arguments
        Map<?, ?> contactMap = (Map<?, ?>) Objects.requireNonNull(call.argument("contact"));
        Contact updateContact = ContactParser.parse(contactMap);

        // Get contact ID
        String id = updateContact.id;
        // Checks run in order: ID, then metadata, then a non-empty property set. A missing ID is
        // answered with an error, while metadata problems are passed to ErrorLogger.report and the
        // method returns.
        if (id == null) {
            error(reply, "Contact ID is required for update");
            return;
        }
        ContactMetadata metadata = updateContact.metadata;
        if (metadata == null) {
            ErrorLogger.report("Contact must have metadata. Contact must be fetched using getContact() or getAllContacts() before updating.");
            return;
        }
        Set<String> properties = metadata.properties;
        if (properties.isEmpty()) {
            ErrorLogger.report("Contact metadata contains no properties. Contact must be fetched with at least one property before updating.");
            return;
        }
        // findRawContactIds is called with no account here, unlike the group path, which passes
        // the group's account.
        ContentResolver contentResolver = this.context.getContentResolver();
        // Find all raw contact IDs for this contact
        List<Long> rawContactIds = RawContactQueries.findRawContactIds(contentResolver, id, null);
        if (rawContactIds.isEmpty()) {
            error(reply, "No raw contacts found for contact: " + id);
            return;
        }

        // Query existing contact to compare
        Contact existingContact = ContactQueries.queryContact(contentResolver, id, properties, null, rawContactIds, false);
        // The existing contact was read with the property set from the metadata, limited to the
        // raw IDs just found and with lookup off. A null result is answered with an error.
        if (existingContact == null) {
            error(reply, "Contact not found: " + id);
            return;
        }

        // Get or insert raw contact (reuse existing if possible)
        long rawContactId = RawContactQueries.getOrInsertRawContact(
            contentResolver, existingContact, id, rawContactIds,
            new AccountSupplier(contentResolver, 11)
        );

        // Build pure update operations
        List<ContentProviderOperation> allOperations = ContactOperations.buildUpdates(contentResolver, existingContact, updateContact, properties, rawContactId);

        // Apply updates in batches if needed
        if (!allOperations.isEmpty()) {
            // Chunks of 200 are applied one after another. A failure in a later chunk leaves
            // earlier ones applied and ends the call through the catch in handle.
            List<List<ContentProviderOperation>> chunks = CollectionsKt.chunked(allOperations, 200);
            for (List<ContentProviderOperation> chunk : chunks) {
                contentResolver.applyBatch(ContactsContract.AUTHORITY, new ArrayList<>(chunk));
            }
        }

        // Extract photo from contact
        byte[] photo = null;
        PhotoData photoData = updateContact.photo;
        if (photoData != null) {
            if (photoData.largePhoto != null) {
                photo = photoData.largePhoto;
            } else if (photoData.photo != null) {
                photo = photoData.photo;
            }
        }

        // The large photo wins. With no new photo, an old photo is cleared from all raw contacts
        // of the contact.
        if (photo != null) {
            // Update new photo
            android.net.Uri rawContactUri = android.content.ContentUris.withAppendedId(
                android.provider.ContactsContract.RawContacts.CONTENT_URI,
                rawContactId
            );
            android.net.Uri photoUri = android.net.Uri.withAppendedPath(
                rawContactUri,
                android.provider.ContactsContract.RawContacts.DisplayPhoto.CONTENT_DIRECTORY
            );
            android.content.res.AssetFileDescriptor afd = contentResolver.openAssetFileDescriptor(photoUri, "rw");
            if (afd != null) {
                try (AssetFileDescriptor descriptor = afd;
                     java.io.FileOutputStream fos = descriptor.createOutputStream()) {
                    fos.write(photo);
                }
            }
        } else {
            // Delete photo if contact had photo before but photo doesn't exist now
            PhotoData oldPhotoData = existingContact.photo;
            if (oldPhotoData != null && (oldPhotoData.photo != null || oldPhotoData.largePhoto != null)) {
                // parseLong throws for a non-numeric ID.
                long contactId = Long.parseLong(id);
                PhotoClearer.clear(contentResolver, contactId, rawContactIds);
            }
        }
        success(reply, null);
    }

    private void addContactsToGroup(MethodCall call, Reply reply) throws RemoteException, IOException {
        // Parse arguments
        String groupId = (String) Objects.requireNonNull(call.argument("groupId"));
        // Non-string IDs are dropped. With no IDs left the group is not looked up at all, and the
        // call succeeds.
        Iterable<?> contactIdsObj = (Iterable<?>) Objects.requireNonNull(call.argument("contactIds"));
        List<String> contactIds = new ArrayList<>();
        for (Object o : contactIdsObj) {
            if (o instanceof String) {
                contactIds.add((String) o);
            }
        }

        final ContentResolver contentResolver = this.context.getContentResolver();

        // Add each contact to group
        if (!contactIds.isEmpty()) {
            // Get group info to extract account (groups belong to an account)
            GroupInfo groupInfo = GroupQueries.findGroup(contentResolver, groupId, false);
            // The group's account decides which raw contacts may join it. A missing group, or a
            // group without an account, is passed to ErrorLogger.report and the method returns.
            if (groupInfo == null) {
                ErrorLogger.report("Group not found: " + groupId);
                return;
            }

            // Get account from group
            AccountKey groupAccount = groupInfo.account;
            if (groupAccount == null) {
                ErrorLogger.report("Group has no account: " + groupId);
                return;
            }

            // All operations are built before any is applied. A contact with no raw contacts in
            // the group's account therefore stops the method before any membership is written.
            List<ContentProviderOperation> allOperations = new ArrayList<>();
            for (String contactId : contactIds) {
                // Find the raw contacts of this contact that belong to the group's account
                List<Long> rawContactIds = RawContactQueries.findRawContactIds(contentResolver, contactId, groupAccount);
                if (rawContactIds.isEmpty()) {
                    ErrorReporter.report(new StringBuilder("No raw contacts found for contact: ").append(contactId)
                        .append(" matching group account: ").append(groupAccount.type).append("/"), groupAccount.name);
                    return;
                }

                // Build operations to add contact to group
                for (long rawContactId : rawContactIds) {
                    // One GroupMembership data row is inserted per raw contact, with the group ID
                    // stored as the string received. withYieldAllowed marks each operation as a
                    // point where the provider may yield during the batch.
                    ContentProviderOperation op = ContentProviderOperation
                            .newInsert(ContactsContract.Data.CONTENT_URI)
                            .withValue(ContactsContract.Data.RAW_CONTACT_ID, rawContactId)
                            .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE)
                            .withValue(ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID, groupId)
                            .withYieldAllowed(true)
                            .build();
                    allOperations.add(op);
                }
            }

            // Apply all operations in batches
            try {
                if (!allOperations.isEmpty()) {
                    List<List<ContentProviderOperation>> chunks = CollectionsKt.chunked(allOperations, 200);
                    for (List<ContentProviderOperation> chunk : chunks) {
                        contentResolver.applyBatch(
                                ContactsContract.AUTHORITY,
                                new ArrayList<>(chunk)
                        );
                    }
                }
            } catch (android.content.OperationApplicationException e) {
                // OperationApplicationException is rethrown as an unchecked IllegalStateException
                // carrying its message; RemoteException still propagates as declared.
                throw new IllegalStateException("Failed to add contacts to group: " + e.getMessage(), e);
            }
        }
        // Also reached when contactIds was empty.
        success(reply, null);
    }

    private void createGroup(MethodCall call, Reply reply) {
        // Parse arguments
        String name = (String) Objects.requireNonNull(call.argument("name"));

        Map<?, ?> accountMap = (Map<?, ?>) call.argument("account");
        Object accountNameValue = accountMap != null ? accountMap.get("name") : null;
        Object accountTypeValue = accountMap != null ? accountMap.get("type") : null;
        String accountName = accountNameValue instanceof String ? (String) accountNameValue : null;
        String accountType = accountTypeValue instanceof String ? (String) accountTypeValue : null;
        // A missing name has already thrown above. An account is taken only when name and type are
        // both non-empty strings; otherwise the default account is used, and it may be null.
        AccountKey accountKey = (accountName != null && !accountName.isEmpty() && accountType != null && !accountType.isEmpty())
                ? new AccountKey(accountType, accountName)
                : null;

        // Use default account if account argument not provided
        AccountKey account = accountKey;
        if (account == null) {
            ContentResolver defaultAccountResolver = this.context.getContentResolver();
            account = RawContactQueries.defaultAccount(defaultAccountResolver);
        }

        // Create ContentValues for group
        android.content.ContentValues groupValues = new android.content.ContentValues();
        groupValues.put(ContactsContract.Groups.TITLE, name);
        // New groups are created visible. The group listings keep only GROUP_VISIBLE = 1, so a
        // group created with 0 would not appear in them.
        groupValues.put(ContactsContract.Groups.GROUP_VISIBLE, 1);

        // Add account information if available
        if (account != null) {
            // Without any account the group is inserted with no account columns.
            groupValues.put(ContactsContract.Groups.ACCOUNT_TYPE, account.type);
            groupValues.put(ContactsContract.Groups.ACCOUNT_NAME, account.name);
        }

        // Insert group
        android.net.Uri groupUri = this.context.getContentResolver().insert(
                ContactsContract.Groups.CONTENT_URI, groupValues);

        GroupInfo createdGroup = null;
        if (groupUri == null) {
            error(reply, "Failed to create group");
        } else {
            // Extract group ID from URI
            String newGroupId = groupUri.getLastPathSegment();
            // The new ID is the last segment of the returned URI. The reply reports a contact
            // count of 0 for the new group.
            if (newGroupId == null) {
                error(reply, "Failed to get group ID");
            } else {
                // Create Group object from groupValues and account
                createdGroup = new GroupInfo(newGroupId, name, account, 0);
            }
        }
        // The success reply is sent only when a group was built; each failure path above has
        // already sent its error.
        if (createdGroup != null) {
            success(reply, createdGroup.toMap());
        }
    }

    private void getGroups(MethodCall call, Reply reply) throws IOException {

        // Parse arguments
        List<?> accountsArg = (List<?>) call.argument("accounts");
        // Items that are not maps are dropped.
        List<Map<?, ?>> accountsList = null;
        if (accountsArg != null) {
            accountsList = new ArrayList<>();
            for (Object item : accountsArg) {
                if (item instanceof Map) {
                    accountsList.add((Map<?, ?>) item);
                }
            }
        }
        List<AccountKey> accounts = null;
        if (accountsList != null) {
            accounts = new ArrayList<>();
            for (Map<?, ?> accountMap : accountsList) {
                Object accountNameValue = accountMap != null ? accountMap.get("name") : null;
                Object accountTypeValue = accountMap != null ? accountMap.get("type") : null;
                String accountName = accountNameValue instanceof String ? (String) accountNameValue : null;
                String accountType = accountTypeValue instanceof String ? (String) accountTypeValue : null;
                AccountKey accountKey = (accountName != null && !accountName.isEmpty() && accountType != null && !accountType.isEmpty())
                        ? new AccountKey(accountType, accountName)
                        : null;
                // Entries without a non-empty name and type are dropped silently. If none remain,
                // accounts is empty and no account filter is applied, so groups of all accounts
                // are listed.
                if (accountKey != null) {
                    accounts.add(accountKey);
                }
            }
        }

        boolean withContactCount = ArgReader.getBoolean(call, "withContactCount", false);

        ContentResolver contactsResolver = this.context.getContentResolver();

        // Build where clause: optional account filter, then exclude auto, favorites,
        // deleted and hidden groups
        List<String> whereParts = new ArrayList<>();
        List<String> argsList = new ArrayList<>();

        // For two accounts the clause reads ((account_type = ? AND account_name = ?) OR
        // (account_type = ? AND account_name = ?)), and the arguments type1, name1, type2, name2
        // are added in the same order as the conditions.
        if (accounts != null && !accounts.isEmpty()) {
            // Build OR conditions for account_type/account_name pairs
            List<String> accountConditions = new ArrayList<>(accounts.size());
            for (AccountKey acc : accounts) {
                accountConditions.add(
                        "(" + ContactsContract.Groups.ACCOUNT_TYPE + " = ? AND "
                                + ContactsContract.Groups.ACCOUNT_NAME + " = ?)"
                );
            }
            whereParts.add("(" + CollectionsKt.joinToString(accountConditions, " OR ", "", "", -1, "...", null) + ")");
            for (AccountKey acc : accounts) {
                argsList.add(acc.type);
                argsList.add(acc.name);
            }
        }
        // These four conditions always apply, with or without an account filter, so automatic,
        // favorites, deleted and hidden groups never appear.
        whereParts.add(ContactsContract.Groups.AUTO_ADD + " = 0");
        whereParts.add(ContactsContract.Groups.FAVORITES + " = 0");
        whereParts.add(ContactsContract.Groups.DELETED + " = 0");
        whereParts.add(ContactsContract.Groups.GROUP_VISIBLE + " = 1");

        String selection = CollectionsKt.joinToString(whereParts, " AND ", "", "", -1, "...", null);
        // With no account filter there are no ? placeholders, so the arguments are passed as null.
        String[] selectionArgs = argsList.isEmpty() ? null : argsList.toArray(new String[0]);

        List<GroupInfo> groups = Collections.emptyList();
        String[] projection = {
                ContactsContract.Groups._ID,
                ContactsContract.Groups.TITLE,
                ContactsContract.Groups.ACCOUNT_TYPE,
                ContactsContract.Groups.ACCOUNT_NAME,
        };

        // Rows come back sorted by title, and try-with-resources closes the cursor.
        try (android.database.Cursor cursor = contactsResolver.query(ContactsContract.Groups.CONTENT_URI,
                projection, selection, selectionArgs, ContactsContract.Groups.TITLE)) {
            if (cursor != null && cursor.moveToFirst()) {
                List<GroupInfo> rows = new ArrayList<>();
                do {
                    String id = CursorReader.getString(cursor, ContactsContract.Groups._ID);
                    if (id == null) {
                        // A null ID or title becomes an empty string. An account is built only
                        // when both account columns are non-null.
                        id = "";
                    }
                    String title = CursorReader.getString(cursor, ContactsContract.Groups.TITLE);
                    if (title == null) {
                        title = "";
                    }

                    // Safely get account fields (may be null)
                    String accountType = CursorReader.getString(cursor, ContactsContract.Groups.ACCOUNT_TYPE);
                    String accountName = CursorReader.getString(cursor, ContactsContract.Groups.ACCOUNT_NAME);
                    AccountKey account = (accountType != null && accountName != null) ? new AccountKey(accountType, accountName) : null;

                    // When the count is requested, countContacts runs one extra query per group.
                    Integer totalContacts = withContactCount
                            ? Integer.valueOf(GroupQueries.countContacts(contactsResolver, id))
                            : null;

                    rows.add(new GroupInfo(id, title, account, totalContacts));
                } while (cursor.moveToNext());
                groups = rows;
            }
        }
        List<Object> groupMaps = new ArrayList<>(groups.size());
        for (GroupInfo group : groups) {
            groupMaps.add(group.toMap());
        }
        success(reply, groupMaps);
    }

    private void getContactGroups(MethodCall call, Reply reply) throws IOException {

        String contactId = (String) Objects.requireNonNull(call.argument("contactId"));
        final ContentResolver contentResolver = this.context.getContentResolver();
        List<String> groupIds = Collections.emptyList();
        // First step: the group row IDs from the contact's GroupMembership data rows. Null or
        // empty values are skipped.
        try (Cursor membershipCursor = contentResolver.query(
                ContactsContract.Data.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID},
                ContactsContract.Data.CONTACT_ID + " = ? AND " +
                        ContactsContract.Data.MIMETYPE + " = ?",
                new String[]{contactId, ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE},
                null)) {
            if (membershipCursor != null) {
                List<String> rows = new ArrayList<>();
                if (membershipCursor.moveToFirst()) {
                    do {
                        String groupRowId = CursorReader.getString(membershipCursor,
                                ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID);
                        if (groupRowId == null) {
                            groupRowId = "";
                        }
                        if (groupRowId.length() > 0) {
                            rows.add(groupRowId);
                        }
                    } while (membershipCursor.moveToNext());
                }
                groupIds = rows;
            }
        }

        List<GroupInfo> groupInfos = Collections.emptyList();
        if (!groupIds.isEmpty()) {
            // Second step: the IDs are matched through an IN list whose elements pair one to one
            // with groupIds as arguments. The same visibility filters as in the group listing
            // apply, so memberships in automatic, favorites, deleted or hidden groups are left
            // out.
            String idPlaceholders = CollectionsKt.joinToString(groupIds, ",", "", "", -1, "...", new StringMapper(1));
            String selection = ContactsContract.Groups._ID + " IN (" + idPlaceholders + ") AND " +
                    ContactsContract.Groups.AUTO_ADD + " = 0 AND " +
                    ContactsContract.Groups.FAVORITES + " = 0 AND " +
                    ContactsContract.Groups.DELETED + " = 0 AND " +
                    ContactsContract.Groups.GROUP_VISIBLE + " = 1";

            String[] projection = {
                ContactsContract.Groups._ID,
                ContactsContract.Groups.TITLE,
                ContactsContract.Groups.ACCOUNT_TYPE,
                ContactsContract.Groups.ACCOUNT_NAME,
            };

            try (Cursor groupCursor = contentResolver.query(
                    ContactsContract.Groups.CONTENT_URI,
                    projection,
                    selection,
                    groupIds.toArray(new String[0]),
                    ContactsContract.Groups.TITLE)) {
                // Groups come sorted by title, not in membership order, and carry no contact
                // count.
                if (groupCursor != null && groupCursor.moveToFirst()) {
                    List<GroupInfo> rows = new ArrayList<>();
                    do {
                        String id = CursorReader.getString(groupCursor, ContactsContract.Groups._ID);
                        if (id == null) {
                            id = "";
                        }
                        String title = CursorReader.getString(groupCursor, ContactsContract.Groups.TITLE);
                        if (title == null) {
                            title = "";
                        }

                        String accountType = CursorReader.getString(groupCursor, ContactsContract.Groups.ACCOUNT_TYPE);
                        String accountName = CursorReader.getString(groupCursor, ContactsContract.Groups.ACCOUNT_NAME);
                        AccountKey account = (accountType != null && accountName != null) ? new AccountKey(accountType, accountName) : null;

                        rows.add(new GroupInfo(id, title, account, null));
                    } while (groupCursor.moveToNext());
                    groupInfos = rows;
                }
            }
        }

        // Convert to maps and return
        List<Object> groupMaps = new ArrayList<>(groupInfos.size());
        for (GroupInfo group : groupInfos) {
            groupMaps.add(group.toMap());
        }
        // A contact with no memberships, or a null cursor, is answered with an empty list.
        success(reply, groupMaps);
    }

    // Rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so no checked-exception rule applies and the
        // original throwable is thrown as it is. The RuntimeException return type exists only so
        // callers can write throw, and is never produced.
        throw (T) thrown;
    }
}
