package blob.schema;

import blob.data.ByteBuffer2;
import blob.protocol2.Value;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * A named, versioned parameter definition: the root group of its tree and the uuid that identifies
 * it.
 *
 * <p>On the wire a definition block is the definition followed by a value tree, all big-endian:
 * the name, the version (int32) and the uuid (each string an unsigned 16-bit length and UTF-8
 * bytes), then the root node. A node is its kind (1 group, 2 value), its name and its count
 * (uint16); a group then lists its children (uint16 count, then each node). The value tree that
 * follows is one group instance: its instance number (uint16), its values (uint16 count, then for
 * each the child position, the instance number and the tagged value) and its sub-group instances
 * (uint16 count, then for each the child position and the instance, recursively). A tagged value
 * is a tag byte (0 int32, 1 float32, 2 string, 3 bytes with a uint16 length, 4 int64, 5 boolean)
 * and the value.
 */
public final class ParamDefinition
{
	private static final int KIND_GROUP = 1;
	private static final int KIND_VALUE = 2;

	public ParamGroup root;
	public String name;
	public int version;
	public String uuid;

	/** Reads the value tree that follows a loaded definition in the same block. */
	public final ValueReader reader = new ValueReader();

	/** Reads the definition (name, version, uuid and node tree) from the buffer's read position. */
	public final void load( ByteBuffer2 buffer )
	{
		ByteBuffer in = view( buffer );
		name = readString( in );
		version = in.getInt();
		uuid = readString( in );
		root = new ParamGroup( this );
		readNodeInto( in, root );
		buffer.skipRead( in.position() );
	}

	/** The definition and the given value tree as one block of bytes, as {@link #load} reads it. */
	public final Value.BytesValue encode( GroupInstance tree )
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream( bytes );
		try
		{
			writeString( out, name );
			out.writeInt( version );
			writeString( out, uuid );
			writeNode( out, root );
			writeInstance( out, tree );
		}
		catch ( IOException e )
		{
			throw new UncheckedIOException( e );
		}
		return new Value.BytesValue( bytes.toByteArray() );
	}

	/** Reads value trees against this definition. */
	public final class ValueReader
	{
		/** The value tree at the buffer's read position, as instance of the root group. */
		public final GroupInstance read( ByteBuffer2 buffer )
		{
			ByteBuffer in = view( buffer );
			GroupInstance tree = readInstance( in, root );
			buffer.skipRead( in.position() );
			return tree;
		}
	}

	private static ByteBuffer view( ByteBuffer2 buffer )
	{
		// A buffer made from received bytes has its write cursor at 0, so the data runs to the
		// end of the array.
		byte[] data = buffer.getData();
		return ByteBuffer.wrap( data, buffer.getReadPos(), data.length - buffer.getReadPos() ).slice();
	}

	private void readNodeInto( ByteBuffer in, ParamGroup group )
	{
		in.get(); // the root's kind: always a group
		group.name = readString( in );
		group.count = in.getShort() & 0xFFFF;
		readChildren( in, group );
	}

	private void readChildren( ByteBuffer in, ParamGroup group )
	{
		int children = in.getShort() & 0xFFFF;
		for ( int i = 0; i < children; i++ )
		{
			int kind = in.get();
			String childName = readString( in );
			int count = in.getShort() & 0xFFFF;
			if ( kind == KIND_GROUP )
			{
				ParamGroup child = new ParamGroup( this );
				child.name = childName;
				child.count = count;
				group.add( child );
				readChildren( in, child );
			}
			else
			{
				ValueNode child = new ValueNode( childName );
				child.count = count;
				group.add( child );
			}
		}
	}

	private static void writeNode( DataOutputStream out, ParamNode node ) throws IOException
	{
		List<ParamNode> children = node.getChildren();
		out.writeByte( children != null ? KIND_GROUP : KIND_VALUE );
		writeString( out, node.name );
		out.writeShort( node.count );
		if ( children == null ) return;
		out.writeShort( children.size() );
		for ( ParamNode child : children ) writeNode( out, child );
	}

	private static GroupInstance readInstance( ByteBuffer in, ParamGroup group )
	{
		GroupInstance instance = new GroupInstance();
		instance.group = group;
		instance.index = in.getShort() & 0xFFFF;
		List<ParamNode> children = group.getChildren();
		int values = in.getShort() & 0xFFFF;
		for ( int i = 0; i < values; i++ )
		{
			ParamNode node = children.get( in.getShort() & 0xFFFF );
			ValueInstance value = new ValueInstance( instance );
			value.node = ( ValueNode ) node;
			value.index = in.getShort() & 0xFFFF;
			value.value = readValue( in );
			instance.values.add( value );
		}
		int groups = in.getShort() & 0xFFFF;
		for ( int i = 0; i < groups; i++ )
		{
			ParamNode node = children.get( in.getShort() & 0xFFFF );
			instance.children.add( readInstance( in, ( ParamGroup ) node ) );
		}
		return instance;
	}

	private static void writeInstance( DataOutputStream out, GroupInstance instance ) throws IOException
	{
		out.writeShort( instance.index );
		out.writeShort( instance.values.size() );
		for ( ValueInstance value : instance.values )
		{
			out.writeShort( value.node.index );
			out.writeShort( value.index );
			writeValue( out, value.value );
		}
		out.writeShort( instance.children.size() );
		for ( GroupInstance child : instance.children )
		{
			out.writeShort( child.group.index );
			writeInstance( out, child );
		}
	}

	private static Object readValue( ByteBuffer in )
	{
		int tag = in.get();
		switch ( tag )
		{
			case 0: return in.getInt();
			case 1: return in.getFloat();
			case 2: return readString( in );
			case 3:
			{
				byte[] bytes = new byte[in.getShort() & 0xFFFF];
				in.get( bytes );
				return bytes;
			}
			case 4: return in.getLong();
			case 5: return in.get() != 0;
			default: throw new BufferUnderflowException();
		}
	}

	private static void writeValue( DataOutputStream out, Object value ) throws IOException
	{
		if ( value instanceof Float || value instanceof Double )
		{
			out.writeByte( 1 );
			out.writeFloat( ( ( Number ) value ).floatValue() );
		}
		else if ( value instanceof Long )
		{
			out.writeByte( 4 );
			out.writeLong( ( Long ) value );
		}
		else if ( value instanceof Number )
		{
			out.writeByte( 0 );
			out.writeInt( ( ( Number ) value ).intValue() );
		}
		else if ( value instanceof Boolean )
		{
			out.writeByte( 5 );
			out.writeByte( ( Boolean ) value ? 1 : 0 );
		}
		else if ( value instanceof byte[] )
		{
			byte[] bytes = ( byte[] ) value;
			out.writeByte( 3 );
			out.writeShort( bytes.length );
			out.write( bytes );
		}
		else
		{
			out.writeByte( 2 );
			writeString( out, value == null ? "" : value.toString() );
		}
	}

	private static String readString( ByteBuffer in )
	{
		byte[] bytes = new byte[in.getShort() & 0xFFFF];
		in.get( bytes );
		return new String( bytes, StandardCharsets.UTF_8 );
	}

	private static void writeString( DataOutputStream out, String text ) throws IOException
	{
		byte[] bytes = ( text == null ? "" : text ).getBytes( StandardCharsets.UTF_8 );
		out.writeShort( bytes.length );
		out.write( bytes );
	}
}
