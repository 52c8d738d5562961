/*
 * Turns a license into the bytes its signature is checked against.
 */
package blob.serialization;

import blob.license4.License;

public interface LicenseSerializer {
    byte[] toBytes(License license);
}
