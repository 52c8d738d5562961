/*
 * Turns a raw byte stream into checked frames. Bytes are ignored until a 0xFE start byte arrives.
 * After that, unescaped bytes are collected and run through Crc16 until a 0xFF end byte. A frame
 * whose running value ends at 0xf0b8 goes to the listener, with a length that leaves out the two
 * checksum bytes. The state field carries progress across feed calls, so one frame may arrive
 * split over several chunks.
 */
package blob.framing2;

import blob.data.ByteBuffer2;
import blob.io.BufferWriter;

public final class FrameDecoder extends BufferWriter<ByteBuffer2>
{

	public static interface FrameListener
	{

		void onFrame( ByteBuffer2 buffer, int length );

	}

	private static final int _FLAG = 0, _FRAME = 1, _ESCAPE = 2;

	private final FrameListener listener;


	public FrameDecoder( PacketAssembler listener )
	{
		super( new ByteBuffer2( 8192 ) );

		this.listener = listener;

		remaining = 1;

		state = _FLAG;
	}


	private int state = _FLAG;

	private int crc = 0xFFFF;


	public final void feed( byte[] data, int length )
	{
		for ( int i=0; i<length; i++ )
		{
			byte value = data[i];

			// The escape branch is tested before the delimiter tests, so a byte after 0xFD is
			// always data, even 0xDE, which unescapes to 0xFE.
			if ( state== _FLAG )
			{
				if ( value != FrameHeader.FRAME_START )
				{
					// Outside a frame, every byte that is not a start byte is thrown away by
					// flush.
					flush();
				}
				else // 0xFE
				{
					state = _FRAME;

					crc = 0xFFFF;
				}
			}
			else
			if ( state == _ESCAPE )
			{
				// unescape the byte following the escape character

				value = (byte)( value ^ 0x20 );

				crc = Crc16.update( crc, value );

				buffer.writeByte( value );

				state = _FRAME;
			}
			else
			if ( value == FrameHeader.FRAME_START )
			{
				// have start character while already parsing frame;
				// consider the first frame broken and parse the second one

				flush();

				state = _FRAME;

				crc = 0xFFFF;
			}
			else
			if ( value == FrameHeader.FRAME_END )
			{
				// The last two bytes are the checksum; e.g. 10 payload bytes give writePos 12 and
				// a reported length of 10.
				int pos = buffer.getWritePos() - 2;

				buffer.setReadPos( pos ); // trim last two bytes (expect framing crc16)

				// The checksum bytes were also fed into the running value, so the frame is
				// accepted by comparing with a fixed constant instead of pulling them out.
				if ( crc == 0xf0b8 )
				{
					buffer.setReadPos( 0 );

					listener.onFrame( buffer, pos );

					state = _FLAG;
					flush();
				}
				else
				{
					state = _FLAG;
					flush();
				}
			}
			else
			if ( state == _FRAME )
			{
				if ( value == FrameHeader.FRAME_ESC )
				{
					state = _ESCAPE;
				}
				else
				{
					crc = Crc16.update( crc, value );

					buffer.writeByte( value );
				}
			}
		}
	}

	@Override
	public final void flush()
	{
		// Drops everything before the read position, so the finished or rejected frame is gone
		// before the next one is collected.
		buffer.compact( buffer.getReadPos() );

		super.flush();
	}


}
