package callback;

import account.AccountKey;

import android.content.ContentResolver;

import rawcontact.RawContactQueries;

/** Supplies the account for a new raw contact: kind 10 a given one, else the default account, read when asked. */
public final class AccountSupplier {
    private final Object source;
    private final int kind;

    public AccountSupplier(Object source, int kind) {
        this.source = source;
        this.kind = kind;
    }

    public AccountKey get() {
        return kind == 10 ? (AccountKey) source : RawContactQueries.defaultAccount((ContentResolver) source);
    }
}
