// Stand-in for Tink's engine policy: creates a JCE engine for an algorithm.
package h4;

import java.security.GeneralSecurityException;

public interface e {
    Object r(String algorithm) throws GeneralSecurityException;
}
