/*
 * Reads a boolean channel argument, falling back to the default when it comes back null.
 */
package common;

import channel.MethodCall;

public final class ArgReader {
    public static boolean getBoolean(MethodCall call, String key, boolean defaultValue) {
        Boolean value = call.argument(key);
        return value != null ? value : defaultValue;
    }
}
