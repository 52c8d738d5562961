/*
 * Converts licenses to and from JSON text: toJson writes the fields and serialises them with a
 * comma separator, fromJson parses the text and picks the class from the v entry, and
 * decodeSignature turns the hex signature back into bytes.
 */
package blob.serialization;

import blob.common.CommaSeparator;
import blob.license4.License;
import blob.license4.LicenseV2;
import blob.license4.LicenseV3;
import blob.codec.HexEncoder;
import blob.devson.JsonObject;
import blob.devson.JsonParser;

import java.io.IOException;

public final class LicenseJson {
    public static String toJson(License license) {
        JsonObject json = new JsonObject();
        license.writeFields(json);
        JsonParser writer = new JsonParser();
        writer.separator = new CommaSeparator();
        return writer.serialize(json);
    }

    public static License fromJson(String json) throws IOException {
        JsonParser reader = new JsonParser();
        JsonObject referred = reader.parse(json);
        // A missing v gives -1, and any value other than 2 or 3 falls back to the base License; v
        // of 5 yields License.
        int version = referred.getInt("v", -1);
        License license = new License();
        if (version == 3) {
            license = new LicenseV3();
        } else if (version == 2) {
            license = new LicenseV2();
        }
        license.readFields(referred);
        return license;
    }

    public static byte[] decodeSignature(String signature) {
        // A null signature stays null, which LicenseSignatureChecker reports as invalid.
        if (signature == null) return null;
        return HexEncoder.decode(signature, 8);
    }
}
