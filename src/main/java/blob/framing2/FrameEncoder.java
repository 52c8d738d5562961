/*
 * Builds the wire form of a packet. Each frame is 0xFE, then the header and payload written byte
 * by byte with escaping, then the complemented Crc16 of those bytes low byte first, then 0xFF.
 * Payloads over 1000 bytes are cut into 1000-byte frames in one output array: the first is flagged
 * start, the last final and the middle ones zero. Shorter or empty payloads form one frame flagged
 * both start and final.
 */
package blob.framing2;

import blob.data.ByteBuffer2;

public final class FrameEncoder extends ByteBuffer2
{

	int crc = 0xFFFF;


	public static byte[] encode( FrameHeader header, byte[] data )
	{
		// Ceiling division: 2500 bytes give 3 chunks of 1000, 1000 and 500, while 0 bytes give 0
		// chunks and take the single-frame path.
		int chunks = ( data.length + 999 ) / 1000;

		FrameEncoder frame = new FrameEncoder( data.length + 20 );

		if ( chunks < 2 )
		{
			header.status = FrameHeader.STATUS_IS_START|FrameHeader.STATUS_IS_FINAL;

			header.writeTo( frame );

			if ( data.length > 0 )
			{
				frame.writeBytes( data );
			}

			frame.writeFrameEnd();
		}
		else
		{
			int remaining = data.length;

			for ( int i=0; i<chunks; i++ )
			{
				// The first chunk writes no start byte because reset already wrote one.
				if ( i == 0 )
				{
					header.status = FrameHeader.STATUS_IS_START;
				}
				else
				if ( i == chunks - 1 )
				{
					frame.writeFrameStart();
					header.status = FrameHeader.STATUS_IS_FINAL;
				}
				else
				{
					frame.writeFrameStart();
					header.status = 0;
				}

				header.writeTo( frame );

				frame.writeBytes( data, i * 1000, Math.min( remaining, 1000 ) );

				frame.writeFrameEnd();

				remaining -= 1000;
			}
		}

		return frame.finish();
	}


	FrameEncoder()
	{
		this( 1290 );
	}


	private FrameEncoder( int dataLength )
	{
		super( dataLength );

		reset();
	}


	private byte[] finish()
	{
		byte[] data = readBytes( getWritePos() );

		// Leaves the encoder holding a fresh start byte, ready for reuse.
		reset();

		return data;
	}
	

	@Override
	public final void reset()
	{
		super.reset();

		writeFrameStart();
	}
	

	private void writeFrameStart()
	{
		crc = 0xFFFF;

		super.writeByte( FrameHeader.FRAME_START );
	}
	

	private void writeFrameEnd()
	{
		// Local copy of the complemented running value; the field keeps changing as these two
		// bytes pass through writeEscaped.
		int crc = ~this.crc & 0xFFFF;

		writeEscaped( (byte)crc );

		writeEscaped( (byte)( crc >> 8 ) );

		super.writeByte( FrameHeader.FRAME_END ); // 0xFF
	}
	

	private void writeEscaped( byte value )
	{
		// Grows by 64 whenever fewer than four bytes are free, so an escaped pair always fits.
		if ( writable() < 1 + 2 + 1 )
			grow( 64 );

		crc = Crc16.update( crc, value );

		// bytes from 0xF8 upwards are escaped
		if ( ( value & 0xFF ) >= 0xF8 )
		{
			super.writeByte( FrameHeader.FRAME_ESC );
			super.writeByte( (byte)( value ^ 0x20 ) );
		}
		else
		{
			super.writeByte( value );
		}
	}
	

	@Override
	public final void writeByte( byte value )
	{
		writeEscaped( value );
	}
	

	@Override
	public final void writeBytes( byte[] bytes )
	{
		for ( int i=0; i<bytes.length; i++ )
		{
			writeEscaped( bytes[i] );
		}
	}
	

	@Override
	public final void writeBytes( byte[] bytes, int length )
	{
		for ( int i=0; i<length; i++ )
		{
			writeEscaped( bytes[i] );
		}
	}
	

	@Override
	public final void writeBytes( byte[] bytes, int offset, int length )
	{
		for ( int i=offset; i<offset+length; i++ )
		{
			writeEscaped( bytes[i] );
		}
	}
	
}
