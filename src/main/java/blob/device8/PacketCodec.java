package blob.device8;

@SuppressWarnings ({"UnusedReturnValue", "WeakerAccess", "SameParameterValue"})
public final class PacketCodec {

	// Each group of 8 bytes: the first holds the high bits of the following seven
	public static byte[] packSeptets(byte[] input) {
		byte[] result = new byte[input.length - (input.length + 7) / 8];
		int byteIn, byteOut = 0;
		for (byteIn = 0; byteIn < input.length; byteIn += 8) {
			byte lsbBits = input[byteIn];
			for (int bitIn = 1; bitIn < 8 && byteIn + bitIn < input.length; ++bitIn) {
				result[byteOut++] = (byte) ((input[byteIn + bitIn] & 0x7F) + ((lsbBits << bitIn) & 0x80));
			}
		}
		return result;
	}

	// Reads up to four characters from the int, most significant byte first, stopping at a zero byte
	public static String intToAscii(int value) {
		StringBuilder result = new StringBuilder(4);
		char ch;
		// Example: 0x41420000 gives "AB".
		for (int i = 24; i >= 0 && (ch = (char) ((value >> i) & 0xFF)) != 0; i -= 8) {
			result.append(ch);
		}
		return result.toString();
	}

	// Packs up to four characters, the first in the top byte; any extra characters are ignored,
	// and a shorter string leaves the low bytes zero.
	public static int asciiToInt(String value) {
		int result = 0;
		for (int i = 24, j = 0; i >= 0 && j < value.length(); i -= 8) {
			result |= value.charAt(j++) << i;
		}
		return result;
	}

}
