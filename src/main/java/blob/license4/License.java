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
     * Base licenses return -1, so the identity gets no version suffix.
     */
    public int version() {
        return -1;
    }

    /**
     * Fields are joined with '-' and a null field becomes "null". For example, version 2 yields
     * "ref-name-mail-feat-uid-2".
     */
    public String toIdentity() {
        int ver = version();
        String base = reference + '-' + name + '-' + email + '-' + feature + '-' + uid;
        return ver > 0 ?
                base + "-" + ver :
                base;
    }

    /**
     * Missing optional fields become null. validUntil is read with getLong, unlike the others.
     */
    public final void readFields(JsonObject json) {
        name = json.optString("name", (String) null);
        app = json.optString("app", (String) null);
        reference = json.optString("reference", (String) null);
        email = json.optString("email", (String) null);
        feature = json.optString("feature", (String) null);
        signature = LicenseJson.decodeSignature(json.optString("signature", (String) null));
        hwid = json.optString("hwid", (String) null);
        oldHwid = json.optString("oldHwid", (String) null);
        uid = json.optString("uid", (String) null);
        deviceName = json.optString("deviceName", (String) null);
        validUntil = json.getLong("validUntil");
    }

    /**
     * The "v" key lets LicenseJson.fromJson choose the subclass again.
     */
    public final void writeFields(JsonObject json) {
        json.put("name", name);
        json.put("app", app);
        json.put("reference", reference);
        json.put("email", email);
        json.put("feature", feature);
        json.put("uid", uid);
        json.put("validUntil", validUntil);
        if (deviceName != null) json.put("deviceName", deviceName);
        if (hwid != null) json.put("hwid", hwid);
        if (oldHwid != null) json.put("oldHwid", oldHwid);
        // Signature is always written, even if it's invalid
        json.put("signature", HexEncoder.encode(signature, 11));
        json.put("v", version()); // Supplem info for identifying the version
    }

    /**
     * Round-trips through JSON, so the copy holds only fields that writeFields emits.
     */
    public License copy() {
        JsonObject json = new JsonObject();
        writeFields(json);
        License license = new License();
        license.readFields(json);
        return license;
    }
}
