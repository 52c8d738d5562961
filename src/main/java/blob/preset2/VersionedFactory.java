/*
 * Sets up connections for this mixer family: it wires a Qu567Finder and a new Server2, creates
 * SessionHandler decoders on the shared session state, and maps model names to port indices.
 */
package blob.preset2;

import blob.devson.JsonObject;
import blob.finder.Qu567Finder;
import blob.mixer21.BaseSynthHost;
import blob.mixer21.MixerConnection;
import blob.server.Server2;

public final class VersionedFactory extends MixerConnection
{

	public VersionedFactory( JsonObject settings )
	{
		super(settings, new Qu567Finder(), new Server2());
	}

	@Override
	public final BaseSynthHost<?, ?> createDecoder()
	{
		return new SessionHandler(sessionState);
	}

	@Override
	public final int resolvePort( String model )
	{
		// Unknown names give -1; a null model would throw NullPointerException from the string
		// switch.
		switch (model)
		{
			case "Qu-5":
				return 0;
			case "Qu-6":
				return 1;
			case "Qu-7":
				return 2;
		}
		return -1;
	}
}
