// Stand-in for Media3's encoded subtitle sample.
package records;

public final class EncodedRecord {
    public final long startTime;
    public final byte[] data;

    public EncodedRecord(long startTime, byte[] data) {
        this.startTime = startTime;
        this.data = data;
    }
}
