// Stand-in for Media3's player component listener, told when audio becomes noisy.
package audio;

import player.PlayerImpl;

public final class NoisyListener {
    public final PlayerImpl player;

    public NoisyListener(PlayerImpl player) {
        this.player = player;
    }
}
