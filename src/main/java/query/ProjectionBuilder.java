package query;

import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;

import java.util.Collections;
import java.util.Set;

import kc.c_2;
import kc.j_2;

/**
 * Properties: "name", "phone", "favorite", "photoThumbnail", "photoFullRes", "identifiers". The contacts
 * row gives name and favorite, data rows give phones and the thumbnail.
 */
public final class ProjectionBuilder {
    public static final Set<String> DEFAULT_PROPERTIES = Set.of("name", "phone");

    public static j_2 mimeTypes(Set<String> properties) {
        j_2 mimeTypes = new j_2();
        if (properties.contains("phone")) {
            mimeTypes.X.add(Phone.CONTENT_ITEM_TYPE);
        }
        if (properties.contains("photoThumbnail")) {
            mimeTypes.X.add(Photo.CONTENT_ITEM_TYPE);
        }
        return mimeTypes;
    }

    public static c_2 dataColumns(Set<String> properties) {
        c_2 columns = new c_2();
        Collections.addAll(columns, "contact_id", "mimetype", "data1", "data2", "data3", "data4");
        if (properties.contains("photoThumbnail")) {
            columns.add("data15");
        }
        return columns;
    }

    // photo_thumb_uri is read only when the thumbnail is the sole data needed
    public static String[] contactProjection(Set<String> properties, boolean photoOnly) {
        return photoOnly ? new String[]{"_id", "display_name", "starred", "photo_thumb_uri"}
            : new String[]{"_id", "display_name", "starred"};
    }
}
