/*
 * Reassembles packets from decoded frames, parsing each frame's header into one reused
 * FrameHeader. Single-frame packets go straight to the parser. For multi-frame packets, the first
 * frame's payload is copied into a pending header, each later payload is appended, and the pending
 * header is delivered when a final frame arrives.
 */
package blob.framing2;

import blob.data.ByteBuffer2;
import blob.netinfo.PacketListener;
import blob.sync.Device;

public final class PacketAssembler implements FrameDecoder.FrameListener
{
	private final FrameHeader header = new FrameHeader(); // stateful info
	
	private FrameHeader pending;

	private final PacketListener<FrameHeader> parser;


	/**
	 * The Device receives every finished packet through PacketListener.
	 */
	public PacketAssembler( Device parser )
	{
		this.parser = parser;
	}


	@Override
	public final void onFrame( ByteBuffer2 frame, int length )
	{
		int pos = frame.getReadPos();

		header.readFrom( frame );

		// Counts the header bytes consumed; e.g. a 109-byte frame with a 9-byte header leaves 100
		// payload bytes.
		int read = frame.getReadPos() - pos;

		length -= read;

		header.pendingLength = length;

		if ( header.isStart() )
		{
			// The same header instance is passed each time, so it describes only the current
			// frame.
			this.parser.onPacketParsed( header );
		}
		else
		if ( pending == null )
		{
			// A continuation frame that arrives with no packet pending is dropped.
			if ( header.isExtended() )
			{
				pending = new FrameHeader( header, new ByteBuffer2( header.buffer.readBytes( length ) ) );
			}
		}
		else
		{
			if ( header.isExtended() ) // new start while a packet is pending
			{
				// An unfinished pending packet is thrown away in favour of the new one.
				pending = new FrameHeader( header, new ByteBuffer2( header.buffer.readBytes( length ) ) );
			}
			else
			{
				// grab the payload section
				if ( length > 0 )
				{
					byte[] data = header.buffer.readBytes( length );
					pending.buffer.grow( length );
					pending.buffer.writeBytes( data );
					pending.pendingLength += length;
				}

				// is it the last packet? then also parse the whole
				if ( header.isFinal() )
				{
					this.parser.onPacketParsed( pending );

					pending = null;
				}
			}
		}
	}


}
