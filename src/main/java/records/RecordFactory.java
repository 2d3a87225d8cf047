/*
 * Static factory that passes a key, a value and an option straight to the ConfigEntry constructor.
 */
package records;

import cameraimpl.ConfigEntry;
import cameraimpl.ConfigKey;
import cameraimpl.ConfigOption;
import cameraimpl.ConfigValue;

public final class RecordFactory {
    public static ConfigEntry create(ConfigKey key, ConfigValue value, ConfigOption option) {
        return new ConfigEntry(key, value, option);
    }
}
