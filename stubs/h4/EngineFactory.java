// Stand-in for Tink's EngineFactory: engines come from the policy, which wraps the cipher engine.
package h4;

import app.util.MultiHolder;

import java.security.GeneralSecurityException;

public final class EngineFactory {
    public static final EngineFactory CIPHER = new EngineFactory(new MultiHolder(new c_2(), 0));

    private final e policy;

    public EngineFactory(e policy) {
        this.policy = policy;
    }

    public Object getInstance(String algorithm) throws GeneralSecurityException {
        return policy.r(algorithm);
    }
}
