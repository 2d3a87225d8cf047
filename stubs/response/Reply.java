// Stand-in for the Flutter engine's method-channel result (io.flutter.plugin.common.MethodChannel.Result).
package response;

public interface Reply {
    void success(Object result);

    void error(String code, String message, Object details);

    void notImplemented();
}
