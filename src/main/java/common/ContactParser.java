/*
 * Turns a channel map back into a Contact with its phones, display name, favorite, photo bytes and
 * metadata. An entry of the wrong type throws ClassCastException at its cast. A missing or
 * non-list "phones" entry gives an empty phone list.
 */
package common;

import fields.PhoneEntry;
import fields.PhotoData;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import labels.PhoneType;

import model.Contact;
import model.ContactMetadata;

/** Reads a contact map as Contact.toMap writes it; a phone without a label is "mobile". */
public final class ContactParser {
    @SuppressWarnings("unchecked")
    public static Contact parse(Map<?, ?> map) {
        List<PhoneEntry> phones = new ArrayList<>();
        if (map.get("phones") instanceof List) {
            for (Object item : (List<?>) map.get("phones")) {
                Map<?, ?> phone = (Map<?, ?>) item;
                Object label = phone.get("label");
                phones.add(new PhoneEntry((String) phone.get("number"), (String) phone.get("normalizedNumber"),
                    new PhoneType(label instanceof String ? (String) label : "mobile"), 0));
            }
        }
        Contact contact = new Contact((String) map.get("id"), (String) map.get("displayName"), phones, 0);
        contact.favorite = (Boolean) map.get("favorite");
        byte[] thumbnail = (byte[]) map.get("thumbnail");
        byte[] photo = (byte[]) map.get("photo");
        // The photo is set only when at least one of the two byte arrays is present; otherwise it
        // stays unset.
        if (thumbnail != null || photo != null) {
            contact.photo = new PhotoData(thumbnail, photo);
        }
        Map<?, ?> metadata = (Map<?, ?>) map.get("metadata");
        if (metadata != null) {
            // The LinkedHashSet keeps the property order and drops repeats, so [name, phone, name]
            // becomes {name, phone}.
            contact.metadata = new ContactMetadata(new LinkedHashSet<>((List<String>) metadata.get("properties")),
                (List<Long>) metadata.get("rawContactIds"));
        }
        return contact;
    }
}
