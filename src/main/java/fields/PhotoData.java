package fields;

/** A contact photo: thumbnail and full-size bytes, either may be null. */
public final class PhotoData {
    public final byte[] photo;
    public final byte[] largePhoto;

    public PhotoData(byte[] photo, byte[] largePhoto) {
        this.photo = photo;
        this.largePhoto = largePhoto;
    }
}
