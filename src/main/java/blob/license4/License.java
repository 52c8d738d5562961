/*
 * License record with JSON round-tripping and an identity string. readFields and writeFields move
 * the fields to and from a JsonObject, and writeFields also stores version() under v, which
 * LicenseJson reads to choose the subclass. toIdentity joins reference, name, email, feature and
 * uid with hyphens. Subclasses override version, toIdentity and copy, and each copy builds a new
 * instance through a write-then-read round trip.
 */
package blob.license4;

import blob.codec.HexEncoder;
import blob.devson.JsonObject;
import blob.serialization.LicenseJson;

public class License {
    public String name;
    public String app;

    public String reference;
    public String email;
    public String feature;
    public String uid;

    public byte[] signature;

    public String hwid;
    public String oldHwid;

    /**
     * Optional descriptor of the device; not covered by the signature.
     */
    public String deviceName;

    /**
     * Zero when not set.
     */
    public long validUntil = 0;

    /**
     * The base class reports -1, which toIdentity treats as no version suffix.
     */
    public int version() {
        return -1;
    }

    public String toIdentity() {
        int ver = version();
        // String concatenation turns null fields into the text null, so a null email gives
        // R-N-null-F-U.
        String base = reference + '-' + name + '-' + email + '-' + feature + '-' + uid;
        // Only positive versions are appended: version 2 turns R-N-E-F-U into R-N-E-F-U-2, while
        // -1 leaves it bare.
        return ver > 0 ?
                base + "-" + ver :
                base;
    }

    /**
     * Missing keys leave string fields null, and the v entry is not read back, since version()
     * comes from the class.
     */
    public final void readFields(JsonObject json) {
        name = json.getString("name", (String) null);
        app = json.getString("app", (String) null);
        reference = json.getString("reference", (String) null);
        email = json.getString("email", (String) null);
        feature = json.getString("feature", (String) null);
        signature = LicenseJson.decodeSignature(json.getString("signature", (String) null));
        hwid = json.getString("hwid", (String) null);
        oldHwid = json.getString("oldHwid", (String) null);
        uid = json.getString("uid", (String) null);
        deviceName = json.getString("deviceName", (String) null);
        validUntil = json.getLong("validUntil");
    }

    public final void writeFields(JsonObject json) {
        json.putString("name", name);
        json.putString("app", app);
        json.putString("reference", reference);
        json.putString("email", email);
        json.putString("feature", feature);
        json.putString("uid", uid);
        json.putLong("validUntil", validUntil);
        // Optional fields are written only when set, so their keys are absent and read back as
        // null.
        if (deviceName != null) json.putString("deviceName", deviceName);
        if (hwid != null) json.putString("hwid", hwid);
        if (oldHwid != null) json.putString("oldHwid", oldHwid);
        // Signature is always written, even if it's invalid
        json.putString("signature", HexEncoder.encode(signature, 11));
        json.putInt("v", version()); // Supplem info for identifying the version
    }

    /**
     * The result is a plain License whatever v was written; subclasses override copy to keep their
     * type.
     */
    public License copy() {
        JsonObject json = new JsonObject();
        writeFields(json);
        License license = new License();
        license.readFields(json);
        return license;
    }
}
