/*
 * Supplies a hardware identifier and a fingerprint, plus a static helper that hashes UTF-8 text
 * with SHA-256 and passes the digest to HexEncoder.
 */
package blob.hwid2;

import blob.codec.HexEncoder;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public interface HwidProvider {
    String fetchHwid() throws HwidException;

    String getFingerprint();

    static String sha256Hex(String input) throws NoSuchAlgorithmException {
        MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
        byte[] hash;
        try {
            hash = sha256.digest(input.getBytes("utf-8"));
        } catch (UnsupportedEncodingException e) {
            // An encoding failure is rethrown as NoSuchAlgorithmException, so callers handle one
            // checked exception type.
            throw new NoSuchAlgorithmException("Invalid encoding");
        }
        return HexEncoder.encode(hash, 11);
    }
}
