package mappers;

import kotlin.jvm.functions.Function1;

/** Item-to-text function: kinds 1, 6 and 7 give a "?" placeholder per item, others the item's text. */
public final class StringMapper implements Function1<Object, CharSequence> {
    private final int kind;

    public StringMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public CharSequence invoke(Object item) {
        return kind == 1 || kind == 6 || kind == 7 ? "?" : String.valueOf(item);
    }
}
