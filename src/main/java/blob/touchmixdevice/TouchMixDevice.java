/*
 * Describes this mixer family to the framework: fixed identity values (brand 7, id 19, key and
 * notes strings) and factories for its discovery panel, firmware parts, channel labels and meter
 * configuration. getFirmwares offers a single MixSlot, bound to the shared delegate, for the
 * requested slot. parseCommand turns version text into a DottedVersion.
 */
package blob.touchmixdevice;

import blob.slots2.Selection;
import blob.choice.Holder;
import blob.devson.JsonObject;
import blob.discovery.BaseDiscovery;
import blob.mixer15.BaseMixer;
import blob.mixer15.MixOutput;
import blob.mixnet.MixDiscovery;
import blob.labels.PlayModeLabels;
import blob.version3.DottedVersion;
import blob.version3.VersionNumber;
import blob.device10.PartBase;
import blob.effects11.Compressor;

import java.util.Arrays;
import java.util.List;

public final class TouchMixDevice extends BaseMixer
{
	public TouchMixDevice()
	{
		super("TouchMix");
	}
	
	@Override
	public final int getBrandId()
	{
		return 7;
	}
	
	@Override
	public final String getKey()
	{
		return "qsc_tm";
	}
	
	@Override
	public final int getId()
	{
		return 19;
	}
	
	@Override
	public final BaseDiscovery createPanel(JsonObject json, Selection selection)
	{
		return new MixDiscovery(json);
	}

	@Override
	public final PartBase[] getFirmwares(int slot)
	{
		// One firmware part per slot, built fresh on each call.
		return new PartBase [] {
				new MixSlot(delegate, slot)
		};
	}

	@Override
	public final VersionNumber parseCommand(String text)
	{
		// Accepted text and limits are those of DottedVersion.parse with the arguments 3 and 10.
		return DottedVersion.parse(text, 3, 10);
	}

	@Override
	public final List<MixOutput> getMixOutputs()
	{
		// Three outputs in a fixed-size list, numbered 0, 1 and 2 in order.
		return Arrays.asList(new MixOutput("TouchMix 8", 0), 
				new MixOutput("TouchMix 16", 1), 
				new MixOutput("TouchMix 30", 2));
	}

	@Override
	public final Holder<String>[] getChannelLabels()
	{
		// Labels come from the inherited createMixLabels, built for 32 entries.
		return createMixLabels(32);
	}

	@Override
	public final Compressor getMeterConfig()
	{
		return new PlayModeLabels();
	}
	
	@Override
	public final String getNotes()
	{
		return "touchmix";
	}
}
