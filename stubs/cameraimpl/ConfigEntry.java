// Stand-in for CameraX's config entry: a key with its value and option.
package cameraimpl;

public final class ConfigEntry {
    public final ConfigKey key;
    public final ConfigValue value;
    public final ConfigOption option;

    public ConfigEntry(ConfigKey key, ConfigValue value, ConfigOption option) {
        this.key = key;
        this.value = value;
        this.option = option;
    }
}
