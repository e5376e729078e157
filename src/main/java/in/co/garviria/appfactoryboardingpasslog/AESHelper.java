/*
 * Encrypts and decrypts single answer strings with AES in CBC mode with PKCS5 padding, using one
 * fixed key shared by both methods. encryption makes a fresh random IV, encrypts the UTF-8 bytes,
 * and Base64-encodes the IV followed by the ciphertext. decryption reverses those steps, taking
 * the IV from the first 16 decoded bytes. Any failure along the way makes decryption return its
 * input unchanged, so callers can pass stored values through it whether or not they were
 * encrypted.
 */
package in.co.garviria.appfactoryboardingpasslog;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the answers the app stores with AES under the app's own key. The result is Base64
 * without line breaks of the random IV followed by the ciphertext, so it holds no '#', '~' or ';'.
 */
public class AESHelper {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final SecretKeySpec KEY = new SecretKeySpec("gArViRiA-BpLoG-1".getBytes(UTF8), "AES");
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    /**
     * CBC needs an IV exactly one AES block long, which is 16 bytes, and decryption uses the same
     * constant to split the IV from the ciphertext.
     */
    private static final int IV_LENGTH = 16;

    public String encryption(String text) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            // A new IV on every call means the same text encrypts differently each time, so stored
            // values cannot be matched by comparing ciphertexts.
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, KEY, new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(text.getBytes(UTF8));
            // The IV goes in the first 16 bytes and the ciphertext after it. For example, a
            // 15-byte text pads to one 16-byte block, giving 32 bytes and then 44 Base64
            // characters.
            byte[] data = new byte[IV_LENGTH + encrypted.length];
            System.arraycopy(iv, 0, data, 0, IV_LENGTH);
            System.arraycopy(encrypted, 0, data, IV_LENGTH, encrypted.length);
            // NO_WRAP here has to match the NO_WRAP used in decryption.
            return Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (GeneralSecurityException ex) {
            throw new IllegalStateException(ex);
        }
    }

    /**
     * Text that is not such ciphertext, like the unencrypted check box answers, comes back as it
     * is.
     */
    public String decryption(String text) {
        try {
            // Input that is not Base64, or that decodes to fewer than 16 bytes, throws here or at
            // the IV spec below, and the catch returns it unchanged.
            byte[] data = Base64.decode(text, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, KEY, new IvParameterSpec(data, 0, IV_LENGTH));
            // A ciphertext whose length is not a multiple of 16, or whose padding is wrong, throws
            // in doFinal and also comes back as the original text.
            return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), UTF8);
        } catch (Exception ex) {
            // Catching every Exception, not only GeneralSecurityException, also covers the
            // IllegalArgumentException from Base64 and from the IV spec.
            return text;
        }
    }
}
