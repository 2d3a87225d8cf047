// Stand-in for the Flutter engine's MethodChannel, for its Result: the reply that the scanner's permission request answers.
package io.flutter.plugin.common;

public final class MethodChannel {
    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);
    }
}
