// Stand-in for Tink's EngineWrapper, for its TCipher: a JCE Cipher from the default providers.
package com.google.crypto.tink.subtle;

import java.security.NoSuchAlgorithmException;
import java.security.Provider;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;

public interface EngineWrapper {
    class TCipher {
        public Object getInstance(String algorithm, Provider provider) throws NoSuchAlgorithmException, NoSuchPaddingException {
            return Cipher.getInstance(algorithm);
        }
    }
}
