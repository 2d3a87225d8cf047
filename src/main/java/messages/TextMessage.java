/*
 * Immutable holder of one message's text, set once at construction.
 */
package messages;

public final class TextMessage {
    public final String text;

    public TextMessage(String text) {
        this.text = text;
    }
}
