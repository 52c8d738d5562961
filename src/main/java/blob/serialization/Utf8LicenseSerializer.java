/*
 * Produces the signed bytes as the UTF-8 form of the identity string, with the hardware id added
 * after a hyphen when present, e.g. ID-H.
 */
package blob.serialization;

import blob.license4.License;

import java.nio.charset.StandardCharsets;

public final class Utf8LicenseSerializer implements LicenseSerializer {
    @Override
    public final byte[] toBytes(License license) {
        return joinNonNull(license.toIdentity(), license.hwid).getBytes(StandardCharsets.UTF_8);
    }

    private static String joinNonNull(String appendTo, String tail) {
        return tail != null ?
                appendTo + '-' + tail :
                appendTo;
    }
}
