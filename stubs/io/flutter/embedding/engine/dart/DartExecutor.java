// Stand-in for the Flutter engine's DartExecutor: its messenger, handed out behind a binary-messenger facade.
package io.flutter.embedding.engine.dart;

import app.util.MultiHolder;

import io.flutter.plugin.common.BinaryMessenger;

public class DartExecutor {
    public final DartMessenger dartMessenger = new DartMessenger();
    public final BinaryMessenger binaryMessenger = new MultiHolder(dartMessenger, 0);
}
