/*
 * Automatic dynamics builder that supplies this package's ItemParser for the mixer context and
 * builds filters through EntryBuilder, passing on the key and whether it comes from a variable key
 * source.
 */
package blob.xair.dynamics;

import blob.channel6.BaseStrip;
import blob.strips2.ChannelMixer;
import blob.dynamics7.AutoDynamicsBuilder;
import blob.dynamics7.DynamicsItemParser;
import blob.dynamics7.FilterBuilder;
import blob.dynamics7.FilterModule;

public final class StoreFactory extends AutoDynamicsBuilder
{
	public StoreFactory(ChannelMixer mixer)
	{
		super(mixer);
	}

	@Override
	public final DynamicsItemParser createParser()
	{
		return new ItemParser(context);
	}

	@Override
	public final FilterModule createFilter(String key, boolean varKey)
	{
		// factory is cast to BaseStrip, so a factory of any other type throws ClassCastException
		// here.
		final FilterBuilder item;
		(item = new EntryBuilder((BaseStrip) factory, key)).useKeySource = varKey;
		return item.build();
	}
}
