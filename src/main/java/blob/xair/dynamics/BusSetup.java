/*
 * Gate module whose filters are built by EntryBuilder with the key source switched on. Parsed item
 * 8 is read as a sidechain source name and stored as a channel number, and every other item goes
 * to the inherited parser.
 */
package blob.xair.dynamics;

import blob.channel6.BaseStrip;
import blob.strips2.ChannelMixer;
import blob.dynamics7.FilterBuilder;
import blob.dynamics7.GateModule;
import blob.xair.channels.ChannelParser;

public final class BusSetup extends GateModule
{
	public BusSetup(ChannelMixer t)
	{
		super(t);
	}

	@Override
	public final void addFilter(String text, BaseStrip<?, ?> output)
	{
		FilterBuilder	f;
		(f = new EntryBuilder(output, text)).useKeySource = true;
		applyFilter(f.build());
	}

	@Override
	public final void itemParsed(int name, String content)
	{
		if(name == 8)
		{
			// parseChannel maps "SELF" to 0, "Ch5" to 5 and "Bus2" to 18, and a name without one
			// of these prefixes stores -1.
			getSidechainSource().getSource().setValue(ChannelParser.parseChannel(content), null);
			return;
		}

		super.itemParsed(name, content);
	}
}
