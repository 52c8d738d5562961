/*
 * Formats address i from preset 166, using the one-based number i + 1.
 */
package blob.sendname;

import blob.siview.AddressFormatter;
import blob.preset.Preset;

public final class SendNameFormatter extends AddressFormatter {

	@Override
	public final String formatAddress(int i) {
		return Preset.format(Preset.resolve(0x00, 166), i + 1);
	}
}
