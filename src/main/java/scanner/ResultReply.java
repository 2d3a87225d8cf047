package scanner;

import response.Reply;
import results.ResultListener;

/**
 * Answers one method call with a scan's barcodes or its error.
 */
public final class ResultReply implements ResultListener {
    final Reply reply;

    public ResultReply(Reply reply) {
        this.reply = reply;
    }

    public void deliver(Object barcodes) {
        reply.success(barcodes);
    }

    @Override
    public void reportError(String message) {
        reply.error("BARCODE_ERROR", message, null);
    }
}
