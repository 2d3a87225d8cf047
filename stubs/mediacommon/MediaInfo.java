// Stand-in for Media3's MediaMetadata.
package mediacommon;

public final class MediaInfo {
    public final String title;

    public MediaInfo(String title) {
        this.title = title;
    }
}
