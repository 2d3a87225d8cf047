package scanner;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import results.ResultListener;

/**
 * Sends the live scan's barcodes and errors to the event sink as {name, data} events.
 */
public final class ResultDelivery implements ResultListener {
    final Consumer<Object> sink;

    public ResultDelivery(Consumer<Object> sink) {
        this.sink = sink;
    }

    public void deliver(Object barcodes) {
        send("barcode", barcodes);
    }

    @Override
    public void reportError(String message) {
        send("error", message);
    }

    void send(String name, Object data) {
        Map<String, Object> event = new HashMap<>();
        event.put("name", name);
        event.put("data", data);
        sink.accept(event);
    }
}
