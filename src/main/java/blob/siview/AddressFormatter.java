/*
 * Turns a zero-based index into the one-based parameter address under the preset resolved from
 * 0xA2, so base 0 gives index 1.
 */
package blob.siview;

import blob.preset.Preset;

public class AddressFormatter {

    public String formatAddress(int base) {
        return Preset.format(Preset.resolve(0, 0xA2), base + 1);
    }

}
