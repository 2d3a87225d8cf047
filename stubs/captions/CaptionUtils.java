// Stand-in for Media3's CeaUtil.
package captions;

import java.util.Arrays;
import mediautil.ByteReader;
import records.EncodedRecord;
import records.RecordCollector;

public final class CaptionUtils {
    public static void consume(long presentationTimeUs, ByteReader seiBuffer, RecordCollector[] outputs) {
        while (seiBuffer.bytesLeft() > 1) {
            int payloadType = readNon255(seiBuffer);
            int payloadSize = readNon255(seiBuffer);
            if (payloadSize > seiBuffer.bytesLeft()) return;
            int next = seiBuffer.position + payloadSize;
            // user_data_registered_itu_t_t35: USA, ATSC, "GA94", cc_data.
            if (payloadType == 4 && payloadSize >= 8 && seiBuffer.readUnsignedByte() == 181 && seiBuffer.readUnsignedShort() == 49
                    && seiBuffer.readInt() == 0x47413934 && seiBuffer.readUnsignedByte() == 3) {
                int ccCount = seiBuffer.readUnsignedByte() & 0x1F;
                int start = seiBuffer.position + 1;
                byte[] ccData = Arrays.copyOfRange(seiBuffer.data, start, Math.min(start + ccCount * 3, next));
                // Each output gets one record holding the cc_data bytes; Media3's CeaUtil instead
                // writes them as sample data plus sample metadata to each TrackOutput.
                for (RecordCollector output : outputs) output.emit(new EncodedRecord(presentationTimeUs, ccData));
            }
            seiBuffer.position = next;
        }
    }

    static int readNon255(ByteReader buffer) {
        int value = 0, b;
        do {
            b = buffer.readUnsignedByte();
            value += b;
        } while (b == 255);
        return value;
    }
}
