package labels;

import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.util.Arrays;
import java.util.List;

/** A phone label: one of the system types by name, else a custom label. */
public final class PhoneType {
    // Index = Phone.TYPE_* value
    private static final List<String> NAMES = Arrays.asList("custom", "home", "mobile", "work", "faxWork", "faxHome",
        "pager", "other");

    public final String label;

    public PhoneType(String label) {
        this.label = label;
    }

    public static PhoneType of(int type, String custom) {
        return new PhoneType(type > 0 && type < NAMES.size() ? NAMES.get(type) : custom != null ? custom : "other");
    }

    public int type() {
        int type = NAMES.indexOf(label);
        return type > 0 ? type : Phone.TYPE_CUSTOM;
    }
}
