// Stand-in for Tink's EngineFactory: engines come from the policy, which wraps the cipher engine.
package com.google.crypto.tink.subtle;

import app.util.MultiHolder;

import java.security.GeneralSecurityException;

public final class EngineFactory {
    public static final EngineFactory CIPHER = new EngineFactory(new MultiHolder(new EngineWrapper.TCipher(), 0));

    private final Policy policy;

    public EngineFactory(Policy policy) {
        this.policy = policy;
    }

    public Object getInstance(String algorithm) throws GeneralSecurityException {
        return policy.getInstance(algorithm);
    }

    /** Creates a JCE engine for an algorithm. */
    public interface Policy {
        Object getInstance(String algorithm) throws GeneralSecurityException;
    }
}
