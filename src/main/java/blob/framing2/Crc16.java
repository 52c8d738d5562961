package blob.framing2;

/**
 * The 16-bit frame check sequence of the frames: CRC-16 in the reflected form (polynomial 0x8408),
 * started at 0xFFFF and sent complemented, low byte first. A frame whose bytes and check bytes run
 * through {@link #update} ends at 0xF0B8, the value FrameDecoder tests for.
 */
final class Crc16
{
	private static final int[] TABLE = new int[256];

	static
	{
		for ( int i=0; i<256; i++ )
		{
			int crc = i;

			for ( int bit=0; bit<8; bit++ )
				crc = ( crc & 1 ) != 0 ? ( crc >>> 1 ) ^ 0x8408 : crc >>> 1;

			TABLE[i] = crc;
		}
	}


	private Crc16()
	{
	}


	public static int update( int crc, byte value )
	{
		return ( crc >>> 8 ) ^ TABLE[( crc ^ value ) & 0xFF];
	}
}
