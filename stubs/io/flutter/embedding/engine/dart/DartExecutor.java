// Stand-in for the Flutter engine's DartExecutor: its messenger, handed out behind a binary-messenger facade.
package io.flutter.embedding.engine.dart;

import app.util.MultiHolder;

public class DartExecutor {
    public final gb.h dartMessenger = new gb.h();
    public final pb.g_2 binaryMessenger = new MultiHolder(dartMessenger, 0);
}
