// Stand-in for Tink's cipher engine wrapper: a JCE Cipher from the default providers.
package h4;

import java.security.NoSuchAlgorithmException;
import java.security.Provider;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;

public class c_2 {
    public Object j(String algorithm, Provider provider) throws NoSuchAlgorithmException, NoSuchPaddingException {
        return Cipher.getInstance(algorithm);
    }
}
