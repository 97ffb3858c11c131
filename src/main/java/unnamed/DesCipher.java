/*
 * Encrypts strings with DES in ECB mode with PKCS5 padding and Base64-encodes the result, and
 * reverses both steps. The holder class creates one lazily built instance whose constructor fills
 * the static key, cipher and header fields. encrypt puts the header bytes in front of the
 * ciphertext before encoding. decrypt decodes the string, drops that many leading bytes and
 * decrypts the rest. Every helper turns null or empty input into null, and crypto exceptions
 * during a call are printed and give null rather than propagating.
 */
package unnamed;

import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesCipher {

    private static DESKeySpec keySpec;
    private static SecretKeyFactory keyFactory;
    private static SecretKey secretKey;
    private static Cipher cipher;

    /**
     * Ciphertext of a fixed string, computed once in the constructor; it goes before every
     * encrypted payload and is removed before decrypting by its length only, never by comparing
     * content.
     */
    private static byte[] header;

    /**
     * Holder idiom: the JVM initialises this nested class, and so runs the constructor, only on
     * the first getInstance call.
     */
    static class InstanceHolder
    {
        public static final DesCipher instance = new DesCipher();
    }

    public static DesCipher getInstance()
    {
        return InstanceHolder.instance;
    }

    /**
     * Any key, algorithm or padding setup error is rethrown as IllegalStateException, so it
     * escapes from the holder's initialisation on the first getInstance call instead of leaving a
     * half-built instance.
     */
    private DesCipher()
    {
        String keyString = "";
        try {
            keySpec = new DESKeySpec(keyString.getBytes());
            keyFactory = SecretKeyFactory.getInstance("DES");
            secretKey = keyFactory.generateSecret(keySpec);
            cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            // Must run after cipher and secretKey are assigned, because encryptToBytes uses both.
            header = encryptToBytes("");
        } catch (InvalidKeyException e) {
            throw new IllegalStateException(e);
        } catch (NoSuchPaddingException e) {
            throw new IllegalStateException(e);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (InvalidKeySpecException e) {
            throw new IllegalStateException(e);
        }
    }

    private String encodeBase64(byte[] bytes)
    {
        if(bytes == null || bytes.length == 0)
            return null;
        // NO_WRAP keeps the encoded text on one line with no line breaks; decodeBase64 uses the
        // same flag.
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    private byte[] decodeBase64(String encoded)
    {
        if(encoded == null || encoded.length() == 0)
            return null;
        return Base64.decode(encoded, Base64.NO_WRAP);
    }

    public String encrypt(String text)
    {
        // If the header is H bytes and the text encrypts to C bytes, the encoded array is H + C
        // bytes; a null header or null ciphertext makes the whole result null.
        return encodeBase64(concatBytes(header, encryptToBytes(text)));
    }

    public String decrypt(String base64Str)
    {
        // The order is fixed: decode Base64, drop the header's length in bytes, then decrypt; each
        // step returns null when the step before it did.
        return decryptToString(stripPrefix(header, decodeBase64(base64Str)));
    }

    private String decryptToString(byte[] encryptedBytes)
    {
        String cleartext = null;
        if(encryptedBytes == null || encryptedBytes.length == 0)
            return null;
        try {
            SecureRandom secureRandom = new SecureRandom();
            // The single static Cipher is re-initialised for decryption on every call; ECB takes
            // no IV, so the same text under the same key always encrypts to the same bytes.
            cipher.init(Cipher.DECRYPT_MODE, secretKey, secureRandom);
            // new String uses the platform default charset, matching the getBytes() call in
            // encryptToBytes.
            cleartext = new String(cipher.doFinal(encryptedBytes));
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }
        return cleartext;
    }

    private byte[] encryptToBytes(String cleartext)
    {
        byte[] encryptedBytes = null;
        if(cleartext == null || cleartext.length() == 0)
            return encryptedBytes;
        try {
            SecureRandom secureRandom = new SecureRandom();
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, secureRandom);
            encryptedBytes = cipher.doFinal(cleartext.getBytes());
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }
        return encryptedBytes;
    }

    private byte[] stripPrefix(byte[] prefix, byte[] concatBytes)
    {
        // The input must be strictly longer than the prefix: with an 8-byte prefix, 16 input bytes
        // give the last 8, while exactly 8 input bytes give null.
        if(prefix == null || concatBytes == null || prefix.length == 0 || concatBytes.length == 0 || concatBytes.length <= prefix.length)
            return null;
        byte[] target = new byte[concatBytes.length - prefix.length];
        System.arraycopy(concatBytes, prefix.length, target, 0, target.length);
        return target;
    }

    private byte[] concatBytes(byte[] a, byte[] b)
    {
        // Either side being null or empty makes the whole result null.
        if(a == null || b == null || a.length == 0 || b.length == 0)
            return null;
        byte[] concatBytes = new byte[a.length + b.length];
        System.arraycopy(a, 0, concatBytes, 0, a.length);
        System.arraycopy(b, 0, concatBytes, a.length, b.length);
        return concatBytes;
    }
}
