package query;

import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Properties: "name", "phone", "favorite", "photoThumbnail", "photoFullRes", "identifiers". The contacts
 * row gives name and favorite, data rows give phones and the thumbnail.
 */
public final class ProjectionBuilder {
    public static final Set<String> DEFAULT_PROPERTIES = Set.of("name", "phone");

    public static Set<String> mimeTypes(Set<String> properties) {
        Set<String> mimeTypes = new LinkedHashSet<>();
        if (properties.contains("phone")) {
            mimeTypes.add(Phone.CONTENT_ITEM_TYPE);
        }
        if (properties.contains("photoThumbnail")) {
            mimeTypes.add(Photo.CONTENT_ITEM_TYPE);
        }
        return mimeTypes;
    }

    public static List<String> dataColumns(Set<String> properties) {
        List<String> columns = new ArrayList<>();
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
