/*
 * Represents one remote view app learned from a "/hi" announcement. Its own "/state/view/id" model
 * receives values that ViewHost routes here by source address. Model changes and view commands are
 * encoded as OSC and sent to this peer's address on port 5223 through the host's transport.
 */
package blob.applink;

import blob.devson.JsonParser;
import blob.devson.JsonObject;
import blob.devson.format.CompactIndent;
import blob.model3.Model;
import blob.osc.MessageEncoders;
import blob.osc.OscWriter;
import blob.paths.EventRouter;

import java.net.DatagramPacket;
import java.net.InetAddress;

public final class ViewPeer extends EventRouter
{
	public String groupName;
	public String channelName;
	public long lastSeen;
	public InetAddress address;
	public int channelIndex, viewIndex;
	public Model<String> viewId;
	private final ViewHost<?> host;

	public ViewPeer( ViewHost<?> host )
	{
		super();
		this.host = host;
		this.viewId = host.adapterFactory.forString( "/state/view/id", "", null );
		// Registering the model lets applyValue from ViewHost reach it.
		this.addHandler( this.viewId );
	}

	@Override
	public final <T> void onAdded( Model<T> src )
	{
		final byte[] packet = MessageEncoders.encodeMessage( src );
		this.sendPacket( packet );
	}

	private void sendPacket( byte[] packet )
	{
		this.host.send( new DatagramPacket( packet, 0, packet.length, this.address, 5223 ));
	}

	/**
	 * Sends the window index plus the state as compact JSON. A null state sends an empty string,
	 * so the message always has two arguments.
	 */
	public final void openView( int window, JsonObject state )
	{
		final OscWriter encoder = new OscWriter();
		encoder.begin( "/action/view/open", 2 );
		encoder.addInt( window );

		if( state != null )
		{
			final JsonParser serializer = new JsonParser();
			serializer.separator = new CompactIndent();

			encoder.addString( serializer.serialize( state ));
		}
		else
		{
			encoder.addString( "" );
		}

		this.sendPacket( encoder.finish() );
	}

	public final void sendBack( int window )
	{
		this.sendPacket( OscWriter.encodeInt( "/action/view/back", window ));
	}
}
