// Stand-in for the Flutter engine's TaskQueueOptions (obfuscated pb.l_2): serial or concurrent.
package pb;

public final class l_2 {
    public boolean a = true;
}
