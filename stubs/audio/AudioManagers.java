// Stand-in for Media3's AudioManagerCompat.
package audio;

import android.content.Context;
import android.media.AudioManager;

public final class AudioManagers {
    public static AudioManager getAudioManager(Context context) {
        return (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }
}
