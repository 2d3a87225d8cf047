package fields;

import java.util.LinkedHashMap;
import java.util.Map;

import labels.PhoneType;

/** One phone number with its normalized (E.164) form and label. */
public final class PhoneEntry {
    public final String number;
    public final String normalizedNumber;
    public final PhoneType label;

    // The last argument is the caller's default-argument mask; absent parts are passed as null.
    public PhoneEntry(String number, String normalizedNumber, PhoneType label, int mask) {
        this.number = number;
        this.normalizedNumber = normalizedNumber;
        this.label = label;
    }

    public String getNumber() {
        return number;
    }

    public Map<String, Object> toMap() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("number", number);
        map.put("normalizedNumber", normalizedNumber);
        map.put("label", label != null ? label.label : null);
        return map;
    }
}
