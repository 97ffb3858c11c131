package unnamed;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts text stored on the device (AES with this installation's key from
 * SecurityKeyProvider, Base64 text); both methods return "" when the text cannot be handled.
 */
public class Cipher2 {

    private static final Cipher2 INSTANCE = new Cipher2();

    private Cipher2() {
    }

    public static Cipher2 getInstance() {
        return INSTANCE;
    }

    private static SecretKeySpec secretKey() throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256")
                .digest(SecurityKeyProvider.getInstance().getKey().getBytes(StandardCharsets.UTF_8));
        byte[] aesKey = new byte[16];
        System.arraycopy(digest, 0, aesKey, 0, 16);
        return new SecretKeySpec(aesKey, "AES");
    }

    public String encrypt(String text) {
        if (text == null) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey());
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            ChunkedLogger.error("TXCipher", "encrypt error, e:" + e.getLocalizedMessage());
            return "";
        }
    }

    public String decrypt(String text) {
        if (text == null || text.isEmpty()) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKey());
            return new String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            ChunkedLogger.error("TXCipher", "decrypt error, e:" + e.getLocalizedMessage());
            return "";
        }
    }
}
