/*
 * Holds the header of one frame and converts it to and from bytes. writeTo emits version,
 * headerSize, reserved and channel. Only when reserved is zero does it add status, flags, an
 * extension length and the extension bytes. readFrom parses the same layout and stops early when
 * bytes run short. The status bits drive reassembly: 0x80 marks a first frame, 0x40 a last one,
 * and both together a packet that fits in one frame.
 */
package blob.framing2;

import blob.data.ByteBuffer2;

public final class FrameHeader
{
	public static final byte FRAME_START = (byte)0xFE;
	public static final byte FRAME_END = (byte)0xFF;
	public static final byte FRAME_ESC = (byte)0xFD;

	public static final byte VERSION = 0;

	public static final byte STATUS_IS_START = (byte)0b10000000;
	public static final byte STATUS_IS_FINAL = (byte)0b01000000;


	public byte version = VERSION;
	public byte headerSize = 14;
	public byte reserved;
	public byte channel = 0x01;
    public byte status;            // only if reserved == 0x00
    public byte flagsField = 0x01; // only if reserved == 0x00
    public byte length = 0x02;     // only if reserved == 0x00
    public byte[] extension = { 0x40, 0x02 };

    public ByteBuffer2 buffer;

    /**
     * Payload byte count of the frame; PacketAssembler sets it after the header is read and grows
     * it as continuation frames are appended.
     */
    protected int pendingLength;


    public FrameHeader()
    {
    }
    
	/**
	 * Copies a header that was just read, so a multi-frame packet keeps its fields while the
	 * shared header is reused; the extension array is shared, not copied.
	 */
	public FrameHeader( FrameHeader packetHeader, ByteBuffer2 buffer )
	{
		this.version = packetHeader.version;
		this.headerSize = packetHeader.headerSize;
		this.reserved = packetHeader.reserved;
		this.channel = packetHeader.channel;
		this.status = packetHeader.status;
		this.flagsField = packetHeader.flagsField;
		this.length = packetHeader.length;
		this.extension = packetHeader.extension;
		
		this.buffer = buffer;
		this.pendingLength = packetHeader.pendingLength;

		this.buffer.skipWrite( pendingLength );
	}


	public final void writeTo( FrameEncoder encoder )
	{
		encoder.writeByte( this.version );
		encoder.writeByte( this.headerSize );
		encoder.writeByte( this.reserved );
		encoder.writeByte( this.channel );

		if ( this.reserved != 0 )
			return;

		encoder.writeByte( this.status );
		encoder.writeByte( this.flagsField );

		// The length byte is recomputed from the extension array, so the stored value is
		// overwritten; with the default two-byte extension the header is nine bytes.
		this.length = (byte)this.extension.length;

		encoder.writeByte( this.length );

		encoder.writeBytes( this.extension );
	}
	
	
	public final void readFrom( ByteBuffer2 buffer )
	{
		// With fewer than four readable bytes nothing changes, not even the buffer reference.
		if ( buffer.readable() < 1 /* version */ 
				+ 1 /* headerSize */
				+ 1 /* reserved */
				+ 1 /* channel */ )
			return;

		this.extension = null;
		// Set before reading, so a header that ends after the fixed four bytes, or whose tail is
		// cut short, still counts as a whole packet.
		this.status = STATUS_IS_START|STATUS_IS_FINAL; // treat reserved packets as whole

		this.version = buffer.readByte();
		this.headerSize = buffer.readByte();
		this.reserved = buffer.readByte();
		this.channel = buffer.readByte();

		if ( this.reserved != 0 )
			return;

		if ( buffer.readable() < 1 /* status */ 
				+ 1 /* flags */ 
				+ 1 /* extensionLength */ )
			return;

		this.status = buffer.readByte();
		this.flagsField = buffer.readByte();
		this.length = buffer.readByte();

		if ( ( this.length & 0xFF ) > 0 )
		{
			if ( buffer.readable() < ( this.length & 0xFF ) )
				return;
			
			this.extension = buffer.readBytes( this.length & 0xFF );
		}
		
		// Assigned only after a complete header; the early returns keep the previous reference.
		this.buffer = buffer;
	}


	public final boolean isFinal()
	{
		if ( ( status & STATUS_IS_FINAL ) != 0 )
			return true;
		else 
			return false;
	}


	// true when the start bit (0x80) is set
	public final boolean isExtended()
	{
		// The byte is sign-extended, so this holds exactly when status is negative, e.g. 0x80 or
		// 0xC0.
		if ( ( status & ~0x7F ) != 0 )
			return true;
		else 
			return false;
	}


	// true when both start and final bits are set (single-frame packet)
	public final boolean isStart()
	{
		// Both sides are sign-extended to 0xFFFFFFC0; e.g. status 0xC5 masks to that value and
		// matches, while 0x80 gives 0xFFFFFF80 and does not.
		if ( ( status & ~0x3F ) == ( STATUS_IS_START | STATUS_IS_FINAL ) )
			return true;
		else 
			return false;
	}


}
