/*
 * Computes an HMAC-SHA1 over the UTF-8 bytes of a string, using a key read from a properties file
 * on the first call and then kept in a static field.
 */
package com.brilevel.logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.util.Properties;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HMAC-SHA1 (RFC 2104) of the SAF-T log content. The key is the setting saftHmacKey in
 * JgroupRetail.properties in the home.dir folder, read at the first signature; without it nothing
 * is signed.
 */
public class HmacSha1Signature {

    private static final String HMAC_SHA1_ALGORITHM = "HmacSHA1";
    /**
     * Null until a successful read; after that it holds the setting, or an empty string when the
     * setting is absent, and the file is never read again.
     */
    private static String key;

    public static byte[] calculateRFC2104HMAC(String data) throws SignatureException, NoSuchAlgorithmException, InvalidKeyException {
        if (key == null) {
            Properties props = new Properties();
            try (FileInputStream in = new FileInputStream(new File(System.getProperty("home.dir"), "JgroupRetail.properties"))) {
                props.load(in);
            } catch (IOException e) {
                // A missing or unreadable file leaves the key null, so the next call tries to read
                // it again.
                throw new SignatureException("Kan ikke lese JgroupRetail.properties", e);
            }
            key = props.getProperty("saftHmacKey", "");
        }
        // Checked on every call, so while the setting is missing every signature attempt fails
        // with this exception.
        if (key.isEmpty()) {
            throw new InvalidKeyException("saftHmacKey mangler i JgroupRetail.properties");
        }
        // A new Mac is created per call, so no state is shared between calls.
        Mac mac = Mac.getInstance(HMAC_SHA1_ALGORITHM);
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), HMAC_SHA1_ALGORITHM));
        // Returns the 20-byte HMAC-SHA1 value.
        return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
    }
}
