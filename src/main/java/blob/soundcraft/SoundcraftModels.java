/*
 * Server that creates a MixerSession for each session using the inherited connector, and maps a
 * device model name to an index.
 */
package blob.soundcraft;

import blob.devson.JsonObject;
import blob.link.Session;
import blob.remote2.RemoteClient;
import blob.remote2.RemoteServer;

public final class SoundcraftModels extends RemoteServer
{
	public SoundcraftModels(JsonObject root) {super(root);}

	@Override
	public final RemoteClient createClient(Session session) {return new MixerSession(this, super.connector, session);}

	@Override
	public final int resolvePort(String name)
	{
		// Twelve known model names map to 0 through 11 in list order; any other name gives -1, and
		// a null name throws NullPointerException from the String switch.
		switch(name) {
			case "Soundcraft Vi1":
				return 0;
			case "Soundcraft Vi2":
				return 1;
			case "Soundcraft Vi4":
				return 2;
			case "Soundcraft Vi6":
				return 3;
			case "Soundcraft Vi200":
				return 4;
			case "Soundcraft Vi400":
				return 5;
			case "Soundcraft Vi600":
				return 6;
			case "Soundcraft Vi1000":
				return 7;
			case "Soundcraft Vi2000":
				return 8;
			case "Soundcraft Vi3000":
				return 9;
			case "Soundcraft Vi5000":
				return 10;
			case "Soundcraft Vi7000":
				return 11;
			default:
				return -1;
		}
	}
}
