/*
 * Accumulates one contact's columns as rows are read, then turns them into a Contact. build copies
 * the name, phones, favorite, lookup key and photo. When asked, it replaces the photo with one
 * that also carries the full-size display photo, read through the ContentResolver. It then
 * attaches metadata holding the requested properties and the raw contact IDs.
 */
package builder;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.provider.ContactsContract.Contacts;

import fields.PhoneEntry;
import fields.PhotoData;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import model.Contact;
import model.ContactMetadata;

/** Collects one contact's rows; rawContactInfo holds its raw contact IDs. */
public final class ContactBuilder {
    public final String id;
    public final List<PhoneEntry> phones = new ArrayList<>();
    public String displayName;
    public Boolean favorite;
    public String lookupKey;
    public PhotoData photo;
    public List<Long> rawContactInfo;

    public ContactBuilder(String id) {
        this.id = id;
    }

    public Contact build(Set<String> properties, ContentResolver resolver) {
        Contact contact = new Contact(id, displayName, phones, 0);
        contact.favorite = favorite;
        contact.lookupKey = lookupKey;
        contact.photo = photo;
        if (properties.contains("photoFullRes")) {
            // id must be numeric; otherwise Long.parseLong throws NumberFormatException, which is
            // not caught below.
            Uri uri = Uri.withAppendedPath(ContentUris.withAppendedId(Contacts.CONTENT_URI, Long.parseLong(id)),
                Contacts.Photo.DISPLAY_PHOTO);
            // With no display photo, the open throws FileNotFoundException, an IOException, so
            // contact.photo keeps the builder's photo.
            try (AssetFileDescriptor afd = resolver.openAssetFileDescriptor(uri, "r");
                 InputStream in = afd.createInputStream()) {
                // The thumbnail of the row photo is kept beside the full-size bytes; it is null
                // when no row photo was read.
                contact.photo = new PhotoData(photo != null ? photo.photo : null, in.readAllBytes());
            } catch (IOException unreadable) {
                // No full-size photo, or none that can be read
            }
        }
        contact.metadata = new ContactMetadata(properties, rawContactInfo);
        return contact;
    }
}
