/*
 * ExtendedMixer variant with a Mixer12 model, twelve headamp entries and a routing document with
 * two aux outputs and USB recording. These overrides are final, so subclasses keep them.
 */
package blob.xair.mixers;

import blob.headamp2.HeadampParams;
import blob.inputs.ItemGroup;
import blob.mixer22.Mixer12;
import blob.mixer31.AbstractMixer;
import blob.device10.PartBase;
import blob.routing8.Routing;

import java.util.ArrayList;
import java.util.List;

public class SmallMixer extends ExtendedMixer
{
	public SmallMixer(PartBase base)
	{
		super(base);
	}

	@Override
	public final AbstractMixer createModel()
	{
		return new Mixer12();
	}

	@Override
	public final List<ItemGroup> createInputGroups()
	{
		final List<ItemGroup> list = new ArrayList<>();
		final ItemGroup master = new ItemGroup(0);
		list.add(master);

		// Positions 0 to 3 use their own source with flag true; positions 4 to 11 add 12, giving
		// sources 16 to 23 with flag false, so i = 4 gives 16.
		for(int i = 0; i < 12; i++)
		{
			int source = i;
			final boolean b;
			if(!(b = i < 4)) source += 12;
			master.items.add(new HeadampParams(this, controller, source, b));
		}
		return list;
	}

	@Override
	protected final Routing initDocument()
	{
		return new Routing.Builder(this, controller).routeMain().routeAux(2).routeUltranet().routeUsbRec().routing;
	}
}
